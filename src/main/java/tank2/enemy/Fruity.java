/*
 * Fruity is a wheeled boss that rolls between two walls, speeding up until it hits one, then
 * reversing, and fires jittered bullets from its top edge. The intro drops it in while it bounces,
 * rolls it to the centre and waits. Combat phase 0 rolls and shoots for 240 counts. Phase 1 also
 * moves vertically, phase 2 charges wall to wall and knocks the player sideways, and phase 3
 * stops, shakes and fires a burst. setPhase sets the shot rate and speeds for each phase, and
 * _myMove picks the next phase at random.
 */
package tank2.enemy;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;

import tank2.Boss;

public final class Fruity extends Boss {

	private boolean isGoLeft_;
	private final BasicStroke basicStroke_;
	private final AffineTransform defaultAt_;

	public Fruity(final int type) {
		super(800, 304, -300, type);

		maxW_ = sizeW_ = 126;
		maxH_ =  44;
		sizeH_ = 80;
		damage_ = 40;
		brakeRate_ = 10;
		isThroughBlock_ = true;
		_bulletReady(30, 1);

		setGuardRate(GUARD_FLAME, 0.5);
		setGuardRate(GUARD_ARROW, 0.5);
		setGuardRate(GUARD_BTYPE, 2.0);

		// 通常　ダメージ中
		images_ = new Image[2][1];
		images_[0][0] = tank2__.loadImage(
				"tank2/resource/image/" + "enemy" + type_ + ".png");
		images_[1] = _getDamagedImage(images_[0]);

		defaultAt_ = new AffineTransform();
		basicStroke_ = new BasicStroke();
	}

	@Override
	public void setDemoPhase(final int phase) {
		switch (phase) {
		case 2:
			speedY_ = speedX_ = 0.0;
			break;
		case 3:
			speedX_ = 0.0;
			break;
		}
		super.setDemoPhase(phase);
	}

	@Override
	public void setPhase(final int phase) {
		switch (phase) {
		case 0:
			shotFreq_ = 20;
			break;
		case 1:
			shotFreq_ = 60;
			speedY_ = 0.2 + random_.nextInt(30) / 10.0;
			if (y_ > 304) {
				speedY_ *= -1;
			}
			break;
		case 2:
			shotFreq_ = 1;
			break;
		case 3:
			speedY_ = speedX_ = 0.0;
			shotFreq_ = 5;
			break;
		}
		super.setPhase(phase);
	}

	@Override
	protected final void _myMove() {
		if (isDemo_) {
			if (demoPhase_ == 1) {
				// The boss descends only while rolling faster than 0.4.
				if (Math.abs(speedX_) > 0.4) {
					speedY_ = 1.2;
				} else {
					speedY_ = 0.0;
				}
				// フレーム毎の水平移動＝跳ね返り処理
				if (_horizontalMove()) {
					tank2__.playSound("doon");
					game__.setScreenShake(true);
					// まわし撃ち
					if (y_ > 0) {
						for (int i = 0; i < 4; i++) {
							_myShot(270, 4.0, 10);
						}
					}
					if (y_ > 121) {
						setDemoPhase(2);
					}
				}
			} else if (demoPhase_ == 2) {
				// しばらく停止
				if (count_ > 30) {
					// 水平移動
					if (Math.abs(speedX_) < 3.4) {
						if (isGoLeft_) {
							speedX_ -= 0.1;
						} else {
							speedX_ += 0.1;
						}
					}
				}
				if ((isGoLeft_ && x_  < 304) || (!isGoLeft_ && x_ > 304)) {
					// 中央で停止
					realX_ = 304;
					setDemoPhase(3);
				}
			} else if (demoPhase_ == 3) {
				if (count_ == 120) {
					demoPhaseEnd();
					setPhase(0);
				}
			}
		} else {
			if (phase_ == 0) {
				// フレーム毎の水平移動
				_horizontalMove();
				_myShot(270, 7.0, 10);
				if (count_ == 240) {
					setPhase(random_.nextInt(3) + 1);
				}
			} else if (phase_ == 1) {
				// フレーム毎の水平移動＝跳ね返り処理
				_horizontalMove();
				_myShot(270, 7.0, 20);
				// Ends after passing 456 going down or 152 going up, or after 400 counts; a draw
				// of 1 is remapped to 3, so phase 1 never follows itself.
				if ((speedY_ > 0 && y_ > 456) || (speedY_ < 0 && y_ < 152) ||
						count_ > 400) {
					speedY_ = 0;
					int phase = random_.nextInt(3);
					if (phase == 1) {
						phase = 3;
					}
					setPhase(phase);
				}
			} else if (phase_ == 2) {
				// まわし撃ちしながら突進
				// フレーム毎の水平移動＝跳ね返り処理
				if (_horizontalMove()) {
					tank2__.playSound("doon");
					game__.setScreenShake(true);
					// まわし撃ち
					for (int i = 0; i < 4; i++) {
						_myShot(270, 7.0, 10);
					}
					// Pushes the player away from the wall just hit: a right-wall hit gives -6.
					if (x_ > 304) {
						game__.getMine().addAddSpeed(-6.0, 0.0);
					} else {
						game__.getMine().addAddSpeed(6.0, 0.0);
					}
				}
				if (count_ > 500) {
					speedY_ = 0;
					speedX_ = 0;
					int phase = random_.nextInt(3);
					// A draw of 2 becomes 3, so phase 2 never follows itself.
					if (phase == 2) {
						phase = 3;
					}
					setPhase(phase);
				}
			} else if (phase_ == 3) {
				if (count_ < 80) {
					return;
				} else if (count_ < 170) {
					// 振動
					realX_ += count_ % 2 == 0 ? 6.0 : -6.0;
				} else if (count_ < 420) {
					// 連射
					_myShot(270, 8 + random_.nextSignInt(4), 30);
				} else {
					setPhase(random_.nextInt(3));
				}
			}
		}
	}

