/*
 * A boss built from block tiles that spins in place and fires four-way volleys. While isDemo_ is
 * set, _myMove drops two tile strips that bounce and land as a cross, then ends the demo and
 * enters phase 0. After that, each phase has its own rotation rate and bullet kind. Once count_
 * exceeds moveFreq_, a new phase different from the current one is picked. _myShot relies on
 * _setBulletInfo to set bulletOption_ and bulletSpeed_ just before each bullet is fired.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

import tank2.Boss;

import useful.AlphaFilter;
import useful.ImageFuncs;

/**
 * どかんどっかんの実装クラス
 */
public final class DokanDokkaan extends Boss {
    private double rotRad_;
    private int moveFreq_;
    private Image demo1Image_;
    private Image demo2Image_;
    private double demo1Y_;
    private double demo2Y_;
    private int demo1BoundCount_;
    private int demo2BoundCount_;
    private double demo1SpeedY_;
    private double demo2SpeedY_;
    private final AffineTransform defaultAt_;

    /**
     * @param type 戦車の種類
     */
    public DokanDokkaan(int type) {
        super(1100, 304, 304, type);
        sizeH_ = 96;
        sizeW_ = 96;
        maxW_ = maxH_ = sizeW_ / 2;
        damage_ = 40;
        brakeRate_ = 20;
        _bulletReady(30, 130);
        bulletType_ = 47;
        bulletSpeed_ = 5;
        isThroughBlock_ = true;
        _setMoveFreq();
        _setShotFreq();
        setGuardRate(GUARD_BTYPE, 0.5);
        setGuardRate(GUARD_APPLE, 2.0);
        setGuardRate(GUARD_ARROW, 2.0);
        // Both demo strips start at y -64 and fall toward 304.
        demo2Y_ = -64;
        demo1Y_ = -64;
        tank2__.loadSound("dokann");
        _initImages();
        defaultAt_ = new AffineTransform();
    }

