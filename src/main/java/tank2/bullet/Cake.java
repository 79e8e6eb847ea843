/*
 * A bullet whose shape and speed change are decoded from sr. The ones digit picks size, hitbox and
 * image. The tens digit picks constant speed, acceleration that ends near the shooter, or
 * slowdown. Every variant dies once the shooter's energy reaches zero.
 */
package tank2.bullet;

import java.awt.Graphics;
import java.awt.Image;

import tank2.Bullet;
import tank2.GameCharacter;

public final class Cake extends Bullet
{


  private final int speedChange_;
  private final int moveType_;

  private double rad_;
  private double minLen_;


  public Cake(int x, int y, double rad, double speed, int type, int power, GameCharacter shooter, int sr)
  {
    super(x, y, rad, speed, type, power, shooter);
    // 0 なし
    // 1 加速
    // 2 減速
    speedChange_ = sr / 10;
    moveType_ = sr % 10;

    rad_ = rad;

    String imageName = null;
    if (moveType_ == 0)
    {
      sizeW_ = 12;
      sizeH_ = 10;
      maxW_ = 40;
      maxH_ = 32;
      imageName = "bullet48.png";
    }
    else if (moveType_ == 1)
    {
      sizeW_ = 14;
      sizeH_ = 10;
      maxW_ = 48;
      maxH_ = 36;
      imageName = "enemy127.png";

      burstType_ = 4;
    }
    else
    {
      sizeW_ = 8;
      sizeH_ = 15;
      maxW_ = 26;
      maxH_ = 50;
      imageName = "enemy126.png";

      burstType_ = 6;
    }
    minLen_ = 1000000;

    if (speedChange_ == 1)
    {
      isThroughBlock_ = true;
      isNoOut_ = true;
    }

    images_ = new Image[1][1];
    images_[0][0] = tank2__.loadImage("tank2/resource/image/" + imageName);
  }

  protected final void _myMove()
  {

    if (speedChange_ == 1)
    {
      speed_ += 0.04;
      _setSpeed(rad_, speed_);

      //発射元との距離が縮まなくなったとき、近くにいれば消える
      double len = Math.abs(x_ - shooter_.getX()) + Math.abs(y_ - shooter_.getY());
      // Manhattan distance. The bullet is removed on the first frame it fails to get closer while
      // within 100 of the shooter, or after 800 frames.
      if (len < minLen_)
        minLen_ = len;
      else if (len < 100)
        kill();

      if (count_ > 800)
        kill();
    }
    else if (speedChange_ == 2)
    {
      speed_ -= 0.05;
      // Slowdown stops at speed 1, so the bullet never halts.
      if (speed_ < 1)
        speed_ = 1;
      _setSpeed(rad_, speed_);
    }

    if (shooter_.getEnergy() <= 0)
      die();


  }


  protected final void _myPaint(Graphics g)
  {
    g.drawImage(images_[0][0], x_ - sizeW_ * 2, y_ - sizeH_ * 2, null);
  }

}
