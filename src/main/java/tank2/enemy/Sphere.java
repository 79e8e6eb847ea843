/*
 * A ball mid-boss that bounces inside the walls, slows under friction and fires gap shots while it
 * moves. Each step, a pending push in addSpeedX_/addSpeedY_ replaces the velocity at double
 * strength. Friction of 0.1 per step then pulls both axes toward zero. Most guard rates are set to
 * 10, with a few set differently.
 */
package tank2.enemy;

import java.awt.Graphics;

//----- Sphere

public final class Sphere extends MidBoss {
    // 球体
	public Sphere(int type) {
		super(73, 304, 304, type);
		
		sizeH_ = 120;
		sizeW_ = 120;
		maxH_ = 100;
		maxW_ = 100;
		damage_ = 40;
		brakeRate_ = 0.1;
		powerRate_ = 0.6;
		for (int i = guardRate_.length - 1; i >= 0; --i) {
			guardRate_[i] = 10.0;
		}
		setGuardRate(GUARD_BTYPE, 1.5);
		setGuardRate(GUARD_GHOST, 1.5);
		setGuardRate(GUARD_FLAME, 20.0);
		setGuardRate(GUARD_ARROW, 20.0);
		bulletSpeed_ = 5.2;
		bulletType_ = 41;
		_bulletReady(30, 12);
		isThroughBlock_ = true;
		isNoGoOut_ = false;
		
		itemNum_ = 510;
	}
	
	// 移動
	protected final void _myMove() {
		// 左右の壁で反射
		if (x_ < (sizeW_ / 2 + 32)) {
			// With a size of 120, the centre is kept between 92 and 516 on each axis, and velocity
			// reverses at the edge.
			realX_ = sizeW_ / 2 + 32;
			speedX_ *= -1.0;
		} else if (x_ > 608 - sizeW_ / 2 - 32) {
			realX_ = 608 - sizeW_ / 2 - 32;
			speedX_ *= -1.0;
		}
		// 上下の壁で反射
		if (y_ < (sizeH_ / 2 + 32)) {
			realY_ = sizeH_ / 2 + 32;
			speedY_ *= -1.0;
		} else if (y_ > 608 - sizeH_ / 2 - 32) {
			realY_ = 608 - sizeH_ / 2 - 32;
			speedY_ *= -1.0;
		}
		if (addSpeedX_ != 0.0) {
			// A pending push replaces the velocity rather than adding to it, and it is cleared so
			// it acts only once.
			speedX_ = addSpeedX_ * 2.0;
			addSpeedX_ = 0.0;
		}
		if (addSpeedY_ != 0.0) {
			speedY_ = addSpeedY_ * 2.0;
			addSpeedY_ = 0.0;
		}
		if (speedX_ > 0.0) {
			// Clamped at zero so friction never flips the direction.
			speedX_ -= 0.1;
			if (speedX_ < 0.0) {
				speedX_ = 0.0;
			}
		} else if (speedX_ < 0.0) {
			speedX_ += 0.1;
			if (speedX_ > 0.0) {
				speedX_ = 0.0;
			}
		}
		if (speedY_ > 0.0) {
			speedY_ -= 0.1;
			if (speedY_ < 0.0) {
				speedY_ = 0.0;
			}
		} else if (speedY_ < 0.0) {
			speedY_ += 0.1;
			if (speedY_ > 0.0) {
				speedY_ = 0.0;
			}
		}
		if ((speedX_ != 0.0) || (speedY_ != 0.0)) {
			_gapShot(x_, y_, 50);
		}
	}
	
	// 図の描画
	protected final void _myPaint(Graphics g) {
		for (int i = 0; i < 20; i++) {
			int dRGB = 40 + i * 10;
			int dB = 95 + i * 10;
			if (dRGB > 255) {
				dRGB = 255;
			}
			if (dB > 255) {
				dB = 255;
			}
			_setColor(g, dRGB, dRGB, dB, 255);
			int size = i * 2;
			int w = sizeW_ - size * 2;
			// Each ring is 4 pixels narrower than the last and shifted i/2 toward the upper left.
			// For example, i=10 gives w=80 drawn at x_-45, centred 5 pixels off.
			size = w / 2 + size / 4;
			g.fillOval(x_ - size, y_ - size, w, w);
		}
	}
}
