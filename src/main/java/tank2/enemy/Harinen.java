/*
 * Drives an enemy that alternates between resting and dashing at speed 3.5 in a random direction.
 * Each stretch lasts a random 0 to 139 counts, and a random starting count_ spreads out several of
 * these enemies. While dashing it keeps its last velocity in tmpSpeedX_ and tmpSpeedY_.
 * _isAttackBlocks uses them to step back out of a block and reverse the stopped axis, or to bounce
 * off the field edges, and it always returns -1. _myPaint bobs the sprite up and down by one
 * pixel.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Image;

import tank2.Block;
import tank2.Enemy;

/**
 * ハリネズミ蜘蛛 の略で「ハリネン」<br>
 */
public final class Harinen extends Enemy{

    private int phase_;
    private int moveFreq_;
    private boolean isDrawn_;
    private int drawCount_;
    private double tmpSpeedX_, tmpSpeedY_;
    private double rad_;

    /**
     * コンストラクタ<br>
     * @param x 初期X座標
     * @param y 初期Y座標
     * @param imageNo 画像のパターンの番号
     */
    public Harinen(final int x, final int y, final int imageNo){
        super(111, x, y, imageNo);
        maxW_ = 40;
        maxH_ = 30;
        sizeW_ = 36;
        sizeH_ = 26;
        damage_ = 111;
        brakeRate_ = 0.2;
        // 壁跳ね返り設定
        isOutReflect_ = true;
        // 動き出すタイミングをばらつかせる
        count_ = random_.nextInt(130);
        // 動くまでの待ち時間を決める
        _setMoveFreq();
        speed_ = 3.5;
        // ブロックに対する耐性の設定
        setGuardRate(GUARD_SWORD, 0.8);
        setGuardRate(GUARD_GHOST, 0.7);

        setGuardRate(GUARD_BAZOOKA, 1.82);
        setGuardRate(GUARD_ARROW, 1.6);

        // 画像の設定
        images_ = new Image[2][1];
        images_[0][0] = tank2__.loadImage("tank2/resource/image/enemy" + imageNo + ".png");
        images_[1] = _getDamagedImage(images_[0]);
    }

    /**
     * Enemyクラスの_myMoveをオーバライド<br>
     * Harinenクラスの独自の動作を記述<br>
     */
    @Override protected final void _myMove(){
	if(phase_ == 0){
            // 次に動くまでの時間が経っている場合
	    if(count_ > moveFreq_){
		phase_ = 1;
		count_ = 0;
                // 動いている時間を決める
                _setMoveFreq();
		// 適当な角度を設定
		rad_ = random_.nextInt(360) * DEG_TO_RAD;
		_setSpeed(rad_, speed_);
                tmpSpeedX_ = speedX_;
                tmpSpeedY_ = speedY_;
	    }
	}
        // 移動中の場合
	else if(phase_ == 1){
            // 動いている時間
	    if(count_ > moveFreq_){
		phase_ = 0;
		count_ = 0;
		speedX_ = speedY_ = 0;
                // 次に動くまでの時間を決める
                _setMoveFreq();
	    }
        }
        // 画像アニメーション用カウンタを増やす
        if(isDrawn_) drawCount_++;
    }

    /**
     * Enemyクラスの_isAttackBlocksをオーバライド<br>
     * ブロックや画面の枠に当たったら跳ね返る<br>
     * ブロックの破壊は行わない<br>
     * @param blocks 判定するブロック
     * @return 常に-1
     */
    @Override protected int _isAttackBlocks(final Block[] blocks){
        if(super._isAttackBlocks(blocks) != -1){
            // 現在ぶつかっている場合は元に戻すなど
            setXY((int)(x_ - tmpSpeedX_), (int)(y_ - tmpSpeedY_));
            // An axis the base check left at zero counts as the blocked one, and the saved value
            // for it is reversed and restored; the other axis keeps its speed.
            if(speedX_ == 0){
                tmpSpeedX_ *= -1d;
                speedX_ = tmpSpeedX_;
            }
            if(speedY_ == 0){
                tmpSpeedY_ *= -1d;
                speedY_ = tmpSpeedY_;
            }
        }
        // 実際にマップと接触しておらず
        // 画面外に出ている場合はゲーム枠に当たったなどで跳ね返り処理行う
        else {
            // The limits are a 32-pixel frame plus half the size on a 608-pixel field; with sizeW_
            // 36 the allowed x range is 50 to 558.
            if((x_ < 32 + sizeW_ / 2) || (608 - (32 + sizeW_ / 2) < x_)){
                speedX_ *= -1d;
                tmpSpeedX_ = speedX_;
            }
            if((y_ < 32 + sizeH_ / 2) || (608 - (32 + sizeH_ / 2) < y_)){
                speedY_ *= -1d;
                tmpSpeedY_ = speedY_;
            }
        }
        return -1;
    }

    /**
     * Enemyクラスの_myPaintをオーバライド<br>
     * Harinenクラスの独自の表示を記述<br>
     * @param g 表示を行う場合に必要
     */
    @Override protected final void _myPaint(final Graphics g){
        // 3フレームごとに上下に揺らして表示
        int action = (drawCount_ % 6 < 3)? 1 : -1;
	// drawCount_ modulo 6 draws one pixel lower for 0 to 2 and one pixel higher for 3 to 5;
	// drawCount_ only starts counting after the first paint sets isDrawn_.
	g.drawImage(images_[isDamaging()? 1 : 0][0],
		    x_ - sizeW_ / 2, y_ - sizeH_ / 2 + action, null);
        isDrawn_ = true;
    }

    /**
     * 次に動くまでの待ち時間を決める<br>
     */
    private void _setMoveFreq(){ moveFreq_ = random_.nextInt(140); }
}
