/*
 * Creates a pair of mid-boss guns, one on each side wall, that move up and down toward the
 * player's height. Every random moveFreq_ counts each gun re-reads the player's y and picks a new
 * speed and direction. A gun fires twin shots inward when y_ hits a set multiple of 60, and the
 * two sides are offset by 30. The sprite is cut into a body and two arms. The arms sway opposite
 * each other with vertical movement, and the wheel spokes turn with y_.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Image;

import useful.ImageFuncs;

public final class SideGuns extends MidBoss {

  public SideGuns(int energy, int type) {
    super(energy, 1, 1, type);
    sizeW_ = 58;
    sizeH_ = 100;
    maxW_ = sizeW_-8;
    maxH_ = sizeH_-6;

    damage_ = 30;
    brakeRate_ = 0.6;
    bulletType_ = 20;
    powerRate_ = 1.5;
    _bulletReady(30, 1);
    bulletSpeed_ = 4.8;
    shotType_ = SHOT_TWIN;
    shotOption_ = 35;
    _setValues();
    // A random start count helps keep two instances out of step.
    count_ = random_.nextInt(20);
    moveFreq_ = random_.nextInt(1, 100);

    setGuardRate(GUARD_APPLE, 0.4);
    setGuardRate(GUARD_HOMING, 0.6);
    setGuardRate(GUARD_WIND, 1.8);
    setGuardRate(GUARD_ARROW, 1.8);

    // The static counter alternates sides by creation order. Side 0 stands at x 61 aiming 0; side
    // 1 stands at 608-61 = 547 aiming π.
    number_ = number__++%2;
    if (number_ == 0) {
      setXY(32+sizeW_/2, 405);
      shotRad_ = 0.0;
    } else {
      setXY(608-(32+sizeW_/2), 405);
      shotRad_ = Math.PI;
    }

    images_ = new Image[2][3];
    Image image = tank2__.loadImage("tank2/resource/image/enemy"+type+".png");
    int w = image.getWidth(tank2__);
    // The right-hand gun uses a horizontally reversed copy so it faces the other wall.
    if (number_ == 1) {
      Image reversedImage = ImageFuncs.getReversedImage(image, ImageFuncs.REVERSE_HORIZONTAL);
      image.flush();
      image = reversedImage;
    }
    //  本体・上の腕・下の腕の順に画像を分解する。
    images_[0][0] = tank2__.cropImage(image, 0,  HAND_HEIGHT,             w, BODY_HEIGHT);
    images_[0][1] = tank2__.cropImage(image, 0,  0,                       w, HAND_HEIGHT);
    images_[0][2] = tank2__.cropImage(image, 0,  HAND_HEIGHT+BODY_HEIGHT, w, HAND_HEIGHT);
    images_[1] = _getDamagedImage(images_[0]);
  }
  
  protected final void _myMove() {
    // moveFreq_ comes from nextInt(1, 100). Resetting count_ restarts the interval.
    if (count_%moveFreq_ == 0) {
      _setValues();
      count_ = 0;
    }
    // The arm phase advances with vertical speed, so the arms stop swaying when the gun stops.
    handCount_ += speedY_*2;
    // Spokes turn 5 degrees per pixel of height.
    wheelDegree_ = y_*5;

    // Fires only at exact heights: side 0 at y 420, side 1 at y 450, and so on.
    if (y_%60 == (number_ == 0 ? 0 : 30)) {
      _shot(shotRad_);
    }
  }
  private void _setValues() {
    targetY_ = game__.getMine().getY();
    // Speed is 0.8 plus nextSignInt(30)/10, and the direction is chosen by comparing y_ with the
    // player's y.
    speed_ = 0.8+random_.nextSignInt(30)/10.0;
    if (y_ > targetY_) {
      _setSpeed(270, speed_);
    } else {
      _setSpeed(90, speed_);
    }
    moveFreq_ = random_.nextInt(1, 100);
  }
  protected final void _myPaint(Graphics g) {
    _setColor(g, 100, 100, 100, 255);
    int r = 10;
    // Wheels sit on the wall-facing edge, drawn as half discs facing outward.
    int x = number_ == 0 ? x_-sizeW_/2 : x_+sizeW_/2;
    // Wheel centres sit 31-10-2 = 19 pixels above and below the body centre.
    int y0 = y_-(BODY_HEIGHT/2-r-2), y1 = y_+(BODY_HEIGHT/2-r-2);
    g.fillArc(x-r, y0-r, r*2, r*2, number_ == 0 ? 90 : 270, 180);
    g.fillArc(x-r, y1-r, r*2, r*2, number_ == 0 ? 90 : 270, 180);
    _setColor(g, 230, 180, 0, 255);
    for (int i = 0; i < 360; i+=45) {
      int dx, dy;
      dx = (int)((r+3)*Math.cos((wheelDegree_+i)*DEG_TO_RAD));
      dy = (int)((r+3)*Math.sin((wheelDegree_+i)*DEG_TO_RAD));
      g.drawLine(x, y0, x+dx, y0+dy);
      g.drawLine(x, y1, x+dx, y1+dy);
    }    
    // The offset hx ranges over ±15; the upper arm shifts by +hx and the lower by -hx.
    int hx = (int)(15*Math.sin(handCount_*DEG_TO_RAD));
    g.drawImage(images_[isDamaging() ? 1 : 0][1], x_-sizeW_/2+hx, y_-BODY_HEIGHT/2-HAND_HEIGHT, null);
    g.drawImage(images_[isDamaging() ? 1 : 0][0], x_-sizeW_/2, y_-BODY_HEIGHT/2, null);
    g.drawImage(images_[isDamaging() ? 1 : 0][2], x_-sizeW_/2-hx, y_+BODY_HEIGHT/2, null);
  }
  /**
   * Overridden with an empty body.
   */
  protected void _deadAction() {
    ;
  }
  
  private static final int HAND_HEIGHT = 19, BODY_HEIGHT = 62;
  private static int number__;
  private int number_;
  private double shotRad_;
  private int moveFreq_, targetY_, handCount_, wheelDegree_;
}