    private void _initImages() {
        // Tiles from block5.png are pasted at 32-pixel offsets onto black. The body is a 96x96
        // cross of tiles 1, 2, 3 and 4 around centre tile 15. The two demo strips reuse the arm
        // tiles, so once landed they cover the area where the body cross is drawn.
        Image[] baseImgs = tank2__.loadImages("tank2/resource/image/block5.png", 0, 0, 32, 32)[0];
        images_ = new Image[2][1];
        Image base = game__.createImage(sizeW_, sizeH_);
        Graphics g = base.getGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, sizeW_, sizeH_);
        g.drawImage(baseImgs[1], 0, 32, null);
        g.drawImage(baseImgs[2], 32, 0, null);
        g.drawImage(baseImgs[3], 64, 32, null);
        g.drawImage(baseImgs[4], 32, 64, null);
        g.drawImage(baseImgs[15], 32, 32, null);
        g.dispose();
        AlphaFilter imageFilter = new AlphaFilter(0, 0);
        images_[0][0] = ImageFuncs.getFilteredImage(base, imageFilter);
        images_[1] = _getDamagedImage(images_[0]);
        base.flush();
        base = game__.createImage(96, 32);
        g = base.getGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, 96, 32);
        g.drawImage(baseImgs[1], 0, 0, null);
        g.drawImage(baseImgs[6], 32, 0, null);
        g.drawImage(baseImgs[3], 64, 0, null);
        g.dispose();
        demo1Image_ = ImageFuncs.getFilteredImage(base, imageFilter);
        base.flush();
        base = game__.createImage(32, 96);
        g = base.getGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, 32, 96);
        g.drawImage(baseImgs[2], 0, 0, null);
        g.drawImage(baseImgs[10], 0, 32, null);
        g.drawImage(baseImgs[4], 0, 64, null);
        g.dispose();
        demo2Image_ = ImageFuncs.getFilteredImage(base, imageFilter);
        base.flush();
        // Each intermediate canvas has already been flushed after filtering; here every source
        // tile is flushed as well.
        for (int i = baseImgs.length - 1; i >= 0; i--) {
            baseImgs[i].flush();
        }
    }

    private void _setPhase() {
        int p;
        // Rerolls until the result differs from phase_, so with three phases each call picks one
        // of the other two.
        do {
            p = random_.nextInt(3);
        } while (phase_ == p);
        _setMoveFreq();
        _setShotFreq();
        setPhase(p);
    }

    private void _setMoveFreq() {
        // Gives at least 1230 counts before the next phase change.
        moveFreq_ = random_.nextInt(1200, 1800) + 30;
    }

    @Override
    protected final void _myMove() {
        if (isDemo_) {
            if (demoPhase_ == 1) {
                // Each strip falls under a gravity of 0.2 per call. On passing 304 it bounces with
                // upward speed 9, then 6, then 3, and the fourth impact pins it at 304. After that
                // its bound count is 4 and the strip stops updating.
                if (demo1BoundCount_ < 4) {
                    demo1Y_ += demo1SpeedY_;
                    if (demo1Y_ > 304) {
                        tank2__.playSound("dokann");
                        if (demo1BoundCount_ == 3) {
                            demo1SpeedY_ = 0;
                            demo1Y_ = 304;
                        } else {
                            demo1SpeedY_ = -(3 - demo1BoundCount_) * 3;
                        }
                        demo1BoundCount_++;
                    } else {
                        demo1SpeedY_ += 0.2;
                    }
                }
                // The second strip starts only after count_ passes 90, so the two land at
                // different times and each impact plays its own sound.
                if (count_ > 90 && demo2BoundCount_ < 4) {
                    demo2Y_ += demo2SpeedY_;
                    if (demo2Y_ > 304) {
                        tank2__.playSound("dokann");
                        if (demo2BoundCount_ == 3) {
                            demo2SpeedY_ = 0;
                            demo2Y_ = 304;
                        } else {
                            demo2SpeedY_ = -(3 - demo2BoundCount_) * 3;
                        }
                        demo2BoundCount_++;
                    } else {
                        demo2SpeedY_ += 0.2;
                    }
                }
                if (demo1BoundCount_ == 4 && demo2BoundCount_ == 4) {
                    setDemoPhase(2);
                }
            } else if (demoPhase_ == 2) {
                if (count_ == 100) {
                    demoPhaseEnd();
                    setPhase(0);
                }
            }
        } else {
            // Nothing turns or fires while count_ is below 30.
            if (count_ < 30) return;
            if (phase_ == 0) {
                _myShot(0);
                rotRad_ += 0.06;
            } else if (phase_ == 1) {
                _myShot(1);
                rotRad_ -= 0.06;
            } else if (phase_ == 2) {
                _myShot(2);
                rotRad_ += 0.16;
            }
            if (count_ > moveFreq_) {
                _setPhase();
            }
        }
    }

    private void _myShot(int bulletKind) {
        // Fires when count_ is one less than a multiple of shotFreq_; with shotFreq_ 140, that is
        // counts 139, 279 and so on. The four bullets start 48 pixels out at rotRad_ plus
        // multiples of pi/2, so each volley follows the body's rotation.
        if (count_ % shotFreq_ == shotFreq_ - 1) {
            int d = 48;
            for (int i = 0; i < 4; i++) {
                _setBulletInfo(bulletKind);
                double rad = rotRad_ + i * Math.PI / 2.0;
                _shot(x_ + (int) (d * Math.cos(rad)),
                      y_ + (int) (d * Math.sin(rad)), rad);
            }
        }
    }

    private void _setBulletInfo(int bulletKind) {
        // _myShot calls this once per bullet, so kind 2 resolves to 0 or 1 separately for each
        // bullet and a phase 2 volley can mix both kinds.
        if (bulletKind == 2) {
            bulletKind = random_.nextInt(2);
        }
        if (bulletKind == 0) {
            bulletOption_ = 0;
            bulletSpeed_ = 5;
        } else if (bulletKind == 1) {
            bulletOption_ = 1;
            bulletSpeed_ = random_.nextInt(50, 80) / 10d;
        }
    }

    private void _setShotFreq() {
        shotFreq_ = random_.nextInt(130, 150);
    }

    @Override
    protected final void _myPaint(Graphics g) {
        if (isDemo_) {
            if (demoPhase_ < 2) {
                // Each strip is drawn centred on its current y: the 32-pixel-high strip is offset
                // by 16 and the 96-pixel-high strip by 48.
                g.drawImage(demo1Image_, 256, (int) demo1Y_ - 16, null);
                g.drawImage(demo2Image_, 288, (int) demo2Y_ - 48, null);
            } else {
                g.drawImage(images_[0][0], x_ - sizeW_ / 2, y_ - sizeH_ / 2, null);
            }
        } else {
            Graphics2D g2 = (Graphics2D) g;
            g2.rotate(rotRad_, x_, y_);
            g.drawImage(images_[isDamaging() ? 1 : 0][0], x_ - sizeW_ / 2,
                        y_ - sizeH_ / 2, null);
            g2.setTransform(defaultAt_);
        }
    }

    @Override
    public void releaseResources() {
        // The demo images are held outside images_, so they are flushed here in addition to the
        // base release.
        super.releaseResources();
        if (demo1Image_ != null) {
            demo1Image_.flush();
        }
        if (demo2Image_ != null) {
            demo2Image_.flush();
        }
    }
}
