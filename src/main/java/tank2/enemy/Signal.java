/*
 * Builds a signal-shaped enemy that loops through three timed phases set by _setPhase. Each call
 * to _setPhase resets count_ and chooses the bullet type and firing interval. Phase 0 idles for
 * 250 counts with the top lamp lit. Phase 1 fires four-way fans from the centre. Phase 2 fires
 * six-way fans from the bottom lamp. _myPaint lights the lamp that matches phase_.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Enemy;

public final class Signal extends Enemy {

  public Signal(int x, int y, int type) {
    // Spawns halfway toward (304, 304); for example, (0, 0) gives (152, 152).
    super(150, (x+304)/2, (y+304)/2, type);
    circleR_ = 15;
    // Radius 15 gives a 36-pixel-wide, 108-pixel-tall body.
    sizeW_ = maxW_ = circleR_*2+6;
    sizeH_ = maxH_ = sizeW_*3;
    bulletSpeed_ = 7.0;
    bulletOption_ = 5;
    _bulletReady(30, 0);
    damage_ = 90;
    brakeRate_ = 1.0;

    _setPhase(0);
    
    setGuardRate(GUARD_FLAME, 0.6);
    setGuardRate(GUARD_ARROW, 0.5);
    setGuardRate(GUARD_BOMB, 2.0);
    setGuardRate(GUARD_HOMING, 2.0);
  }
  private void _setPhase(int phase) {
    phase_ = phase;
    count_ = 0;
    switch (phase) {
      case 0:
        // Phase 0 never uses shotFreq_ in a modulo, so zero is harmless there.
        shotFreq_ = 0;
        break;
      case 1:
        bulletType_ = 36;
        shotFreq_ = 70;
        break;
      case 2:
        bulletType_ = 37;
        shotFreq_ = 50;
        break;
    }
  }
  protected final void _myMove() {
    if (phase_ == 0) {
      if (count_ > 250) {
        _setPhase(1);
      }
    } else if (phase_ == 1) {
      // Fires when count_ is one short of each multiple, e.g. at 69 and 139 before 150 ends the
      // phase.
      if (count_%shotFreq_ == shotFreq_-1) {
        _nWay(x_, y_, 45*DEG_TO_RAD, 4, 90*DEG_TO_RAD);
      }
      if (count_ > 150) {
        _setPhase(2);
      }
    } else if (phase_ == 2) {
      if (count_%shotFreq_ == shotFreq_-1) {
        // Fires from the bottom lamp at counts 49, 99 and 149.
        _nWay(x_, y_+sizeW_, 0, 6, 60*DEG_TO_RAD);
      }
      if (count_ > 150) {
        _setPhase(0);
      }
    }
  }
  protected final void _myPaint(Graphics g) {
    _setColor(g, BASE_COLOR);
    // A rectangle plus two semicircle caps forms the rounded body.
    g.fillRect(x_-sizeW_/2, y_-sizeH_/2+sizeW_/2, sizeW_, sizeH_-sizeW_);
    g.fillArc(x_-sizeW_/2, y_-sizeH_/2, sizeW_, sizeW_, 0, 180);
    g.fillArc(x_-sizeW_/2, y_+sizeH_/2-sizeW_, sizeW_, sizeW_, 180, 180);
    _setColor(g, (phase_ == 0 ? BLUE_COLOR : DARK_BLUE_COLOR));
    // Lamps sit at y_-36, y_ and y_+36. Each is bright only in its own phase.
    g.fillOval(x_-circleR_, y_-sizeW_-circleR_, circleR_*2, circleR_*2);
    _setColor(g, (phase_ == 1 ? YELLOW_COLOR : DARK_YELLOW_COLOR));
    g.fillOval(x_-circleR_, y_-circleR_, circleR_*2, circleR_*2);
    _setColor(g, (phase_ == 2 ? RED_COLOR : DARK_RED_COLOR));
    g.fillOval(x_-circleR_, y_+sizeW_-circleR_, circleR_*2, circleR_*2);
  }

  private int phase_, circleR_;
  private final Color 
    BLUE_COLOR = new Color(0, 220, 190),
    YELLOW_COLOR = new Color(240, 240, 70),
    RED_COLOR = new Color(240, 20, 0);
  private final Color 
    BASE_COLOR = new Color(160, 160, 160, 120),
    DARK_BLUE_COLOR = new Color(0, 60, 40),
    DARK_YELLOW_COLOR = new Color(60, 60, 0),
    DARK_RED_COLOR = new Color(60, 0, 0);
}
