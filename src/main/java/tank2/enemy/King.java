/*
 * A boss that passes through three versions (0, 1, 2), each setting its own size, speed, guard
 * rates and body images through _setVersion and _initImages. Each frame _myMove either plays the
 * intro demo, or checks energy against a version threshold to start a phase -1 transition, runs
 * the current phase's firing and movement, and switches to a random phase every phaseFreq_ frames.
 * Phases come in groups of three per version, chosen by _setPhase. _myPaint draws the body rotated
 * to shotRad_, which _myMove recomputes each frame, plus cross-fade images during transitions and
 * a charge overlay in phases 1 and 4.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

import tank2.Boss;

import useful.AlphaFilter;
import useful.ImageFuncs;
import useful.RateFilter;

public final
class King extends Boss
{
	// count閾値
	private final int DEMO1_COUNT = 120;
	private final int CHANGE_COUNT = 240;
	private final int PHASE4_SHOT_LIMIT_COUNT = 100;
	private final int PHASE5_SHOT_COUNT = 130;
	private final int PHASE7_SHOT_LIMIT_COUNT = 100;

	// 変数
	private int moveFreq_;
	private int version_;
	private double shotRad_;
	private double rad_;
	private double avgSpeed_;
	private int moveCount_;
	private int shotCount_;
	/**
	 * Frame count at which _myMove picks the next phase; set per phase in setPhase.
	 */
	private int phaseFreq_;	// フェーズ変更頻度
	private int bodyYOffset_;	// 本体画像のyオフセット
	/**
	 * Firing period compared with shotCount_; both are reset together by _setShotFreq.
	 */
	private int myShotFreq_;	// 自機発射頻度

	// 画像
	private Image[] demoImages_;
	private Image chargeImage_;	// 通常用
	private Image darkChargeImage_;
	private Image redBodyImage_;	// 赤い時の本体画像
	private Image plasmaImages_[];
	/**
	 * Random plasma frame and pixel jitter for the charge overlay, refreshed every other frame by
	 * _setSparkIndex.
	 */
	private int sparkIdx_;	// スパーク画像index
	private int sparkDx_;	// スパーク画像x変位
	private int sparkDy_;	// スパーク画像y変位

	/**
	 * Identity transform restored after each rotated draw, so later drawing is not left rotated.
	 */
	private AffineTransform defaultAt_;
	
	public
	King(int type__)
	{
		super(2100, 304, 152, type__);

		damage_ = 30;	// ダメージ(0は関係無い)
		_bulletReady(80, 1);
		bulletType_ = 47;
		bulletSpeed_ = 5.0;
		shotRad_ = Math.PI / 2;
		rad_ = Math.PI / 2;
		
		// Must run before the demo images are built, because it creates images_[0][0] through
		// _initImages.
		_setVersion(0);

		demoImages_ = new Image[20];
		// Fade-in frames for the intro: the second filter argument rises from 12 (1*255/20) at
		// index 0 to 255 at index 19.
		for (int i = 0; i < demoImages_.length; ++i)
			demoImages_[i] = ImageFuncs.getFilteredImage(images_[0][0], new AlphaFilter(-1, (i+1) * 255 / demoImages_.length));
			
		// The charge image belongs to the player's object and is only read here; the darker copy
		// is derived from it.
		chargeImage_ = game__.getMine().getChargeImage();
		darkChargeImage_ = ImageFuncs.getFilteredImage(chargeImage_, new RateFilter(0.2, 0.2, 1.0));

		plasmaImages_ = game__.getMine().getPlasmaImages();	

		defaultAt_ = new AffineTransform();
	}

	private
	void _initImages(int version__)
	{
		Image images__[][] = new Image[2][1];
		// Version 2 filters the unscaled source directly; the other versions first scale to sizeW_
		// x sizeH_, which _setVersion has already set. The wait lets the scaled image finish
		// loading before the source is flushed.
		Image orgImage__ = tank2__.loadImage("tank2/resource/image/enemy" + type_ + ".png");
		if (version__ == 2) {
			images__[0][0] = ImageFuncs.getFilteredImage(
				orgImage__,
				new RateFilter(1.2, 1.2, 1.2), tank2__
			);
		} else {
			Image scaledImage__ = orgImage__.getScaledInstance(sizeW_, sizeH_, Image.SCALE_SMOOTH);
			try { tank2__.waitImageLoading(scaledImage__); }catch (Exception e) {}
			orgImage__.flush();
			RateFilter filter;
			if (version__ == 0)
				filter = new RateFilter(0.8, 0.8, 0.8);
			else
				filter = new RateFilter(1.4, 0.7, 0.4);
			images__[0][0] = ImageFuncs.getFilteredImage(scaledImage__, filter);
		}
		// Row 1 holds the damaged variant that _myPaint shows while isDamaging() is true.
		images__[1] = _getDamagedImage(images__[0]);
		Image oldImages__[][] = images_;
		images_ = images__;
		
		// Old images are flushed only after images_ points at the new set, so no draw sees flushed
		// images.
		if (oldImages__ != null) {
			for (int r = 0; r < oldImages__.length; ++r)
				for (int c = 0; c < oldImages__[r].length; ++c)
					oldImages__[r][c].flush();
		}
		
		if (redBodyImage_ != null) redBodyImage_.flush();
		// Body used while phase 5 charges; rebuilt so it matches the new version's body.
		redBodyImage_ = ImageFuncs.getFilteredImage(images_[0][0], new RateFilter(1.5, 0.6, 0.6));
	}
	
	private
	void _setVersion(int version__)
	{
		version_ = version__;
		// Every guard rate starts at 1.5 and the version branch then overrides individual kinds.
		for (int i = 0; i < guardRate_.length; ++i)
			guardRate_[i] = 1.5;

		if (version__ == 0) {
			sizeH_ = sizeW_ = 96;
			maxH_ = maxW_ = 82;
			powerRate_ = 1.5;
			brakeRate_ = 5.0;
			avgSpeed_ = 2.5;
			setGuardRate(GUARD_WIND, 0.7);
			setGuardRate(GUARD_BOMB, 3);
			setGuardRate(GUARD_SPIRAL, 3);

			setGuardRate(GUARD_FLAME, 20);

		} else if (version__ == 1) {
			sizeH_ = sizeW_ = 84;
			maxH_ = maxW_ = 70;
			brakeRate_ = 1.4;
			powerRate_ = 2;
			avgSpeed_ = 2.8;
			setGuardRate(GUARD_FLAME, 1);
			setGuardRate(GUARD_HOMING, 0.7);
			setGuardRate(GUARD_BAZOOKA, 1.8);
			setGuardRate(GUARD_SWORD, 3);
			setGuardRate(GUARD_ARROW, 3);
			setGuardRate(GUARD_SPIRAL, 3);
		} else {
			sizeH_ = sizeW_ = 72;
			maxH_ = maxW_ = 58;
			powerRate_ = 1.5;
			brakeRate_ = 1.2;
			avgSpeed_ = 3.2;
			setGuardRate(GUARD_SWORD, 1.4);
			setGuardRate(GUARD_GHOST, 1);
			setGuardRate(GUARD_BAZOOKA, 2);
			setGuardRate(GUARD_WIND, 3);
			setGuardRate(GUARD_BOOMERANG, 3);
			setGuardRate(GUARD_SPIRAL, 3);

			setGuardRate(GUARD_FLAME, 20);
		}
		
		_initImages(version__);
	}

	public
	void wallShot(int x__, int y__, double rad__, double speed__)
	{
		bulletType_ = 21;
		bulletSpeed_ = speed__;

		// Four shots spaced 30 degrees apart, centered on rad__: offsets of -45, -15, +15 and +45
		// degrees.
		for (int i = 0; i < 4; ++i)
			_shot(x__, y__, rad__ - Math.PI * 0.25 + i * Math.PI / 6.0);
	}

	private
	void _setPhase()
	{
		// Version 0 picks phases 0 to 2, version 1 picks 3 to 5, version 2 picks 6 to 8.
		setPhase(version_ * 3 + random_.nextInt(3));
	}

	public
	void setPhase(int phase__)
	{
		// Phase -1 is the version change: the boss stops and becomes through-attack, and a
		// 40-image cross-fade is built.
		if (phase__ == -1) {
			isThroughAttack_ = true;
			speedY_ = 0;
			speedX_ = 0;
			addSpeedY_ = 0;
			addSpeedX_ = 0;

			// demo画像クリア
			if (demoImages_ != null) {
				for (int i = 0; i < demoImages_.length; ++i) {
					if (demoImages_[i] != null)
						demoImages_[i].flush();
				}
				demoImages_ = null;
			}
			
			// 画像作成
			demoImages_ = new Image[40];
			// 255 / 21 = 12, so each half fades in steps of 12 up to 240.
			int step = 255 / (demoImages_.length / 2 + 1);

			// First half comes from the current version's body; index 19 is the most opaque (240).
			for (int i = 0; i < demoImages_.length / 2; ++i)
				demoImages_[i] = ImageFuncs.getFilteredImage(images_[0][0], new AlphaFilter(-1, (i+1) * step), tank2__);

			// Version advances here, so the energy check in _myMove is no longer met and phase -1
			// is entered once per threshold.
			++version_;
			_setVersion(version_);

			// Second half is filled backwards from the new version's body: index 39 gets 12 and
			// index 20 gets 240.
			for (int i = 0; i < demoImages_.length / 2; ++i)
				demoImages_[demoImages_.length - i - 1] = ImageFuncs.getFilteredImage(images_[0][0], new AlphaFilter(-1, (i+1) * step));

			tank2__.stopBGM();
			tank2__.playSound("vanish");
		}
		
		super.setPhase(phase__);
		_setMoveFreq();
		_setShotFreq();
		speedY_ = speedX_ = 0;

		// Phases 1 and 5 use fixed durations because they fire on fixed count_ values; the other
		// phases draw a random duration.
		if (phase__ == 0) {
			phaseFreq_ = random_.nextInt(350, 450);
			_setSpeed();
		} else if (phase__ == 1) {
			phaseFreq_ = 300;
		} else if (phase__ == 2) {
			phaseFreq_ = random_.nextInt(300, 400);
			_setSpeed();
		} else if (phase__ == 3) {
			phaseFreq_ = random_.nextInt(300, 400);
			_setSpeed();
		} else if (phase__ == 4) {
			phaseFreq_ = random_.nextInt(320, 420);
		} else if (phase__ == 5) {
			phaseFreq_ = 160;
		} else if (phase__ == 6) {
			phaseFreq_ = random_.nextInt(300, 400);
		} else if (phase__ == 7) {
			phaseFreq_ = random_.nextInt(400, 500);
			_setSpeed();
		} else if (phase__ == 8) {
			phaseFreq_ = random_.nextInt(250, 350);
		}
	}
	
	private
	void _myShot()
	{
		// Shots start a third of the body width ahead of the center along the facing angle.
		int shotX__ = x_ + (int)((sizeW_ / 3) * Math.cos(shotRad_));
		int shotY__ = y_ + (int)((sizeW_ / 3) * Math.sin(shotRad_));
	
		if (phase_ == 0) {
			bulletType_ = 54;
			bulletOption_ = 0;
			bulletSpeed_ = 5.7 + random_.nextSignInt(6) / 10.0 * (Math.PI / 180);
			_shot(shotX__, shotY__, 0);			
			
		} else if (phase_ == 1) {
			bulletType_ = 57;
			for (int i = 7; i >= 0; --i)
				_shot(shotX__, shotY__, 0);
				
		} else if (phase_ == 2) {
		
			// 前方へバルカン連射
			bulletType_ = 55;
			bulletSpeed_ = 5.4;
			_shot(shotX__, shotY__, shotRad_);
			
		} else if (phase_ == 3) {
			bulletType_ = 20;
			bulletSpeed_ = 7;
			_gapShot(shotX__, shotY__, shotRad_, 360 / 15);

		} else if (phase_ == 4) {
			bulletType_ = 53;
			bulletSpeed_ = 5.2;
			bulletOption_ = 1;
			_shot(shotX__, shotY__, 0);
			
		} else if (phase_ == 5) {
			bulletType_ = 52;
			bulletOption_ = 0;
			// Twenty shots at random multiples of 10 degrees, each with its own speed.
			for (int i = 0; i < 20; ++i) {
				bulletSpeed_ = 6.2 + random_.nextSignInt(10) / 10.0 * (Math.PI / 180);
				_shot(shotX__, shotY__, random_.nextInt(36) * 10 * DEG_TO_RAD);			
			}			
			
		} else if (phase_ == 6) {
			bulletType_ = 45;
			bulletSpeed_ = 7;
			// One aim offset of up to 12 degrees is shared by every shot in this volley.
			double rad__ = shotRad_ + random_.nextSignInt(12) * DEG_TO_RAD;
			for (int i = 0; i < 6; ++i)
				_shot(shotX__, shotY__, rad__);

			bulletType_ = 56;
			_shot(shotX__, shotY__, rad__);
			_shot(shotX__, shotY__, rad__);
		
		} else if (phase_ == 7) {
			bulletType_ = 54;
			bulletOption_ = 1;
			bulletSpeed_ = 3.2;
			for (int i = 0; i < 8; ++i)
				_shot(shotX__, shotY__, 0);
				
		} else if (phase_ == 8) {
			bulletType_ = 46;
			bulletSpeed_ = 4.3 + random_.nextSignInt(6) / 10.0 * (Math.PI / 180);
			_shot(shotX__, shotY__, shotRad_);
		
			bulletType_ = 19;
			for (int i = 0; i < 4; ++i)
				_gapShot(shotX__, shotY__, 360 / 24);			
		}

	}

	private
	void _setShotFreq()
	{
		// Phases 1 and 5 keep the previous myShotFreq_, since they fire on count_ rather than on
		// shotCount_.
		shotCount_ = 0;
	
		// 自機発射頻度
		if (phase_ == 0)
			myShotFreq_ = random_.nextInt(30, 70);
		else if (phase_ == 2)
			myShotFreq_ = random_.nextInt(50, 80);
		else if (phase_ == 3)
			myShotFreq_ = random_.nextInt(4, 7);
		else if (phase_ == 4)
			myShotFreq_ = random_.nextInt(130, 170);
		else if (phase_ == 6)
			myShotFreq_ = random_.nextInt(50, 90);
		else if (phase_ == 7)
			myShotFreq_ = random_.nextInt(120, 180);
		else if (phase_ == 8)
			myShotFreq_ = random_.nextInt(60, 100);
	}
	
	protected final
	void _myMove()
	{
		if (isDemo_) {
			if (demoPhase_ == 1) {
				// Demo phase 1 lasts DEMO1_COUNT frames while _myPaint steps through the fade-in
				// images.
				if (count_ >= DEMO1_COUNT)
					setDemoPhase(2);
			
			} else if (demoPhase_ == 2) {
				// 暗転開始
				if (count_ == 100) {
					// 画像クリア
					for (int i = 0; i < demoImages_.length; ++i)
						demoImages_[i].flush();
					demoImages_ = null;

					demoPhaseEnd();
					_setPhase();
				}
			}
			
		} else {
			// Version チェック
			if (version_ == 0 && energy_ < 2 * energyMax_ / 3
			|| version_ == 1 && energy_ < energyMax_ / 3)
				setPhase(-1);

			// phase遷移時
			if (phase_ == -1) {
				// Ends the transition: picks a phase from the new version and starts the music
				// named after version_ + 1.
				if (count_ == CHANGE_COUNT) {
					isThroughAttack_ = false;
					_setPhase();
					tank2__.playBGM("king" + (version_+1), true);

					// 画像クリア
					if (demoImages_ != null) {
						for (int i = 0; i < demoImages_.length; ++i)
							demoImages_[i].flush();
						demoImages_ = null;
					}
				}

			// 追従、自機狙い連射
			} else if (phase_ == 0) {
				// Fires when shotCount_ reaches myShotFreq_ - 1; _setShotFreq then resets the
				// counter and draws a new period.
				if (shotCount_ % myShotFreq_ == myShotFreq_ - 1) {
					_myShot();
					_setShotFreq();
				}

			// スパーク
			} else if (phase_ == 1) {
				_setSparkIndex();
			
				if (count_ == 50) {
					_myShot();
					tank2__.playSound("dark");
				}
				
			// 直進、前方へバルカン連射
			} else if (phase_ == 2) {
				if (shotCount_ % myShotFreq_ == myShotFreq_ - 1) {
					_myShot();
					_setShotFreq();
					tank2__.playSound("bowann");
				}

			// 直進、前方へマシンガン射撃
			} else if (phase_ == 3) {
				// Bursts without a reset: in each cycle of 21 periods only the first 7 fire. With
				// a period of 5, the cycle is 105 frames and shots fall at 4, 9, ..., 34; the
				// sound plays only on the first.
				int x = shotCount_ % (myShotFreq_ * 21);
				if (x < myShotFreq_ * 7) {
					if (shotCount_ % myShotFreq_ == myShotFreq_ - 1) {
						_myShot();

						if (x == myShotFreq_ - 1)
							tank2__.playSound("machine_gun");
					}
				}
				
			} else if (phase_ == 4) {
				// Firing and sparks stop PHASE4_SHOT_LIMIT_COUNT frames before the phase ends.
				if (count_ < phaseFreq_ - PHASE4_SHOT_LIMIT_COUNT) {
					if (shotCount_ % myShotFreq_ == myShotFreq_ - 1) {
						_myShot();
						_setShotFreq();
						tank2__.playSound("dark");
					}

					_setSparkIndex();
				}
				
			} else if (phase_ == 5) {
				if (count_ == 50)
					tank2__.playSound("fire_tame");
				if (count_ == PHASE5_SHOT_COUNT) {
					_myShot();
					tank2__.playSound("rocket");
				}
				
			} else if (phase_ == 6) {
				if (shotCount_ % myShotFreq_ == myShotFreq_ - 1) {
					_myShot();

					_setShotFreq();
					_setAddSpeed();
					tank2__.playSound("spiral");
				}				
				
			} else if (phase_ == 7) {
				if (count_ < phaseFreq_ - PHASE7_SHOT_LIMIT_COUNT) {
					if (shotCount_ % myShotFreq_ == myShotFreq_ - 1) {
						_myShot();
						_setShotFreq();
						tank2__.playSound("biribiri");
					}
				}
				
			} else if (phase_ == 8) {
				// Brakes the recoil from _setAddSpeed by 0.2 per frame and clamps at zero so the
				// sign never flips; a speed of 3 stops in 15 frames.
				if (speedX_ != 0) {
					if (speedX_ > 0) {
						speedX_ -= 0.2;
						if (speedX_ < 0)
							speedX_ = 0;
					} else {
						speedX_ += 0.2;
						if (speedX_ > 0)
							speedX_ = 0;
					}
				}
				
				if (speedY_ != 0) {
					if (speedY_ > 0) {
						speedY_ -= 0.2;
						if (speedY_ < 0)
							speedY_ = 0;
					} else {
						speedY_ += 0.2;
						if (speedY_ > 0)
							speedY_ = 0;
					}
				}
			
				if (shotCount_ % myShotFreq_ == myShotFreq_ - 1) {
					tank2__.playSound("rocket");
					_myShot();
					_setShotFreq();
					_setAddSpeed();
				}
			}
			
			// 通常時
			if (phase_ >= 0) {
				shotRad_ = _getRad(x_, y_);
			
				// Phases 1, 4, 5, 6 and 8 skip random wandering; 6 and 8 move only by recoil.
				if (phase_ != 1 && phase_ != 4 && phase_ != 5 && phase_ != 6 && phase_ != 8) {
					if (moveCount_++ % moveFreq_ == moveFreq_ - 1)
						_setSpeed();
				}

				// フェーズ変更
				if (count_ == phaseFreq_)
					_setPhase();			
			}
		}
		
		++shotCount_;
		
		while (shotRad_ > Math.PI) shotRad_ -= Math.PI * 2;
		while (shotRad_ < -Math.PI) shotRad_ += Math.PI * 2;	// -180 - 180
		// Body bobs by one pixel every 4 frames, and by two during the phase 5 charge.
		bodyYOffset_ = (count_ / 4) % 2;
		if (phase_ == 5 && count_ < PHASE5_SHOT_COUNT) bodyYOffset_ *= 2;
	}
	
	private
	void _setSparkIndex()
	{
		if (count_ % 2 == 0) {
			sparkIdx_ = random_.nextInt(8);
			sparkDx_ = random_.nextSignInt(3);
			sparkDy_ = random_.nextSignInt(3);
		}
	}

	private
	void _setSpeed()
	{
		// With a draw of 0 to 18, dir__ 4 gives 4 * 22.5 = 90 degrees.
		int dir__ = random_.nextInt(19) - 3;	// -1は停止、負は(304,304)方向、0以上は16方向
		if (dir__ == -1) {
			speedY_ = speedX_ = 0;
		} else {
			if (dir__ < 0 ) {
				rad_ = _getRad(x_, y_, 304, 304) + random_.nextSignInt(30) * DEG_TO_RAD;
			} else {
				rad_ = dir__ * 360.0 / 16.0 * DEG_TO_RAD;
			}
			
			// Speed varies up to 1.2 around avgSpeed_; phase 7 moves 1.8 slower.
			speed_ = avgSpeed_ + random_.nextSignInt(12) / 10.0;
			if (phase_ == 7)
				speed_ -= 1.8;

			_setSpeed(rad_, speed_);
		}
	}
	
	private
	void _setMoveFreq()
	{
		moveCount_ = 0;

		// Version 0 redirects every 60 to 90 frames, version 1 every 45 to 72, version 2 every 30
		// to 54.
		int min__ = (4 - version_) * 15;
		int max__ = (5 - version_) * 18;
		moveFreq_ = random_.nextInt(min__, max__);		
	}

	private
	void _setAddSpeed()
	{
		double speed__ = 0;
	
		if (phase_ == 6) {
			speed__ = 5;
		} else if (phase_ == 8) {
			speed__ = 3;
		}

		// Pushes the boss opposite its facing angle as recoil; any phase other than 6 or 8 gets
		// zero speed.
		setSpeed(speed__ * Math.cos(shotRad_ + Math.PI), speed__ * Math.sin(shotRad_ + Math.PI));
	}
	
	protected final
	void _myPaint(Graphics g__)
	{
		Graphics2D g2__ = (Graphics2D)g__;
		
		if (isDemo_) {
			Image image__;
			if (demoPhase_ == 1) {
				// Maps count_ 0 to 120 onto indices 0 to 19, from faintest to full opacity.
				int index__ = (demoImages_.length-1) * count_ / DEMO1_COUNT;
				image__ = demoImages_[index__];
			} else
				image__ = images_[0][0];
				
			if (demoPhase_ > 0) {
				g2__.rotate(Math.PI / 2, x_, y_);
				g__.drawImage(image__, x_ - sizeW_ / 2, y_ - sizeH_ / 2, null);
				g2__.setTransform(defaultAt_);
			}
			
		} else {
			// 暗転時
			if (phase_ == -1) {
				g2__.rotate(shotRad_, x_, y_);
				if (demoImages_ == null) {
					g__.drawImage(images_[0][0], x_ - sizeW_ / 2, y_ - sizeH_ / 2, null);
				} else {
					// As count_ goes from 0 to 240, index__ goes 0 to 19. The old body (index 19
					// down to 0) fades out and is drawn 6 pixels up and left, while the new body
					// (index 39 down to 20) fades in.
					int index__ = (demoImages_.length/2-1) * count_ / CHANGE_COUNT;
					g__.drawImage(demoImages_[demoImages_.length/2-index__-1], x_ - sizeW_ / 2 - 6, y_ - sizeH_ / 2 - 6, null);
					g__.drawImage(demoImages_[demoImages_.length-index__-1], x_ - sizeW_ / 2, y_ - sizeH_ / 2, null);
				}

				g2__.setTransform(defaultAt_);	
			
			// 通常時
			} else {
				g2__.rotate(shotRad_, x_, y_);
				// phase 5の発射前は赤い本体
				if (phase_ == 5 && count_ < PHASE5_SHOT_COUNT) {
					g__.drawImage(isDamaging() ? images_[1][0] : redBodyImage_, x_ - sizeW_ / 2, y_ - sizeH_ / 2 + bodyYOffset_, null);
				} else {
					g__.drawImage(images_[isDamaging() ? 1 : 0][0], x_ - sizeW_ / 2, y_ - sizeH_ / 2 + bodyYOffset_, null);
				}
				g2__.setTransform(defaultAt_);
				
				if (phase_ == 1 || (phase_ == 4 && count_ < phaseFreq_ - PHASE4_SHOT_LIMIT_COUNT)) {
					final int imgW_ = 40;
					// Overlay sits at the front edge, half the body width ahead along shotRad_,
					// with the 40-pixel images centered there.
					int sx = x_ + (int)((sizeW_ / 2) * Math.cos(shotRad_));
					int sy = y_ + (int)((sizeW_ / 2) * Math.sin(shotRad_));
					
					g__.drawImage(darkChargeImage_, sx - imgW_/2, sy - imgW_/2, null);
					
					g__.drawImage(plasmaImages_[sparkIdx_], sx + sparkDx_ - 20, sy + sparkDy_ - 20, null);
				}				
			}
		}
	}	
	
	public
	void releaseResources()
	{
		super.releaseResources();

		// charge画像は他からも参照されているので、flushしない
		darkChargeImage_.flush();
		
		// demoImages_ may already be null after the demo or a version change has freed it.
		if (demoImages_ != null) {
			for (int i = demoImages_.length - 1; i >= 0; --i)
				demoImages_[i].flush();
			demoImages_ = null;
		}
		
		if (redBodyImage_ != null) {
			redBodyImage_.flush();
			redBodyImage_ = null;
		}
	}
}
