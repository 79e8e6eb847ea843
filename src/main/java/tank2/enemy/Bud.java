/*
 * Alternates between an idle phase and a pull phase, each lasting a random random_.nextInt(100,
 * 200) frames, and calls _shot from its lower edge every frame. In the pull phase it adds a fixed
 * push to the player's character toward itself. Both _myMove and _myPaint read phase_ and
 * phaseCount_, so the squeeze animation and the blinking marks follow the same timer.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import tank2.Enemy;

public final class Bud extends Enemy {
	private int phase_;							// フェーズ
	private int phaseCount_;				// フェーズカウント
	private int phaseFreq_;					// フェーズ時間

	// コンストラクタ
	public Bud(final int x, final int y, final int imageNo) {
		// Spawns halfway between the given point and (304, 304): (100, 500) becomes (202, 402).
		super(80, (x + 304) / 2, (y + 304) / 2, imageNo);				// super(力, X, Y, 表情)
		this.maxW_ = 36;				this.maxH_ = 66;	// 当たり判定
		this.sizeW_ = 40;				this.sizeH_ = 70;	// 表示サイズ
		this.bulletSpeed_ = 4.0;		this.bulletType_  = 29;		this.bulletOption_ = 3;		// 弾発射
		this._bulletReady(18, 170);								// 弾ループ
		this.shotType_    = SHOT_THREE_WAY;											// 弾発射タイプ
		this.damage_      = 15;											// 体当たりダメージ
		this.brakeRate_   = 0.6;										// ブレーキ係数
		this.phaseFreq_ = random_.nextInt(100, 200);						// フェーズ時間
		this.setGuardRate(GUARD_FLAME, 0.2);										//     ストーン防御力低下
		this.setGuardRate(GUARD_BOOMERANG, 0.3);										// ブーメラン防御力低下
		this.setGuardRate(GUARD_BTYPE, 1.4);										//     バズーカ防御力上昇
		this.setGuardRate(GUARD_HOMING, 1.4);										//   フラワー防御力上昇
		this.images_ = new Image[2][1];									// 画像用二次元配列を用意
		this.images_[0][0] = tank2__.loadImage("tank2/resource/image/enemy" + imageNo + ".png");	// 敵画像を読み込み
		// Only the first damaged image is kept, matching the one-column images_ rows.
		this.images_[1][0] = this._getDamagedImage(this.images_[0])[0];	// ダメージ用の画像を作成
	}

	// 毎フレーム実行
	protected final void _myMove() {
		if(this.phase_ == 0) {									// フェーズ0：通常
			// Post-increment means the switch happens on the frame the counter equals phaseFreq_;
			// then a new duration is drawn.
			if(this.phaseCount_++ == this.phaseFreq_) {				// フェーズ時間になったか否か
				this.phase_ = 1;										// フェーズ切り替え
				this.phaseCount_ = 0;									// 時間リセット
				this.phaseFreq_ = random_.nextInt(100, 200);				// 時間リセット
			}
		} else if(this.phase_ == 1) {							// フェーズ1：攻撃中
			final int mineX = game__.getMine().getX();					// マイキャラのX座標を取得
			final int mineY = game__.getMine().getY();					// マイキャラのY座標を取得
			// マイキャラを引き寄せる
			final double rate = 1.5;
			// A difference divided by its absolute value gives -1, 0 or 1, so the pull is 1.5 per
			// axis at any distance. With the bud to the right of the player the x push is +1.5.
			final double moveX = Math.abs(this.x_ - mineX) == 0 ? 0 : (this.x_ - mineX) / Math.abs(this.x_ - mineX);							// X方向移動力決定
			// The vertical target is the bud's bottom edge, y_ plus half its height, not its
			// centre.
			final int moveY = Math.abs(this.y_ + this.sizeH_ / 2 - mineY) == 0 ? 0 : (this.y_ + this.sizeH_ / 2 - mineY) / Math.abs(this.y_ + this.sizeH_ / 2 - mineY);	// Y方向移動力決定
			game__.getMine().setAddSpeed(rate * moveX, rate * moveY);					// マイキャラに加速度をつける
			if(this.phaseCount_++ == this.phaseFreq_) {				// フェーズ時間の判定
				this.phase_ = 0;										// フェーズ切り替え
				this.phaseCount_ = 0;									// 時間リセット
				this.phaseFreq_ = random_.nextInt(100, 200);				// 時間リセット
			}
		}
		// The bullet leaves from the bottom-centre of the sprite.
		this._shot(this.x_, this.y_ + this.sizeH_ / 2, 90);
	}

	// 毎フレーム描画
	protected final void _myPaint(final Graphics g) {
		if(this.phase_ == 1) {		// フェーズ1：攻撃中
			// 攻撃中拡縮
			final int f = 10;
			// The width swings between 30 and 50 pixels as phaseCount_ is used as degrees; the
			// height stays 70.
			final int w = this.sizeW_ + (int)(f * Math.sin(this.phaseCount_ * DEG_TO_RAD));
			g.drawImage(this.images_[this.isDamaging() ? 1 : 0][0],
							this.x_ - w / 2, this.y_ - this.sizeH_ / 2, w, this.sizeH_, null);
			// Kiss
			g.setColor(Color.black);
			// c steps 0, 1, 2, changing every 3 frames; at 2 nothing is drawn, so the marks blink
			// far, near and off.
			final int c = this.phaseCount_ / 3 % 3;
			final int y = this.y_ + this.sizeH_ / 2 + 5;
			if(c == 1) {				// kiss近
				g.drawLine(this.x_, y, this.x_, y + 5);					// kiss (base)
				g.drawLine(this.x_ + 3, y - 2,  this.x_ + 3 + 3, y + 2);	// kiss (△線)
				g.drawLine(this.x_ - 3, y - 2, this.x_ - 3 - 3, y + 2);	// kiss (▽線)
			} else if(c == 0) {			// kiss遠
				g.drawLine(this.x_, y + 12, this.x_, y + 12 + 5);							// kiss (base)
				g.drawLine(this.x_ + 3 + 10, y + 12 - 2,  this.x_ + 3 + 10 + 1, y + 12 + 2);	// kiss (改)
				g.drawLine(this.x_ - 3 - 10, y + 12 - 2, this.x_ - 3 - 10 - 1, y + 12 + 2);	// kiss (改)
			}
		} else {						// 通常状態
			g.drawImage(this.images_[this.isDamaging() ? 1 : 0][0],
							this.x_ - this.sizeW_ / 2, this.y_ - this.sizeH_ / 2, null);
		}
	}
}
