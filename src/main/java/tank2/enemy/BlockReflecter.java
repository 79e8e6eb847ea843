/*
 * Diagonally moving enemy that fires its preset bullet through _shot every frame and bounces in
 * _isAttackBlocks. tmpSpeedX_ and tmpSpeedY_ hold the last non-zero velocity. That lets a block
 * hit that leaves an axis at zero be stepped back and reversed.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Block;
import tank2.Enemy;

public final class BlockReflecter extends Enemy {
	private double tmpSpeedX_;
	private double tmpSpeedY_;

	// コンストラクタ
	public BlockReflecter(final int x, final int y, final int imageNo) {
		super(78, x, y, imageNo);		// super(力, X, Y, 表情)
		this.maxH_ = 46;				this.maxW_ = 46;	// 当たり判定
		this.sizeH_ = 50;				this.sizeW_ = 50;	// 表示サイズ
		this.damage_  = 55;									// 体当たりダメージ
		this.speed_     = 3.3;								// 移動速度
		// 90 * nextInt(4) + 45 gives 45, 135, 225 or 315 degrees, so the start is always one of
		// four diagonals at speed 3.3.
		this._setSpeed((90 * random_.nextInt(4) + 45) * DEG_TO_RAD, this.speed_);		// 初期速度
		this.bulletSpeed_ = 4.2;							// 弾速
		this.bulletType_  = 44;								// 弾の種類
		this._bulletReady(5, random_.nextInt(80, 120));		// 弾の準備
		this.tmpSpeedX_ = this.speedX_;						// デフォルト速度X
		this.tmpSpeedY_ = this.speedY_;						// デフォルト速度Y
		this.setGuardRate(GUARD_BOMB, 0.6);							//   レーザー防御力低下
		this.setGuardRate(GUARD_SWORD, 1.4);							//   音波防御力上昇
		this.setGuardRate(GUARD_SPIRAL, 1.8);							// ストーム防御力上昇
	}

	// 毎フレーム実行
	protected final void _myMove() {
		this._shot();	// 弾発射
	}

	// ブロックとの衝突処理
	protected int _isAttackBlocks(final Block[] blocksCrush) {
		if(super._isAttackBlocks(blocksCrush) != -1) {			// ブロックとの衝突判定
			// Steps back by one frame of remembered motion; e.g. x 200 with tmpSpeedX_ 2.33 goes
			// to (int)197.67 = 197.
			this.setXY((int)(this.x_ - this.tmpSpeedX_), (int)(this.y_ - this.tmpSpeedY_));	// 呼び出し前の座標に戻す
			// Only an axis whose speed is zero after the block check is reversed, and it takes the
			// remembered value with its sign flipped.
			if(this.speedX_ == 0) {
				this.tmpSpeedX_ *= -1;		// X方向速度反転
				this.speedX_ = this.tmpSpeedX_;
			}
			if(this.speedY_ == 0) {
				this.tmpSpeedY_ *= -1;		// Y方向速度反転
				this.speedY_ = this.tmpSpeedY_;
			}
		} else {		// 周囲の衝突判定
			// With sizeW_ 50 the allowed band is 57 to 551; outside it the speed flips and is
			// copied into tmpSpeedX_ so a later block bounce uses the new sign.
			if(this.x_ < 32 + this.sizeW_ / 2
				|| 608 - (32 + this.sizeW_ / 2) < this.x_) {		// 左右衝突判定
				this.speedX_ *= -1;		// X方向速度反転
				this.tmpSpeedX_ = this.speedX_;
			}
			if(this.y_ < 32 + this.sizeH_ / 2
				|| 608 - (32 + this.sizeH_ / 2) < this.y_) {	// 上下衝突判定
				this.speedY_ *= -1;		// Y方向速度反転
				this.tmpSpeedY_ = this.speedY_;
			}
		}
		// The result is -1 whether or not a block was hit.
		return -1;		// (dummy)
	}

	// 毎フレーム描画
	protected final void _myPaint(final Graphics g) {
		// 外周
		this._setColor(g, 150, 200, 140, 255);
		final int d = 2;
		final int outR = this.sizeW_ / 2 - d;
		// Four quarter discs of radius 23 are each pushed 2 pixels outward into their own
		// quadrant, leaving a cross-shaped gap through the body.
		g.fillArc(this.x_ - outR + d, this.y_ - outR - d, 2 * outR, 2 * outR,   0, 90);
		g.fillArc(this.x_ - outR - d, this.y_ - outR - d, 2 * outR, 2 * outR,  90, 90);
		g.fillArc(this.x_ - outR - d, this.y_ - outR + d, 2 * outR, 2 * outR, 180, 90);
		g.fillArc(this.x_ - outR + d, this.y_ - outR + d, 2 * outR, 2 * outR, 270, 90);
		// コア
		this._setColor(g, 250, 100, 0, 255);
		final int r = 10;
		g.fillOval(this.x_ - r, this.y_ - r, 2 * r, 2 * r);
		this._setColor(g, Color.WHITE);
		g.fillOval(this.x_ - r + 3, this.y_ - r + 3, 5, 5);
	}
}
