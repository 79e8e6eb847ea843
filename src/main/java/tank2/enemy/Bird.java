/*
 * A flying enemy that every 140 counts either stops (a one-in-five chance) or takes one of 15
 * random headings. It fires three-way shots at a rate re-rolled every 220 counts and is drawn
 * facing the player.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Image;

import tank2.Enemy;

import useful.ImageFuncs;

//鳥人

public final class Bird extends Enemy{

	public Bird(int X, int Y, int ImageNo) {
		super(150, X, Y, ImageNo);
		maxH_ = 38;
		maxW_ = 38;
		sizeH_ = 44;
		sizeW_ = 44;
		
		bulletSpeed_ = 2.5;
		// Uses bullet type 51 on stage 8 and type 22 on every other stage.
		bulletType_ = game__.getStage()==8?51:22;
		_bulletReady(20,random_.nextInt(80,200));
		shotType_ = SHOT_THREE_WAY;
		speed_ = 1.2; 
		damage_ = 10;
		
		setGuardRate(GUARD_WIND,0.2);
		setGuardRate(GUARD_HOMING,0.4);
		setGuardRate(GUARD_APPLE,1.3);
		setGuardRate(GUARD_GHOST,1.4);
		
		isOutReflect_ = true;
		
		images_ = new Image[2][];
		images_[0] = new Image[4];
		Image tmpImages[][] = tank2__.loadImages(
				"tank2/resource/image/enemy"+ImageNo+".png", 0,0,48,48);
		images_[0][0] = tmpImages[0][0];
		images_[0][1] = tmpImages[0][1];
		// Slots 2 and 3 are horizontal mirrors of the two animation frames.
		images_[0][2] = ImageFuncs.getReversedImage(tmpImages[0][0], ImageFuncs.REVERSE_HORIZONTAL);
		images_[0][3] = ImageFuncs.getReversedImage(tmpImages[0][1], ImageFuncs.REVERSE_HORIZONTAL);
		images_[1] = _getDamagedImage(images_[0]);
	}

	//動け！
	protected final void _myMove(){
		if(count_ % 140 == 0){
			if(random_.nextInt(5)==0){
				speedY_ = 0;
				speedX_ = 0;
			}else{
				// Headings are spaced 24 degrees apart; for example, pick 5 gives 120 degrees.
				double r = 360.0/15.0;
				_setSpeed(random_.nextInt(15)*r*DEG_TO_RAD, speed_);
			}

		}
		if(count_ % 220 == 0){
			shotFreq_ = random_.nextInt(80,200);
		}
		_gapShot(x_,y_,10);
	}
	
	//描画
	protected final void _myPaint(Graphics grap){
		// The mirrored pair is used when the player is to the right, and the frame alternates
		// every 16 counts.
		int turnVal = game__.getMine().getX() > x_ ? 2 : 0;
		grap.drawImage(images_[this.isDamaging()? 1 : 0][turnVal+(count_/16)%2], x_-24, y_-24, null);
	}
}
