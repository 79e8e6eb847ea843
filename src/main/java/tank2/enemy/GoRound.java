/*
 * Drives a spinning enemy that glides in a random direction, slows to a halt, fires a three-way
 * volley and sets off again with a new random speed and heading. _myMove compares each velocity
 * component with the one saved on the previous call. A sign flip, as a bounce from isOutReflect_
 * produces, turns rad_ half a circle so the next _setSpeed keeps moving the reflected way.
 * cycleRad_ is stepped in _myMove and read by _myPaint, which draws three nested half-ellipses
 * whose width follows the absolute cosine of cycleRad_, so the shape appears to spin.
 */
package tank2.enemy;

import java.awt.Graphics;

import tank2.Enemy;

/**
 * 回転する敵クラス<br>
 */
public final class GoRound extends Enemy {
    private double rad_;   // 進む向き
    private double tmpSpeedX_, tmpSpeedY_;  // 前回のX,Y方向の速度保存用(向きの反転検出に使用)
    private double cycleRad_;  // 円周状の色の変化に使用

    /**
     * コンストラクタ
     * @param x 初期X座標
     * @param y 初期Y座標
     * @param imageNo 画像のパターンの番号
     */
    public GoRound(final int x, final int y, final int imageNo){
	super(62, x, y, imageNo);
        maxW_ = 52;
        maxH_ = 42;
	sizeW_ = 60;
	sizeH_ = 50;
	bulletSpeed_ = 3.4;
	bulletType_  = 25;
	shotType_    = SHOT_THREE_WAY;
	_bulletReady(15, 1);
	damage_    = 18;
	powerRate_ = 1.4;
	// nextInt(20, 40) yields 20 to 39, so the speed is 2.0 to 3.9, and at 0.04 less per call it
	// reaches zero after about 50 to 98 calls.
	speed_ = random_.nextInt(20, 40) / 10d;
        // One of 24 headings, each a multiple of 15 degrees from 0 to 345.
        rad_ = random_.nextInt(24) * 15d * DEG_TO_RAD;
        brakeRate_ = 0.2;

        // 跳ね返り設定
        isOutReflect_ = true;
        setGuardRate(GUARD_WIND, 2d);
    }

    /**
     * Enemyクラスの_myMoveをオーバライド<br>
     * GoRoundクラスの独自の動作を記述<br>
     */
    @Override protected final void _myMove(){
        // ぶつかったとき
        if((tmpSpeedX_ < 0d && speedX_ > 0d) || (tmpSpeedX_ > 0d && speedX_ < 0d) || 
           (tmpSpeedY_ < 0d && speedY_ > 0d) || (tmpSpeedY_ > 0d && speedY_ < 0d)){
            // 向きを反転させる
            rad_ += Math.PI;
        }       

        // 減速させる
        speed_ -= 0.04;
        // Clamping at zero lets the equality test below fire; a negative speed would never equal
        // 0.
        if(speed_ < 0d) speed_ = 0d;
	_setSpeed(rad_, speed_);
        // Saved after _setSpeed, so the next call sees a sign flip only if something outside
        // _myMove changed the velocity.
        tmpSpeedX_ = speedX_;
        tmpSpeedY_ = speedY_;

        // 止まったら弾を発射
        if (speed_ == 0){
            speed_ = random_.nextInt(20, 40) / 10d;
            rad_ = random_.nextInt(24) * 15d * DEG_TO_RAD;

            _shot();
        }

        // 色の回転用radを進める
        // 0.06981 = 4度
        cycleRad_ += 0.06981317007977318;
        // Wraps after 90 steps of 4 degrees, keeping cycleRad_ within 0 to 2π for the half-cycle
        // tests in _myPaint.
        if(cycleRad_ > 2d * Math.PI) cycleRad_ -= 2d * Math.PI;
    }

    /**
     * Enemyクラスの_myPaintをオーバライド<br>
     * GoRoundクラスの独自の表示を記述<br>
     * @param g 表示を行う場合に必要
     */
    @Override protected final void _myPaint(final Graphics g){
        // Half-widths of the outer, middle and inner bands; with sizeW_ 60 they peak at 30, 22 and
        // 15 pixels and shrink to 0 where the cosine is 0.
        int biasSizeW1 = Math.abs((int)((sizeW_ / 2) * Math.cos(cycleRad_)));
        int biasSizeW2 = Math.abs((int)((3 * sizeW_ / 8) * Math.cos(cycleRad_)));
        int biasSizeW3 = Math.abs((int)((sizeW_ / 4) * Math.cos(cycleRad_)));
        int arcStart = 270;

        // 色 赤：255, 0, 0
        // 色 黄緑：180, 255, 180
        // 色 オレンジ：255, 180, 0
        // 色 黄色：255, 255, 0

        // 奥側と手前側を回転の角度に応じて描き分ける
        if(cycleRad_ >= Math.PI) {
            // Each band is drawn either before the centre dot or after it, depending on which
            // half-cycle cycleRad_ is in. fillArc starting at 90 with extent 180 fills the left
            // half, and starting at 270 the right half.
            arcStart = (cycleRad_ > 3 * Math.PI / 2d)? 90 : 270;

            // 赤の部分
            _setColor(g, 255, 0, 0, 255);
            g.fillArc(x_ - biasSizeW1, y_ - sizeH_ / 2,
                      biasSizeW1 * 2, sizeH_, arcStart, 180);
        }
        if(cycleRad_ <= Math.PI) {
            arcStart = (cycleRad_ > Math.PI / 2d)? 270 : 90;

            // オレンジの部分
            _setColor(g, 255, 180, 0, 255);
            // Orange starts 180 degrees away from red and yellow, so it fills the opposite half of
            // its ellipse.
            g.fillArc(x_ - biasSizeW2, y_ - (3 * sizeH_) / 8,
                      biasSizeW2 * 2, (3 * sizeH_) / 4, arcStart + 180, 180);
        }
        if(cycleRad_ >= Math.PI) {
            arcStart = (cycleRad_ > 3 * Math.PI / 2d)? 90 : 270;

            // 黄色部分
            _setColor(g, 255, 255, 0, 255);
            g.fillArc(x_ - biasSizeW3, y_ - sizeH_ / 4,
            biasSizeW3 * 2, sizeH_ / 2, arcStart, 180);
        }
        // 回転中心決まっている色で円を描く
        _setColor(g, 180, 255, 180, 255);
        g.fillOval(x_ - 5, y_ - 5, 10, 10);
        if(cycleRad_ < Math.PI) {
            arcStart = (cycleRad_ > Math.PI / 2d)? 270 : 90;

            // 赤の部分
            _setColor(g, 255, 0, 0, 255);
            g.fillArc(x_ - biasSizeW1, y_ - sizeH_ / 2,
            biasSizeW1 * 2, sizeH_, arcStart, 180);
        }
        if(cycleRad_ > Math.PI) {
            arcStart = (cycleRad_ > 3 * Math.PI / 2d)? 90 : 270;

            // オレンジの部分
            _setColor(g, 255, 180, 0, 255);
            g.fillArc(x_ - biasSizeW2, y_ - (3 * sizeH_) / 8,
                      biasSizeW2 * 2, (3 * sizeH_) / 4, arcStart + 180, 180);
        }
        if(cycleRad_ < Math.PI) {
            arcStart = (cycleRad_ > Math.PI / 2d)? 270 : 90;

            // 黄色の部分
            _setColor(g, 255, 255, 0, 255);
            g.fillArc(x_ - biasSizeW3, y_ - sizeH_ / 4,
            biasSizeW3 * 2, sizeH_ / 2, arcStart, 180);
        }
    }
}
