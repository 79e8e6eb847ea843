/*
 * Mid-boss placed at (304, 304) that turns its aim angle a little every frame and reverses the
 * turning direction after a random wait. On each shot tick it fires four bullets at right angles
 * from muzzles set around its body. Drawing rotates the whole sprite by the same angle, and the
 * arrow tips pull inward as the next shot nears.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

public final class Bowgun extends MidBoss {
	private int moveCount_;
	private int moveFreq_;
	private boolean isRoundRight_;
	private double shotRad_;	// 発射方向
	private final AffineTransform defaultAt_;

	// コンストラクタ
	public Bowgun(final int imageNo) {
		super(550, 304, 304, imageNo);
		this.maxH_     = 80;					this.maxW_     = 80;		// 当たり判定サイズ
		this.sizeH_    = 100;				this.sizeW_    = 100;		// 表示サイズ
		this.bulletSpeed_ = 5.5;											// 弾速度
		this.bulletType_  = 31;												// 弾タイプ
		this._bulletReady(80, 10);											// 弾準備
		this.damage_       = 50;											// 体当たりダメージ
		this.brakeRate_      = 10;											// ブレーキ係数
		this.moveFreq_     = random_.nextInt(250, 580);		// 回転方向を変えるまでの時間
		this.shotRad_      = Math.PI / 4;								// 角度初期値
		this.setGuardRate(GUARD_BOMB, 0.7);											//   レーザー防御力低下
		this.setGuardRate(GUARD_BOOMERANG, 0.5);											// ブーメラン防御力低下
		this.setGuardRate(GUARD_APPLE, 1.8);											//   爆弾防御力上昇
		this.itemNum_ = 500;												// アイテム排出数
		this.images_ = new Image[2][1];										// 画像用二次元配列を用意
		this.images_[0][0] = tank2__.loadImage("tank2/resource/image/enemy" + imageNo + ".png");	// 敵画像を読み込み
		this.images_[1] = this._getDamagedImage(this.images_[0]);			// ダメージ用の画像を作成
		this.defaultAt_ = new AffineTransform();
	}

	// 毎フレーム実行
	protected final void _myMove() {
		// 一定時間ごとに回転方向を反転する
		if(this.moveCount_++ == this.moveFreq_) {
			// moveCount_ is post-incremented in the test, so the flip happens on the frame it
			// equals moveFreq_; the first wait comes from a longer range than later ones.
			this.isRoundRight_ = !this.isRoundRight_;
			this.moveFreq_ = random_.nextInt(150, 380);
			this.moveCount_ = 0;
		}
		// 0.0105 radians is about 0.6 degrees per frame.
		this.shotRad_ += 0.0105 * (this.isRoundRight_ ? -1 : 1);	// 角度変更
		// Fires on the last frame of each shotFreq_-long cycle.
		if(this.count_ % this.shotFreq_ == this.shotFreq_ -1) {		// 弾発射タイミング
			for(int i = 0; i < 4; i++) {		// 4方向へ弾発射
				final double rad = this.shotRad_ + i * Math.PI / 2;
				final double cos = Math.cos(rad);
				final double sin = Math.sin(rad);
				final double d = 50;
				final double k = -12;
				// Each muzzle sits 50 pixels ahead and 12 to the side of the aim line: at rad 0
				// the bullet starts at (x_+50, y_+12).
				this._shot(this.x_ + (int)(d * cos + k * sin), this.y_ + (int)(d * sin - k * cos), rad);
			}
		}
	}

	// 毎フレーム描画
	protected final void _myPaint(final Graphics g) {
		// 本体と矢印を回転
		final Graphics2D g2 = (Graphics2D)g;
		// Rotation is about the fixed point (304, 304), the spawn position, not about x_ and y_.
		g2.rotate(this.shotRad_, 304, 304);
		// 本体画像描画
		g.drawImage(this.images_[this.isDamaging() ? 1 : 0][0],
						this.x_ - this.sizeW_ / 2, this.y_ - this.sizeH_ / 2, null);
		// 矢印描画
		final int large  = 34;
		final int side   = 24;
		final int middle = 46;
		final int small  = 16;
		// Parsed as 34 - (count_ % shotFreq_) * 3, so each tip starts 34 pixels out and moves 3
		// pixels inward per frame of the shot cycle.
		final int count = 34 - this.count_ % this.shotFreq_ * 3;
		g.setColor(Color.black);
		// Each pair of lines forms one arrowhead, its two lines meeting at the moving tip.
		g.drawLine(this.x_ + large , this.y_ - side , this.x_ + count, this.y_ + small);
		g.drawLine(this.x_ + large , this.y_ + middle, this.x_ + count, this.y_ + small);
		g.drawLine(this.x_ + side , this.y_ + large , this.x_ - small, this.y_ + count);
		g.drawLine(this.x_ - middle, this.y_ + large , this.x_ - small, this.y_ + count);
		g.drawLine(this.x_ - large , this.y_ + side , this.x_ - count, this.y_ - small);
		g.drawLine(this.x_ - large , this.y_ - middle, this.x_ - count, this.y_ - small);
		g.drawLine(this.x_ - side , this.y_ - large , this.x_ + small, this.y_ - count);
		g.drawLine(this.x_ + middle, this.y_ - large , this.x_ + small, this.y_ - count);
		// 回転を元に戻す
		g2.setTransform(this.defaultAt_);
	}
}