	private boolean _horizontalMove() {
		// 水平移動
		if (isGoLeft_) {
			// Speed grows by 0.1 per call with no cap until a wall is hit; 30 calls from rest give
			// 3.0.
			speedX_ -= 0.1;
		} else {
			speedX_ += 0.1;
		}
		// 跳ね返り処理
		if (x_ >= 32 + sizeW_ / 2 && 608 - (32 + sizeW_ / 2) >= x_) {
			return false;
		}
		// めり込み解除
		if (x_ < 32 + sizeW_ / 2) {
			realX_ = 32 + sizeW_ / 2;
		} else {
			realX_ = 608 - (32 + sizeW_ / 2);
		}
		speedX_ = 0;
		// 跳ね返り
		isGoLeft_ = !isGoLeft_;
		return true;
	}

	private void _myShot(final int degree, final double v, final int degRand) {
		// Speed jitter is nextSignInt(30)/10, and type 34 comes with a 1-in-4 chance. Shots start
		// at the top edge (y_ - 40), and the angle is degree + nextInt(2*degRand) - degRand.
		bulletSpeed_ = v + random_.nextSignInt(30) / 10.0;
		bulletType_ = random_.nextInt(4) == 0 ? 34: 33;
		_shot(x_, y_ - sizeH_ / 2, degree + random_.nextInt(degRand * 2) - degRand);
	}

	@Override
	protected final void _myPaint(final Graphics g) {
		final int x = x_;
		final int y = y_ + 13;

		// 胴体
		final Graphics2D g2 = (Graphics2D)g;
		// Leans by -2*speedX_ degrees about the wheel centre (x_, y_ + 13); speedX_ 3 gives -6
		// degrees.
		g2.rotate(-speedX_ * 2 * DEG_TO_RAD, x, y);
		g.drawImage(images_[isDamaging() ? 1 : 0][0],
				x_ - 118, y_ - 73, null);
		// Resets to defaultAt_, an identity transform, so the wheel is drawn unrotated.
		g2.setTransform(defaultAt_);

		// 車輪
		_setColor(g, 70, 70, 70, 255);
		g2.setStroke(new BasicStroke(8));
		// 2*126/3/3 gives a wheel radius of 28.
		final int r2 = 2 * sizeW_ / 3 / 3;
		g2.draw(new Ellipse2D.Double(x - r2,	y - r2, 2 * r2, 2 * r2));

		g2.setStroke(basicStroke_);
		_setColor(g, Color.black);
		final int num = 12;
		final double unit = 360.0 / num * Math.PI / 180;
		// Angle = distance / radius, so the spokes turn as if rolling; six lines through the
		// centre, 30 degrees apart, give twelve spokes.
		final double rad = (double)x_ / r2;
		for (int i = 0; i < num / 2; i++) {
			final int x2 = (int)(r2 * Math.cos(i * unit - rad));
			final int y2 = (int)(r2 * Math.sin(i * unit - rad));
			g.drawLine(x + x2, y + y2,
					x + -x2, y + -y2);
		}
	}
}
