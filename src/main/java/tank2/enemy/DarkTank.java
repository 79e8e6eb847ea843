/*
 * A turreted tank enemy whose hull and turret turn independently. _myMove steers the hull on a
 * random timer and re-aims the turret on every call. _myPaint draws the hull rotated by dir_ and
 * the turret rotated by shotRad_. Shots come in bursts of four successful _shot calls, followed by
 * a rest counted down in noShotCount_. Type 118 is the small variant: it changes the constructor's
 * first argument, the bullet type, the image file and the travel speed.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

import tank2.Enemy;

import useful.ImageFuncs;
import useful.RateFilter;

/**
 * 黒戦車の実装クラス
 */
public final class DarkTank extends Enemy {
    private double dir_;
    private double shotRad_;
    private int moveFreq_;
    private int moveCount_;
    private int shotCount_;
    private int noShotCount_;
    private final AffineTransform defaultAt_;

    /**
     * @param x x座標
     * @param y y座標
     * @param type 戦車の種類
     */
    public DarkTank(int x, int y, int type) {
        super((type == 118) ? 170 : 250, x, y, type);
        maxH_ = 38;
        maxW_ = 38;
        sizeH_ = 48;
        sizeW_ = 48;
        damage_ = 20;
        powerRate_ = 1.7;
        brakeRate_ = 0.4;
        speed_ = 0;
        bulletSpeed_ = 6;
        bulletType_ = _isSmall() ? 20 : 43;
        _bulletReady(15, random_.nextInt(30, 60));
        moveFreq_ = random_.nextInt(60, 120);
        isOutReflect_ = true;
        setGuardRate(GUARD_WIND, 0.7);
        setGuardRate(GUARD_SWORD, 1.9);
        setGuardRate(GUARD_GHOST, 1.8);
        images_ = new Image[4][1];
        String imageName = _isSmall() ? "mine0.png" : "mine1.png";
        tank2__.loadImages("tank2/resource/image/" + imageName, 0, 0, 48, 48, 1, 3, images_);
        images_[3] = _getDamagedImage(images_[0]);
        // Every loaded frame is replaced by a RateFilter copy, and the unfiltered original is
        // flushed. Row 3 is the damaged copy of row 0, the turret; rows 1 and 2 are the hull
        // frames that _myPaint alternates.
        for (int i = images_.length - 1; i >= 0; i--) {
            Image[] clrImgs = ImageFuncs.getFilteredImage(images_[i], new RateFilter());
            for (int j = images_[0].length - 1; j >= 0; j--) {
                images_[i][j].flush();
                images_[i][j] = clrImgs[j];
            }
        }
        defaultAt_ = new AffineTransform();
    }

    @Override
    protected final void _myMove() {
        // moveCount_ is post-incremented, so this branch runs once moveFreq_ calls have passed
        // since the last reset. k spans -2 to 15. With -2 the tank heads toward (304, 304) with a
        // signed random offset in degrees, and with -1 it stops. With 0 to 15 it takes one of 16
        // headings 22.5 degrees apart, so k = 4 gives 90 degrees.
        if (moveCount_++ % moveFreq_ == moveFreq_ - 1) {
            int k = random_.nextInt(18) - 2;
            if (k == -2) {
                dir_ = _getRad(x_, y_, 304, 304) +
                       random_.nextSignInt(15) * DEG_TO_RAD;
                speed_ = _isSmall() ? 2 : 2.7;
            } else if (k == -1) {
                speedX_ = speedY_ = speed_ = 0;
            } else {
                dir_ = k * 360d / 16 * DEG_TO_RAD;
                speed_ = _isSmall() ? 2 : 2.7;
            }
            moveFreq_ = random_.nextInt(60, 120);
            moveCount_ = 0;
        }
        _setSpeed(dir_, speed_);

        shotRad_ = _getRad(x_, y_);
        if (noShotCount_ > 0) {
            noShotCount_--;
        } else {
            int dx = (int) (sizeW_ / 2 * Math.cos(shotRad_));
            int dy = (int) (sizeW_ / 2 * Math.sin(shotRad_));
            // The && short-circuits, so only successful shots advance shotCount_. The fourth one
            // (count 3) resets the fire timer and starts a pause drawn from nextInt(150, 200).
            if (_shot(x_ + dx, y_ + dy) && shotCount_++ == 3) {
                shotFreq_ = random_.nextInt(30, 60);
                count_ = 0;
                shotCount_ = 0;
                noShotCount_ = random_.nextInt(150, 200);
            }
        }
    }

    private boolean _isSmall() {
        return type_ == 118;
    }

    @Override
    protected final void _myPaint(Graphics g) {
        // While moving, the hull frame follows count_ % 4 / 2, giving 0, 0, 1, 1, so rows 1 and 2
        // alternate every two counts. When stopped it stays on row 1. Each
        // setTransform(defaultAt_) resets to the identity, so the turret rotation is not stacked
        // on the hull rotation.
        int kind = (speedX_ == 0 && speedY_ == 0) ? 0 : (count_ % 4 / 2);
        Graphics2D g2 = (Graphics2D) g;
        g2.rotate(dir_, x_, y_);
        g.drawImage(images_[kind + 1][0], x_ - 24, y_ - 24, null);
        g2.setTransform(defaultAt_);
        g2.rotate(shotRad_, x_, y_);
        g.drawImage(images_[isDamaging() ? 3 : 0][0], x_ - 24, y_ - 24, null);
        g2.setTransform(defaultAt_);
    }
}
