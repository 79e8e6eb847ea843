/*
 * Drives a mid-boss tank that appears, roams for 160 frames and then stands and fires bursts for
 * 360 frames, repeating that cycle. Its hull and turret are separate images, each drawn with its
 * own rotation: dir_ for the hull and shotRad_ for the turret, which tracks the player after the
 * intro.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

import useful.ImageFuncs;
import useful.RateFilter;

public final class PowerSupply extends MidBoss{
	private int phase_;			//動作状態
	private double dir_;		//車体の向き
	private double shotRad_;	//砲台の向き
	private int moveFreq_;

	/**
	 * Identity transform used to undo each rotation after drawing.
	 */
	private final AffineTransform defaultAt_;

	public PowerSupply(int type){
		super(650,304,152,type);
		maxH_ = 38;
		maxW_ = 38;

		sizeH_ = 48;
		sizeW_ = 48;
		damage_ = 30;
		powerRate_ = 2.0;

		brakeRate_ = 1.0;
		speed_ = 2;
		dir_ = Math.PI/2;
		shotRad_ = Math.PI/2;

		bulletSpeed_ = 8;
		bulletType_ = 27;
		_bulletReady(15,15);
		moveFreq_ = random_.nextInt(30,90);

		isOutReflect_ = true;

		setGuardRate(GUARD_APPLE,0.3);
		setGuardRate(GUARD_BOOMERANG,0.7);
		setGuardRate(GUARD_SWORD,2);
		setGuardRate(GUARD_SPIRAL,2);

		itemNum_ = 509;

		// In _myPaint, row 0 is the turret, rows 1 and 2 are the two hull animation frames, and
		// row 3 is the damaged turret made from row 0.
		images_ = new Image[4][1];
		tank2__.loadImages(
				"tank2/resource/image/mine4.png",
				0,
				0,
				48,
				48,
				1,
				3,
				images_
				);
		images_[3] = _getDamagedImage(images_[0]);
		//画像をスムーズにする。
		for(int i=images_.length-1; 0<=i; i--){
			// Each row is replaced by a RateFilter-filtered copy, and the unfiltered images are
			// flushed to free them.
			Image[] imgs = ImageFuncs.getFilteredImage(images_[i],new RateFilter());
			for(int j=images_[0].length-1; 0<=j; j--){
				images_[i][j].flush();
				images_[i][j] = imgs[j];
			}
		}

		defaultAt_ = new AffineTransform();
	}
	/**
	 * ・出現状態<br>
	 * 次の状態に移行できる場合、phase_を1にします。
	 * カウントのリセットを行います。
	 */
	protected final void _myMove(){
		if(phase_ == 0){
			if(count_>30){
				count_ = 0;
				phase_ = 1;
			}
		}
		else if(phase_ == 1){
			//カウントが一定数を超えた場合、
			//動作角度をランダムに変更します。
			if(count_%moveFreq_==moveFreq_-1){
				// r == -2 heads roughly toward (304, 304), r == -1 stops, and any other value
				// picks a heading in 22.5° steps, e.g. r = 4 gives 90°.
				int r = random_.nextInt(18)-2;
				if(r == -2){
					dir_ = _getRad(x_,y_,304,304)+random_.nextSignInt(15)*Math.PI/180;
					_setSpeed(dir_,speed_);
				}
				else if(r == -1){
					speedX_ = speedY_ = 0;
				}
				else{
					dir_ = r*22.5*Math.PI/180;
					_setSpeed(dir_,speed_);
				}
				moveFreq_ = random_.nextInt(30,90);
			}
			if(count_==160){
				count_ = 0;
				phase_ = 2;
			}
		}
		else if(phase_ == 2){
			//120カウント中の前半60カウントの間、弾を発射します。
			if(count_%120<60){
				if(count_%shotFreq_==shotFreq_-1){
					tank2__.playSound("fire");
				}
				_shot();
			}
			if(count_==360){
				count_ = 0;
				phase_ = 1;
				moveFreq_ = random_.nextInt(30,90);
			}
		}
		if(phase_ != 0){
			//砲台の向きを変更します。
			shotRad_ = _getRad(x_,y_);
		}
	}
	/**
	 * 画面上にMobを描画します。<br>
	 * 下部分(車体)の画像描画を行い、続いて砲台の画像描画を行います。<br>
	 * 車体の画像フレームは静止状態の時は1で固定、移動中は1と2を交互に使います。
	 */
	protected final void _myPaint(Graphics g){
		// Stopped, the hull shows frame 1; moving, count_%4/2 alternates frames 1 and 2 every two
		// frames, e.g. count 0 to 1 gives 1 and count 2 to 3 gives 2.
		int frame = 1+((speedX_==0&&speedY_==0)?0:(count_%4/2));

		//車体の回転を行います。
		Graphics2D g2 = (Graphics2D)g;
		g2.rotate(dir_,x_,y_);
		g.drawImage(images_[frame][0],x_-24,y_-24,null);
		// The transform is reset to identity before the turret is drawn, so the two rotations do
		// not add up.
		g2.setTransform(defaultAt_);
		//砲台の回転を行います。
		g2.rotate(shotRad_,x_,y_);
		g.drawImage(images_[isDamaging()?3:0][0],x_-24,y_-24,null);
		g2.setTransform(defaultAt_);		//回転を解除します。
	}
}
