/*
 * Drives one bomb-throwing hand that another enemy places and switches into attack through setXY,
 * setPhase and setDamaging. A static counter alternates new hands between a plain left image and a
 * mirrored right one, and sets their throw intervals to 150 or 300. In attack mode each successful
 * throw swaps the interval and resets count_. isThrowing_ shows a tilted pose from two counts
 * before a throw until count 20.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import tank2.Enemy;

import useful.ImageFuncs;

/**
 * 爆弾を投げてくる手<br>
 */
public final class Hand extends Enemy {

    private int  phase_;
    private int  number_;
    private boolean isThrowing_;
    private static int number__;

    /**
     * コンストラクタ
     * @param x 初期X座標
     * @param y 出現Y座標
     * @param imageNo 画像のパターンの番号
     */
    public Hand(final int x, final int y, final int imageNo){
	super(20, x, y, imageNo);
	sizeW_    = sizeH_    = 54;
	maxW_     = maxH_     = 44;
	damage_   = 20;
	bulletSpeed_  = 0.7;
	bulletType_   = 23;
        brakeRate_    = 10d;
	isNoOut_      = true;
	isNoDamage_   = true;
	isNoRemain_   = true;
	isThroughHoming_ = true;

	// Consecutive hands get opposite parity, and the counter resets at 10, an even number, so the
	// alternation survives the reset.
	number_ = number__++ % 2;

	// 投げる間隔を決める
	_bulletReady(2, 150 * (number_ + 1));
	if(number__ >= 10) number__ = 0;

	// 画像の設定
	images_ = new Image[2][2];
	Image img = tank2__.loadImage("tank2/resource/image/enemy" + imageNo + ".png");
	// 投げるときの傾いた画像
	Image img2 = ImageFuncs.getRotatedImage(
            img, -0.7853981633974483, Color.BLACK, Color.BLACK, game__);

	// 左手
	if(number_ == 0){
	    images_[0][0] = img;
	    images_[0][1] = img2;
	}
	// 右手
	else{
	    images_[0][0] = ImageFuncs.getReversedImage(img, ImageFuncs.REVERSE_HORIZONTAL);
	    images_[0][1] = ImageFuncs.getReversedImage(img2, ImageFuncs.REVERSE_HORIZONTAL);
	}
	images_[1] = _getDamagedImage(images_[0]);
    }

    /**
     * Enemyクラスの_myMoveをオーバライド<br>
     * Handクラスの独自の動作を記述<br>
     */
    @Override protected final void _myMove(){
	// 攻撃モードの場合
        if (this.phase_ == 1){
            // 手を投げるモーション
            if (count_ == 20) isThrowing_ = false;
	    else if (count_ == shotFreq_ - 2) isThrowing_ = true;

            // 攻撃
	    if (_gapShot(this.x_, this.y_ + 30, 20)){
		// After every throw the wait switches between 150 and 300, so the two gaps alternate.
		shotFreq_ = shotFreq_ == 150? 300 : 150;
		count_ = 0;
	    }
        }
    }

    /**
     * 段階の設定(1で攻撃モード)<br>
     * @param phase 段階
     */
    public void setPhase(final int phase){ this.phase_ = phase; }
    public void setDamaging(final int damageCount){ this.damageCount_ = damageCount; }

    /**
     * Enemyクラスの_myPaintをオーバライド<br>
     * Handクラスの独自の表示を記述<br>
     * @param g 表示を行う場合に必要
     */
    @Override protected final void _myPaint(final Graphics g){
        // 爆弾を投げるモーション
	int nx = 0, ny = 0;
	if(isThrowing_){
	    // 左手
	    if(number_ == 0) nx = 10;
	    // 右手
	    else nx = -10;
	    ny = 8;
	}
	// The row picks the damaged image and the column the tilted one; the 27-pixel offset is half
	// the 54-pixel size.
	g.drawImage(images_[isDamaging()? 1 : 0][isThrowing_? 1 : 0],
		    x_ + nx - 27, y_ + ny - 27, null);
    }
}
