/*
 * Projectile base class and bullet factory. getBullet maps a numeric type to a concrete subclass,
 * its power and a speed adjustment. Some types instead hand the object straight to the game
 * through addEnemy and return null. A Bullet's damage is its power scaled by the shooter's power
 * rate. It stops moving once its energy runs out and dies on hitting a block, except that bullets
 * fired by a Mine pass through block number 2. getShotMax and getName give the per-type shot limit
 * and display name, and the damage-number hooks are emptied so bullets never show them.
 */
package tank2;

import java.awt.Graphics;
import java.awt.Image;

import tank2.bullet.Apple;
import tank2.bullet.Arrow;
import tank2.bullet.BType;
import tank2.bullet.Bazooka;
import tank2.bullet.Bomb;
import tank2.bullet.Boomerang;
import tank2.bullet.BossSword;
import tank2.bullet.BoundBomb;
import tank2.bullet.Cake;
import tank2.bullet.CrashBullet;
import tank2.bullet.DarkBall;
import tank2.bullet.DarkGreen;
import tank2.bullet.DiskPart;
import tank2.bullet.Flame;
import tank2.bullet.Fruit;
import tank2.bullet.Ghost;
import tank2.bullet.Homing;
import tank2.bullet.Magic;
import tank2.bullet.MoguHammer;
import tank2.bullet.NeedleBlue;
import tank2.bullet.OldSniper;
import tank2.bullet.Onpu;
import tank2.bullet.RedBubble;
import tank2.bullet.RingFlame;
import tank2.bullet.RocketPunch;
import tank2.bullet.RoundDark;
import tank2.bullet.SideWinder;
import tank2.bullet.Sniper;
import tank2.bullet.Spiral;
import tank2.bullet.Star;
import tank2.bullet.Sword;
import tank2.bullet.TimerBullet;
import tank2.bullet.WaveGreen;
import tank2.bullet.WindCutter;

/**
 * タマ。
 */
public class Bullet extends GameCharacter {

    /**
     * 射手
     */
    protected final GameCharacter shooter_;

    /**
     * Static table with 20 slots of image rows, shared by every bullet.
     */
    public static Image[][] image__ = new Image[20][];

    /**
     * コンストラクタ。
     * 
     * @param x X座標。
     * @param y Y座標
     * @param way 角度
     * @param type 種類
     * @param power 威力。
     */
    public Bullet(int x, int y, double way, double speed, int type, int power,
            GameCharacter shooter) {
        super(x, y, type);
        // Death sequence of 32 frames, far shorter than a boss's 260.
        deadCount_ = 32;

        shooter_ = shooter;

        speed_ = speed;
        brakeRate_ = 20;

        _setSpeed(way, speed);

        // shooter must be non-null here. Damage is truncated, e.g. power 30 with rate 1.5 gives
        // 45, and with rate 1.25 gives 37.
        damage_ = (int)(power * shooter.getPowerRate());
    }

    protected void _myMove() {
        // Once energy is gone, the bullet takes one last step at its current speed and then halts.
        if (energy_ <= 0) {
            x_ += speedX_;
            y_ += speedY_;
            speedY_ = 0;
            speedX_ = 0;
        }
    }

    protected final int _isAttackBlocks(Block blocks[]) {
        // Speed is saved before the collision check so the pre-impact velocity can be restored on
        // pass-through or used to place the bullet.
        double speedX = speedX_;
        double speedY = speedY_;
        int no = super._isAttackBlocks(blocks);
        if (no != -1) {
            // A Mine's bullet that hits block number 2 keeps its saved speed and reports no hit,
            // so it neither dies nor stops.
            if (shooter_ instanceof Mine) {
                if (blocks[no].getBlockNumber() == 2) {
                    speedX_ = speedX;
                    speedY_ = speedY;
                    return -1;
                }
            }
        }
        if (no != -1) {
            _attackedBlocks(speedX, speedY);
        }
        return no;
    }

    protected void _attackedBlocks(double speedX, double speedY) {
        die();
        // Moves three steps of the pre-impact velocity and stops there, e.g. speed (2, -1) from
        // (100, 50) ends at (106, 47).
        setXY((int)(x_ + speedX * 3), (int)(y_ + speedY * 3));
        speedY_ = 0;
        speedX_ = 0;
    }

