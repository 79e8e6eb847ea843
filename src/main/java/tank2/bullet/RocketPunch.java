/*
 * Slows along its firing angle down to a floor speed of 0.1 and shakes using a table of small
 * offsets. It is drawn as one image rotated to rad_.
 */
package tank2.bullet;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

import tank2.Bullet;
import tank2.GameCharacter;

public final class RocketPunch extends Bullet{
	private double rad_;

	//Shake offsets applied each frame
	private final int[][] DXY = {
		{-1,-1}, {0,2}, {-2,0}, {1,1},
		{0,-2}, {-1,1}, {2,0}, {1,-1}
	};

	private final AffineTransform defaultAt_;

	public RocketPunch(int x, int y, double rad, double speed, int type, int power, GameCharacter shooter){
		super(x, y, rad, speed, type, power, shooter);
		sizeH_ = sizeW_ = 30;
		maxH_  = maxW_  = 56;
		rad_ = rad;
		burstType_ = 1;

		images_ = new Image[1][1];
		images_[0][0] = tank2__.loadImage("tank2/resource/image/bullet" + type + ".png");

		defaultAt_ = new AffineTransform();
	}

	protected final void _myMove(){
		// Speed falls 0.035 per move, so from 3 it reaches the 0.1 floor after about 83 moves.
		speed_ -= 0.035;
		if(speed_ < 0.1) speed_ = 0.1;
		_setSpeed(rad_, speed_);
		// Each move applies the table rows at count_ and count_+1, so the shake pattern repeats
		// every 8 moves.
		setXY(x_ - DXY[count_%8][0], y_ - DXY[count_%8][1]);
		setXY(x_ - DXY[(count_+1)%8][0], y_ - DXY[(count_+1)%8][1]);
	}

	protected final void _myPaint(Graphics g){
		Graphics2D g2 = (Graphics2D)g;
		g2.rotate(rad_, x_, y_);
		g.drawImage(images_[0][0], x_-30, y_-30, null);
		//Restore the untransformed state
		g2.setTransform(defaultAt_);
	}
}
