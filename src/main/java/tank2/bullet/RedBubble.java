/*
 * Drawn as four small circles in two alternating reds, spinning around the center. Each move only
 * turns that angle by 0.1 radians.
 */
package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Bullet;
import tank2.GameCharacter;

public final class RedBubble extends Bullet{
	private final Color COLOR[] = {
		new Color(220, 0, 0),
		new Color(255, 80, 80)
	};

	//Rotation angle of the four bubbles
	private double rotRad_;

	public RedBubble(int x, int y, double rad, double speed, int type, int power, GameCharacter shooter){
		super(x, y, rad, speed, type, power, shooter);
		sizeH_ = sizeW_ = 20;
		maxH_  = maxW_  = 18;
	}

	protected final void _myMove(){
		rotRad_ += 0.1;
	}

	protected final void _myPaint(Graphics g){
		final int[][] xy = {{0, sizeW_/4, 0, -sizeW_/4}, {-sizeH_/4, 0, sizeH_/4, 0}};
		for(int i = xy[0].length-1; i >= 0; i--){
			// Each offset of 5 pixels is rotated by rotRad_ around x_, y_. At angle 0 the offset
			// (0,-5) lands at (0,+5).
			int x = (int)((x_+xy[0][i]*Math.cos(rotRad_)) + xy[1][i]*Math.sin(rotRad_));
			int y = (int)((y_+xy[0][i]*Math.sin(rotRad_)) - xy[1][i]*Math.cos(rotRad_));
			g.setColor(COLOR[i%2]);
			g.fillOval(x-sizeW_/4, y-sizeH_/4, sizeW_/2, sizeH_/2);
		}
	}
}
