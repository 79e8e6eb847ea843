/*
 * Boss made of a body plus a SunPoi core, which the constructor creates and registers as a
 * separate enemy. While the core lives, the body slides along a line tilted 15 degrees through
 * (304, 304), fires bursts of spread shots and timed missiles, and is drawn as a turning sphere
 * whose visible face follows rad_. When the core's energy reaches zero, phase 1 keeps x fixed,
 * swings the body vertically and fires harder. A demo first raises and fades the core's white
 * glow, then fades in both alphas before phase 0. Dying also kills a living core.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import tank2.Boss;

public final class CosmoPoi extends Boss {
	private final double UD_RAD = - Math.PI / 12;	// 上下移動角度
	private final int MAX_RADIUS = 260;		// 半径
	private double rad_;
	private SunPoi sunPoi_;
	private int shotCount_;				// 拡散弾数管理カウント
	private boolean shotCountDown_;		// 拡散弾数管理フラグ
	private int alpha_;
	private final AffineTransform defaultAt_;

	// コンストラクタ
	public CosmoPoi(final int imageNo) {
		super(800, 1, 1, imageNo);		// super(力, X, Y, 表情)
		this.sizeH_         = 40;				this.sizeW_       = 40;	// 表示サイズ
		this.maxH_          = 36;				this.maxW_        = 36;	// 当たり判定
		this.damage_     = 40;				this.brakeRate_ = 30;		// 体当たりダメージ、ブレーキ係数
		this.isThroughBlock_ = true;												// ブロック透過
		this.bulletType_  = 38;					this.bulletSpeed_  = 7.0;		// 弾、弾スピード
		this._bulletReady(20, 120);
		this.setGuardRate(GUARD_APPLE, 0.5);														// BOMB防御低下
		this.setGuardRate(GUARD_BOOMERANG, 0.5);														// ブーメラン防御低下
		this.setGuardRate(GUARD_SWORD, 2.0);														// サウンド防御上昇
		this.setGuardRate(GUARD_GHOST, 2.0);														// ウェーブ防御上昇
		this.sunPoi_ = new SunPoi(204, this);
		game__.addEnemy(this.sunPoi_);									// コアを登録
		this.defaultAt_ = new AffineTransform();
	}

	// 毎フレーム実行
	protected final void _myMove() {
		if(this.isDemo_ == false && this.phase_ == 0															// 通常戦闘
			|| this.isDemo_ == true  && this.demoPhase_ > 1) {												// デモ中の演出2
			// 核が生きている時に上下移動
			this.rad_ += 0.013962634015954637;	// 0.8度
			if(this.rad_ > 2 * Math.PI) {
				this.rad_ -= (2 * Math.PI);
			}
			// offset runs from -260 to 260 along the tilted line; at rad_ π/2 the body sits at the
			// centre.
			final int offset = (int)(this.MAX_RADIUS * Math.cos(this.rad_));	// 上下移動オフセット値
			final int x = 304 + (int)(offset * Math.cos(this.UD_RAD));	// X計算
			final int y = 304 + (int)(offset * Math.sin(this.UD_RAD));	// Y計算
			this.setXY(x, y);
		}
		if(this.isDemo_) {
			if(this.demoPhase_ == 1) {	// 演出1：輝きが段々上昇
				// Demo 1 raises the core's white glow by 2 a frame; at 255 it moves to demo 2.
				if((this.sunPoi_.alphaWhite_ += 2) >= 255) {
					this.sunPoi_.alphaWhite_ = 255;
					this.setDemoPhase(2);
				}
			} else if(this.demoPhase_ == 2) {	// 演出2：黒い線が表れる
				if((this.sunPoi_.alphaWhite_ -= 8) < 0) {
					this.sunPoi_.alphaWhite_ = 0;
				}
				if(++this.sunPoi_.alpha_ >= 255) {
					this.sunPoi_.alpha_ = 255;
				}
				// Demo 2 ends when this body's alpha reaches 255, one step per frame. That clears
				// the core's demo flag and starts phase 0.
				if(++this.alpha_ >= 255) {
					this.alpha_ = 255;
					this.sunPoi_.isDemo_ = false;			// コアデモ終了
					this.demoPhaseEnd();
					this.setPhase(0);
				}
			}
		// 通常戦闘
		} else if(this.phase_ == 0) {											// 本体カメラ目線
			// メイン：中央拡散弾発射
			if(this.count_ % super.shotFreq_ == super.shotFreq_ - 1) {
				// On shot ticks the count climbs 0 to 3 while firing, then falls back to 0 without
				// firing, so three volleys alternate with three silent ticks.
				if(this.shotCountDown_) {			// 弾数が減っていくモード
					if(--this.shotCount_ == 0) {
						this.shotCountDown_ = false;
					}
				} else {							// 弾数が増えていくモード
					this._gapShot(20);		// 噴火拡散弾
					if(++this.shotCount_ == 3) {
						this.shotCountDown_ = true;
					}
				}
			}
			// ミサイルキャノン
			final int c = this.count_ % 300;
			// c values 239, 258, 277 and 296 pass, giving four missiles every 300 frames.
			if(c > 220 && (c - 220) % 19 == 0) {
				// Frequency and type are swapped in and restored so the missile leaves the spread
				// shot's settings unchanged.
				final int tmpFreq = super.shotFreq_;
				super.shotFreq_ = 1;
				final int tmpType = this.bulletType_;
				this.bulletType_ = 39;
				final double rad = 2.356194490192345;	// 135度
				// The start point is (608, -608) shifted by two random_.nextInt(456) draws, and
				// the angle is fixed at 135 degrees.
				this._shot(608 + random_.nextInt(456), -608 + random_.nextInt(456), rad);
				this.bulletType_ = tmpType;
				super.shotFreq_ = tmpFreq;
			}
			// 核が倒された
			if(this.sunPoi_.getEnergy() <= 0) {
				this.setPhase(1);
				super.shotFreq_ = 42;
				// Chooses rad_ so that phase 1's y = 304 + 260 cos(rad_) starts from the current y
				// without a jump.
				this.rad_ = Math.acos((this.y_ - 304) / (double)this.MAX_RADIUS);
			}
		} else if(this.phase_ == 1) {										// 全回転
			// パラサイトバオム
			this._gapShot(34);
			// 回転
			this.rad_ += 0.031415926535897934;
			// rad_ grows 1.8 degrees a frame with no wrap here, but the core is dead by now, so
			// drawing takes the branch that ignores rad_.
			final int offset = (int)(this.MAX_RADIUS * Math.cos(this.rad_));
			// x_ stays put in phase 1; only y swings within 260 pixels of 304.
			final int x = this.x_;
			final int y = 304 + offset;
			this.setXY(x, y);
			// ミサイル発射
			final int c = this.count_ % 250;
			// c values 212, 224, 236 and 248 pass, giving four missiles every 250 frames.
			if(c > 200 && (c - 200) % 12 == 0) {
				final int tmpFreq = super.shotFreq_;
				super.shotFreq_ = 1;
				final int tmpType = this.bulletType_;
				this.bulletType_ = 39;
				int tmpX = random_.nextSignInt(150);
				// Positive offsets are shifted past 608 and the rest kept, and each missile is
				// aimed at (304, 304).
				if(tmpX > 0) {
					tmpX += 608;
				}
				int tmpY = random_.nextSignInt(150);
				if(tmpY > 0) {
					tmpY += 608;
				}
				this._gapShot(tmpX, tmpY, this._getRad(tmpX, tmpY, 304, 304), 30);	// ミサイルキャノン
				this.bulletType_ = tmpType;
				super.shotFreq_ = tmpFreq;
			}
		}
	}

	// 死亡時の共通処理 + 処理
	protected void _deadAction() {
		super._deadAction();
		if(this.sunPoi_.getEnergy() > 0) {									// コアが生きているか否か
			this.sunPoi_.die();
		}
	}

	// 毎フレーム描画
	protected final void _myPaint(final Graphics g) {
		// While the core lives, the body is drawn here only for the front half, rad_ up to π.
		if(this.sunPoi_.getEnergy() <= 0 || this.rad_ <= Math.PI) {			// 前向きの場合
			this._starPaint(g);
		}
	}

	// 本体描画
	void _starPaint(final Graphics g) {
		if(this.sunPoi_.getEnergy() <= 0) {							// コアが死んでいる
			this._setColor(g, 0, 50, 80, 255);
			g.fillOval(this.x_ - this.sizeW_ / 2, this.y_ - this.sizeH_ / 2, this.sizeW_, this.sizeH_);
		} else {
			// 回転角度
			final Graphics2D g2D = (Graphics2D)g;
			// Rotates by UD_RAD about the body so the sphere's halves line up with its tilted
			// path; the transform is reset to identity afterwards.
			g2D.rotate(this.UD_RAD, this.x_, this.y_);
			int backStart, shadeStart;		// 開始角度
			int shadeW;							// 本体隠し幅
			if(this.rad_ < Math.PI) {
				if(this.rad_ < Math.PI / 2) {			// 海、次第に隠れる
					backStart = 270; shadeStart = 89;
					// shadeW shrinks and grows with rad_: at rad_ π/4 it is 40 * 0.5 = 20 pixels.
					shadeW = (int)(this.sizeW_ * this.rad_ / (Math.PI / 2));
				} else {								// 海、次第に現れる
					backStart = 90;  shadeStart = 269;
					shadeW = (int)(this.sizeW_ * (1 - (this.rad_ - Math.PI / 2) / (Math.PI / 2)));
				}
				this._setColor(g, 0, 180, 220, this.alpha_);
				g.fillOval(this.x_ - this.sizeW_ / 2, this.y_ - this.sizeH_ / 2, this.sizeW_, this.sizeH_);			// 通常
				this._setColor(g, 0, 50, 80, this.alpha_);
				g.fillArc(this.x_ - this.sizeW_ / 2, this.y_ - this.sizeH_ / 2, this.sizeW_, this.sizeH_, backStart,  180);	// 裏
				g.fillArc(this.x_ - shadeW / 2, this.y_ - this.sizeH_ / 2, shadeW, this.sizeH_, shadeStart, 182);			// 隠し
			} else {
				if(this.rad_ < Math.PI * 3/ 2) {		// 宇宙、次第に隠れる
					backStart = 270;
					shadeStart = 89;
					shadeW = (int)(this.sizeW_ * (this.rad_ - Math.PI) / (Math.PI / 2));
				} else {								// 宇宙、次第に現れる
					backStart = 90;
					shadeStart = 269;
					shadeW = (int)(this.sizeW_ * (1 - (this.rad_ - Math.PI * 3/ 2) / (Math.PI / 2)));
				}
				// Past π the two colours swap roles, so the other face comes into view.
				this._setColor(g, 0, 50, 80, this.alpha_);
				g.fillOval(this.x_ - this.sizeW_ / 2, this.y_ - this.sizeH_ / 2, this.sizeW_, this.sizeH_);		// 通常
				this._setColor(g, 0, 180, 220, this.alpha_);
				g.fillArc(this.x_ - this.sizeW_ / 2, this.y_ - this.sizeH_ / 2, this.sizeW_, this.sizeH_, backStart, 180);		// 裏
				g.fillArc(this.x_ - shadeW / 2, this.y_- this. sizeH_ / 2, shadeW, this.sizeH_, shadeStart, 182);			// 隠し
			}
			g2D.setTransform(this.defaultAt_);
		}
	}

	// 回転角度取得
	double _getRad() {
		return this.rad_;
	}
}
