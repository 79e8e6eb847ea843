/*
 * Drives a tank mid-boss whose body and turret rotate separately. After a 20-count wait it roams
 * in one of eight directions offset by 12 degrees and decides again every 60 to 149 counts. Four
 * times in ten it stops instead and either sweeps a machine gun across the player's position or
 * charges a rocket whose recoil pushes it backwards. _myPaint rotates the body by dir_ and the
 * turret by shotRad_, restoring defaultAt_ after each rotation.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

import useful.ImageFuncs;
import useful.RateFilter;

/**
 * 重機関銃 ヘビーウェイト<br>
 */
public final class HeavyWeight extends MidBoss{

    /**
     * The charged rocket fires at this count, and roaming resumes 20 counts later.
     */
    private final int CHARGE_SHOT_COUNT = 180;
    private int phase_;
    // 本体と砲台の向き
    private double dir_, shotRad_, diffShotRad_, dShotRad_, tmpShotRad_;
    private int    moveFreq_;
    private final AffineTransform defaultAt_;

    /**
     * コンストラクタ<br>
     * @param imageNo 画像のパターンの番号
     */
    public HeavyWeight(final int imageNo){
        super(780, 304, 152, imageNo);
        maxH_ = 38;
        maxW_ = 38;
        sizeH_ = 48;
        sizeW_ = 48;
        damage_ = 30;
        brakeRate_ = 2d;
        speed_ = 2d;
        dir_ = Math.PI / 2d;
        shotRad_ = Math.PI / 2d;

        powerRate_ = 1.2;
        bulletType_ = 43;
        _bulletReady(15, 1);
        _setMoveFreq();

        // 跳ね返り設定
        isOutReflect_ = true;

        // ブロックに対する耐性の設定
        setGuardRate(GUARD_SWORD, 0.6);
        setGuardRate(GUARD_WIND, 2d);
        setGuardRate(GUARD_HOMING, 1.8);

        // 出現アイテムの設定
        itemNum_ = 507;

        // 画像の設定
        images_ = new Image[4][1];
        
        tank2__.loadImages("tank2/resource/image/mine2.png",0, 0, 48, 48, 1, 3, images_);
        // Row 3 is the damaged version of row 0; every row then goes through RateFilter, and each
        // replaced image is flushed.
        images_[3] = _getDamagedImage(images_[0]);

        // 画像の色を変更する
        for(int i = images_.length - 1; i >= 0; i--){
            // 画像フィルタRateFilterクラスを通して色を変換する
            Image[] src = ImageFuncs.getFilteredImage(images_[i], new RateFilter());

            for(int j = images_[0].length-1; j >= 0; j--){
                // 元の画像を解放する
                images_[i][j].flush();
                images_[i][j] = src[j];
            }
        }
        initDamageImages(16);

        // 回転を元に戻すための変換
        defaultAt_ = new AffineTransform();
    }

