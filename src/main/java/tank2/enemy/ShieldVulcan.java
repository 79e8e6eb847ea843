/*
 * Runs an enemy through a repeating four-phase cycle. In phase 0 it advances along _getRad for 210
 * counts. In phase 1 it stops and opens its shield, becoming damageable past 20 degrees. In phase
 * 2 it sprays jittered shots for 56 counts, and in phase 3 it closes the shield until 0 and starts
 * over. _myPaint uses phase_, openRad_ and shotRad_: it hides the barrels in phase 0 and draws the
 * shield as arcs with a gap of openRad_ centred on the aim.
 */
package tank2.enemy;

import java.awt.Graphics;

import tank2.Enemy;

public final class ShieldVulcan extends Enemy {

  public ShieldVulcan(int x, int y, int type) {
    super(140, x, y, type);
    maxH_ = maxW_ = 38;
    sizeH_ = sizeW_ = 40;
    bulletSpeed_ = 7.5;
    bulletType_ = 21;
    _bulletReady(20, 4);
    // Integer arithmetic gives 40*4/10 = 16 pixels.
    cannonLength_ = sizeW_*4/10;
    speed_ = 0.8;
    
    isNoDamage_ = true;
    damage_ = 20;
    setGuardRate(GUARD_SWORD, 0.4);
    setGuardRate(GUARD_BOOMERANG, 0.8);
    setGuardRate(GUARD_FLAME, 20.0);
    setGuardRate(GUARD_SPIRAL, 1.3);
  }
  protected final void _myMove() {
    if (phase_ == 0) {
      if (count_ < 210) {
        // The heading is recomputed every move, so the approach follows whatever _getRad returns.
        _setSpeed(_getRad(x_, y_), speed_);
      } else {
        count_ = 0;
        phase_++;
        speedX_ = speedY_ = 0;
      }
    } else if (phase_ == 1) {
      // At 0.008 radian per move, the 20-degree point (0.349 rad) comes after about 44 moves, and
      // 70 degrees after about 153.
      openRad_ += 0.008;
      shotRad_ = _getRad(x_, y_);
      if (openRad_ > 20*DEG_TO_RAD) {
        isNoDamage_ = false;
      }
      if (openRad_ > 70*DEG_TO_RAD) {
        count_ = 0;
        phase_++;
      }
    } else if (phase_ == 2) {
      // Jitters the muzzle position and the angle. The angle offset is nextSignInt(10)/90, so 9
      // adds 0.1 radian.
      _shot(x_+random_.nextSignInt(10)+(int)(cannonLength_*Math.cos(shotRad_)),
          y_+random_.nextSignInt(10)+(int)(cannonLength_*Math.sin(shotRad_)),
          shotRad_+random_.nextSignInt(10)/90.0);
      if (count_ == 56) {
        count_ = 0;
        phase_++;
      }
    } else if (phase_ == 3) {
      // Closes faster than it opens: from about 1.22 rad at 0.01 per move takes about 123 moves.
      openRad_ -= 0.01;
      if (openRad_ < 20*DEG_TO_RAD) {
        isNoDamage_ = true;
      }
      if (openRad_ <= 0) {
        openRad_ = 0.0;
        count_ = 0;
        phase_ = 0;
      }
    }
  }

  protected final void _myPaint(Graphics g) {
    if (phase_ > 0) {
      // Three barrel rectangles: two shorter outer ones and a middle one reaching the full
      // cannonLength_.
      int[][][] poly = { {{0,              cannonLength_-2, cannonLength_-2, 0},
                          {-7, -7, -4, -4}},
                         {{0,              cannonLength_, cannonLength_, 0},
                          {-2, -2, 1, 1}},
                         {{0,              cannonLength_-2, cannonLength_-2, 0},
                          {6, 6, 3, 3}}};
      int dx, dy;
      for (int i = 0; i < 3; i++) {
        for (int j = 0; j < 4; j++) {
          // Mirrors local y and rotates by shotRad_, then shifts to the centre.
          dx = (int)(poly[i][0][j]*Math.cos(shotRad_)+poly[i][1][j]*Math.sin(shotRad_));
          dy = (int)(poly[i][0][j]*Math.sin(shotRad_)-poly[i][1][j]*Math.cos(shotRad_));
          poly[i][0][j] = x_+dx;
          poly[i][1][j] = y_+dy;
        }
      }
      _setColor(g, 0, 70, 0, 255);
      g.fillPolygon(poly[0][0], poly[0][1], 4);
      g.fillPolygon(poly[1][0], poly[1][1], 4);
      g.fillPolygon(poly[2][0], poly[2][1], 4);
    }

    int c = 140;
    // Eight rings, each inset by two pixels, with green rising from 140 to 175.
    for (int i = 0; i < 8; i++) {
      _setColor(g, c/2, c, c/2, 255);

      if (phase_ == 0) {
        g.fillOval(x_-sizeW_/2+i*2, y_-sizeH_/2+i*2, sizeW_-4*i, sizeH_-4*i);
      } else {
        int open = (int)(openRad_*RAD_TO_DEG),
            shot = (int)(shotRad_*RAD_TO_DEG);
        // The start angle negates shot because arc angles run counterclockwise. For shot 0 and
        // open 70, the arc starts at 35 and spans 290, leaving a gap from -35 to 35.
        g.fillArc(x_-sizeW_/2+i*2, y_-sizeH_/2+i*2, sizeW_-4*i, sizeH_-4*i, -shot+open/2, 360-open);
      }
      c += 5;
    }
  }
  private int cannonLength_, phase_;
  private double shotRad_;
  private double openRad_;
}
