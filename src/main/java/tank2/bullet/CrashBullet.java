/*
 * A dark-red orb that passes through blocks. On reaching the wall margin it makes its shooter fire
 * back the opposite way through King.wallShot and then vanishes. Four small dots circle its centre
 * as roundRad_ advances each frame.
 */
package tank2.bullet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import tank2.Bullet;
import tank2.GameCharacter;
import tank2.enemy.King;

import useful.AlphaFilter;
import useful.ImageFuncs;

public final class CrashBullet extends Bullet
{

  //進行方向
  private double rad_;
  //周りを回る小さな円の角度
  private double roundRad_;


  public CrashBullet(int x, int y, double rad, double speed, int type, int power, GameCharacter shooter)
  {
    super(x, y, rad, speed, type, power, shooter);


    maxW_ = maxH_ = 24;
    sizeW_ = sizeH_ = 30;

    burstType_ = 4;
    rad_ = rad;
    isThroughBlock_ = true;

    _initImages();

  }

  private void _initImages()
  {
    int sizeW = sizeW_;
    images_ = new Image[1][1];
    // Drawn on black, then passed through three AlphaFilter steps keyed by packed RGB values (120
    // << 16 is red 120, 0 is black); each intermediate image is flushed once the next exists.
    Image image = game__.createImage(sizeW, sizeW);
    Graphics g = image.getGraphics();
    g.setColor(Color.BLACK);
    g.fillRect(0, 0, sizeW, sizeW);
    g.setColor(new Color(160, 0, 0));
    g.fillOval(0, 0, sizeW, sizeW);
    g.setColor(new Color(120, 0, 0));
    g.fillOval(3, 3, sizeW - 3 * 2, sizeW - 3 * 2);
    g.setColor(new Color(60, 0, 0));
    g.fillOval(6, 6, sizeW - 6 * 2, sizeW - 6 * 2);

    g.dispose();

    //色ごとに透明度を設定し、背景の黒は透明にする
    Image alpha = ImageFuncs.getFilteredImage(image, new AlphaFilter(120 << 16, 140));
    image.flush();
    Image copy = ImageFuncs.getFilteredImage(alpha, new AlphaFilter(60 << 16, 40));
    alpha.flush();
    alpha = ImageFuncs.getFilteredImage(copy, new AlphaFilter(0, 0));
    copy.flush();

    images_[0][0] = alpha;
  }


  /**
   * shooter_ must be a King, or the cast in the wall branch throws ClassCastException; the return
   * shot starts here at rad_ plus pi.
   */
  protected final void _myMove()
  {
    //壁に当たったら発射元に反対向きの弾を撃たせて消える
    if (x_ < BLOCK_SIZE + sizeW_ / 2 || VIEW_WIDTH - sizeW_ / 2 - BLOCK_SIZE < x_
      || y_ < BLOCK_SIZE + sizeH_ / 2 || VIEW_HEIGHT - sizeH_ / 2 - BLOCK_SIZE < y_)
    {
      ((King) shooter_).wallShot(x_, y_, rad_ + Math.PI, speed_);
      tank2__.playSound("burst");
      kill();
    }

    // At 0.08 rad per frame, one turn of the dots takes about 79 frames.
    roundRad_ += 0.04 * 2;

  }

  protected final void _myPaint(Graphics g)
  {
    g.drawImage(images_[0][0], x_ - sizeW_ / 2, y_ - sizeH_ / 2, null);

    g.setColor(new Color(180, 0, 0));
    for (int i = 0; i < 4; i++)
    {
      double rad = roundRad_ + i * Math.PI / 2;
      // Dots 8 px wide at radius sizeW_ / 5, which is 6 px, spaced 90 degrees apart.
      g.fillOval(x_ + (int) (sizeW_ / 5 * Math.cos(rad)) - 4, y_ + (int) (sizeH_ / 5 * Math.sin(rad)) - 4, 8, 8);
    }

  }



}
