/*
 * Runs a mid-boss whose attack pattern is a 3-bit mask. Bit 0 fires a cross shot in a random
 * direction, bit 1 fires three fast shots 120 degrees apart, and bit 2 fires a six-way spread
 * aimed at the player. Each pattern lasts a random 200 to 299 counts. It starts with pattern 1,
 * and every later pattern is drawn from 1, 3, 5, 6 and 7, so the two-only and four-only patterns
 * never occur.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * ハープとアップル<br>
 */
public final class Harp extends MidBoss {

  private int    phaseFreq_;
  private int[]  shotCount_;
  private boolean[] enableShot_;
  /**
   * A bullet fires when its counter, before the increment, equals interval minus 1, so the first
   * cross shot comes on the 140th call. Within a pattern of at most 299 counts, the 220 and 155
   * bullets fire at most once.
   */
  private final int[] shotFreqs_ = {140, 220, 155};
  private final Color SHADE_COLOR = new Color(0, 0, 0, 50);

  public Harp(final int imageNo){

    super(400, 304, 304, imageNo);
    maxH_  = 80;
    maxW_  = 80;
    sizeH_ = 100;
    sizeW_ = 100;

    bulletType_ = 40;
    _bulletReady(80, 1);
    damage_ = 50;
    brakeRate_ = 20d;
    shotCount_ = new int[3];
    enableShot_ = new boolean[3];

    _setPhase(1);

    setGuardRate(GUARD_SWORD, 0.56);
    setGuardRate(GUARD_ARROW, 0.7);
    setGuardRate(GUARD_BTYPE, 1.4);
    setGuardRate(GUARD_GHOST, 1.9);

    itemNum_ = 501;

    images_ = new Image[2][1];
    images_[0][0] = tank2__.loadImage("tank2/resource/image/enemy" + imageNo + ".png");
    images_[1] = _getDamagedImage(images_[0]);
  }

  /**
   * 次の攻撃パターンをランダムに設定<br>
   * 2と4は選ばない
   */
  private void _setNextPhase(){
    int next;
    do{
        next = random_.nextInt(7) + 1;
    }while((next == 2) || (next == 4));
    _setPhase(next);
  }

  /**
   * 番号に応じて発射する弾を決める<br>
   * @param phase 発射弾データ
   */
  private void _setPhase(final int phase){
    // 終了までの時間を設定
    phaseFreq_ = random_.nextInt(200, 300);
    // カウントのクリア
    count_ = 0;
    // Clearing every counter makes each new pattern wait a full interval before its first shot.
    for(int i = shotCount_.length-1; i >= 0; i--) shotCount_[i] = 0;

    // 発射する弾を設定
    // 2^0 = 1, 2^1 = 2, 2^2 = 4, ...
    enableShot_[0] = (phase & 1) != 0;
    enableShot_[1] = (phase & 2) != 0;
    enableShot_[2] = (phase & 4) != 0;
  }

  /**
   * Enemyクラスの_myMoveをオーバライド<br>
   * Harpクラスの独自の動作を記述<br>
   */
  @Override protected final void _myMove(){

    // 現在繰り返している
    // 攻撃パターンを止めて
    // 新しく攻撃パターンを設定する場合
    if(count_ == phaseFreq_) _setNextPhase();

    // 発射間隔になったら
    // ランダムな方向に発射
    if(enableShot_[0] && (shotCount_[0]++) % shotFreqs_[0] == shotFreqs_[0] - 1){
        // bulletOption_, shotType_ and bulletSpeed_ are shared by all three bullets, so each
        // branch sets all of them just before firing.
        bulletOption_ = 0;
        shotType_ = SHOT_CROSS;
        bulletSpeed_ = 2.8;
        _shot(x_, y_, random_.nextInt(360));
    }

    // 空気砲:3発発射
    if(enableShot_[1] && (shotCount_[1]++) % shotFreqs_[1] == shotFreqs_[1] - 1){
        bulletOption_ = 1;
        shotType_ = SHOT_SINGLE;
        bulletSpeed_ = 7d;
        int deg = random_.nextInt(360);
        for(int i = 0; i < 3; i++) _shot(x_, y_, deg + i * 120);
    }

    // プレイヤに向かって6方向に発射
    if(enableShot_[2] && (shotCount_[2]++) % shotFreqs_[2] == shotFreqs_[2] - 1){
        bulletOption_ =  2;
        shotType_ = SHOT_SINGLE;
        bulletSpeed_ = 3.2;
        _nWay(x_, y_, _getRad(x_, y_), 6, Math.PI / 3d);
    }
  }

  /**
   * Enemyクラスの_myPaintをオーバライド<br>
   * Harpクラスの独自の表示を記述<br>
   * @param g 表示を行う場合に必要
   */
  @Override protected final void _myPaint(final Graphics g){
    g.setColor(SHADE_COLOR);
    g.fillOval(x_ - sizeW_ / 2, y_ + sizeH_ / 2 - 10, sizeW_, 20);
    g.drawImage(images_[isDamaging()? 1 : 0][0],
                x_ - sizeW_ / 2, y_ - sizeH_ / 2, null);
  }
}