    /**
     * タマのオブジェクトを取得する。
     * 
     * @param x 発射者のX座標
     * @param y 発射者のY座標
     * @param way 角度
     * @param speed 初速度
     * @param type 弾種
     * @param from 発射者のオブジェクト
     * @return 作成したタマのオブジェクト
     */
    public static final Bullet getBullet(int x, int y, double way, double speed,
            int type, GameCharacter from, int option) {
        Bullet b = null;
        int power = 0;

        // Paired types share a class, with the odd type the stronger one, e.g. 0 gives power 30
        // and 1 gives 60. Unlisted types return null.
        switch (type) {
        case 0: // 通常弾
        case 1: // 大砲
            power = (type == 0) ? 30 : 60;
            b = new Bazooka(x, y, way, speed, type, power, from);
            break;
        case 2: // ウィンドカッター
        case 3:
            power = (type == 2) ? 20 : 40;
            b = new WindCutter(x, y, way, speed, type, power, from);
            break;
        case 4: // アップル
        case 5:
            power = (type == 4) ? 5 : 60;
            b = new Apple(x, y, way, speed, type, power, from);
            break;
        case 6: // 炎
        case 7:
            power = (type == 6) ? 3 : 10;
            // Flame starts 3 slower than the requested speed.
            b = new Flame(x, y, way, speed - 3, type, power, from);
            break;
        case 8: // Bタイプ
        case 9:
            power = (type == 8) ? 25 : 50;
            b = new BType(x, y, way, speed - 1, type, power, from);
            break;
        case 10: // 剣
        case 11:
            power = (type == 10) ? 50 : 100;
            b = new Sword(x, y, way, speed + 1, type, power, from);
            break;
        case 12: // ボム
        case 13:
            power = (type == 12) ? 20 : 30;
            b = new Bomb(x, y, way, speed, type, power, from);
            break;
        case 14: // 矢
            b = new Arrow(x, y, way, speed, type, 30, from);
            break;
        case 15: // ホーミング
            b = new Homing(x, y, way, speed, type, 20, from);
            break;
        case 16:
            b = new Bazooka(x, y, way, speed - 1, type, 20, from);
            break;
        case 17: // ブーメラン
            // Type 17 ignores the requested speed and always starts at 1.
            b = new Boomerang(x, y, way, 1, type, 24, from);
            break;
        case 18: // スパイラル
            b = new Spiral(x, y, way, speed + 1, type, 16, from);
            break;
        case 19: // ゴースト
            b = new Ghost(x, y, way, speed + 1, type, 30, from);
            break;
        case 20:
            b = new Bazooka(x, y, way, speed, type, 12, from);
            break;
        case 21:
            b = new Bazooka(x, y, way, speed, type, 17, from);
            break;
        case 22:
            b = new WindCutter(x, y, way, speed, type, 10, from);
            break;
        case 23:
            b = new Boomerang(x, y, way, speed, type, 22, from);
            break;
        case 24:
            b = new DarkGreen(x, y, way, speed, type, 32, from);
            break;
        case 25:
            b = new RedBubble(x, y, way, speed, type, 20, from);
            break;
        case 26:
            b = new RingFlame(x, y, way, speed, type, 20, from,option);
            break;
        case 27:
            b = new RocketPunch(x, y, way, speed, type, 26, from);
            break;
        case 28:
            b = new Bazooka(x, y, way, speed, type, 17, from);
            break;
        case 29:
            b = new Sniper(x, y, way, speed, type, 17, from,option);
            break;
        case 30:
            b = new WaveGreen(x, y, way, speed, type, 20, from,option);
            break;
        case 31:
            b = new Arrow(x, y, way, speed, type, 27, from);
            break;
        case 32:
            b = new Apple(x, y, way, speed, type, 10, from);
            break;
        case 33:
            b = new Fruit(x, y, way, speed, type, 26, from);
            break;
        case 34:
            b = new Fruit(x, y, way, speed, type, 35, from);
            break;
        case 35:
            b = new DiskPart(x, y, way, speed, type, 20, from);
            break;
        case 36:
            b = new OldSniper(x, y, way, speed, type, 20, from);
            break;
        case 37:
            b = new OldSniper(x, y, way, speed, type, 23, from);
            break;
        case 38:
            b = new BType(x, y, way, speed, type, 23, from);
            break;
        case 39:
            b = new Star(x, y, way, speed, type, 28, from,option);
            break;
        case 40:
            // For type 40, only options 0 and 2 return a bullet. Option 1 registers an Onpu
            // through addEnemy, and both it and any other option return null.
            if (option == 0) {
                b = new Onpu(x, y, way, speed, type, 22, from, option);
            }
            else if (option == 1) {
                game__.addEnemy(new Onpu(x, y, way, speed, type, 24, from,
                        option));
            }
            else if (option == 2) {
                b = new Onpu(x, y, way, speed, type, 27, from, option);
            }
            break;
        case 41:
            b = new NeedleBlue(x, y, way, speed, type, 36, from);
            break;
        case 42:
            b = new BossSword(x, y, way, speed, type, 36, from,option);
            break;
        case 43:
            b = new Bazooka(x, y, way, speed, type, 24, from);
            break;
        case 44:
            b = new Bazooka(x, y, way, speed, type, 22, from);
            break;
        case 45:
            b = new Spiral(x, y, way, speed, type, 18, from);
            break;
        case 46:
            b = new Bazooka(x, y, way, speed, type, 74, from);
            break;
        case 47:
            b = new BoundBomb(x, y, way, speed, type, 32, from,option);
            break;
        case 48:
            // The Cake is registered through addEnemy and null is returned. Power drops by 8 per
            // unit of the option's last digit, e.g. option 1 gives 12 + 2*8 = 28 and option 3
            // gives 12.
            game__.addEnemy(new Cake(x, y, way, speed, type, 12 + (3 - option % 10) * 8, from,option));
            break;
        case 49:
            b = new WindCutter(x, y, way, speed, type, 17, from);
            break;
        case 50:
            b = new MoguHammer(x, y, way, speed, type, 28, from, option);
            break;
        case 51:
            b = new WindCutter(x, y, way, speed, type, 16, from);
            break;
        case 52:
            int magicPower = 20;
            // Option 1 raises Magic power from 20 to 26.
            if (option == 1) {
                magicPower += 6;
            }
            b = new Magic(x, y, way, speed, type, magicPower, from, option);
            break;
        case 53:
            // Registers four DarkBalls with identical arguments and returns null.
            for (int i = 0; i < 4; i++) {
                game__.addEnemy(new DarkBall(x, y, way, speed, type, 27, from, option));
            }
            break;
        case 54:
            b = new TimerBullet(x, y, way, speed, type, 21, from, option);
            break;
        case 55:
            b = new CrashBullet(x, y, way, speed, type, 24, from);
            break;
        case 56:
            b = new SideWinder(x, y, way, speed, type, 34, from);
            break;
        case 57:
            b = new RoundDark(x, y, way, speed, type, 30, from);
            break;
        }

        return b;
    }

