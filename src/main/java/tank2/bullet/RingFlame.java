/*
 * Circles a point that moves in a straight line. The constructor moves speedX_/speedY_ into
 * temporaries and zeroes them. Each move then adds that straight step plus the change in a
 * 40-pixel circle offset to realX_/realY_. The drawn frame advances every 10 counts.
 */
package tank2.bullet;

import java.awt.Graphics;

import tank2.Bullet;
import tank2.GameCharacter;

public final class RingFlame extends Bullet{
	//Radius of the circle around the travel path
	private static final int LENGTH = 40;

	//Angle on the circle in degrees
	private int dir_;
	private double offsetX_;
	private double offsetY_;
	//Straight-line speed, kept aside so the base movement is disabled
	private double speedXTmp_;
	private double speedYTmp_;

	public RingFlame(int x, int y, double rad, double speed, int type, int power, GameCharacter shooter, int dir){
		super(x, y, rad, speed, type, power, shooter);
		sizeH_ = sizeW_ = 16;
		maxH_  = maxW_  = 12;
		isAvoidDamageCount_ = true;
		burstType_ = 4;
		dir_ = dir;
		speedXTmp_ = speedX_;
		speedYTmp_ = speedY_;
		speedX_ = speedY_ = 0;
		images_ = tank2__.loadImages("tank2/resource/image/bullet" + type + ".png", 0, 0, sizeW_, sizeH_);
	}

	protected final void _myMove(){
		double tmp_offX = offsetX_;
		double tmp_offY = offsetY_;
		dir_ += 5;
		offsetX_ = LENGTH * Math.cos(dir_*DEG_TO_RAD);
		offsetY_ = LENGTH * Math.sin(dir_*DEG_TO_RAD);
		// Adding only the change in offset keeps the firing path at the circle's center, because
		// the fire point matches offset 0,0. With dir 0, the first move jumps about 39.8 pixels in
		// x.
		realX_ += (offsetX_-tmp_offX) + speedXTmp_;
		realY_ += (offsetY_-tmp_offY) + speedYTmp_;
	}

	protected final void _myPaint(Graphics g){
		g.drawImage(images_[0][count_/10%images_[0].length], x_-sizeW_/2, y_-sizeH_/2, null);
	}
}
