/*
 * A boomerang whose position is recomputed each frame from count_ as an offset from its launch
 * point, tracing an out-and-back loop that bulges to one side. The constructor picks the side from
 * shared static counters. _myMove computes the offset and passes it to setXY. The shot dies after
 * one full loop.
 */
package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import tank2.Bullet;
import tank2.GameCharacter;

import useful.ImageFuncs;

public final class Boomerang extends Bullet
{

  //発射方向
  private double rad_;

  private static int mineShotNumber__;
  private static int shotNumber__;

  private final int sign_;

  //発射点
  private final int baseX_;
  private final int baseY_;


  public Boomerang(int x, int y, double rad, double speed, int type, int option, GameCharacter shooter)
  {
    super(x, y, rad, 0, type, option, shooter);
    speed_ = speed;
    baseX_ = x;
    baseY_ = y;

    energy_ = energyMax_ = 10000;
    isContDamage_ = true;
    rad_ = rad;

    maxW_ = maxH_ = 30 + 4;
    sizeW_ = sizeH_ = 15;
    burstType_ = 6;
    deadCount_ = 30;

    if (image__[17] == null)
      initImage();

    //発射ごとに軌道の曲がる向きを交互にする
    if (type == 17)
    {
      // Player shots (type 17) and other shots keep separate counters, so each group alternates
      // -1, 1, -1.
      sign_ = (mineShotNumber__ % 2 == 0) ? -1 : 1;
      ++mineShotNumber__;
    }
    else
    {
      sign_ = (shotNumber__ % 2 == 0) ? -1 : 1;
      ++shotNumber__;
    }
  }

  public static void initImage()
  {
    if (image__[17] != null)
      return;

    try
    {
      Image img = tank2__.loadImage("tank2/resource/image/bullet17.png");
      image__[17] = new Image[8];
      image__[17][0] = img;
      image__[17][1] = ImageFuncs.getRotatedImage(img, Math.PI / 4, Color.BLACK, Color.BLACK, game__);
      // Rotating each pair by 270 degrees fills eight frames in 45-degree steps: 2,3 from 0,1,
      // then 4,5 from 2,3, then 6,7 from 4,5.
      for (int i = 0; i < 3; ++i)
      {
        image__[17][2 + i * 2] = ImageFuncs.getRotatedImage(image__[17][0 + i * 2], ImageFuncs.ROTATE_270);
        image__[17][3 + i * 2] = ImageFuncs.getRotatedImage(image__[17][1 + i * 2], ImageFuncs.ROTATE_270);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  protected final void _myMove()
  {
    if (isDeading_) return;

    //軌道を一周するのにかかるフレーム数
    int count = (int) (160 / speed_);
    if (count_ >= count)
    {
      die();
    }

    // With speed 4, count is 40: at count_ 10 the angle is pi/2, l is 50 and l2 is 0, the farthest
    // point; at count_ 40 both are back to 0.
    double rad = 2 * Math.PI * count_ / count;
    double l = 200 / speed_ * Math.sin(rad);
    double l2 = sign_ * (50 / speed_) * Math.sin(2 * rad);
    // l runs along the firing direction and l2 along its perpendicular (sin, -cos), so sign_ picks
    // the side of the bulge.
    int x = (int) (l * Math.cos(rad_) + l2 * Math.sin(rad_));
    int y = (int) (l * Math.sin(rad_) - l2 * Math.cos(rad_));
    setXY(x, y);

  }

  /** 発射点からの相対位置で指定する。(0, 0)は無視する
   */
  public void setXY(int x, int y)
  {
    // An offset of (0, 0) comes at the start and end of a loop, so those frames keep the current
    // position.
    if (isDeading_ || x == 0 && y == 0)
      return;

    x_ = baseX_ + x;
    realX_ = x_;
    y_ = baseY_ + y;
    realY_ = y_;
  }

  public int getDamageSpeedX(GameCharacter chara)
  {
    return 0;
  }
  public int getDamageSpeedY(GameCharacter chara)
  {
    return 0;
  }

  protected final void _myPaint(Graphics g)
  {
    int frameNum = 8;
    int frame = count_ / 3 % frameNum;

    // Reversing the frame order spins the sprite the other way for mirrored loops.
    if (sign_ == -1)
      frame = frameNum - frame - 1;

    g.drawImage(image__[17][frame], x_ - 20, y_ - 20, null);

  }

}
