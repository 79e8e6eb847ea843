/*
 * A diagonally drifting enemy that fires bullets and bounces off blocks and the arena edges until
 * its energy first drops below the maximum. At that point _myMove switches it to a final phase. In
 * that phase it stops, grows its hit area, raises its damage and destroys its live bullets. It
 * then plays a burst animation in _myPaint and kills itself when the animation ends. tmpSpeedX_
 * and tmpSpeedY_ keep the last nonzero velocity, so collision handling can undo a step and reverse
 * direction even after a speed was zeroed.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Image;

import tank2.Block;
import tank2.Enemy;
import tank2.GameCharacter;

/**
 * ティーポットボム
 */
public final class TeapotBomb extends Enemy {
                                      // 画像位相
  private int phase_;
                                      // 移動Ｘ速度一時保存用
  private double tmpSpeedX_;
                                      // 移動Ｙ速度一時保存用
  private double tmpSpeedY_;

  /**
   * 初期化します。
   * @param x 配置位置Ｘ座標
   * @param y 配置位置Ｙ座標
   * @param type 敵の種類
   */
  public TeapotBomb (final int x, final int y, final int type) {
       super(10000, x, y, type);
             // 自機との攻撃判定を行うサイズ
       sizeW_ = 36;
       // Height is derived from the width: 36 - 16 = 20.
       sizeH_ = sizeW_ - 16;
             // 攻撃抵抗判定を行う最大サイズ
       maxW_ = 52;
       // Taken from sizeW_, so maxH_ is 36 rather than the 52 used for maxW_.
       maxH_ = sizeW_;
            // ダメージ
       damage_ = 26;
             // 爆発の種類
       burstType_ = 5;
       burstSound_ = "";
             // 斜め方向のいずれかにランダムに移動
       speed_ = 3.8;
       // The angle steps by 90 degrees from 45, so every possible choice is a diagonal.
       _setSpeed((45 + random_.nextInt(4) * 90) * DEG_TO_RAD, speed_);
       // The copies survive when speedX_ or speedY_ is later zeroed, and the reversal code reads
       // their sign.
       tmpSpeedX_ = speedX_;
       tmpSpeedY_ = speedY_;
            // 弾の設定
       bulletSpeed_ = 5.2;
       bulletType_ = 39;
       bulletOption_ = 1;
       _bulletReady(15, random_.nextInt(80, 120));
       images_ = new Image[1][1];
       images_[0][0] = tank2__.loadImage("tank2/resource/image/enemy" + type + ".png");
  }

  /**
   * 独自の移動動作をします。
   * 最終位相では一切動きません。
   */
  protected final void _myMove () {
             // 玉の生成
    _gapShot(20);
             // 最終攻撃
    if ((phase_ == 0) && (energy_ < energyMax_)) {
      // Setting phase_ to 1 makes this branch run only once, on the first hit that lowers energy.
      phase_ = 1;
      damage_ = 120;
      // Restarted so the end test below, count_ / 2 against the burst image count, measures from
      // the start of the burst.
      count_ = 0;
      maxH_ = 140;
      maxW_ = maxH_;
      tank2__.playSound("glass");
      isThroughDamage_ = true;
           // 停止させパラメタ変更
      speedY_ = 0;
      speedX_ = 0;
      addSpeedY_ = 0;
      addSpeedX_ = 0;
      brakeRate_ = 20;
           // 生き残っている玉の破棄
      for (int i = 0; i < bulletMax_; ++i) {
        if (bullets_[i] != null) {
          bullets_[i].die();
        }
      }
    } else if ((phase_ == 1) && (count_ / 2 >= burstImages__[burstType_].length)) {
                   // 爆発位相が終わったら破棄
      kill();
    }
  }

  /**
   * 与えられたブロックに攻撃判定をします。
   * @return 判定したブロック中の順序
   */
  protected int _isAttackBlocks (final Block[] blocks) {
    // On a block hit, the last step is undone using the saved velocity.
    if (super._isAttackBlocks(blocks) != -1) {
           // x, y の位置を元に戻す
      setXY((int)(x_ - tmpSpeedX_), (int)(y_ - tmpSpeedY_));
           // 停止した方向は反転させる
      if (speedX_ == 0) {
        // Only a zeroed axis is reversed, with a new speed whose sign is opposite the saved one;
        // for example, a draw of 30 after moving right gives -3.0.
        speedX_ = (tmpSpeedX_ > 0 ? -1 : 1) * random_.nextInt(20, 40) / 10.0;
        tmpSpeedX_ = speedX_;
      }
      if (speedY_ == 0) {
        speedY_ = (tmpSpeedY_ > 0 ? -1 : 1) * random_.nextInt(20, 40) / 10.0;
        tmpSpeedY_ = speedY_;
      }
    } else {
                  // 壁反射判定
      if ((x_ < 32 + sizeW_ / 2) || (608 - (32 + sizeW_ / 2) < x_)) {
        speedX_ = (tmpSpeedX_ > 0 ? -1 : 1) * random_.nextInt(20, 40) / 10.0;
        tmpSpeedX_ = speedX_;
      }
      // With sizeH_ 20, the limits are y < 42 or y > 566.
      if ((y_ < 32 + sizeH_ / 2) || (608 - (32 + sizeH_ / 2) < y_)) {
        speedY_ = (tmpSpeedY_ > 0 ? -1 : 1) * random_.nextInt(20, 40) / 10.0;
        tmpSpeedY_ = speedY_;
      }
    }

    // Returns -1 even after a block hit, so callers never get a block index from this enemy.
    return -1;
  }

  /**
   * 自機に与えるダメージ X 速度を取得します。
   * @param c 自機キャラクター
   * @return ダメージ X 速度
   */
  public int getDamageSpeedX (final GameCharacter c) {
    // The knockback has magnitude 6 along the angle _getRad gives from this enemy to c, split into
    // cos for X and sin for Y and truncated to an int.
    return (int)(6 * Math.cos(_getRad(x_, y_, c.getX(), c.getY())));
  }
  /**
   * 自機に与えるダメージ Y 速度を取得します。
   * @param c 自機キャラクター
   * @return ダメージ Y 速度
   */
  public int getDamageSpeedY (final GameCharacter c) {
    return (int)(6 * Math.sin(_getRad(x_, y_, c.getX(), c.getY())));
  }

  /**
   * 独自の描画をします。
   * @param g 描画に用いる Graphics
   */
  protected final void _myPaint (final Graphics g) {
    if (phase_ == 0) {
      g.drawImage(images_[0][0], x_ - 28, y_ - 20, null);
    } else {
      _burst(g);
    }
  }
}
