/*
 * Wanders in random directions, sometimes stopping. When a bullet hits it, it fires back with that
 * bullet's type once its damage state ends. _damaged records the type in hitType_. _myMove then
 * spots the damaging flag turning from true to false by comparing it with isDamagedTmp_ from the
 * previous frame, shoots, and clears hitType_ back to -1.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Image;

import tank2.Bullet;
import tank2.Enemy;
import tank2.GameCharacter;

public final class CatchThrow extends Enemy {
	private int moveFreq_;
	private int hitType_;
	private boolean isDamagedTmp_;

	public CatchThrow(final int x, final int y, final int imageNo) {
		super(180, x, y, imageNo);		// super(力, X, Y, 表情)
		this.sizeH_    = 64;				this.sizeW_      = 64;	// 表示サイズ
		this.maxH_     = 58;				this.maxW_       = 58;	// 当たり判定
		this.powerRate_ = 1.5;			this.brakeRate_    = 0.1;				// 力係数、運動補正率
		this.bulletSpeed_ = 7.0;												// 弾スピード
		this._bulletReady(5, 1);
		this.shotType_    = SHOT_THREE_WAY;													// 弾発射タイプ
		this.speed_       = 1.2;				this.damage_       = 30;		// 移動スピード、体当たりダメージ
		this.damageCountMax_ = 30;			this.isOutReflect_   = true;	// 一時無敵時間、バリア端反射
		this.hitType_     = -1;													// 初期値(とくになんでも無い)
		this._setMoveFreq();												// 移動間隔設定
		this._setSpeed();													// ランダムな方向に移動(共通化)
		this.setGuardRate(GUARD_OTHER, 0.1);											// 反射防御は低め
		this.images_ = new Image[2][1];										// 画像用二次元配列を用意
		// Row 0 of the sheet gives two 64x64 frames: the first is the normal look, the second is
		// the source for the damage image.
		final Image[] imgs = tank2__.loadImages(								// 表と攻撃時画像を読み込み
				"tank2/resource/image/enemy" + imageNo + ".png", 0, 0, this.sizeW_, this.sizeH_)[0];
		this.images_[0][0] = imgs[0];
		final Image[][] imgForceGreen = new Image[1][1];
		imgForceGreen[0][0] = imgs[1];										// 枠線を生成するための配列外処理
		this.images_[1] = this._getDamagedImage(imgForceGreen[0]);			// 枠線を生成
		imgForceGreen[0][0].flush();										// 外処理の保持を解除
	}

	// 毎フレーム実行
	protected final void _myMove() {
		// count_ is reset here, so it doubles as the wander timer; one time in five the enemy
		// stops instead of turning.
		if(this.count_ == this.moveFreq_) {
			if(random_.nextInt(5) == 0) {		// たまに止まる
				this.speedX_ = this.speedY_ = 0;
			} else {							// 方向転換
				this._setSpeed();
			}
			this._setMoveFreq();				// 移動間隔再設定
			this.count_ = 0;					// 方向転換カウントをリセット
		}
		// ダメージを受けたか否か
		if(this.hitType_ != -1 && this.isDamagedTmp_ && ! this.isDamaging()) {		// ダメージを受けた
			// Runs on the first frame after damage ends, only if a bullet was recorded. Types 18
			// and 19 fire 6 and 4 shots through _shot; any other type fires a 3-way spread 20
			// degrees apart.
			this.bulletType_ = this.hitType_;
			if(this.bulletType_ == 18) {
				for(int i = 0; i < 6; i++) {
					this._shot();
				}
			} else if(this.bulletType_ == 19) {
				for(int i = 0; i < 4; i++) {
					this._shot();
				}
			} else {
				this._nWay(this.x_, this.y_, this._getRad(this.x_, this.y_), 3, 2 * Math.PI / 18);
			}
			this.hitType_ = -1;
		}
		// This must come after the check above so the next frame compares against this frame's
		// state.
		this.isDamagedTmp_ = this.isDamaging();
	}

	// 移動間隔再設定()
	private void _setMoveFreq() {
		this.moveFreq_ = random_.nextInt(120, 180);
	}

	// ランダムな方向に移動
	private void _setSpeed() {
		this.speed_ = random_.nextInt(8, 16) / 10.0;
		// One of 15 directions 24 degrees apart, e.g. nextInt(15) 5 gives 120 degrees.
		this._setSpeed(random_.nextInt(15) * 360.0 / 15 * DEG_TO_RAD, this.speed_);		// 15通りの方向からランダムに決定
	}

	// ダメージを受ける
	// adjustedPower(調整後の力)
	// sender(攻撃者)
	protected void _damaged(final int adjustedPower, final GameCharacter sender) {
		super._damaged(adjustedPower, sender);
		// Only bullets set hitType_; other senders still cause damage but no counter-shot.
		if(sender instanceof Bullet) {
			this.hitType_ = sender.getType();
		}
	}

	// 毎フレーム描画
	protected final void _myPaint(final Graphics g) {
												// ダメージ中か否かで画像を切り替える
		g.drawImage(this.images_[this.isDamaging() ? 1 : 0][0],
							this.x_ - this.sizeW_ / 2, this.y_ - this.sizeH_ / 2, null);
	}
}
