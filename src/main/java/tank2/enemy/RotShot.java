/*
 * Builds an enemy that fires twin shots from a cannon whose angle keeps turning, and draws it as a
 * shaded disc with two barrel bars. The constructor draws the disc image once and stores it with a
 * damaged copy. Each move of _myMove fires along shotRad_ and then advances it. _myPaint draws
 * both barrels rotated by that same shared angle.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

import tank2.Enemy;

import useful.AlphaFilter;

public final class RotShot extends Enemy {
  private double shotRad_;
  private int cannonLength_;

  public RotShot(int x, int y, int type) {
    super(20, x, y, type);
    sizeH_ = maxH_ = sizeW_ = maxW_ = 30;
    bulletSpeed_ = 3.0;
    bulletType_ = 20;
    _bulletReady(20, 60);
    // The start angle is _getRad for the spawn point plus a random offset from nextInt(150, 210),
    // converted from degrees.
    shotRad_ = _getRad(x, y) + random_.nextInt(150, 210)*DEG_TO_RAD;
    shotType_ = SHOT_TWIN;
    // Integer arithmetic gives 30*3/4 = 22 pixels from the centre to the muzzle.
    cannonLength_ = sizeW_*3/4;
    
    setGuardRate(GUARD_OTHER, 0.5);
    setGuardRate(GUARD_FLAME, 20.0);
    
    Image image = game__.createImage(sizeW_, sizeH_);
    Graphics g = image.getGraphics();
    g.setColor(Color.black);
    g.fillRect(0, 0, sizeW_, sizeH_);
    int c = 140;
    // Draws five nested ovals, each inset by two pixels and shifted down, brightening from gray
    // 140 to 200. For example, i = 4 draws a 14x10 oval at (4, 8).
    for (int i = 0; i < 5; i++) {
      g.setColor(new Color(c, c, c));
      g.fillOval(i, 4+i, sizeW_-4*i, sizeH_-4-4*i);
      c += 15;
    }
    ImageProducer ip = image.getSource();
    AlphaFilter filter = new AlphaFilter(0);
    FilteredImageSource fis = new FilteredImageSource(ip, filter);
    images_ = new Image[2][1];
    images_[0][0] = game__.createImage(fis);
    // Row 1 holds the damaged variant, which _myPaint picks while isDamaging() is true.
    images_[1] = _getDamagedImage(images_[0]);
    g.dispose();
  }

  protected final void _myMove() {
    _shot(x_+(int)(cannonLength_*Math.cos(shotRad_)),
        y_+(int)(cannonLength_*Math.sin(shotRad_)),
        shotRad_);
    // At 0.008 radian per move, a full turn takes about 785 moves (2π/0.008).
    shotRad_ += 0.008;
  }
  protected final void _myPaint(Graphics g) {
    g.drawImage(images_[isDamaging() ? 1 : 0][0], x_-sizeW_/2, y_-sizeH_/2, null);

    // Each barrel is a rectangle in local coordinates running from 0 to cannonLength_ along the
    // aim, in the bands -8..-4 and 4..8 across it.
    int[][] poly1 = {{ 0,              cannonLength_, cannonLength_, 0},
                     {-8, -8, -4, -4}},
            poly2 = {{0,              cannonLength_, cannonLength_, 0},
                     {8, 8, 4, 4}};
    int dx, dy;
    for (int i = 0; i < 4; i++) {
      // Rotates by shotRad_ and also negates the local y. With shotRad_ = 0, the point (22, -8)
      // maps to (x_+22, y_+8). The bars are symmetric, so the mirroring only swaps which bar lands
      // on which side.
      dx = (int)(poly1[0][i]*Math.cos(shotRad_)+poly1[1][i]*Math.sin(shotRad_));
      dy = (int)(poly1[0][i]*Math.sin(shotRad_)-poly1[1][i]*Math.cos(shotRad_));
      poly1[0][i] = x_+dx;
      poly1[1][i] = y_+dy;
      dx = (int)(poly2[0][i]*Math.cos(shotRad_)+poly2[1][i]*Math.sin(shotRad_));
      dy = (int)(poly2[0][i]*Math.sin(shotRad_)-poly2[1][i]*Math.cos(shotRad_));
      poly2[0][i] = x_+dx;
      poly2[1][i] = y_+dy;
    }
    _setColor(g, 128, 128, 128, 255);
    g.fillPolygon(poly1[0], poly1[1], 4);
    g.fillPolygon(poly2[0], poly2[1], 4);
  }
}