    /**
     * 打てる弾の最大数を返す。
     * 
     * @param type 弾の種別
     * @return 打てる最大数。
     */
    public static final int getShotMax(int type) {
        // Only the even base types 0 to 12 are limited; every other type, including stronger odd
        // variants such as 1, allows 100.
        switch (type) {
        case 0:
            return 2;
        case 2:
            return 5;
        case 4:
            return 6;
        case 6:
            return 1;
        case 8:
            return 3;
        case 10:
            return 1;
        case 12:
            return 1;
        default:
            return 100;
        }
    }

    /**
     * 弾の名前を取得する。
     * 
     * @param type 弾の種別
     * @param isJa 日本語か
     * @return 弾の名前
     */
    public static final String getName(int type, boolean isJa) {
        // Names exist only for types 2 to 13; types 0, 1 and all others return null.
        switch (type) {
        case 2:
        case 3:
            return isJa ? "ウィンドカッター" : "Wind Cutter";
        case 4:
        case 5:
            return isJa ? "アップル" : "Apple";
        case 6:
        case 7:
            return isJa ? "フレイム" : "Flame";
        case 8:
        case 9:
            return isJa ? "Bタイプ" : "B-Type";
        case 10:
        case 11:
            return isJa ? "ソード" : "Sword";
        case 12:
        case 13:
            return isJa ? "ボム" : "Bomb";
        }
        return null;
    }

    /**
     * Left empty so bullets add no floating damage numbers.
     */
    public final void addDamageNumber(int x, int y, int damage) {}
    
    /**
     * 画像を描画する。 爆発中の場合は爆発を描画する。
     * 
     * @param g Graphicsオブジェクト。
     */
    public void paint(Graphics g) {
        // While dying, the burst is drawn instead of the bullet.
        if (isDeading_) {
            _burst(g);
        } else {
            _myPaint(g);
        }
    }

    protected final void _paintDamageNumbers(Graphics g) {}
}
