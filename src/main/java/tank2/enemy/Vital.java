/*
 * A mid-boss that cycles through three phases. _setPhase resets count_ and loads each phase's
 * speed and shot settings. Phase 0 holds still for 40 counts. Phase 1 moves along a random or
 * aimed line with a sideways wobble and uses three-way shots. Phase 2 bounces vertically, creeps
 * right and snaps back left, using five-way shots, and it returns to phase 0 once addSpeedX_ or
 * addSpeedY_ becomes nonzero. _myPaint draws a line figure rotated by dirRad_, the same angle that
 * _myMove updates.
 */
package tank2.enemy;

import java.awt.Graphics;

/**
 * バイタル II
 */
public final class Vital extends MidBoss {
             // 現在位相
  private int phase_;
			 // 向いている角度
  private double dirRad_;
             // 移動変化間隔
  private int moveFreq_;
             // 前回の X 移動速度の差分
  private double dx_;
             // 前回の Y 移動速度の差分
  private double dy_;
             // 角度変化率
  private double xyRad_;

	/**
	 * 初期化します。
	 * @param type 敵の種類
	 */
	public Vital (final int type) {
             super(3987, 304, 456, type);
             maxH_ = 38;
           maxW_ = maxH_;
             sizeH_ = 48;
             sizeW_ = sizeH_;
             damage_ = 20;
             brakeRate_ = 0.1;
             speed_ = 2.0;
             dirRad_ = Math.PI * 3 / 2;
             bulletSpeed_ = 5.0;
             bulletType_ = 32;
             _bulletReady(15, 25);
             isOutReflect_ = true;
             // Every guard rate starts at 0.14, and the four calls below override single entries.
             for (int i = guardRate_.length - 1; i >= 0; --i) {
              guardRate_[i] = 0.14;
             }
             setGuardRate(GUARD_WIND, 0.05);
             setGuardRate(GUARD_APPLE, 0.06);
             setGuardRate(GUARD_BTYPE, 0.6);
             setGuardRate(GUARD_BOOMERANG, 0.7);
             itemNum_ = 511;
	}

	/**
	 * 位相を設定します。
	 * @param phase 位相
	 */
	private void _setPhase (final int phase) {
             phase_ = phase;
             count_ = 0;
             if (phase == 0) {
               speedY_ = 0;
               speedX_ = 0;
             } else if (phase == 1) {
             		 // Either the direction comes from _getRad(x_, y_), or a signed random angle
             		 // is used.
             		 if (random_.nextInt(5) == 0) {
                 dirRad_ = _getRad(x_, y_);
               } else {
               	 dirRad_ = random_.nextSignInt(180) * DEG_TO_RAD;
               }
   					   // For example, a draw of 25 gives speed 2.5; phase 2 later reuses this
   					   // value as its vertical speed.
   					   speed_ = random_.nextInt(10, 32) / 10.0;
        	     _setSpeed(dirRad_, speed_);
               moveFreq_ = random_.nextInt(150, 400);
               shotFreq_ = 150;
               // Zeroed so the first wobble step in _myMove has no earlier offset to subtract.
               dx_ = 0;
               dy_ = 0;
               xyRad_ = 0;
               shotType_ = SHOT_THREE_WAY;
             } else if (phase == 2) {
               speedX_ = 0;
               speedY_ = speed_;
               shotFreq_ = 75;
               shotType_ = SHOT_FIVE_WAY;
             }
	}

