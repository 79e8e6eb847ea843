/*
 * A bomb that flies straight while slowing by 0.1 per frame, with no hitbox and no damage, then
 * explodes where it stops. _myMove calls die() at zero speed. die() sets phase_ to 1, restores the
 * damage and enlarges the hitbox. The phase-1 branch of _myMove then clears the hitbox and calls
 * kill() as the burst animation ends. _myPaint draws shrinking circles before the explosion and
 * the burst after it.
 */
package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Bullet;
import tank2.GameCharacter;

/** 爆弾弾。減速して止まると爆発する
 *
 */
public final class Bomb extends Bullet
{

    /** 爆発時にdamage_へ戻す元のダメージ値
     */
    private int damageTmp_ = damage_;

    /** 初速。減速中の描画の大きさの計算に使う
     */
    private double speedTmp_;

    //phase : 0 減速中、1 爆発
    private int phase_;

    /** 進行方向の単位ベクトルの成分
     */
    private final double coefSpeedX_;

    private final double coefSpeedY_;


    public Bomb(int x, int y, double rad, double speed, int type, int option, GameCharacter shooter)
    {
        super(x, y, rad, speed, type, option, shooter);

        energy_ = energyMax_ = 10000;
        // damageTmp_ was initialised right after super() returned, so it holds the base damage;
        // zeroing damage_ here keeps the slowing bomb harmless until die() restores it.
        damage_ = 0;
        speedTmp_ = speed;
        isContDamage_ = true;
        isThroughAttack_ = true;
        coefSpeedX_ = Math.cos(rad);
        coefSpeedY_ = Math.sin(rad);

        //減速中は当たり判定なし
        maxW_ = maxH_ = 0;

        // Type 12 is the small variant: 5 px drawing size, burst type 4 and a 64 px blast in
        // die(); other types use 15, 5 and 142.
        if (type == 12)
        {
            sizeW_ = sizeH_ = 5;
            burstType_ = 4;
        }
        else
        {
            sizeW_ = sizeH_ = 15;
            burstType_ = 5;
        }

        burstSound_ = "";
    }

    protected final void _myMove()
    {
        if (phase_ == 1)
        {
            //爆発アニメの終盤で当たり判定を消し、終わりで消滅する
            if (count_ / 2 == burstImages__[burstType_].length - 4)
                maxW_ = 0;
            if (count_ / 2 >= burstImages__[burstType_].length - 2)
            {
                kill();
            }
        }

        //停止後は移動しない
        if (speed_ == 0) return;


        super._myMove();

        // At 0.1 per frame, a bomb fired at speed 3 stops and explodes after about 30 frames.
        speed_ -= 0.1;
        if (speed_ <= 0)
        {
            speed_ = 0;
            die();
            tank2__.playSound("burst");
        }
        
        //_attackedBlocks()のための設定
        speedX_ = speed_ * coefSpeedX_;
        speedY_ = speed_ * coefSpeedY_;

    }


    protected void _attackedBlocks(double speedX, double speedY)
    {
        //爆発中はブロックに作用しない
        if (phase_ == 1) return;
        super._attackedBlocks(0, 0);
    }

    //爆発を開始する
    public void die()
    {
        // Without this guard a second call would reset count_ and restart the burst animation.
        if (phase_ == 1) return;

        phase_ = 1;

        maxW_ = maxH_ = type_ == 12 ? 64 : 142;
        damage_ = damageTmp_;

        count_ = 0;


        isThroughAttack_ = false;

    }

    public void kill()
    {
        energy_ = 0;
        isDeading_ = true;
        count_ = deadCount_;
        releaseResources();
    }

    /**
     * Knockback of length 6 pointing from the bomb to the character, truncated: a character 45
     * degrees down-right gets (4, 4).
     */
    public int getDamageSpeedX(GameCharacter chara)
    {
        return (int) (6 * Math.cos(_getRad(x_, y_, chara.getX(), chara.getY())));
    }
    public int getDamageSpeedY(GameCharacter chara)
    {
        return (int) (6 * Math.sin(_getRad(x_, y_, chara.getX(), chara.getY())));
    }

    protected final void _myPaint(Graphics g)
    {

        //減速中は回転する4つの円で描き、速度に比例して小さくする
        if (phase_ == 0)
        {
            // Shrinks linearly from twice sizeW_ at launch to 0 at rest; type 12 at half its
            // initial speed gives 5.
            int size = (int) (sizeW_ * 2 * speed_ / speedTmp_);

            for (int i = 3; i >= 0; i--)
            {
                int x = x_ + (int) (size * Math.cos((i * 90 + count_) * DEG_TO_RAD));
                int y = y_ + (int) (size * Math.sin((i * 90 + count_) * DEG_TO_RAD));
                // Drawn from i = 3 down, so the darkest circle (red 60) ends on top; adding count_
                // in degrees spins the ring.
                g.setColor(new Color(60 + i * 30, 0, 0, 150));
                g.fillOval(x - size, y - size, size * 2, size * 2);

                if (game__.getStage() == 3)
                {
                    g.setColor(Color.white);
                    g.drawOval(x - size - 1, y - size - 1, size * 2 + 2, size * 2 + 2);
                }

            }
        }
        else
            _burst(g);

    }


}