    /**
     * Enemyクラスの_myMoveをオーバライド<br>
     * HeavyWeightクラスの行動を記述<br>
     */
    @Override protected final void _myMove(){
        if(phase_ == 0){
            // 出現して少しまつ
            if(count_ > 20){
                count_ = 0;
                phase_ = 1;
                // nextInt(10) - 2 gives -2 to 7, so the heading runs from -78 to 327 degrees in
                // 45-degree steps.
                dir_ = ((random_.nextInt(10) - 2) * 45d + 12d) * DEG_TO_RAD;
                _setSpeed(dir_, speed_);
            }
        }
        // 通常モード
        else if(phase_ == 1){
            // 移動時間が過ぎたら次の行動を決める
            if(count_ % moveFreq_ == moveFreq_ - 1){
                // r runs from -4 to 5; the four negative values start an attack, and the six
                // others give headings of 12, 57 and so on up to 237 degrees.
                int r = random_.nextInt(10) - 4;
                if(r < 0){
                    // 止まって2種類の攻撃のどちらかに移る
                    speedY_ = speedX_ = 0;
                    phase_ = 2 + random_.nextInt(2);
                    count_ = 0;
                    // Sweeps one degree (π/180) per call.
                    dShotRad_ = 0.017453292519943295;

                    // 攻撃パターン決定
                    if(phase_ == 2){
                        bulletType_ = 43;
                        bulletSpeed_ = 7.2;
                    }
                    else{
                        bulletType_ = 46;
                        bulletSpeed_ = 9d;
                    }
                    diffShotRad_ = 0.04;
                }else{
                    dir_ = (r * 45d + 12d) * DEG_TO_RAD;
                    _setSpeed(dir_, speed_);
                }
                // 次の動き時間設定
                _setMoveFreq();
            }
        }
        // 機銃掃射
        else if(phase_ == 2){
            // 攻撃態勢までの準備時間
            if(count_ < 30){
                // For the first 30 counts the turret locks onto the player, and tmpShotRad_ keeps
                // that aim as the centre of the sweep.
                tmpShotRad_ = shotRad_ = _getRad(x_, y_);
                return;
            }
            // 撃っているときの砲台の向きの角度を決定
            diffShotRad_ += dShotRad_;
            // The offset reverses direction once it passes ±π/2, so the gun swings about 90
            // degrees either side of the locked aim.
            if(diffShotRad_ > Math.PI/2d || diffShotRad_ < -Math.PI/2d){
                dShotRad_ *= -1d;
            }
            shotRad_ = tmpShotRad_ + diffShotRad_;

            // Fires at counts 39, 49 and so on up to 359, 33 shots in all, each leaving 40 pixels
            // along the barrel.
            if(count_ % 10 == 9){
                int x = x_ + (int)((48 - 8) * Math.cos(shotRad_));
                int y = y_ + (int)((48 - 8) * Math.sin(shotRad_));

                tank2__.playSound("fire");
                _shot(x, y, shotRad_);
            }
            if(count_ == 360){
                count_ = 0;
                phase_ = 1;
            }
        }
        // 溜め撃ち
        else if(phase_ == 3){
            // 溜め作業にはいる
            if(count_ == 40) tank2__.playSound("tame");

            if(count_ < CHARGE_SHOT_COUNT) shotRad_ = _getRad(x_, y_);

            if(count_ == CHARGE_SHOT_COUNT){
                tank2__.stopSound("tame");
                tank2__.playSound("rocket");
                _shot();
                // Points the recoil opposite the shot at speed 4 and passes it to setAddSpeed,
                // then clears the normal speed so only the recoil moves the body.
                _setSpeed(shotRad_ + Math.PI, 4d);
                // 発射の反動で後ろに下がる
                setAddSpeed(speedX_, speedY_);
                speedX_ = speedY_ = 0d;
            }
            if(count_ == CHARGE_SHOT_COUNT + 20){
                count_ = 0;
                phase_ = 1;	    }
        }
        if(phase_ == 1) shotRad_ = _getRad(x_, y_);
    }

    /**
     * 次の行動までの時間を決める<br>
     */
    private void _setMoveFreq(){ moveFreq_ = random_.nextInt(60, 150); }

    @Override protected final void _myPaint(final Graphics g){
        // アニメーションテンポを1 / 2にして描画
        // speedが0のときは止まっているようにする
        int action = 1 + ((speedX_ == 0 && speedY_ == 0)? 0 : ((count_ % 4) / 2));
        // While the body moves, (count_ % 4) / 2 gives 0, 0, 1, 1, so body images 1 and 2
        // alternate every two counts; when it stops, image 1 stays.
        Graphics2D g2 = (Graphics2D)g;
        g2.rotate(dir_, x_, y_);
        g.drawImage(images_[action][0], x_ - 24, y_ - 24, null);
        // Restoring defaultAt_ between the two rotations keeps the turret's rotation from adding
        // onto the body's.
        g2.setTransform(defaultAt_);

        g2.rotate(shotRad_, x_, y_);
        g.drawImage(images_[isDamaging()? 3 : 0][0], x_ - 24, y_ - 24, null);

        // The charge indicator shows from count 41 to 179 of the charge phase.
        if(phase_ == 3 && 40 < count_ && count_ < CHARGE_SHOT_COUNT){
            paintDamage(g, x_ + 20, y_);
        }
        g2.setTransform(defaultAt_);
    }

    @Override protected void _deadAction() {
        super._deadAction();
        // Stops the charging sound in case the boss dies mid-charge.
        tank2__.stopSound("tame");
    }
}
