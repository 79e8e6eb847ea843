/*
 * A spinning-ring enemy that alternates between standing still and drifting. count_ starts at 100
 * with shooting disabled, so the first drift is silent. From the first count_ % 200 == 0 onward,
 * it stands still for the first half of each 200-count cycle and drifts in a random direction for
 * the second half. It fires _gapShot(40) during the first 60 counts of each drift.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Enemy;

/**
 * エレメントの実装クラス
 */
public final class Element extends Enemy {
    private boolean isNoShot_;

    /**
     * @param x x座標
     * @param y y座標
     * @param type 戦車の種類
     */
    public Element(int x, int y, int type) {
        super(62, x, y, type);
        maxH_ = 42;
        maxW_ = 42;
        sizeH_ = 50;
        sizeW_ = 50;
        bulletSpeed_ = 4.2;
        bulletType_ = 30;
        _bulletReady(15, 15);
        damage_ = 10;
        speed_ = 1.6;
        brakeRate_ = 0.4;
        isOutReflect_ = true;
        count_ = 100;
        isNoShot_ = true;
    }

    @Override
    protected final void _myMove() {
        if (count_ % 200 == 0) {
            speedX_ = speedY_ = 0;
            isNoShot_ = false;
        } else if (count_ % 200 == 100) {
            _setSpeed(random_.nextSignInt(180) * DEG_TO_RAD, speed_);
        }

        // The drift begins at count_ % 200 == 100, so shots are attempted while count_ % 200 is
        // 100 to 159.
        if ((speedX_ != 0 || speedY_ != 0) && count_ % 100 < 60 && !isNoShot_) {
            _gapShot(40);
        }
    }

    @Override
    protected final void _myPaint(Graphics g) {
        // The rows hold the x offset, y offset and depth of six ring points. Points 0 to 3 form
        // one quad and points 2 to 5 form the other. Each point turns about the vertical axis as x
        // = x0 * cos + depth * sin, with y unchanged.
        int[][] noLenPoly = {{0, sizeW_ / 2 - 4, 0, sizeW_ / 2, 0, sizeW_ / 2 - 4},
                             {-sizeH_ / 2, 0, sizeH_ / 2, 0, -sizeH_ / 2, 0},
                             {0, -8, 0, 0, 0, 8}};
        // The angle steps 2 degrees per count and wraps at 180. At 90 degrees, the x offsets of
        // points 0 to 3 become their depths: 0, -8, 0, 0.
        double rad = ((count_ * 2) % 180) * DEG_TO_RAD;
        double sin = Math.sin(rad);
        double cos = Math.cos(rad);
        double sin2 = Math.sin(rad + Math.PI);
        double cos2 = Math.cos(rad + Math.PI);
        int[][] pPoly = new int[2][4];
        int[][] mPoly = new int[2][4];
        for (int i = 3; i >= 0; i--) {
            pPoly[0][i] = x_ + (int) (noLenPoly[0][i] * cos + noLenPoly[2][i] * sin);
            pPoly[1][i] = y_ + noLenPoly[1][i];
            mPoly[0][i] = x_ + (int) (noLenPoly[0][i + 2] * cos + noLenPoly[2][i + 2] * sin);
            mPoly[1][i] = y_ + noLenPoly[1][i + 2];
        }
        _setColor(g, 0, 160, 0, 255);
        g.fillPolygon(pPoly[0], pPoly[1], 4);
        _setColor(g, 0, 140, 0, 255);
        g.fillPolygon(mPoly[0], mPoly[1], 4);
        g.setColor(Color.red);
        g.fillOval(x_ - 10, y_ - 10, 20, 20);
        _setColor(g, 255, 70, 70, 255);
        g.fillOval(x_ - 7, y_ - 7, 12, 12);
        _setColor(g, 255, 255, 255, 255);
        g.fillOval(x_ - 7, y_ - 7, 5, 5);

        // The second pair uses the angle plus pi, mirroring the first pair. It is painted after
        // the red core, so it covers the core.
        int[][] p2Poly = new int[2][4];
        int[][] m2Poly = new int[2][4];
        for (int i = 3; i >= 0; i--) {
            p2Poly[0][i] = x_ + (int) (noLenPoly[0][i] * cos2 + noLenPoly[2][i] * sin2);
            p2Poly[1][i] = y_ + noLenPoly[1][i];
            m2Poly[0][i] = x_ + (int) (noLenPoly[0][i + 2] * cos2 + noLenPoly[2][i + 2] * sin2);
            m2Poly[1][i] = y_ + noLenPoly[1][i + 2];
        }
        _setColor(g, 0, 180, 0, 255);
        g.fillPolygon(p2Poly[0], p2Poly[1], 4);
        _setColor(g, 0, 200, 0, 255);
        g.fillPolygon(m2Poly[0], m2Poly[1], 4);
    }
}
