/*
 * FlowerShooter is an enemy that drifts slowly, bounces at screen edges (isOutReflect_) and
 * changes heading at random intervals. Its aim turns 3 degrees on every move and it calls _shot
 * with SHOT_CROSS. Painting rotates four barrels and petals by the same shotDegree_, so the drawn
 * barrels follow the aim.
 */
package tank2.enemy;

import java.awt.Graphics;

import tank2.Enemy;

public final class FlowerShooter extends Enemy {

	private int moveFreq_;
	private int shotDegree_;
	private int moveCount_;

	public FlowerShooter(final int x, final int y, final int type) {
		super(28, x, y, type);

		maxW_ = maxH_ = 46;
		sizeW_ = sizeH_ = 50;
		bulletSpeed_ = 3.0;
		bulletType_ = 28;
		_bulletReady(24, 40);
		shotType_ = SHOT_CROSS;
		powerRate_ = 1.5;
		damage_ = 15;
		speed_ = 0.6;
		brakeRate_ = 0.4;
		isOutReflect_ = true;
		_setSpeed(random_.nextSignInt(180) * DEG_TO_RAD, speed_);

		// The first heading change comes after 20 to 220 moves, from a random starting aim.
		moveFreq_ = random_.nextInt(20, 220);
		shotDegree_ = random_.nextInt(90);

		setGuardRate(GUARD_BTYPE, 0.6);
		setGuardRate(GUARD_GHOST, 0.4);
		setGuardRate(GUARD_BAZOOKA, 1.7);
	}

	@Override
	protected final void _myMove() {
		// 移動
		if (moveCount_++ == moveFreq_) {
			moveFreq_ = random_.nextInt(100, 300);
			_setSpeed(random_.nextSignInt(180) * DEG_TO_RAD, speed_);
			moveCount_ = 0;
		}
		// 射撃
		shotDegree_ += 3;
		_shot(x_, y_, shotDegree_ * DEG_TO_RAD);
	}

	@Override
	protected final void _myPaint(final Graphics g) {
		// 砲身
		final int[][] barrelXY = {
				{0, 0, sizeW_ / 3, sizeW_ / 3},
				{2, -2, -2, 2} };
		final int[][] drawXY = new int[2][4];
		for (int i = 3; i >= 0; i--) {
			// Each barrel is a polygon 0 to sizeW_/3 (16 pixels) long and ±2 wide, rotated by rad;
			// the four copies are 90 degrees apart.
			final double rad = shotDegree_ * DEG_TO_RAD + i * Math.PI / 2;
			final double cosRad = Math.cos(rad);
			final double sinRad = Math.sin(rad);
			_setColor(g, 60, 60, 60, 255);
			for (int j = barrelXY[0].length - 1; j >= 0; j--) {
				drawXY[0][j] = x_ + (int)(barrelXY[0][j] * cosRad +
						barrelXY[1][j] * sinRad);
				drawXY[1][j] = y_ + (int)(barrelXY[0][j] * sinRad -
						barrelXY[1][j] * cosRad);
			}
			g.fillPolygon(drawXY[0], drawXY[1], barrelXY[0].length);
			
			// 花弁
			final int deg = -(shotDegree_ + i * 90 + 45 + 30);
			_setColor(g, 240, 80, 0, 255);
			int r2 = sizeW_ / 2;
			g.fillArc(x_ - r2, y_ - r2, 2 * r2, 2 * r2, deg, 60);
			_setColor(g, 230, 120, 0, 255);
			r2 = sizeW_ / 3;
			g.fillArc(x_ - r2, y_ - r2, 2 * r2, 2 * r2, deg, 60);
			_setColor(g, 220, 160, 0, 255);
			r2 = sizeW_ / 6;
			g.fillArc(x_ - r2, y_ - r2, 2 * r2, 2 * r2, deg, 60);
		}
	}
}
