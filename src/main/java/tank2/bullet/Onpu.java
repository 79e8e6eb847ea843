/*
 * Image bullet with three movement modes chosen by option. Mode 0 spirals outward from the firing
 * point. Mode 1 slows to a stop, then speeds up along the angle from _getRad. Mode 2 travels
 * straight while swaying sideways. Modes 0 and 2 place the bullet with setXY relative to
 * baseX_/baseY_, while mode 1 steers through _setSpeed. The image file name combines type and
 * option.
 */
package tank2.bullet;

import java.awt.Graphics;
import java.awt.Image;

import tank2.Bullet;
import tank2.GameCharacter;

public final class Onpu extends Bullet{
	//0: spiral outwards, 1: homing, 2: wave
	private int subType_;
	private int baseX_, baseY_;
	private double rad_;
	private double length_;
	private double waveRad_;
	private boolean isHoming_;

	public Onpu(int x, int y, double rad, double speed, int type, int power, GameCharacter shooter, int option){
		super(x, y, rad, speed, type, power, shooter);
		rad_ = rad;
		if(option == 0){
			sizeW_ = 21;
			sizeH_ = 40;
			maxW_  = 20;
			maxH_  = 38;
			baseX_ = x;
			baseY_ = y;
		}
		else if(option == 1){
			sizeW_ = 14;
			sizeH_ = 40;
			maxW_  = 12;
			maxH_  = 38;
			_setSpeed(rad, speed);
			isAvoidDamageCount_ = true;
		}
		else{
			sizeW_ = 12;
			sizeH_ = 34;
			maxW_  = 10;
			maxH_  = 32;
			baseX_ = x;
			baseY_ = y;
		}
		burstType_ = 6;
		subType_ = option;
		images_ = new Image[1][1];
		images_[0][0] = tank2__.loadImage("tank2/resource/image/bullet" + type + "-" + option + ".png");
	}

	protected final void _myMove(){
		if(subType_ == 0){
			length_ += speed_;
			// The distance grows by speed_ each move while the angle turns 0.04, which traces an
			// outward spiral. At speed 2 the bullet is 20 pixels out after 10 moves.
			int rx = (int)(length_ * Math.cos(rad_));
			int ry = (int)(length_ * Math.sin(rad_));
			rad_ += 0.04;
			setXY(baseX_ + rx, baseY_ + ry);
		}
		else if(subType_ == 1){
			if(!isHoming_){
				speed_ -= 0.1;
				_setSpeed(rad_, speed_);
				if(speed_ <= 0){
					isHoming_ = true;
				}
			}
			else{
				speed_ += 0.06;
				// The angle is refreshed only below speed 6. Speed grows 0.06 per move, so after
				// about 100 homing moves the heading stays fixed while the bullet keeps
				// accelerating.
				if(speed_ < 6) rad_ = _getRad(x_, y_);
				_setSpeed(rad_, speed_);
				if(count_ > 300) die();
			}
		}
		else{
			double length  = count_ * speed_;
			// Sideways offset of up to 40 pixels, turned at right angles to rad_. waveRad_ grows
			// 0.1 per move, so one full sway takes about 63 moves.
			double extra_y = 40 * Math.sin(waveRad_);
			double dx = length * Math.cos(rad_) + extra_y * Math.sin(rad_);
			double dy = length * Math.sin(rad_) - extra_y * Math.cos(rad_);
			setXY((int)(baseX_ + dx), (int)(baseY_ + dy));
			waveRad_ += 0.1;
		}
	}

	protected final void _myPaint(Graphics g){
		g.drawImage(images_[0][0], x_-sizeW_/2, y_-sizeH_/2, null);
	}
}
