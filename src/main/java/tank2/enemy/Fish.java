/*
 * A fish enemy that swims in surges. Its speed climbs to SPEED_MAX and falls back to zero by 0.05
 * per call, and each time it stops it re-aims with _getRad before the next surge. During part of a
 * 270-count cycle it fires three-way shots from the side it faces. Its mouth opens and closes
 * through openDegree_, which _myPaint turns into the gap between two red wedges.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Image;

import tank2.Enemy;

import useful.ImageFuncs;

/**
 * フリッシュの実装クラス
 */
public final class Fish extends Enemy {
    private final int OPEN_DEGREE_MAX = 16;
    private final double SPEED_MAX = 2.7;
    private int openDegree_;
    private double rad_;
    private boolean isOpen_;
    private boolean isSpeedUp_;

    /**
     * @param x x座標
     * @param y y座標
     * @param type 戦車の種類
     */
    public Fish(int x, int y, int type) {
        super(120, x, y, type);
        sizeW_ = 56;
        sizeH_ = 26;
        maxW_ = 56;
        maxH_ = 18;
        powerRate_ = 1.3;
        bulletSpeed_ = 4.4;
        bulletType_ = 21;
        _bulletReady(30, 40);
        shotType_ = SHOT_THREE_WAY;
        damage_ = 11;
        isOutReflect_ = true;
        // The random starting count, mouth opening and opening direction keep a group of fish out
        // of step.
        count_ = random_.nextInt(100);
        openDegree_ = random_.nextInt(OPEN_DEGREE_MAX);
        isOpen_ = random_.nextInt(2) != 0;
        // isSpeedUp_ starts false, so a new fish first slows from this random speed to zero and
        // only then aims.
        speed_ = random_.nextInt(27) / 10d;
        rad_ = random_.nextSignInt(180) * DEG_TO_RAD;
        setGuardRate(GUARD_APPLE, 0.4);
        setGuardRate(GUARD_ARROW, 0.2);
        setGuardRate(GUARD_BTYPE, 1.9);
        images_ = new Image[2][2];
        images_[0][0] = tank2__.loadImage("tank2/resource/image/enemy" + type + ".png");
        images_[0][1] = ImageFuncs.getReversedImage(images_[0][0], ImageFuncs.REVERSE_HORIZONTAL);
        images_[1] = _getDamagedImage(images_[0]);
    }

    @Override
    protected final void _myMove() {
        // A full ramp from 0 to 2.7 takes 54 calls, and the ramp back down takes the same.
        if (isSpeedUp_) {
            speed_ += 0.05;
            if (speed_ >= SPEED_MAX) {
                speed_ = SPEED_MAX;
                isSpeedUp_ = !isSpeedUp_;
            }
        } else {
            speed_ -= 0.05;
            if (speed_ <= 0) {
                speed_ = 0;
                isSpeedUp_ = !isSpeedUp_;
                rad_ = _getRad(x_, y_);
            }
        }
        _setSpeed(rad_, speed_);

        // Firing is attempted while count_ % 270 is below 120, so on 120 of every 270 counts.
        if (count_ % 270 < 120) {
            // isLeft is true when rad_ points toward -x, beyond +/-pi/2; the muzzle then sits 26
            // px to the left.
            boolean isLeft = rad_ < -1.5707963267948966 || 1.5707963267948966 < rad_;
            _shot(x_ + 26 * (isLeft ? -1 : 1), y_);
        }

        // openDegree_ moves one step every other count and reverses at 0 and at OPEN_DEGREE_MAX,
        // so a full open-and-close takes 64 counts.
        if (count_ % 2 == 0) {
            if (isOpen_) {
                openDegree_++;
                if (openDegree_ >= OPEN_DEGREE_MAX) {
                    openDegree_ = OPEN_DEGREE_MAX;
                    isOpen_ = !isOpen_;
                }
            } else {
                openDegree_--;
                if (openDegree_ <= 0) {
                    openDegree_ = 0;
                    isOpen_ = !isOpen_;
                }
            }
        }
    }

    @Override
    protected final void _myPaint(Graphics g) {
        boolean isLeft = rad_ < -1.5707963267948966 || 1.5707963267948966 < rad_;
        // Column 0 is the loaded image, used when isLeft is true; column 1 is its mirror.
        g.drawImage(images_[isDamaging() ? 1 : 0][isLeft ? 0 : 1],
                    x_ - sizeW_ / 2, y_ - sizeH_ / 2, null);
        // The mouth sits 18 pixels toward the facing side and 1 pixel down.
        int ex = x_ + 18 * (isLeft ? -1 : 1);
        int ey = y_ + 1;
        _setColor(g, 200, 0, 0, 255);
        // Each wedge spans 90 - openDegree_ degrees, leaving a gap of twice openDegree_ on the
        // facing side. Facing right at 16, the wedges cover 16 to 90 and 270 to 344, so the mouth
        // gap runs from 344 to 16. Facing left, they cover 196 to 270 and 90 to 164.
        if (isLeft) {
            g.fillArc(ex - 10, ey - 5, 20, 10, 180 + openDegree_, 90 - openDegree_);
            g.fillArc(ex - 10, ey - 5, 20, 10, 90, 90 - openDegree_);
        } else {
            g.fillArc(ex - 10, ey - 5, 20, 10, openDegree_, 90 - openDegree_);
            g.fillArc(ex - 10, ey - 5, 20, 10, 270, 90 - openDegree_);
        }
    }
}
