/*
 * Draws a bullet as a diamond behind three nested discs. Each _myMove call only turns the diamond
 * by 0.2 radians; it does not change the speed set in the superclass constructor.
 */
package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Bullet;
import tank2.GameCharacter;

public final class NeedleBlue extends Bullet{
	//Colors from the outer ring to the core
	private final Color[] COLORS = {
		new Color( 50,  50, 110),
		new Color( 90,  90, 160),
		new Color(150, 150, 220),
		new Color(220, 220, 250)
	};

	private double rad_;

	public NeedleBlue(int x, int y, double rad, double speed, int type, int power, GameCharacter shooter){
		super(x, y, rad, speed, type, power, shooter);
		// Drawn size 30 and hit size 22. The paint method takes every radius from sizeW_, so
		// changing it rescales all the shapes.
		sizeH_ = sizeW_ = 30;
		maxH_  = maxW_  = 22;
		rad_ = rad;
	}

	protected final void _myMove(){
		rad_ -= 0.2;
	}

	protected final void _myPaint(Graphics g){
		g.setColor(COLORS[0]);
		int[][] xy = new int[2][4];
		for(int i = 0; i < 4; i++){
			// Corners 90 degrees apart, turned by rad_, with radius sizeW_/2 = 15 form a diamond
			// behind the rings.
			xy[0][i] = x_ + (int)((sizeW_/2) * Math.cos(rad_ + Math.PI * i / 2));
			xy[1][i] = y_ + (int)((sizeW_/2) * Math.sin(rad_ + Math.PI * i / 2));
		}
		g.fillPolygon(xy[0], xy[1], 4);

		// Each radius is cut by integer division: 12, then 9, then 6, then 3. Each disc therefore
		// sits inside the one before it.
		int radius = (sizeW_-6)/2;
		g.fillOval(x_-radius, y_-radius, radius*2, radius*2);

		radius = 3*radius/4;
		g.setColor(COLORS[1]);
		g.fillOval(x_-radius, y_-radius, radius*2, radius*2);

		radius = 3*radius/4;
		g.setColor(COLORS[2]);
		g.fillOval(x_-radius, y_-radius, radius*2, radius*2);

		radius = 3*radius/5;
		g.setColor(COLORS[3]);
		g.fillOval(x_-radius, y_-radius, radius*2, radius*2);
	}
}
