/*
 * A mid-boss that passes through blocks and moves at a fixed speed of 6. It changes course only
 * when the player fires or when it leaves the 64 to 544 band. Whenever the player shoots in a
 * turn, it turns perpendicular to the player's shot direction. _isAttackBlock then clamps its
 * position back into the band and redirects it along the wall it reached.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Image;

import useful.ImageFuncs;

/**
 * ダッシュの実装クラス
 */
public final class Dash extends MidBoss {

    /**
     * @param type 戦車の種類
     */
    public Dash(int type) {
        super(450, 304, 202, type);
        sizeW_ = 60;
        sizeH_ = 72;
        maxW_ = sizeW_ / 2;
        maxH_ = sizeH_ / 2;
        damage_ = 90;
        isThroughBlock_ = true;
        speed_ = 6;
        setGuardRate(GUARD_FLAME, 0.7);
        setGuardRate(GUARD_HOMING, 0.4);
        setGuardRate(GUARD_BOMB, 1.8);
        itemNum_ = 506;
        images_ = new Image[2][2];
        images_[0][0] = tank2__.loadImage("tank2/resource/image/enemy" + type + ".png");
        images_[0][1] = ImageFuncs.getReversedImage(images_[0][0], ImageFuncs.REVERSE_HORIZONTAL);
        images_[1] = _getDamagedImage(images_[0]);
        _setSpeed(1.5707963267948966, speed_);
    }

    @Override
    protected final void _myMove() {
        if (game__.getMine().isShotInTurn()) {
            // 自機の射撃方向に対して直角に曲がる
            int k = game__.getMine().getShotDirection() * 45 + (random_.nextInt(2) == 0 ? 90 : -90);
            _setSpeed(k * DEG_TO_RAD, speed_);
        }
        _isAttackBlock();
    }

    private boolean _isAttackBlock() {
        if (x_ < 64 || x_ > 544 ||
            y_ < 64 || y_ > 544) {
            // A side wall picks a vertical heading (pi/2 or 3pi/2), and a top or bottom wall picks
            // a horizontal one (0 or pi). In a corner the y check runs last, so its heading wins.
            if (x_ < 64) {
                realX_ = 64;
                double k = random_.nextInt(2) == 0 ? 1.5707963267948966 : 4.71238898038469;
                _setSpeed(k, speed_);
            } else if (x_ > 544) {
                realX_ = 544;
                double k = random_.nextInt(2) == 0 ? 1.5707963267948966 : 4.71238898038469;
                _setSpeed(k, speed_);
            }
            if (y_ < 64) {
                realY_ = 64;
                double k = random_.nextInt(2) == 0 ? 0 : Math.PI;
                _setSpeed(k, speed_);
            } else if (y_ > 544) {
                realY_ = 544;
                double k = random_.nextInt(2) == 0 ? 0 : Math.PI;
                _setSpeed(k, speed_);
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void _myPaint(Graphics g) {
        // Column 1 is the horizontally mirrored image, chosen while speedX_ is positive.
        g.drawImage(images_[isDamaging() ? 1 : 0][speedX_ > 0 ? 1 : 0],
                    x_ - sizeW_ / 2, y_ - sizeH_ / 2, null);
    }
}