	/**
	 * 独自の移動動作をします。渦を巻くように動きます。
	 */
	protected final void _myMove () {
             if (phase_ == 0) {
             	 if (count_ > 40) {
                 _setPhase(1);
               }
             } else if (phase_ == 1) {
             		 // The exact match works because _setPhase reset count_ to 0 when phase 1
             		 // began.
             		 if (count_ == moveFreq_) {
                 // The next phase comes from this range, and a result of 1 restarts phase 1 with a
                 // fresh direction and speed.
                 _setPhase(random_.nextInt(1, 3));
                 return;
               }
                 // 渦の計算
               speedX_ -= dx_;
               speedY_ -= dy_;
               // xyRad_ falls by 4 degrees per tick, so v swings between -2 and 2 over a 90-tick
               // cycle.
               double v = 2 * Math.sin(xyRad_);
               xyRad_ -= Math.PI / 45;
               // The offset (v sin d, -v cos d) is perpendicular to the direction d, which gives
               // the sideways swirl.
               dx_ = v * Math.sin(dirRad_);
               dy_ = -v * Math.cos(dirRad_);
               speedX_ += dx_;
               speedY_ += dy_;
               dirRad_ = _getRad(x_, y_);
             } else if (phase_ == 2) {
             		 if ((addSpeedX_ != 0) || (addSpeedY_ != 0)) {
                 _setPhase(0);
                 return;
               } else { 
                           // 縦移動の表現のため、端に着いているときは強制反転
             		 	 if ((y_ < 64) || (y_ > 544)) {
                   speedY_ *= -1;
                 }
                           // 横移動（左にリセットのみ）
                 if (x_ > 544) {
                   // Past x 544, the boss jumps left at -10 and plays a sound; otherwise it gains
                   // 0.15 per tick to the right.
                   speedX_ = -10;
                   tank2__.playSound("bowann");
                 } else {
                   speedX_ += 0.15;
                 }
                           // 回転
                 dirRad_ -= 0.025;
               }
             }
             // Shots are fired in phases 1 and 2 only.
             if (phase_ != 0) {
               _gapShot(x_, y_, _getRad(x_, y_), 50);
             }
	}
  
	/**
	 * 独自の描画をします。
	 * @param g 描画に用いる Graphics
	 */
	protected final void _myPaint (Graphics g) {
               // バイタル
             _setColor(g, 90, 90, 90, 255);
             // vy oscillates between -2 and 2 over an 18-count period (20 degrees per count),
             // which wiggles points 2 and 3.
             int vy =  (int)(2 * Math.sin((count_ * 20) * DEG_TO_RAD));
             // There are 14 local points: 0 to 3 form the red quad, 4 to 12 are joined by lines,
             // and 13 is the centre of the circle.
             int[][] ipos = {{10, 10, -16 + vy, -16 - vy, -20, -9, 19, 6, 6, 14, 30, -9, -20, 14},
                             {-8, 8, 18, -18, -6, -6, 14, 14, -8, -11, -13, 6, 6, 0}};
             int x, y;
             double sin = Math.sin(dirRad_);
             double cos = Math.cos(dirRad_);
             for (int i = ipos[0].length - 1; i >= 0; --i) {
    		 			x = (int)(ipos[0][i] * cos + ipos[1][i] * sin);
    		 			// This is the same mirrored rotation used for the turret barrels, here by
    		 			// dirRad_ around (x_, y_).
    		 			y = (int)(ipos[0][i] * sin - ipos[1][i] * cos);
    		 			ipos[0][i] = x_ + x;
    		 			ipos[1][i] = y_ + y;
    		 		 }
             g.drawLine(ipos[0][4], ipos[1][4],  ipos[0][5], ipos[1][5]);
             g.drawLine(ipos[0][6], ipos[1][6], ipos[0][7], ipos[1][7]);
             g.drawLine(ipos[0][7], ipos[1][7], ipos[0][8], ipos[1][8]);
             g.drawLine(ipos[0][8], ipos[1][8], ipos[0][9], ipos[1][9]);
             g.drawLine(ipos[0][9], ipos[1][9], ipos[0][10], ipos[1][10]);
             g.drawLine(ipos[0][11], ipos[1][11], ipos[0][12], ipos[1][12]);
             g.fillOval(ipos[0][13] - 5, ipos[1][13] - 5, 10, 10);
   			_setColor(g, 180, 20, 0, 255);
   			// Only the first 4 points are filled, so this quad is drawn last, over the lines and
   			// circle.
   			g.fillPolygon(ipos[0], ipos[1], 4);
	}
}
