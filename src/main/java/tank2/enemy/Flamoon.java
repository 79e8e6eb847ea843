/*
 * Flamoon is a boss made of a central body plus eight dummy enemies that it places on a circle
 * around itself every frame. The constructor creates the dummies and registers them with the game.
 * _myMove then drives two sequences. The intro demo (demoPhase_ 1 to 3) spins the ring in from far
 * away. The combat cycle runs phase 0, which sways and fires ring shots, then charge phase 1 or 2,
 * then phase 3, which pulls the ring back and returns to phase 0. dummyRad_ (ring rotation) and
 * dummyRadius_ (ring size) are the state shared by movement and painting, and dying kills every
 * dummy.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import tank2.Boss;

public final class Flamoon extends Boss {

	/**
	 * Besides the array size, this fixes the angular spacing of the ring at 2π/8, i.e. 45 degrees
	 * between neighbouring dummies.
	 */
	private static final int DUMMY_NUM = 8;
	/**
	 * Resting ring radius in pixels; phase 0 and the ends of the intro and of phase 3 settle on
	 * it, and 10*60+8 = 608 is the wide radius the ring restarts from.
	 */
	private static final int DEFAULT_RADIUS = 60;
	// ボスのダミー
	private FlamoonDummy[] dummys_;
	// ダミー回転角度
	private double dummyRad_;
	// 本体がバラけたり元に戻ったりする時の
	// ダミーの原点と本体との距離（縮小、拡大率）
	private double dummyRadius_;
	// フェーズ0の移動の基準座標
	private int phase0BaseX_, phase0BaseY_;
	// フェーズ0の継続フレーム数
	private int phase0CountMax_;
	// 1発めは撃たない
	private boolean isNoShot_;

	public Flamoon(final int type) {
		super(1200, 304, 190, type);

		maxH_ = 84;
		sizeH_ = 80;
		maxW_ = 84;
		sizeW_ = 80;
		damage_ = 30;
		speed_ = 2.5;
		brakeRate_ = 3.0;
		isThroughBlock_ = true;
		_bulletReady(30, 44);
		bulletType_ = 26;
		bulletSpeed_ = 5.0;
		// ダミー初期化
		dummys_ = new FlamoonDummy[DUMMY_NUM];
		// Dummies start off screen at (-50, -50) and only reach the ring once _myMove places them.
		for (int i = DUMMY_NUM - 1; i >= 0; i--) {
			dummys_[i] = new FlamoonDummy(-50, -50, 203);
			game__.addEnemyAtLast(dummys_[i]);
		}
		// Demo phase 1 drives this 10 per frame down past -608; a negative radius puts each dummy
		// on the opposite side of the body, so the ring sweeps through the centre.
		dummyRadius_ = 608;
		phase0BaseX_ = x_;
		phase0BaseY_ = y_;
		isNoShot_ = true;

		setGuardRate(GUARD_WIND, 0.5);
		setGuardRate(GUARD_APPLE, 2.0);
		setGuardRate(GUARD_FLAME, 20.0);
		setGuardRate(GUARD_BOMB, 2.0);
		_initImages();
	}

	private void _initImages() {
		// 通常　ダメージ中
		images_ = new Image[2][1];
		final BufferedImage image = new BufferedImage(sizeW_, sizeH_,
				BufferedImage.TYPE_INT_ARGB);
		int[] rgb = new int[sizeW_ * sizeH_];
		// sizeW_*sizeH_/4 is 1600 = 40 squared, so the gas is a disc of radius 40 filling the
		// 80x80 image.
		final int maxR = sizeW_ * sizeH_ / 4;

		// 透明ガス
		for (int i = rgb.length - 1; i >= 0; i--) {
			final int dx = i % sizeW_ - sizeH_ / 2;
			final int dy = i / sizeW_ - sizeH_ / 2;
			final double r2 = dx * dx + dy * dy;

			if (r2 > maxR) {
				rgb[i] = 0;
				continue;
			}

			// Alpha falls off with squared distance: the centre gets 210, a pixel 20 away gets r2
			// = 400, ratio 0.75 and alpha 157, the rim gets 0.
			final double ratio = 1.0 - r2 / maxR;

			// Only the alpha byte is set, so the colour channels stay 0 and the gas is translucent
			// black.
			rgb[i] = (int) (210 * ratio) << 24;
		}

		image.setRGB(0, 0, sizeW_, sizeH_, rgb, 0, sizeW_);
		images_[0][0] = image;

		// The wings are drawn onto the same image object already stored in images_[0][0], so the
		// normal image includes them.
		final Graphics graphics = image.getGraphics();
		graphics.setColor(Color.yellow);
		// 翼
		final int[][] ww1 = { {-8, -24, -20}, {0, -14, -2}};
		final int[][] ww2 = { {8, 24, 20}, {0, -14, -2}};
		// Shifts the mirrored triangle offsets from the centre into image coordinates, centre (40,
		// 40).
		for (int i = 0; i < 3; i++) {
			ww1[0][i] += sizeW_ / 2;
			ww1[1][i] += sizeH_ / 2;
			ww2[0][i] += sizeW_ / 2;
			ww2[1][i] += sizeH_ / 2;
		}
		graphics.fillPolygon(ww1[0], ww1[1], 3);
		graphics.fillPolygon(ww2[0], ww2[1], 3);

		graphics.dispose();
		// The damaged image is derived only after the wings are drawn, so both states show them.
		images_[1] = _getDamagedImage(images_[0]);
	}

	@Override
	public void setDemoPhase(final int phase) {
		// Demo phase 2 restarts the ring at 608 after phase 1 has swept it below -608; demo phase
		// 3 snaps it to the resting radius.
		switch (phase) {
		case 2:
			dummyRadius_ = DEFAULT_RADIUS * 10 + 8;
			break;
		case 3:
			dummyRadius_ = DEFAULT_RADIUS;
			break;
		}
		super.setDemoPhase(phase);
	}

	@Override
	public void setPhase(final int phase) {
		switch (phase) {
		case 0:
			// ダミーに体当たり可
			_setDummyThroughAttack(true);
			dummyRadius_ = DEFAULT_RADIUS;
			isThroughAttack_ = isThroughHoming_ = false;
			// phase0CountMax_ is the count_ at which phase 0 hands over to a charge phase.
			phase0CountMax_ = random_.nextInt(600, 700);
			break;
		case 1:
			break;
		case 2:
			break;
		// ダミ−復帰
		case 3:
			for (int i = DUMMY_NUM - 1; i >= 0; i--) {
				// Stops the dummies launched in phase 2, so the ring placement in _myMove controls
				// them again.
				dummys_[i].setSpeed(false);
			}
			// Phase 3 shrinks the ring from here by 4.2 per frame and reaches 60 after 131 frames
			// ((608 - 60) / 4.2 = 130.5).
			dummyRadius_ = DEFAULT_RADIUS * 10 + 8;
			// y座標タイプ替え
			if (random_.nextInt(2) == 0) {
				phase0BaseY_ = 418;
			} else {
				phase0BaseY_ = 190;
			}
			setXY(phase0BaseX_, phase0BaseY_);
			break;
		}

		super.setPhase(phase);
	}

	@Override
	protected final void _myMove() {
		if (isDemo_) {
			if (demoPhase_ == 1) {
				if (count_ == 1) {
					tank2__.playSound("rocket");
				}
				// 浮遊　ダミーを後ろへ
				dummyRad_ += 0.1;
				dummyRadius_ -= 10;
				// 浮遊終了
				if (dummyRadius_ < -608) {
					setDemoPhase(2);
				}
			} else if (demoPhase_ == 2) {
				// 浮遊　ダミーを収束
				dummyRad_ += 0.02;
				dummyRadius_ -= count_ * 0.2;
				// 浮遊終了
				if (dummyRadius_ < DEFAULT_RADIUS) {
					setDemoPhase(3);
				}
			} else if (demoPhase_ == 3) {
				// 浮遊　ダミー回転ほぐす
				if (count_ > 140) {
					dummyRad_ += 0.05;
				} else {
					dummyRad_ += 0.02;
				}
				if (count_ == 280) {
					demoPhaseEnd();
					setPhase(0);
				}
			}
		} else {
			if (phase_ == 0) {
				// 横移動しながらリング弾
				phase0BaseX_ += addSpeedX_;
				phase0BaseY_ += addSpeedY_;
				dummyRad_ += 0.05;
				setXY(phase0BaseX_ + (int)((304 - sizeW_)
						* Math.sin(count_ * DEG_TO_RAD)),
						phase0BaseY_ + (int)(101.0
								* Math.sin(count_ * 2 * DEG_TO_RAD)));
				_ringShot();
				// 一定時間経過後　自機へ突撃
				if (count_ == phase0CountMax_) {
					// Picks phase 1 or 2.
					setPhase(random_.nextInt(2) + 1);
				}
			} else if (phase_ == 1) {
				if (count_ < 50) {
					// ダミーを原点から遠ざける
					dummyRad_ += 0.05;
					// Returning here also skips the ring placement at the end of the method, so
					// the dummies keep their last positions for counts 0 to 49.
					return;
				} else if (count_ < 100) {
					dummyRad_ += 0.1;
				} else {
					dummyRad_ += 0.03;
				}
				// 自機へ突撃
				if (count_ == 100) {
					tank2__.playSound("rocket");
					// At count 100 the through-attack flags flip to the reverse of phase 0: off
					// for the dummies, on for the body.
					_setDummyThroughAttack(false);
					isThroughAttack_ = isThroughHoming_ = true;
				}
				if (count_ > 100) {
					// Starting from 60, 6 per frame passes 1216 after 193 frames, at about count
					// 293, and phase 3 takes over.
					dummyRadius_ += 6;
				}
				if (dummyRadius_ > 1216) {
					setPhase(3);
				}
			} else if (phase_ == 2) {
				if (count_ < 50) {
					// ダミーを原点から遠ざける
					dummyRad_ += 0.05;
					return;
				}
				// 中央へ収束
				if (count_ == 100) {
					tank2__.playSound("rocket");
					_setDummyThroughAttack(false);
				}
				if (count_ < 100) {
					dummyRad_ += 0.1;
					dummyRadius_ -= 3;
					// From count 50 the radius falls 3 per frame from 60 and reaches 0 at count
					// 69; from then until count 99, each frame calls setSpeed(true) and sets the
					// body flags.
					if (dummyRadius_ <= 0) {
						for (int i = DUMMY_NUM - 1; i >= 0; i--) {
							dummys_[i].setSpeed(true);
						}
						isThroughAttack_ = isThroughHoming_ = true;
					}
				}
				// Phase 2 lasts until count 300; phase 3 then stops the dummies and rebuilds the
				// ring.
				if (count_ == 300) {
					setPhase(3);
				}
			} else if (phase_ == 3) {
				// ぼんやり　ダミー回転ほぐす
				dummyRad_ += 0.02;
				dummyRadius_ -= 4.2;
				if (dummyRadius_ <= DEFAULT_RADIUS) {
					setPhase(0);
				}
			}
		}

		// 本体縮小状態でなければダミーを回転移動させる
		if (!(phase_ == 2 && (count_ > 100))) {
			final double unitRad = 2.0 * Math.PI / DUMMY_NUM;
			for (int i = DUMMY_NUM - 1; i >= 0; i--) {
				// 中心x座標から
				final int x = x_ + (int)(dummyRadius_ * Math.cos(dummyRad_ + unitRad * i));
				// 中心y座標から
				final int y = y_ + (int)(dummyRadius_ * Math.sin(dummyRad_ + unitRad * i));
				dummys_[i].setXY(x, y);
			}
		}
	}

	private void _ringShot() {
		// Fires on the last count of each shotFreq_ cycle; the first such trigger only clears
		// isNoShot_.
		if (count_ % shotFreq_ == shotFreq_ - 1) {
			// 1回スキップ
			if (isNoShot_) {
				isNoShot_ = false;
				return;
			}
			// Aims at _getRad(x_, y_) plus a random signed offset from nextSignInt(5), converted
			// from degrees.
			final double rad = _getRad(x_, y_) +
					random_.nextSignInt(5) * DEG_TO_RAD;
			final int num = 6;
			final int unit = 360 / num;

			// All six bullets share the aim angle and differ only in bulletOption_: 0, 60, ...,
			// 300 (360 / 6).
			for (int i = num - 1; i >= 0; i--) {
				bulletOption_ = i * unit;
				_shot(x_, y_, rad);
			}
			tank2__.playSound("fire");
		}
	}

	private void _setDummyThroughAttack(final boolean isThrough) {
		for (int i = DUMMY_NUM - 1; i >= 0; i--) {
			dummys_[i].setThroughAttack(isThrough);
		}
	}

	@Override
	protected final void _myPaint(final Graphics g) {
		if (isDemo_) {
			if (demoPhase_ == 2) {
				// 透明ガス
				final int size = (int) (100 - dummyRadius_);
				if (size > 1) {
					final int tmpSize = (int) (sizeW_ * (size / 60.0));
					g.drawImage(images_[0][0], x_ - tmpSize / 2, y_ - tmpSize / 2,
							tmpSize, tmpSize, null);
				}
			} else if (demoPhase_ > 2) {
				g.drawImage(images_[0][0], x_ - sizeW_ / 2, y_ - sizeH_ / 2, null);
			}
		} else {
			if (phase_ == 1) {
				if (count_ < 50) {
					g.drawImage(images_[isDamaging() ? 1 : 0][0], x_ - sizeW_ / 2, y_ - sizeH_ / 2,
							null);
				} else if (50 <= count_ && count_ < 100) {
					// The body shrinks linearly from 80 to 0 between counts 50 and 100 (40 pixels
					// at count 75) and is not drawn afterwards.
					final int size = (int)(sizeW_ * (1 - (count_ - 50) / 50.0));
					g.drawImage(images_[isDamaging() ? 1 : 0][0], x_ - size / 2, y_ - size / 2,
							size, size, null);
				}
			} else if (phase_ == 2) {
				if (count_ < 50) {
					g.setColor(Color.white);
					// White disc of diameter 2*(40 - count_): 80 at count 0, shrinking to 0 at
					// count 40.
					final int r2 = 2 * (40 - count_);
					g.fillOval(x_ - r2 / 2, y_ - r2 / 2, r2, r2);
				}
			} else if (phase_ == 3) {
				if (dummyRadius_ - DEFAULT_RADIUS < DEFAULT_RADIUS) {
					// 透明ガス
					final double r2 = 1 - (dummyRadius_ - DEFAULT_RADIUS) / DEFAULT_RADIUS;
					final int size = (int) (sizeW_ * r2);
					if (size > 4) {
						g.drawImage(images_[0][0], x_ - size / 2, y_ - size / 2,
								size, size, null);
					}
				}
			} else  {
				g.drawImage(images_[isDamaging() ? 1 : 0][0], x_ - sizeW_ / 2, y_ - sizeH_ / 2,
						null);
			}
		}
	}

	@Override
	protected void _deadAction() {
		// The dummies were registered as separate enemies in the constructor, so they are killed
		// along with the boss.
		super._deadAction();
		for (int i = DUMMY_NUM - 1; i >= 0; i--) {
			dummys_[i].die();
		}
	}
}
