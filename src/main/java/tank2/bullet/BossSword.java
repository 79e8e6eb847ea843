/*
 * A boss sword whose behaviour depends on the constructor's last argument. -1 stays put, 0 turns
 * once toward the player, and 1 bends once at a wall and dies at the next. Larger values encode a
 * summoned sword that slides into place and launches when the shared static trigger__ becomes
 * nonzero. _myMove runs the chosen mode and rebuilds the rotated image whenever rad_ changes.
 */
package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import tank2.Bullet;
import tank2.GameCharacter;

import useful.ImageFuncs;

public final class BossSword extends Bullet
{

  public static int trigger__;

  private final int imageType_;

  private int option_;

  private double rad_;
  private int counter_;

  private int targetX_;
  private int targetY_;

  //option_:2,3
  private int startX_;
  private int startY_;
  private int baseX_;
  private int baseY_;


  public BossSword(int x, int y, double rad, double speed, int type, int power, GameCharacter shooter, int sr)
  {
    super(x, y, rad, speed, type, power, shooter);
    rad_ = rad;

    if (image__[10] == null)
      //Swordの画像を使う
      Sword.initImages();

    sizeW_ = sizeH_ = 10;
    maxW_ = maxH_ = 10 + 12;
    // sr 0 uses image set 11 and every other value uses set 10, both loaded by Sword.initImages().
    if (sr == 0)
      imageType_ = 11;
    else
      imageType_ = 10;

    if (sr == -1)
    {
      option_ = -1;
    }
    else if (sr == 0)
    {
      isAvoidDamageCount_ = true;
      option_ = 0;
    }
    else if (sr == 1)
    {
      isThroughBlock_ = true;
      option_ = 1;
    }
    else if (sr > 1)
    {
      //sr = option * 1000000 + startX * 1000 + startY
      baseX_ = x_;
      baseY_ = y_;
      // Example: sr 2150300 gives option 2, startX 150 and startY 300; that start is clear of the
      // left, right and top thresholds, so the sword faces up.
      startX_ = (sr % 1000000) / 1000;
      startY_ = ((sr % 1000000) % 1000);
      option_ = sr / 1000000;
      if (startX_ < 90)
      {
        //右向き
        rad_ = 0;
      }
      else if (startX_ > 518)
      {
        //左向き
        rad_ = Math.PI;
      }
      else if (startY_ < 90)
      {
        //下向き
        rad_ = Math.PI / 2;
      }
      else
      {
        //上向き
        rad_ = Math.PI * 3 / 2;
      }

      // The summoned sword gets zero speed and moves only through setXY until launch.
      _setSpeed(rad_, 0);

      // Option 2 aims at the player's position at summon time, shifted 80 px to a random side
      // across the travel direction.
      if (option_ == 2)
      {
        //自機の位置を目標にする
        targetX_ = game__.getMine().getX();
        targetY_ = game__.getMine().getY();
        //目標を自機から進行方向と垂直に80ずらす
        if (rad_ == 0 || rad_ == Math.PI)
          targetY_ += ((random_.nextInt(2) == 0) ? 1 : -1) * 80;
        else
          targetX_ += ((random_.nextInt(2) == 0) ? 1 : -1) * 80;
      }

    }


    deadCount_ = 20;
    burstType_ = 6;
    images_ = new Image[1][1];
    _initImage(rad_);

  }

  private void _initImage(double rad)
  {
    Image alpha = ImageFuncs.getRotatedImage(image__[imageType_][0], rad, Color.BLACK, Color.BLACK, game__);
    // The previous rotated image is flushed before replacement; it is null on the first call from
    // the constructor.
    if (images_[0][0] != null)
      images_[0][0].flush();
    images_[0][0] = alpha;
  }

  protected final void _myMove()
  {
    if (option_ == -1) return;

    double preRad = rad_;
    // In mode 0, counter_ is nonzero after the single turn, so later calls return early; the image
    // was already rebuilt on the turning frame.
    if (option_ == 0)
    {
      //自機の縦または横の線を越えたら一度だけ自機の方へ曲がる
      if (counter_ != 0) return;

      int x = game__.getMine().getX();
      int y = game__.getMine().getY();
      // True when the player's column lies within the last two frames of horizontal travel, that
      // is, the sword has just crossed it.
      if (speedX_ > 0 && x_ - speedX_ * 2 <= x && x <= x_
        || speedX_ < 0 && x_ <= x && x <= x_ - speedX_ * 2)
      {
        counter_++;
        if (y_ > y)
        {
          //上を向く
          rad_ = Math.PI * 3 / 2;
        }
        else
        {
          //下に方向転換
          rad_ = Math.PI / 2;
        }
        _setSpeed(rad_, speed_);
      }
      else if (speedY_ > 0 && y_ - speedY_ * 2 <= y && y <= y_
        || speedY_ < 0 && y_ <= y && y <= y_ - speedY_ * 2)
      {

        counter_++;
        if (x_ > x)
        {
          //左を向く
          rad_ = Math.PI;
        }
        else
        {
          //右に方向転換
          rad_ = 0;
        }
        _setSpeed(rad_, speed_);
      }
    }
    else if (option_ == 1)
    {
      //壁際で一度だけ壁に沿って曲がり、二度目で消える
      if (x_ < 64 || 544 < x_)
      {

        // On the first wall hit counter_ is 0 and the sword turns; on the second it is 1 and the
        // sword dies.
        if (counter_++ == 1) die();
        else
        {
          // Steps back one frame of horizontal travel, then heads along the wall toward the 304
          // centre line.
          setXY((int) (x_ - speedX_), y_);
          if (y_ > 304)
            rad_ = Math.PI * 3 / 2;
          else
            rad_ = Math.PI / 2;
          _setSpeed(rad_, speed_);
        }
      }
      else if (y_ < 64 || 544 < y_)
      {

        if (counter_++ == 1) die();
        else
        {
          setXY(x_, (int) (y_ - speedY_));
          if (x_ > 304)
            rad_ = Math.PI;
          else
            rad_ = 0;
          _setSpeed(rad_, speed_);
        }
      }
    }
    else if (option_ == 2 || option_ == 3)
    {
      if (shooter_.getEnergy() <= 0)
      {
        die();
        return;
      }
      if (trigger__ == 0 && counter_ == 0)
      {
        int summonTime = 30;
        // Linear slide over 30 frames with integer maths: at count_ 15 the sword is halfway from
        // base to start.
        setXY(baseX_ + count_ * (startX_ - baseX_) / summonTime, baseY_ + count_ * (startY_ - baseY_) / summonTime);
        if (count_ == summonTime)
          counter_ = 1;
      }
      // Launches only after arrival (counter_ 1); setting counter_ to 2 stops re-aiming later, and
      // option 3 keeps its edge-based facing.
      if (trigger__ != 0 && counter_ == 1)
      {
        if (option_ == 2)
          rad_ = _getRad(x_, y_, targetX_, targetY_);
        _setSpeed(rad_, speed_);
        counter_ = 2;
      }
    }

    //向きが変わったら画像を作り直す
    if (rad_ != preRad)
      _initImage(rad_);

  }


  protected final void _myPaint(Graphics g)
  {
    g.drawImage(images_[0][0], x_ - 20, y_ - 20, null);
  }


}
