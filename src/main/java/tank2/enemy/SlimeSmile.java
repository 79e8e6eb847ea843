/*
 * A mid-boss slime that cycles through five movement phases. _myMove runs each step: it advances
 * the current phase, keeps the body inside the 64–544 square through _isAttackBlock, and then
 * squashes and stretches the body. Every phase change goes through _setPhase, which resets the
 * counters and velocities and then sets phase-specific angles, speeds and timers; the matching
 * branch of _myMove reads those fields. _myPaint draws two translucent ovals from the current
 * size.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;

//----- SlimeSmile

public final class SlimeSmile extends MidBoss {
	/**
	 * Resting diameter. The body swings by up to SIZE_WIDTH pixels around it, wider on one axis
	 * and narrower on the other.
	 */
	private final int BASE_SIZE = 80;
	private final int SIZE_WIDTH = 14;
	private int phase_;
	private int subPhase_;
	private int phaseCount_;
	private double sizeRate_;
	private double rad_;
	private int moveFreq_;
	
	/**
	 * Sway added to the velocity on the last phase-1 step. It is subtracted before the next sway
	 * is added, so offsets never build up.
	 */
	private double dx_;
	private double dy_;
	private double xyRad_;
	
	private final Color BODY_COLOR = new Color(0, 150, 0, 90);
	
	public SlimeSmile(int type) {
		super(740, 304, 202, type);
		
		sizeW_ = BASE_SIZE;
		sizeH_ = BASE_SIZE;
		maxW_ = sizeW_ - 4;
		maxH_ = sizeH_ - 4;
		damage_ = 30;
		speed_ = 1.8;
		powerRate_ = 1.4;
		bulletType_ = 29;
		shotType_ = SHOT_THREE_WAY;
		_bulletReady(30, 120);
		
		sizeRate_ = 5.0;
		_setPhase(0);
		
		isThroughBlock_ = true;
		isNoGoOut_ = false;
		
		setGuardRate(GUARD_FLAME, 0.4);
		setGuardRate(GUARD_SPIRAL, 2.0);
		setGuardRate(GUARD_BOMB, 1.6);
		
		itemNum_ = 505;
	}
	
	/**
	 * Clears subPhase_, phaseCount_, count_ and all velocity first, so each case only sets what
	 * differs. sizeRate_ defaults to 3.0 degrees of wobble per count.
	 */
	private void _setPhase(int p) {
		phase_ = p;
		subPhase_ = 0;
		phaseCount_ = 0;
		count_ = 0;
		brakeRate_ = 0.4;
		speedY_ = 0.0;
		speedX_ = 0.0;
		sizeRate_ = 3.0;
		switch (phase_) {
		case 0:
			speedY_ = 0.0;
			speedX_ = 0.0;
			break;
			
		case 1:
			// ランダムに移動
			rad_ = random_.nextInt(360) * DEG_TO_RAD;
			moveFreq_ = random_.nextInt(350, 500);
			speed_ = random_.nextInt(16, 38) / 10.0;
			_setSpeed(rad_, speed_);
			dx_ = dy_ = 0;
			break;
			
		case 2:
			// 大きくBURSTスピードをあげて移動
			brakeRate_ = 20.0;
			sizeRate_ = 5.0;
			// Picks the axis on which the slime is farther from (304, 304) and an angle along it.
			// For example, at (500, 320) dx=196 and dy=16, so the horizontal branch gives rad_ =
			// PI. speed_ starts at 0 and is ramped up in _myMove.
			int dx = x_ - 304;
			int dy = y_ - 304;
			if (Math.abs(dx) < Math.abs(dy)) {
				// 上 or 下
				if (dy < 0) {
					rad_ = Math.PI * 3 / 2;
				} else {
					rad_ = Math.PI / 2;
				}
			} else {
				// 右 or 左
				if (dx < 0) {
					rad_ = 0.0;
				} else {
					rad_ = Math.PI;
				}
			}
			speed_ = 0.0;
			shotFreq_ = 120;
			break;
			
		case 3:
			// 縦か横に移動
			speed_ = 0.0;
			// Values 0 and 1 mean horizontal travel, 2 and 3 vertical. _myMove uses the exact
			// value to pick the edge the slime is thrown back from.
			subPhase_ = random_.nextInt(4);
			if (subPhase_ < 2) {
				// 横
				speedX_ = (random_.nextInt(2) == 0) ? 3.2 : -3.2;
			} else {
				// 縦
				speedY_ = (random_.nextInt(2) == 0) ? 3.2 : -3.2;
			}
			moveFreq_ = random_.nextInt(550, 640);
			break;
			
		case 4:
			// ランダム移動
			sizeRate_ = 8.0;
			moveFreq_ = random_.nextInt(390, 440);
			shotFreq_ = random_.nextInt(40, 60);
			break;
		}
	}
	
	/**
	 * Draws 0–3 and turns a repeat of the current phase into 4. Phase 4 is reached only this way
	 * and never follows itself; for example, drawing 2 while in phase 2 yields phase 4.
	 */
	private void _setPhaseRandom() {
		int p = random_.nextInt(4);
		if (p == phase_) {
			p = 4;
		}
		_setPhase(p);
	}

	// 移動
	protected final void _myMove() {
		if (phase_ == 0) {
			// Zero
			if (count_ > 50) {
				_setPhaseRandom();
			}
			
		} else if (phase_ == 1) {
			// 酔っ払った動き
			speedX_ -= dx_;		// もとに戻す
			speedY_ -= dy_;
			// Sideways sway: (sin rad_, -cos rad_) is at right angles to the unit vector at rad_.
			// It is scaled by 2·sin(xyRad_), and xyRad_ steps 4 degrees per call.
			double v = 2.0 * Math.sin(xyRad_);
			xyRad_ -= Math.PI / 45;
			dx_ = v * Math.sin(rad_);
			dy_ = -v * Math.cos(rad_);
			speedX_ += dx_;
			speedY_ += dy_;
			
			// On leaving the square the heading is reversed and the sway dropped, so the next step
			// starts from a plain velocity.
			if (_isAttackBlock()) {
				rad_ = rad_ + Math.PI;
				_setSpeed(rad_, speed_);
				dx_ = dy_ = 0;
			}
			
			// ランダムに移動
			if (count_ > moveFreq_) {
				_setPhaseRandom();
			}
			
		} else if (phase_ == 2) {
			if (subPhase_ == 0) {
				// 加速
				speed_ += 0.1;
				_setSpeed(rad_, speed_);
				if (_isAttackBlock()) {
					subPhase_ = 1;
					speedX_ = 0.0;
					speedY_ = 0.0;
				}
			} else if (subPhase_ == 1) {
				// 停止
				if (phaseCount_++ > 40) {
					subPhase_ = 2;
					phaseCount_ = 0;
					// Turning by -PI/2 at every boundary hit makes it run along the walls,
					// shooting on every call until phaseCount_ passes 720.
					rad_ = rad_ - Math.PI / 2;
					speed_ = 4.3;
					_setSpeed(rad_, speed_);
				}
			} else if (subPhase_ == 2) {
				// 壁伝い
				_shot();
				if (phaseCount_++ > 720) {
					// ランダムに移動
					subPhase_ = 3;
					phaseCount_ = 0;
					// Then it heads toward (304, 304), speeding up by 0.05 per call until
					// phaseCount_ passes moveFreq_.
					rad_ = _getRad(x_, y_, 304, 304);
					moveFreq_ = random_.nextInt(40, 60);
				} else if (_isAttackBlock()) {
					rad_ = rad_ - Math.PI / 2;
					_setSpeed(rad_, speed_);
				}
			} else {
				// ランダムに移動
				if (phaseCount_++ > moveFreq_) {
					_setPhaseRandom();
				} else {
					// 加速
					speed_ += 0.05;
					_setSpeed(rad_, speed_);
				}
			}
			
		} else if (phase_ == 3) {
			// Sub-phases 0 and 1 bounce off the side walls and pull speedY_ by 0.15 per call
			// toward one edge, kicking back hard on passing it. Sub-phases 2 and 3 do the same
			// with the axes swapped.
			if (subPhase_ == 0) {
				if (x_ < 64) {
					speedX_ *= -1.0;
					realX_ = 64.0;
				} else if (x_ > 544) {
					speedX_ *= -1.0;
					realX_ = 544.0;
				}
				if (y_ > 544) {
					speedY_ = -random_.nextInt(8, 12);
					tank2__.playSound("bowann");
				} else {
					speedY_ += 0.15;
				}
				
			} else if (subPhase_ == 1) {
				if (x_ < 64) {
					speedX_ *= -1.0;
					realX_ = 64.0;
				} else if (x_ > 544) {
					speedX_ *= -1.0;
					realX_ = 544.0;
				}
				if (y_ < 64) {
					speedY_ = random_.nextInt(8, 12);
					tank2__.playSound("bowann");
				} else {
					speedY_ -= 0.15;
				}
				
			} else if (subPhase_ == 2) {
				if (y_ < 64) {
					speedY_ *= -1.0;
					realY_ = 64.0;
				} else if (y_ > 544) {
					speedY_ *= -1.0;
					realY_ = 544.0;
				}
				if (x_ > 544) {
					speedX_ = -random_.nextInt(8, 12);
					tank2__.playSound("bowann");
				} else {
					speedX_ += 0.15;
				}
				
			} else {
				if (y_ < 64) {
					speedY_ *= -1.0;
					realY_ = 64.0;
				} else if (y_ > 544) {
					speedY_ *= -1.0;
					realY_ = 544.0;
				}
				if (x_ < 64) {
					speedX_ = random_.nextInt(8, 12);
					tank2__.playSound("bowann");
				} else {
					speedX_ -= 0.15;
				}
			}
			
			// ランダムに移動
			if (count_ > moveFreq_) {
				_setPhaseRandom();
			}
			
		} else {
			// 小さくBURSTスピードをあげて移動
			_isAttackBlock();
			// _isAttackBlock is called above only to clamp, and its result is not used. The ±3
			// shift alternates on even and odd counts to shake the body, whatever its speed.
			x_ += (count_ % 2 == 0) ? 3 : -3;
			if (count_ > 60) {
				_shot();
			}
			if (count_ > moveFreq_) {
				_setPhaseRandom();
			}
		}
		
		// Width grows as height shrinks. With sizeRate_ 3.0 and count_ 30, sin(90°)=1 gives a
		// delta of 14, a 94×66 body and a 90×62 hit box.
		int sizeDelta = (int)(SIZE_WIDTH * Math.sin(count_ * sizeRate_ * DEG_TO_RAD));
		sizeW_ = BASE_SIZE + sizeDelta;
		sizeH_ = BASE_SIZE - sizeDelta;
		maxW_ = sizeW_ - 4;
		maxH_ = sizeH_ - 4;
	}
	
	/**
	 * Returns true when the position is outside 64–544 on either axis, writing the clamped edge
	 * into realX_/realY_. When inside, it changes nothing and returns false.
	 */
	private boolean _isAttackBlock() {
		if ((x_ < 64) || (x_ > 544) ||
				(y_ < 64) || (y_ > 544)) {
			// はみ出てるので
			if (x_ < 64) {
				realX_ = 64.0;
			} else if (x_ > 544) {
				realX_ = 544.0;
			}
			if (y_ < 64) {
				realY_ = 64.0;
			} else if (y_ > 544) {
				realY_ = 544.0;
			}
			return true;
		}
		return false;
	}
	
	// 図の描画
	protected final void _myPaint(Graphics g) {
		_setColor(g, BODY_COLOR);
		// The inner oval swaps the axes at half size, so it stretches the opposite way to the
		// body.
		g.fillOval(x_ - sizeW_ / 2, y_ - sizeH_ / 2, sizeW_, sizeH_);
		g.fillOval(x_ - sizeH_ / 4, y_ - sizeW_ / 4, sizeH_ / 2, sizeW_ / 2);
	}
}
