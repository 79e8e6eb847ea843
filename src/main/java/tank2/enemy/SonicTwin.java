/*
 * A boss that draws nothing of its own and acts through two BigSonic children. It hands each phase
 * to both children with setPhase(phase_ + 2), and its own energy drops by whatever the children
 * lose. _myMove first plays a demo script keyed on count_, then picks phases and settles child
 * damage each step.
 */
package tank2.enemy;

import java.awt.Graphics;

import tank2.Boss;

//----- SonicTwin

public final class SonicTwin extends Boss {
	private BigSonic sonic1_;
	private BigSonic sonic2_;
	private int sonic1EnergyTmp_;
	private int sonic2EnergyTmp_;
	
	private static final int CHILD_ENERGY_MAX = 20000;
	
	public SonicTwin(int type) {
		super(800, 1, 1, type);
		
		isThroughAttack_ = true;
		isThroughHoming_ = true;
		isThroughBlock_ = true;
		
		// Both children start at CHILD_ENERGY_MAX, so any shortfall read later is damage taken
		// since the last refill.
		sonic1_ = new BigSonic(CHILD_ENERGY_MAX, 201);
		sonic2_ = new BigSonic(CHILD_ENERGY_MAX, 201);
		
		sonic2EnergyTmp_ = CHILD_ENERGY_MAX;
		sonic1EnergyTmp_ = CHILD_ENERGY_MAX;
		sonic1_.setPhase(-1);
		sonic2_.setPhase(-1);
		game__.addEnemy(sonic1_);
		game__.addEnemy(sonic2_);
	}
	
	protected void _deadAction() {
		super._deadAction();
		// Both children are killed with the boss only while the first child still has energy.
		if (sonic1_.getEnergy() > 0) {
			sonic1_.die();
			sonic2_.die();
		}
	}
	
	// 移動
	protected final void _myMove() {
		if (isDemo_) {
			// デモ
			if (demoPhase_ == 1) {
				if (count_ == 1) {
					sonic1_.setPhase(0);
				}
				if (count_ == 220) {
					count_ = 0;
					demoPhase_ = 2;
					sonic1_.setPhase(1);
					sonic2_.setPhase(1);
				}
			} else if (demoPhase_ == 2) {
				if (count_ == 240) {
					isDemo_ = false;
					count_ = 0;
					sonic1_.setPhase(2);
					sonic2_.setPhase(2);
				}
			}
			
		} else {
			// 通常
			if (phase_ == 0) {
				// ZERO
				if (count_ > 200) {
					_setPhaseRandom();
				}
			} else {
				// Only the first child's progress decides when a phase ends.
				if (sonic1_.isPhaseFinished()) {
					_setPhaseRandom();
				}
			}
			
			// エネルギー計算
			int sonic1Energy = sonic1_.getEnergy();
			int sonic2Energy = sonic2_.getEnergy();
			// Example: a child at 19950 takes 50 off energy_ and is refilled to 20000, so hits
			// never wear the children down.
			if (sonic1EnergyTmp_ > sonic1Energy) {
				// ダメージを受けている
				energy_ -= sonic1EnergyTmp_ - sonic1Energy;
				sonic1_.setEnergy(CHILD_ENERGY_MAX);
				sonic1EnergyTmp_ = CHILD_ENERGY_MAX;
				damageCount_ = 1;
			}
			if (sonic2EnergyTmp_ > sonic2Energy) {
				// ダメージを受けている
				energy_ -= sonic2EnergyTmp_ - sonic2Energy;
				sonic2_.setEnergy(CHILD_ENERGY_MAX);
				sonic2EnergyTmp_ = CHILD_ENERGY_MAX;
				damageCount_ = 1;
			}
			if (energy_ < 0) {
				energy_ = 0;
			}
			
			sonic1_.setDamaging((damageCount_ == 0) ? 0 : 1);
			sonic2_.setDamaging((damageCount_ == 0) ? 0 : 1);
		}
	}
	
	private void _setPhaseRandom() {
		count_ = 0;
		// Phases 1, 2 and 3 always run in that order. Otherwise p below 55 gives 1, below 90 gives
		// 4 plus nextInt(4), and the rest give 8 plus nextInt(2).
		if (phase_ == 1) {
			phase_ = 2;
		} else if (phase_ == 2) {
			phase_ = 3;
		} else {
			int p = random_.nextInt(100);
			if (p < 55) {
				phase_ = 1;
			} else if (p < 90) {
				phase_ = 4 + random_.nextInt(4);
			} else {
				phase_ = 8 + random_.nextInt(2);
			}
		}
		sonic1_.setPhase(phase_ + 2);
		sonic2_.setPhase(phase_ + 2);
	}
	
	// 図の描画
	protected final void _myPaint(Graphics g) {
	}
	
	protected void _burst(Graphics g) {
	}
}
