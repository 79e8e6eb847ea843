/*
 * A bomb that bounces off the play area's walls and then explodes. Option 0 explodes after a
 * random 100 to 130 frames. Option 1 explodes when its steady slowdown reaches zero. The explosion
 * triples the damage, stops the bomb and grows the hitbox. The phase-1 branch of _myMove calls
 * kill() when the burst animation runs out.
 */
package tank2.bullet;

import java.awt.Graphics;

import tank2.Bullet;
import tank2.GameCharacter;

public final class BoundBomb extends Bullet
{

  private final int option_;

  //option_が0のとき爆発するまでのフレーム数
  private final int countMax_;

  //phase : 0 飛行中、1 爆発
  private int phase_;

  private double rad_;


  /**
   * The sixth argument goes to super() as its power; the last argument is this class's own
   * option_.
   */
  public BoundBomb(int x, int y, double rad, double speed, int type, int power, GameCharacter shooter, int option)
  {
    super(x, y, rad, speed, type, power, shooter);
        
    sizeW_ = sizeH_ = 40;
    maxW_ = maxH_ = 36;
    
    rad_ = rad;

    isContDamage_ = true;
    isThroughBlock_ = true;
    burstSound_ = "";

    option_ = option;

    // Read only when option_ is 0.
    countMax_ = random_.nextInt(100, 130);

    burstType_ = 5;
  }

  protected final void _myMove()
  {
    //壁で反射する
    if (x_ < BLOCK_SIZE + sizeW_ / 3 || VIEW_WIDTH - (BLOCK_SIZE + sizeW_ / 3) < x_)
    {
      speedX_ *= -1;
      // rad_ is refreshed after each bounce, so the slowdown's _setSpeed keeps the reflected
      // direction.
      rad_ = Math.atan2(speedY_, speedX_);
      tank2__.playSound("bowann");
    }
    if (y_ < BLOCK_SIZE + sizeH_ / 3 || VIEW_HEIGHT - (BLOCK_SIZE + sizeH_ / 3) < y_)
    {
      speedY_ *= -1;
      rad_ = Math.atan2(speedY_, speedX_);
      tank2__.playSound("bowann");
    }

    //option_が1のときは減速する
    if (option_ == 1 && speed_ > 0)
    {
      // At 0.04 per frame, a bomb launched at speed 4 stops, and so explodes, after about 100
      // frames.
      speed_ -= 0.04;
      if (speed_ < 0)
        speed_ = 0;
      _setSpeed(rad_, speed_);
    }

    //option_ 0は一定時間後、1は停止したときに爆発する
    if (phase_ == 0 && (option_ == 0 && count_ == countMax_ || option_ == 1 && speed_ == 0))
    {

      phase_ = 1;
      // Damage is tripled only once, because phase_ 1 keeps this branch from running again.
      damage_ *= 3;
      count_ = 0;
      maxW_ = maxH_ = 140;

      speedY_ = 0;
      speedX_ = 0;
      tank2__.playSound("burst");
      
    }
    else if (phase_ == 1)
    {
      //爆発アニメの終盤で当たり判定を消し、終わりで消滅する
      if (count_ / 2 == burstImages__[burstType_].length - 2)
        maxW_ = 0;
      if (count_ / 2 >= burstImages__[burstType_].length)
      {

        kill();
      }
    }


  }

  /**
   * Knockback of length 6, pointing from the bomb toward the character.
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

    if (phase_ == 0)
    {
      _setColor(g, 120, 160, 120, 255);
      int x_2 = sizeW_ / 2 - 3;
      int y_2 = y_ - sizeH_ / 2 + 2;
      int[][] xy = {{x_ - x_2, x_, x_ + x_2, x_ + x_2, x_, x_ - x_2}, {y_2 - 10, y_2 - 6, y_2 - 10, y_2 - 4, y_2, y_2 - 4}};

      //先端
      g.fillPolygon(xy[0], xy[1], 6);
      //本体
      int green = 140;
      // Each oval starts i px further right and down but is 4i px smaller, so its centre moves i
      // px up-left while green rises from 140 to 188, giving a highlight.
      for (int i = 0; i < 5; i++)
      {
        _setColor(g, green - 40, green, green - 40, 255);
        g.fillOval(x_ - sizeW_ / 2 + i, y_ - sizeH_ / 2 + i, sizeW_ - 4 * i, sizeH_ - 4 * i);
        green += 12;
      }
    }
    else
      _burst(g);


  }

}
