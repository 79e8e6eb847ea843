/*
 * A bouncing disk enemy. It starts on a heading of 45 to 48 degrees and turns a quarter turn
 * whenever it hits a block or nears the 32 to 576 bounds. On death it fires four diagonal bullets.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;

import tank2.Block;
import tank2.Enemy;

/**
 * 円盤の実装クラス
 */
public final class Disk extends Enemy {
    private double rad_;
    private final Color[] COLORS = {new Color(230, 230, 230), Color.ORANGE,
                                    Color.YELLOW, Color.GREEN.brighter(),
                                    Color.GREEN, Color.BLUE, Color.ORANGE};

    /**
     * @param x x座標
     * @param y y座標
     * @param type 戦車の種類
     */
    public Disk(int x, int y, int type) {
        super(32, x, y, type);
        maxH_ = 36;
        maxW_ = 36;
        sizeH_ = 40;
        sizeW_ = 40;
        damage_ = 20;
        brakeRate_ = 0.4;
        bulletType_ = 35;
        _bulletReady(4, 1);
        // Speed is in tenths: nextInt(30, 50) / 10 gives values from 3.0 upward.
        speed_ = random_.nextInt(30, 50) / 10d;
        rad_ = (random_.nextInt(4) + 45) * DEG_TO_RAD;
        _setSpeed(rad_, speed_);
        burstSound_ = "glass";
    }

    @Override
    protected int _isAttackBlocks(Block[] blocks) {
        // The bounds test uses the disk's edge, so with sizeW_ 40, x_ must stay within 52 to 556.
        // Returning -1 in every case means the caller never sees a block hit; the disk handles the
        // collision itself by turning.
        if (super._isAttackBlocks(blocks) != -1 ||
            x_ < 32 + sizeW_ / 2 || x_ > 576 - sizeW_ / 2 ||
            y_ < 32 + sizeH_ / 2 || y_ > 576 - sizeH_ / 2) {
            rad_ -= 1.5707963267948966;
            _setSpeed(rad_, speed_);
        }
        return -1;
    }

    @Override
    protected void _deadAction() {
        game__.plusKillEnemyNum();
        // Bullets leave at 45 + i * 90, that is 45, 135, 225 and 315.
        for (int i = 0; i < 4; i++) {
            _shot(x_, y_, 45 + i * 90);
        }
    }

    @Override
    protected final void _myPaint(Graphics g) {
        _setColor(g, COLORS[0]);
        g.fillOval(x_ - sizeW_ / 2, y_ - sizeH_ / 2, sizeW_, sizeH_);
        // Each colour fills two opposite wedges centred on 45 and 225 degrees. The wedges narrow
        // by 6 degrees per colour, from 45 down to 15, so later colours sit inside earlier ones.
        for (int i = 1; i < COLORS.length; i++) {
            int degA = 45 - 6 * (i - 1);
            g.setColor(COLORS[i]);
            g.fillArc(x_ - sizeW_ / 2, y_ - sizeH_ / 2, sizeW_, sizeH_, 45 - degA / 2, degA);
            g.fillArc(x_ - sizeW_ / 2, y_ - sizeH_ / 2, sizeW_, sizeH_, 225 - degA / 2, degA);
        }
        _setColor(g, Color.GRAY);
        g.fillOval(x_ - 6, y_ - 6, 12, 12);
    }
}
