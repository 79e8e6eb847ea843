/*
 * Runs a mid-boss body that creates two Hand enemies and adds them to the game. Each call it pins
 * them 43 pixels to either side and copies its damage flash onto them. The first hit is undone and
 * starts about 120 counts of invulnerability with energy refilled; after that both hands start
 * throwing and the body can lose energy. In that last stage it heads for one of five fixed points
 * every 500 counts. Damage numbers appear only in that stage, and its death kills both hands.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * 手を有している中ボス「巨大な鬼の壁」<br>
 */
public final class Hands extends MidBoss{

    private int  phase_;
    private Hand rightHand_, leftHand_;
    private int  targetX_, targetY_;

    /**
     * コンストラクタ
     * @param imageNo 画像のパターンの番号
     */
    public Hands(final int imageNo){
	super(900, 304, 304, imageNo);
	maxW_ = 38;
        maxH_ = 100;
	sizeW_ = 46;
	sizeH_ = 100;
	damage_ = 30;
	brakeRate_ = 10d;
	speed_ = 2.2;

        // 手を生成
	rightHand_ = new Hand(x_ - 43, y_ - 8, 200);
        leftHand_ = new Hand(x_ + 43, y_ - 8, 200);
	game__.addEnemyAtLast(rightHand_);
	game__.addEnemyAtLast(leftHand_);

        // ブロックに対する耐性の設定
	setGuardRate(GUARD_BTYPE, 0.4);
        setGuardRate(GUARD_SPIRAL, 0.3);
        setGuardRate(GUARD_SWORD, 1.8);
        setGuardRate(GUARD_HOMING, 2d);

        // 出現するアイテムの設定
	itemNum_ = 503;

        // 画像の設定
	images_ = new Image[2][];
	images_[0] = tank2__.loadImages("tank2/resource/image/enemy" + imageNo + ".png", 0, 0, 46, 100)[0];
	images_[1] = _getDamagedImage(images_[0]);
    }

    /**
     * Enemyクラスの_myMoveをオーバライド<br>
     * Handsクラスの独自の動作を記述<br>
     */
    @Override protected final void _myMove(){
        // 手の位置とダメージ表示を本体に合わせる
	rightHand_.setXY(x_ - 43, y_ - 8);
        leftHand_.setXY(x_ + 43, y_ - 8);
        // Hand.setDamaging writes damageCount_ directly, so the hands flash while the body is
        // flashing.
        rightHand_.setDamaging(damageCount_ > 0? 1 : 0);
	leftHand_.setDamaging(damageCount_ > 0? 1 : 0);

        // エネルギを逐次チェックして
        // 怯んだり 無敵になったり
        if (phase_ == 0){
            // ダメージを受けたら無敵に
            if (energy_ < energyMax_){
                count_ = 0;
                // Refilling energy here cancels the first hit, so the body cannot be worn down in
                // phase 0.
                energy_ = energyMax_;
                phase_ = 1;
            }
        }
        // 無敵状態
        else if (phase_ == 1){
            // しばらくして無敵を解除
            // 手も攻撃モード
            if (count_ > 120){
                count_ = 0;
                phase_ = 2;

		rightHand_.setPhase(1);
		leftHand_.setPhase(1);
            }
            // Refilled on every call, so no damage taken while invulnerable carries over.
            energy_ = energyMax_;
        }
        // ダメージモード
        else{
            if (count_ > 500){
                // 移動先をランダムに選ぶ
                final int[][] targetPoints = {{120, 120},{488, 120},
                                           {304, 304}, {120, 488},{488, 488}};
                int n = random_.nextInt(5);
                targetX_ = targetPoints[n][0];
                targetY_ = targetPoints[n][1];
                _setSpeed(_getRad(x_, y_, targetX_, targetY_), speed_);
                count_ = 0;
            }
            // Each axis stops on its own once it is within one step of the target, so the body
            // settles less than speed_ pixels from the point.
            if (Math.abs(x_ - targetX_) < speed_) speedX_ = 0;
            if (Math.abs(y_ - targetY_) < speed_) speedY_ = 0;
        }
    }

    @Override public void addDamageNumber(final int x, final int y, final int damage) {
        if (phase_ > 1) super.addDamageNumber(x, y, damage);
    }

    /**
     * Enemyクラスの_myPaintをオーバライド<br>
     * Handsクラスの独自の表示を記述<br>
     * @param g 表示を行う場合に必要
     */
    @Override protected final void _myPaint(final Graphics g){
	g.drawImage(images_[isDamaging()? 1 : 0][0],
		    x_ - sizeW_ / 2, y_ - sizeH_ / 2, null);
        // 色を動かす
        Color c;
        // The eye is black before the first hit and turns green as count_ rises during
        // invulnerability, where count_ is reset once past 120 and so stays inside Color's 0 to
        // 255 range. After that it stays a fixed mid green.
        if(phase_ == 0 ) c = new Color(0, 0, 0);
	else if(phase_ == 1) c = new Color(0, count_, 0);
	else c = new Color(0, 120, 0);
	g.setColor(c);
	g.fillOval(x_ - 5, y_ - 10 - 5, 10, 10);
        g.setColor(c.brighter());
        g.fillOval(x_ - 3, y_ - 10 - 3, 3, 3);
    }

    /**
     * 死んだときの動作<br>
     * 両手も一緒に倒す
     */
    @Override protected void _deadAction(){
        super._deadAction();
        rightHand_.die();
        leftHand_.die();
    }
}
