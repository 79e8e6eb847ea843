/*
 * A mid-boss that waits 80 counts and then wanders, dodges and fires twin shots. While the player
 * is shooting, _myMove checks whether the player's fire direction points within 20 degrees of this
 * enemy. If it does, the boss sidesteps at right angles and resets count_. Otherwise it picks a
 * new movement every moveFreq_ counts and fires during a fixed part of each 280-count cycle.
 * _myPaint draws two images with separate rotations: the moving frame by dir_ and the body by
 * shotRad_. It resets the transform to identity after each one.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

import useful.ImageFuncs;
import useful.RateFilter;

/**
 * 翼兵  II
 */
public final class Wing extends MidBoss {
				 // フェイズ
  private int phase_;
				 // 移動角度
  private double dir_;
  				 // 射撃角度
  private double shotRad_;
  				 // 移動変更時間
  private int moveFreq_;

  	/**
  	 * An identity transform, used to undo each rotation in _myPaint.
  	 */
  	private final AffineTransform defaultAt_;

	/**
	 * 初期化します。
	 * @param type 敵の種類
	 */
	public Wing (final int type) {
             super(480, 456, 304, type);
             maxH_ = 28;
             maxW_ = maxH_;
             sizeH_ = 48;
             sizeW_ = sizeH_;
             damage_ = 30;
             powerRate_ = 0.5;
             brakeRate_ = 1.0;
             speed_ = 3.0;
             dir_ = Math.PI;
             shotRad_ = Math.PI;
             bulletSpeed_ = 5.0;
             bulletType_ = 21;
             _bulletReady(20, 30);
             shotType_ = SHOT_TWIN;
             moveFreq_ = random_.nextInt(60, 180);
    		       setGuardRate(GUARD_BOMB, 0.6);
             setGuardRate(GUARD_SPIRAL, 0.7);
             setGuardRate(GUARD_APPLE, 1.87);
             setGuardRate(GUARD_GHOST, 1.45);
             isOutReflect_ = true;
             itemNum_ = 508;
             images_ = new Image[4][1];
             tank2__.loadImages("tank2/resource/image/mine3.png",
                                 0, 0, 48, 48, 1, 3, images_);
             // Rows 0 to 2 come from the sheet, and row 3 is a damaged copy of row 0.
             images_[3] = _getDamagedImage(images_[0]);
             // Every row, including the damaged one, is replaced by its RateFilter output, and the
             // unfiltered images are flushed.
             for (int i = images_.length - 1; i >= 0; --i) {
           		 	 RateFilter rf = new RateFilter();
           		 	 Image[] imgs = ImageFuncs.getFilteredImage(images_[i], rf);
                 for (int j = images_[0].length - 1; j >= 0; --j) {
                    images_[i][j].flush();
               		images_[i][j] = imgs[j];
               }
             }
             defaultAt_ = new AffineTransform();
	}

	/**
	 * 独自の移動動作をします。
	 * 基本的にランダムですが、自機が向いてきた際にはそれを避けます。
	 */
	protected final void _myMove () {
             if (phase_ == 0) {
             	 if (count_ > 80) {
                 count_ = 0;
                 phase_ = 1;
               }
             } else if (phase_ == 1) {
                           // 自機の射撃判定
          		 	 if (game__.getMine().isShotInTurn()) {
             		 	 int mx = game__.getMine().getX();
             			 int my = game__.getMine().getY();
             			 // The shot direction is an index in 45-degree steps; for example, 2
             			 // becomes 90 degrees.
             			 double mrad = game__.getMine().getShotDirection() * 45 * DEG_TO_RAD;
             			 // rad is the angle from the player to this enemy, which is compared
             			 // against the player's fire angle.
             			 double rad = _getRad(mx, my, x_, y_);
             			 // Aimed within 20 degrees, either way round.
             			 if (Math.abs(Math.IEEEremainder(mrad - rad, 2 * Math.PI)) < 20 * DEG_TO_RAD) {
                     // The boss dodges at right angles to the line of fire, to a random side;
                     // resetting count_ also restarts the move timer and the firing cycle.
                     dir_ = rad + (Math.PI / ((random_.nextInt(2) == 0) ? 2 : -2));
            		     _setSpeed(dir_, speed_);
            		     count_ = 0;
                   }
                 }
 
                 // This triggers one count before each multiple, so with moveFreq_ 100 it fires at
                 // counts 99, 199 and so on.
                 if (count_ % moveFreq_ == moveFreq_ - 1) {
                   // rand -2 heads toward (304, 304) within 15 degrees, and -1 stops; other values
                   // pick one of 22.5-degree headings, so for example 4 gives 90 degrees.
                   int rand = random_.nextInt(18) - 2;
                   if (rand == -2) {
                     dir_ = _getRad(x_, y_, 304, 304) + random_.nextSignInt(15) * DEG_TO_RAD;
            		     _setSpeed(dir_, speed_);
                   } else if (rand == -1) {
                     speedY_ = 0;
                     speedX_ = 0;
                   } else {
                     dir_ = rand * 22.5 * DEG_TO_RAD;
            		     _setSpeed(dir_, speed_);
                   }
           				 moveFreq_ = random_.nextInt(60, 180);
                 }
                 shotRad_ = _getRad(x_, y_);
             							 // 射撃
                 if ((count_ % 280) < (11 + 11 * 10)) {
             			 _shot();
                 }
             }
	}
  
	/**
	 * 独自の描画をします。
	 * @param g 描画に用いる Graphics
	 */
   	protected final void _myPaint (final Graphics g) {
             // A standing boss uses frame 1, while a moving one alternates frames 1 and 2 every
             // two counts.
             int frame =  1 + (speedX_ == 0 && speedY_ == 0 ? 0 : (count_ % 4) / 2);
             Graphics2D g2d = (Graphics2D)g;
             g2d.rotate(dir_, x_, y_);
    		 // アニメーション画像
             g.drawImage(images_[frame][0], x_ - 24, y_ - 24, null);
             // setTransform replaces the whole transform with identity before the second rotation
             // about (x_, y_).
             g2d.setTransform(defaultAt_);
             g2d.rotate(shotRad_, x_, y_);
    		 // 本体（方向あり）
             g.drawImage(images_[(isDamaging() ? 3 : 0)][0], x_ - 24, y_ - 24, null);
             g2d.setTransform(defaultAt_);
   	}
}
