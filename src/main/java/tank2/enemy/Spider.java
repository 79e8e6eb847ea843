/*
 * A spider boss whose body moves in a jump cycle, with two SpiderLeg enemies and a SpiderShadow
 * tied to it. Construction registers the legs with the game and loads a normal and a damaged image
 * row. _myMove first plays a scripted drop and wake-up demo. In phase 0 it then runs a jump state
 * machine that ends in a landing volley and hands over to nextPhase_; phases 1 and above soon
 * return to 0. At the end of every step the legs are placed relative to the body, and a bullet hit
 * raises that bullet type's guard rate on the body and both legs.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Image;

import tank2.Boss;
import tank2.Bullet;
import tank2.GameCharacter;

import useful.ImageFuncs;
import useful.RateFilter;

//----- Spider

public final class Spider extends Boss {
	private SpiderShadow shadow_;
	private SpiderLeg leftLeg_;
	private SpiderLeg rightLeg_;
	private int legYOffset_;
	private int eyeRed_;
	private int nextPhase_;
	private int jumpState_;
	private int targetX_;
	private int targetY_;
	private int waitCount_;
	private int baseY_;
	private boolean isJumping_;
	private boolean isFirst_ = true;
	
	// spider
	public Spider(int type) {
		super(1000, 304, -80, type);
		
		sizeW_ = 72;
		sizeH_ = 41;
		// A zero hit width matches the jumping state, where it is zeroed again; it is set to 68 on
		// landing.
		maxW_ = 0;
		maxH_ = 36;
		damage_ = 30;
		powerRate_ = 2.2;
		brakeRate_ = 20.0;
		_bulletReady(50, 1);
		bulletType_ = 49;
		bulletSpeed_ = 4.0;
		isThroughBlock_ = true;
		setGuardRate(GUARD_BOMB, 0.7);
		setGuardRate(GUARD_HOMING, 0.7);
		setGuardRate(GUARD_SWORD, 2.5);
		setGuardRate(GUARD_GHOST, 2.5);
		
		shadow_ = new SpiderShadow(x_, y_, this);
		leftLeg_ = new SpiderLeg(x_, y_, this);
		rightLeg_ = new SpiderLeg(x_, y_, this);
		game__.addEnemyAtLast(leftLeg_);
		game__.addEnemyAtLast(rightLeg_);
		
		// 画像
		images_ = new Image[2][2];
		// Row 0 holds the body and leg images. Row 1 is the same pair passed through
		// RateFilter(1.4, 0.3, 0.3) and is chosen in _myPaint while isDamaging().
		images_[0][0] = tank2__.loadImage("tank2/resource/image/enemy" + type +
				".png");
		Image tmpImage = tank2__.loadImage("tank2/resource/image/enemy206.png");
		Image scaledImage = tmpImage.getScaledInstance(20, 50, Image.SCALE_SMOOTH);
		images_[0][1] = ImageFuncs.getFilteredImage(scaledImage, new RateFilter(0.8,
			0.8, 0.8));
		tmpImage.flush();
		scaledImage.flush();
		RateFilter filter = new RateFilter(1.4, 0.3, 0.3);
		images_[1] = ImageFuncs.getFilteredImage(images_[0], filter);
		
		// SOUND
		tank2__.loadSound("spider_fall");
	}
	
	public void setPhase(int phase) {
		super.setPhase(phase);
		// Entering phase 0 restarts the jump machine and records the current y as the ground line
		// for the bounce.
		if (phase == 0) {
			jumpState_ = 0;
			baseY_ = y_;
		}
	}
	
	// 移動
	protected final void _myMove() {
		if (isDemo_) {
			// デモ
			if (demoPhase_ == 1) {
				if (y_ > 121) {
					shadow_.setXY(304, 344);
				}
				// The fall from y -80 speeds up by 0.15 per step. Past 304 the body snaps to the
				// centre and the screen shakes.
				if (y_ > 304) {
					setXY(304, 304);
					setDemoPhase(2);
					tank2__.playSound("spider_fall");
					game__.setScreenShake(true, 1, -1);
				} else {
					speedY_ += 0.15;
				}
			} else if (demoPhase_ == 2) {
				if (y_ > 324) {
					y_ = 324;
					speedY_ = 0.0;
				}
				// The body sinks to at most 324, while legYOffset_ = 304 - y_ keeps the legs at
				// their landing height.
				legYOffset_ = 304 - y_;
				if (count_ == 140) {
					tank2__.playSound("spider_eye");
				}
				if (count_ > 130) {
					// From count 131 the eye brightens by 8 per step and reaches the 255 cap 32
					// steps later.
					eyeRed_ += 8;
					if (eyeRed_ > 255) {
						eyeRed_ = 255;
					}
				}
				if (count_ == 250) {
					setDemoPhase(3);
					tank2__.playSound("spider_wakeup");
					speedY_ = -0.5;
				}
			} else if (demoPhase_ == 3) {
				legYOffset_ = 304 - y_;
				if (y_ <= 304) {
					setXY(304, 304);
					speedY_ = 0.0;
					legYOffset_ = 0;
					setDemoPhase(4);
				}
			} else {
				if (count_ == 120) {
					demoPhaseEnd();
					setPhase(0);
				}
			}
			
		} else {
			// 通常の時
			if (phase_ == 0) {
				if (isFirst_) {
					isFirst_ = false;
				}
				// 動かずただジャンプするだけ
				if ((jumpState_ == 0) || (jumpState_ == 4)) {
					// 跳ねている
					int shadowY = (int)(20 * Math.sin(
							count_ * 8 * DEG_TO_RAD));
					// State 0 is the crouch before the jump and state 4 the bounce after landing.
					// The half sine ends once count_*8 passes 180, at count 23.
					setXY(x_, baseY_ +  shadowY);
					legYOffset_ = baseY_ - y_;
					if (count_ * 8 > 180) {
						legYOffset_ = 0;
						if (jumpState_ == 0) {
							// 上昇
							jumpState_ = 1;
							count_ = 0;
							// Rising at -18 with 0.2 gravity, the vertical speed reaches zero
							// after 90 steps.
							speedY_ = -18.0;
						} else {
							// 次のフェイズへ
							setPhase(nextPhase_);
						}
					}
				} else if (jumpState_ == 1) {
					if (count_ == 1) {
						// On the first rising step the shadow is parked below the left leg, the
						// body is handed to last-paint drawing, and the legs stop attacking.
						shadow_.setXY(x_, leftLeg_.getY() + 40);
						_setJumping(true);
						maxW_ = 0;	// 弾に当たらないように
						leftLeg_.setNoAttack(true);
						rightLeg_.setNoAttack(true);
					}
					// ジャンプ中
        			speedY_ += 0.2;
        			if (speedY_ >= 0.0) {
        				// 次の状態へ
        				jumpState_ = 2;
        				count_ = 0;
        				speedY_ = 0.0;
        				// The landing point and the phase after landing are picked at the top of
        				// the jump.
        				targetX_ = random_.nextInt(80, 528);
        				targetY_ = random_.nextInt(80, 548);
        				nextPhase_ = random_.nextInt(1, 4);
        				waitCount_ = 10;
        			}
        		} else if (jumpState_ == 2) {
        			// 着地場所の陰の表示をした後
        			if (count_ > waitCount_) {
        				// 落下調整に
        				jumpState_ = 3;
        				count_ = 0;
        				// After waiting waitCount_ steps, the body is placed 628 above the target
        				// and the shadow marks the landing spot.
        				setXY(targetX_, targetY_ - 608 - 20);
        				shadow_.setXY(targetX_, targetY_ + 40);
        			}
        		} else if (jumpState_ == 3) {
        			// 落下中
        			speedY_ += 0.2;
        			// Jumping ends once the next step would pass 20 above the target, so the last
        			// stretch of the fall is drawn normally.
        			if ((realY_ + speedY_) > (targetY_ - 20)) {
        				_setJumping(false);
        			}
        			if (y_ >= targetY_) {
        				// 着地
        				jumpState_ = 4;
                		count_ = 0;
                		speedY_ = 0.0;
                		setXY(targetX_, targetY_);
                		baseY_ = targetY_;
                		tank2__.playSound("spider_fall");
        				game__.setScreenShake(true, 1, -1);
        				maxW_ = 68;
        				leftLeg_.setNoAttack(false);
        				rightLeg_.setNoAttack(false);
        				
        				// 着地にあわせて球を発射
        				_myShot(49);
        			}
        		}
				if (isJumping_) {
					// If the player is already dead mid-jump, the body goes back to normal
					// drawing.
					if (game__.getMine().getEnergy() <= 0) {
						// 自機が既に死んでいた場合
						_setJumping(false);
					}
				}
				
			} else if (phase_ == 1) {
				// 網
				if (count_ == 60) {
					_myShot(27);
				}
				if (count_ > 120) {
					setPhase(0);
				}
			} else if (phase_ >= 2) {
				// PHASE 2以上
				if (count_ >= 20) {
					setPhase(0);		// その他は不許可
				}
			}
		}
		
		
		// 足の位置とダメージ表示
		leftLeg_.setXY(x_ - 46, y_ + 6 + legYOffset_);
		rightLeg_.setXY(x_ + 46, y_ + 6 + legYOffset_);
		if (isDamaging()) {
			leftLeg_.setDamaging(damageCount_);
			rightLeg_.setDamaging(damageCount_);
		}
	}
	
	private void _setJumping(boolean isJumping) {
		// While jumping, the game paints this character last and outOption is 0, which makes
		// _myPaint skip its normal draw.
		game__.setLastPaintCharacter((isJumping == true) ? this : null);
		isJumping_ = isJumping;
		outOption = (isJumping == true) ? 0 : 1;
	}
	
	private void _myShot(int type) {
		bulletType_ = type;
		if (bulletType_ == 49) {
			// 球
			bulletSpeed_ = 3.0;
			int shotNum = 10;
			for (int i = shotNum - 1; i >= 0; i--) {
				// Ten balls are spaced 36 degrees apart starting at 22.5, each jittered by
				// nextSignInt(30) and spawned 50 pixels out. For example, i=0 aims near 22.5
				// degrees.
				double rad = (22.5 + i * (360.0 / shotNum) + random_.nextSignInt(30)) *
						DEG_TO_RAD;
				_shot(x_ + (int)(50.0 * Math.cos(rad)), y_ + (int)(50.0 * Math.sin(rad)), rad);
			}
		} else if (bulletType_ == 27) {
			// 網
			double rad;
			// Three webs are launched: one along _getRad(x_, y_) within 20 degrees, one toward
			// (304, 304) within 20, and one along the first direction again within 80.
			rad = _getRad(x_, y_) + random_.nextSignInt(20) * DEG_TO_RAD;
			double rad2 = _getRad(x_, y_, 304, 304) + random_.nextSignInt(20) * DEG_TO_RAD;
			double rad3 = _getRad(x_, y_) + random_.nextSignInt(80) * DEG_TO_RAD;
			game__.addEnemy(new SpiderWeb(x_, y_, 207, rad));
			game__.addEnemy(new SpiderWeb(x_, y_, 207, rad2));
			game__.addEnemy(new SpiderWeb(x_, y_, 207, rad3));
			tank2__.playSound("bowann");
		}
	}
	
	// 図の描画
	protected final void _myPaint(Graphics g) {
		if (isJumping_) {
			if (outOption == 0) {
				return;
			}
		}
		
		// 陰
		shadow_.paint(g);
		
		// 足
		g.drawImage(images_[(isDamaging() ? 1 : 0)][1],
				leftLeg_.getX() + 10 - 10, leftLeg_.getY() - 25, null);
		g.drawImage(images_[(isDamaging() ? 1 : 0)][1],
				rightLeg_.getX() - 10 - 10, rightLeg_.getY() - 25, null);
		
		// 身体
		g.drawImage(images_[(isDamaging() ? 1 : 0)][0],
				x_ - sizeW_ / 2, y_ - sizeH_ / 2, null);
		_setColor(g, eyeRed_, 0, 0, 255);
		g.fillOval(x_ + 9 - 5, y_ - 7 - 5, 10, 10);
		_setColor(g, eyeRed_, eyeRed_, eyeRed_, 255);
		g.fillOval(x_ + 9 - 4, y_ - 7 - 4, 4, 4);
		
		// 最初のフェイズが始まるまでは足もここで描画
		if (isFirst_) {
			leftLeg_.paint(g);
			rightLeg_.paint(g);
		}
	}
	
	protected void _damaged(int damage, GameCharacter gc) {
		super._damaged(damage, gc);
		if (gc instanceof Bullet) {
			int i = gc.getType();
			// Bullet types below 14 come in pairs, with each odd type mapped onto the even one
			// below it, so 7 and 6 share a rate.
			if (i < 14) {
				if (i % 2 == 1) {
					i -= 1;
				}
			}
			// Each hit raises that rate by 0.15 on the body and copies it to both legs; for
			// example, 2.5 becomes 2.65.
			double rate = (guardRate_[i] += 0.15);
			setGuardRate(i, rate);
			leftLeg_.setGuardRate(i, rate);
			rightLeg_.setGuardRate(i, rate);
		}
	}
	
	protected void _deadAction() {
		super._deadAction();
		leftLeg_.die();
		rightLeg_.die();
	}
}
