/*
 * Drives a mid-boss that wanders inside the 72..536 square while cycling a shield. The shield
 * waits a random time, then opens in steps, during which the boss becomes damageable and its
 * hitbox shrinks. At full opening it fires three six-shot volleys, then holds for 60 counts, then
 * closes and becomes invulnerable again. Movement alternates between accelerating and braking, and
 * a new random heading is picked at each stop. shotRad_ is re-aimed with _getRad on every move,
 * and _myPaint rotates both sprite and shield by it.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

public final class ShieldKame extends MidBoss {

  public ShieldKame(int type) {
    super(390, 304, 456, type);
    maxH_ = maxW_ = 74;
    sizeH_ = sizeW_ = 80;
    damage_ = 30;
    brakeRate_ = 1.0;

    speed_ = 2.0;
    shotRad_ = Math.PI*3/2;
    _setRad();
    bulletSpeed_ = 7.2;
    bulletType_ = 45;
    _bulletReady(18, 1);
    _setMoveFreq();
    
    isThroughBlock_ = true;
    isNoDamage_ = true;
    // Sets every guard rate to 1.5 first so the overrides below win; moving this loop after them
    // would erase those overrides.
    for (int i = guardRate_.length-1; i >= 0; i--) {
      guardRate_[i] = 1.5;
    }
    setGuardRate(GUARD_WIND, 1.1);
    setGuardRate(GUARD_GHOST, 1.2);
    setGuardRate(GUARD_FLAME, 20.0);

    itemNum_ = 504;
    images_ = new Image[2][1];
    images_[0][0] = tank2__.loadImage("tank2/resource/image/enemy"+type+".png");
    images_[1] = _getDamagedImage(images_[0]);
    // An identity transform, which _myPaint reinstates after drawing in the rotated frame.
    defaultAt_ = new AffineTransform();
  }
      
  protected final void _myMove() {
    if (phase_ == 0) {
      if (count_ >= moveFreq_) {
        count_ = 0;
        phase_++;
        _setMoveFreq();
      }
    } else if (phase_ == 1) {
      openDegree_ += 2;
      // Opening by 2 per move passes 30 after 15 moves. At that point the hitbox shrinks from 74
      // to 44 and damage is allowed.
      if (openDegree_ >= 30) {
        maxH_ = maxW_ = 44;
        isNoDamage_ = false;
      }
      if (openDegree_ >= MAX_OPEN_DEGREE) {
        tank2__.playSound("spiral");
        count_ = 0;
        phase_++;
        openDegree_ = MAX_OPEN_DEGREE;
        // The muzzle point lies MAX_OPEN_DEGREE/2 = 30 pixels along shotRad_.
        int x = x_+(int)(MAX_OPEN_DEGREE/2*Math.cos(shotRad_)),
            y = y_+(int)(MAX_OPEN_DEGREE/2*Math.sin(shotRad_));
        // Each of the three loops calls _shot six times from the same point: straight ahead, then
        // +26 degrees, then -26 degrees, for 18 calls in total.
        for (int i = 5; i >= 0; i--) {
          _shot(x, y, shotRad_);
        }
        for (int i = 5; i >= 0; i--) {
          _shot(x, y, shotRad_+26*DEG_TO_RAD);
        }
        for (int i = 5; i >= 0; i--) {
          _shot(x, y, shotRad_-26*DEG_TO_RAD);
        }
      }
    } else if (phase_ == 2) {
      if (count_ == 60) {
        count_ = 0;
        phase_++;
      }
    } else if (phase_ == 3) {
      openDegree_ -= 2;
      // Closing reverses the opening: at 30 or below the large hitbox and invulnerability return.
      if (openDegree_ <= 30) {
        maxH_ = maxW_ = 74;
        isNoDamage_ = true;
      }
      if (openDegree_ <= 0) {
        count_ = 0;
        phase_ = 0;
        openDegree_ = 0;
      }
    }

    // Clamps x_ to 72..536 and reflects the horizontal speed. rad_ is recomputed from the velocity
    // so the following _setSpeed keeps the bounced heading.
    if (x_ < 72 || 536 < x_) {
      if (x_ < 72) {
        x_ = 72;
      } else {
        x_ = 536;
      }
      setXY(x_, y_);
      speedX_ *= -1;
      rad_ = Math.atan2(speedY_, speedX_);
    }
    if (y_ < 72 || 536 < y_) {
      if (y_ < 72) {
        y_ = 72;
      } else {
        y_ = 536;
      }
      setXY(x_, y_);
      speedY_ *= -1;
      rad_ = Math.atan2(speedY_, speedX_);
    }
    // Speed climbs by 0.07 per move to MAX_SPEED 5.1, about 73 moves from zero, then falls back.
    // On reaching zero a fresh heading is drawn.
    if (isSpeedUp_) {
      speed_ += 0.07;
      if (speed_ >= MAX_SPEED) {
        speed_ = MAX_SPEED;
        isSpeedUp_ = !isSpeedUp_;
      }
      _setSpeed(rad_, speed_);
    } else {
      speed_ -= 0.07;
      if (speed_ <= 0) {
        speed_ = 0.0;
        isSpeedUp_ = !isSpeedUp_;
        _setRad();
      }
      _setSpeed(rad_, speed_);
    }
    shotRad_ = _getRad(x_, y_);
  }
  private void _setMoveFreq() {
    moveFreq_ = random_.nextInt(100, 300);
  }
  private void _setRad() {
    // Picks one of 24 headings spaced 15 degrees apart.
    rad_ = random_.nextInt(24)*15*DEG_TO_RAD;
  }
  protected final void _myPaint(Graphics g) {
    Graphics2D g2 = (Graphics2D)g;
    g2.rotate(shotRad_, x_, y_);
    g.drawImage(images_[isDamaging() ? 1 : 0][0], x_-30, y_-30, null);
    g.setColor(new Color(255, 255, 0, 60));
    if (openDegree_ > 0) {
      // Leaves a gap of openDegree_ degrees centred on angle 0 of the rotated frame, which is the
      // aim. For example, 60 gives start 30 and extent 300.
      g.fillArc(x_-sizeW_/2, y_-sizeH_/2, sizeW_, sizeH_, openDegree_/2, 360-openDegree_/2*2);
    } else {
      g.fillOval(x_-sizeW_/2, y_-sizeH_/2, sizeW_, sizeH_);
    }
    g2.setTransform(defaultAt_);
    _setColor(g, Color.WHITE);
    // Drawn after the transform reset, so the 25-pixel offset along shotRad_ is applied by hand.
    g.fillOval(x_+(int)(25*Math.cos(shotRad_))-2, y_+(int)(25*Math.sin(shotRad_))-2, 3, 3);
  }

  private final AffineTransform defaultAt_;
  private final double MAX_SPEED = 5.1;
  private int phase_, openDegree_, moveFreq_;
  private double shotRad_, rad_;
  private boolean isSpeedUp_;
  private final int MAX_OPEN_DEGREE = 60, COEF_OPEN_DEGREE = 2;
}
