/*
 * Bounces diagonally around the arena, reversing off blocks and walls through _isAttackBlocks with
 * tmpSpeedX_ and tmpSpeedY_ holding the last non-zero velocity. It draws itself with bullet image
 * set 17, stepping through its 8 frames in reverse order once every 3 frames and centring each
 * 40-pixel frame on x_ and y_.
 */
package tank2.enemy;

import java.awt.Graphics;

import tank2.Block;
import tank2.Bullet;
import tank2.Enemy;

public final class Boomerang extends Enemy {
	private double rad_;				// 速度角度(ラジアン)
	private double tmpSpeedX_;			// X方向速度(一時保存用)
	private double tmpSpeedY_;			// Y方向速度(一時保存用)

	// コンストラクタ
	public Boomerang(final int x, final int y, final int imageNo) {
		super(1, x, y, imageNo);	// super(力, X, Y, 表情)
		this.maxH_ = 34;				this.maxW_ = 34;	// 当たり判定
		this.sizeH_ = 40;				this.sizeW_ = 40;	// 表示サイズ
		this.damage_  = 42;									// 体当たりダメージ
		this.speed_   = 2.6;								// 移動速度
		this.rad_ = (90 * random_.nextInt(4) + 45) * DEG_TO_RAD;	// ランダムな角度を決定
		this._setSpeed(this.rad_, this.speed_);				// ラジアン角度を速度成分に変換
		this.tmpSpeedX_ = this.speedX_;						// デフォルト速度X
		this.tmpSpeedY_ = this.speedY_;						// デフォルト速度Y
		// Image slot 17 is filled on demand because _myPaint reads it every frame.
		if(Bullet.image__[17] == null) {					// ブーメラン弾の画像セットがまだロードされていないなら
			tank2.bullet.Boomerang.initImage();				//   同じ画像を使用しているのでここでロードする
		}
	}

	// ブロックとの衝突処理
	protected int _isAttackBlocks(final Block[] blocksCrush) {
		if(super._isAttackBlocks(blocksCrush) != -1) {			// ブロックとの衝突判定
			// Stepping back by the remembered velocity, then restoring any axis left at zero with
			// its sign flipped, bounces the enemy off the block.
			this.setXY((int)(this.x_ - this.tmpSpeedX_), (int)(this.y_ - this.tmpSpeedY_));	// 呼び出し前の座標に戻す
			if(this.speedX_ == 0) {
				this.tmpSpeedX_ *= -1;		// X方向速度反転
				this.speedX_ = this.tmpSpeedX_;
			}
			if(this.speedY_ == 0) {
				this.tmpSpeedY_ *= -1;		// Y方向速度反転
				this.speedY_ = this.tmpSpeedY_;
			}
		} else {		// 周囲の衝突判定
			// With sizeW_ 40 the horizontal band is 52 to 556, and the vertical band below matches
			// it; outside a band the speed flips and tmpSpeed follows it.
			if(this.x_ < 32 + this.sizeW_ / 2
				|| 608 - (32 + this.sizeW_ / 2) < this.x_) {		// 左右衝突判定
				this.speedX_ *= -1;		// X方向速度反転
				this.tmpSpeedX_ = this.speedX_;
			}
			if(this.y_ < 32 + this.sizeH_ / 2
				|| 608 - (32 + this.sizeH_ / 2) < this.y_) {	// 上下衝突判定(画面端判定)
				this.speedY_ *= -1;		// Y方向速度反転
				this.tmpSpeedY_ = this.speedY_;
			}
		}
		return -1;		// (dummy)
	}

	// 毎フレーム描画
	protected final void _myPaint(final Graphics g) {
												// 描画開始座標
		g.drawImage(Bullet.image__[17][7 - this.count_ / 3 % 8], this.x_ - 20, this.y_ - 20, null);
	}
}
