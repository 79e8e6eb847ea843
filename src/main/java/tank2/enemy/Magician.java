/*
 * Runs a boss drawn as an upper and a lower half that spin apart and together, then fight from
 * points on a 183-pixel circle around (304,304). After a demo entrance, _myMove loops through
 * phases: 0 spreads the halves, 1 waits unseen, 2 merges them and fades the face in, and _setPhase
 * then picks attack phase 3, 4 or 5. Each attack phase returns to phase 0 when count_ reaches
 * moveFreq_. Attacks spawn MagicBall enemies bound to this boss, and the newest ball is pinned to
 * the boss position for a while before it is let go.
 */
package tank2.enemy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import tank2.Boss;

import useful.AlphaFilter;
import useful.ImageFuncs;

public final class Magician extends Boss {
    /**
     * rotR_ is how far each half is drawn from the centre; faceAlpha_ is the glow alpha, and a
     * value of 0 also selects the translucent frames.
     */
    private int rotR_, faceAlpha_;
    private int moveFreq_, waitFreq_;
    /**
     * Ball count after which a held ball is let go.
     */
    private int ballGrabCount_;
    /**
     * Destination of the chase and warp moves; baseX_/baseY_ mark where the current leg began.
     */
    private int targetX_, targetY_;
    private int baseX_, baseY_;
    private int warpFreq_;
    /**
     * Last phase chosen by _setPhase, so a warp is never followed by another warp.
     */
    private int prePhase_;
    private int faceCount_;
    /**
     * Spin angle of the halves and its per-tick change, which shrinks by 0.0011 each tick while
     * spinning.
     */
    private double rotRad_, rotDRad_;
    /**
     * Current angle on the 183-pixel circle.
     */
    private double cycleRad_;
    private double cycleTargetRad_;
    private MagicBall magicBall_;
    private boolean isUpSpeed_;

    public Magician(int type) {
        super(1192, 304, 202, type);
        sizeW_ = 50;
        sizeH_ = 62+6;
        maxH_ = 24;

        damage_ = 20;
        isThroughBlock_ = true;

        _setMoveFreq();
        _setShotFreq();

        // 608 starts the halves fully apart.
        rotR_ = 504+104;
        rotDRad_ = 0.2;

        ballGrabCount_ = 130;	//ボールを手元に保持するカウント

        setGuardRate(GUARD_APPLE, 0.7);	//レーザーバースト・スプラッシュ
        setGuardRate(GUARD_GHOST, 0.7);	//ノイズ
        setGuardRate(GUARD_BTYPE, 2.5);	//ウインドバースト
        setGuardRate(GUARD_FLAME, 20.0);	//ショックバースト
        setGuardRate(GUARD_SPIRAL, 2.5);	//ソリッド

        _initImages();
    }

    private void _initImages() {
        images_ = new Image[2][4];

        Image image = tank2__.loadImage("tank2/resource/image/enemy" + type_ +".png");
        images_[0][0] = tank2__.cropImage(image, 0,0, 50,62);
        images_[0][1] = tank2__.cropImage(image, 0,62, 50,68);

        // Alpha-80 copies, drawn while faceAlpha_ is 0.
        AlphaFilter filter = new AlphaFilter(0xffffffff, 80);
        images_[0][2] = ImageFuncs.getFilteredImage(images_[0][0], filter);
        images_[0][3] = ImageFuncs.getFilteredImage(images_[0][1], filter);

        //ダメージ
        images_[1] = _getDamagedImage(images_[0]);

        image.flush();
    }

    private void _setPhase() {
        // nextInt(4) gives 3..6 and 6 becomes 3, so phase 3 has a 2 in 4 chance and phases 4 and 5
        // have 1 in 4 each; after phase 5, phase 3 is forced.
        int phase = 3;
        if (prePhase_ != 5) {
            phase = 3 + random_.nextInt(4);
            if (phase > 5) phase = 3;//phase3
        }
        setPhase(phase);
        prePhase_ = phase;
    }

    @Override
    public void setPhase(int phase) {
        // Every phase change rerolls moveFreq_ (800..1200) and shotFreq_ (100..160) and stops
        // motion before the base class sees the new phase.
        _setMoveFreq();
        _setShotFreq();
        speedY_ = speedX_ = 0;

        super.setPhase(phase);

        if (phase == 0) {//登場・発射
            // The boss becomes intangible with hit width 0, and the halves start together.
            _setThrough(true);
            rotR_ = 0;
            rotDRad_ = 0.1;

        } else if (phase == 1) {//待機
            waitFreq_ = random_.nextInt(20,50);

        } else if (phase == 2) {//着地・reload
            rotR_ = 504+104;
            rotDRad_ = 0.2;
            rotRad_ = 0;
            final int radius = 183;
            // One of six points 60 degrees apart starting at 90 degrees.
            cycleRad_ = (90 + random_.nextInt(6) * 360/6) * DEG_TO_RAD;
            setXY(304 + (int)(radius * Math.cos(cycleRad_)),
                    304 + (int)(radius * Math.sin(cycleRad_)));

        } else if (phase == 3) {//追従輪
            _setCycleTargetRad();

        } else if (phase == 4) {//追跡
            _setNextTarget();
            shotFreq_ = random_.nextInt(150,200);
            // The chase phase runs 200 ticks shorter.
            moveFreq_ -= 200;

        } else if (phase == 5) {//瞬間移動
            _setWarpFreq();
        }
    }

    private void _setMoveFreq() {
        moveFreq_ = random_.nextInt(800,1200);
    }

    private void _setShotFreq() {
        shotFreq_ = random_.nextInt(100,160);
    }

    private void _setCycleTargetRad() {
        // The target is 60 degrees away, on the minus side with a 2 in 3 chance.
        cycleTargetRad_ = cycleRad_ + (random_.nextInt(3)==0 ? 1 : -1) * Math.PI/3;
    }

    private void _setNextTarget() {
        // Start point of the leg, used for the halfway test.
        baseX_ = x_; baseY_ = y_;
        // nextInt(5) gives 90, 150, 210, 270 or 330 degrees; if that equals the current angle, the
        // sixth point at 390 degrees, the same place as 30, is used instead.
        double rad = (90 + random_.nextInt(5) * 360/6) * DEG_TO_RAD;
        if (rad == cycleRad_) rad = 6.806784082777885;//390度
        cycleRad_ = rad;
        int dist = 183;
        targetX_ = 304 + (int)(dist * Math.cos(rad));
        targetY_ = 304 + (int)(dist * Math.sin(rad));
        speed_ = 0.0;
        isUpSpeed_ = true;
    }

    private void _setWarpFreq() {
        warpFreq_ = random_.nextInt(80,140);
    }

    private void _setThrough(boolean b) {
        // Through mode sets hit width 0; otherwise it is 24.
        maxW_ = b ? 0 : 24;
    }

    @Override
    protected final void _myMove() {
        if (isDemo_) {
            if (demoPhase_ == 1) {
                // The halves close in 2 px per tick, so 608 reaches 0 after 304 ticks.
                rotRad_ += rotDRad_;
                rotDRad_ -= 0.0011;
                rotR_ -= 2;
                if (rotR_ <= 0) {
                    rotR_ = 0;
                    setDemoPhase(2);
                }

            } else if (demoPhase_ == 2) {
                if (count_ == 30) {
                    setDemoPhase(3);
                }

            } else if (demoPhase_ == 3) {
                // The face fades in over 100 ticks, and the demo ends at tick 150.
                faceAlpha_ = count_ > 100 ? 180 : 180 * count_ / 100;//フェイスカバー・フェードイン
                if (count_ == 100+50) {
                    demoPhaseEnd();
                    setPhase(0);
                }
            }

        } else {
            if (phase_ == 0) {//登場
                if (count_ < 80) {
                    // The face fades out over 80 ticks, then the halves spin outward 3 px per
                    // tick; phase 1 starts once they pass 608.
                    faceAlpha_ = (int)(180 * (1.0 - count_/80.0));
                } else {
                    faceAlpha_ = 0;	//フェイドアウト
                    rotR_ += 3;
                    rotDRad_ -= 0.0011;
                    rotRad_ += rotDRad_;
                    if (rotR_ > 504+104) setPhase(1);
                }
            } else if (phase_ == 1) { //待機
                if (count_ == waitFreq_) {
                    setPhase(2);
                }
            } else if (phase_ == 2) {	//蓄魔開始
                if (rotR_ > 0) {
                    // From 608 the radius goes 2, then -1, so the clamp runs and zeroes faceCount_
                    // before the fade-in.
                    rotR_ -= 3;
                    rotDRad_ -= 0.0011;
                    rotRad_ += rotDRad_;
                    if (rotR_ < 0) {
                        rotR_ = 0;
                        faceCount_ = 0;
                    }
                } else {
                    // Alpha reaches 180 after 80 ticks, at which point the boss turns solid and
                    // picks an attack.
                    faceAlpha_ = 180 * faceCount_++/80;
                    if (faceAlpha_ >= 180) {
                        _setThrough(false);
                        faceAlpha_ = 180;
                        _setPhase();
                    }
                }
            } else if (phase_ == 3) {//追従（map中央固定）
                double diff = cycleTargetRad_ - cycleRad_;
                // Close enough, so a new target 60 degrees on is picked.
                if (Math.abs(diff) < 0.05) {//0.05radian≒３度
                    _setCycleTargetRad();
                } else {
                    // The step is 0.015*(sin+1.2), varying between 0.003 and 0.033 rad per tick
                    // over a 180-tick cycle.
                    cycleRad_ += (diff > 0 ? 1 : -1) * (0.015 * (Math.sin(count_*2*DEG_TO_RAD) + 1.2));
                }
                final int radius = 183;
                setXY(304 + (int)(radius * Math.cos(cycleRad_)),
                        304 + (int)(radius * Math.sin(cycleRad_)));

                // Spawns a ball with a random option from 0 to 3.
                if (count_ % shotFreq_ == shotFreq_ - 1) {
                    _myShot(random_.nextInt(4));
                }
                if (count_ == moveFreq_) setPhase(0);	//カウント終了・発射
            } else if (phase_ == 4) {	//追跡
                // Within 5 px of the target, a new leg starts.
                if ((targetX_ - x_) * (targetX_ - x_) + (targetY_ - y_) * (targetY_ - y_) < 25) {
                    _setNextTarget();
                }

                if (isUpSpeed_) {
                    // The boss accelerates until it is closer than half the leg on both axes, then
                    // brakes; if speed hits 0 before arrival, a new leg starts from where it
                    // stands.
                    if (Math.abs(targetX_ - x_) < Math.abs(targetX_-baseX_)/2
                            && Math.abs(targetY_ - y_) < Math.abs(targetY_-baseY_)/2 ) {
                        isUpSpeed_ = false;
                    } else {
                        speed_ += 0.05;
                    }
                } else {
                    speed_ -= 0.05;
                    if (speed_ <= 0.0) {	//マイナス速度は困るぞ！
                        _setNextTarget();
                    }
                }
                _setSpeed(_getRad(x_,y_, targetX_, targetY_), speed_);
                if (count_ % shotFreq_ == shotFreq_ - 1) {
                    _myShot(4);
                }
                if (count_ == moveFreq_) setPhase(0);
            } else if (phase_ == 5) {	//瞬間移動（phaseカウント終了には発射）
                // Each warp cycle turns solid at tick 30, goes through again 30 ticks before the
                // end, and jumps on its last tick.
                int c = count_ % warpFreq_;
                if (c == 30) {
                    _setThrough(false);
                    faceAlpha_ = 180;
                }
                if (c == warpFreq_ - 30) {
                    _setThrough(true);
                    faceAlpha_ = 0;
                }
                if (c == warpFreq_ - 1) {
                    _setNextTarget();
                    setXY(targetX_,targetY_);
                }
                // Called every tick, but _myShot fires only on a shot tick.
                _myShot(5);
                if (count_ == moveFreq_) {
                    faceAlpha_ = 180;
                    setPhase(0);
                }
            }

            if (magicBall_ != null) {
                // The ball is let go once it is killed or its count passes 130; until then it
                // stays pinned to the boss.
                if (magicBall_.getEnergy() == 0 || magicBall_.getCount() > ballGrabCount_) {
                    magicBall_ = null;
                } else {
                    magicBall_.setXY(x_, y_);
                }
            }
        }
    }

    private void _myShot(int option) {
        if (count_ % shotFreq_ == shotFreq_ - 1) {
            // 131 + option becomes the ball's option, and the newest ball replaces any held one.
            magicBall_ = new MagicBall(x_, y_, 131 + option, this);
            game__.addEnemy(magicBall_);
        }
    }

    @Override
    protected final void _myPaint(Graphics graphics) {
        // Outside the demo, nothing is drawn during phase 1.
        if (isDemo_ || phase_ != 1) {
            if (rotR_ > 0) {
                // The halves sit at opposite ends of a line of half-length rotR_ through the
                // centre, with the upper one raised 60 px.
                int x1 = x_ + (int)(rotR_ * Math.cos(rotRad_ + Math.PI));
                int y1 = y_ - 60 + (int)(rotR_ * Math.sin(rotRad_ + Math.PI));
                int x2 = x_ + (int)(rotR_ * Math.cos(rotRad_));
                int y2 = y_ + (int)(rotR_ * Math.sin(rotRad_));

                graphics.drawImage(images_[isDamaging() ? 1 : 0][faceAlpha_ == 0 ? 2 : 0],
                        x1 - sizeW_/2, y1 - 34+3, null);
                graphics.drawImage(images_[isDamaging() ? 1 : 0][faceAlpha_ == 0 ? 3 : 1],
                        x2 - sizeW_/2, y2 - 34, null);

            } else if (isDemo_) {
                // In the demo, once the halves have merged, they are drawn untinted.
                if (demoPhase_ > 1) {
                    if (demoPhase_ == 3) {
                        graphics.setColor(new Color(255,255,150, faceAlpha_));
                        graphics.fillOval(x_-10, y_-30-12, 18,24);
                    }
                    graphics.drawImage(images_[0][0], x_ - sizeW_/2, y_ - 60-34+3, null);
                    graphics.drawImage(images_[0][1], x_ - sizeW_/2, y_ - 34, null);
                }
            } else {
                // The face glow is drawn only while its alpha is above 0.
                if (faceAlpha_ > 0) {
                    _setColor(graphics, 255,255,150, faceAlpha_);
                    graphics.fillOval(x_-10, y_-30-12, 18, 24);
                }
                graphics.drawImage(images_[isDamaging() ? 1 : 0][faceAlpha_ == 0 ? 2 : 0],
                        x_-sizeW_/2, y_-60-34+3, null);
                graphics.drawImage(images_[isDamaging() ? 1 : 0][faceAlpha_ == 0 ? 3 : 1],
                        x_-sizeW_/2, y_-34, null);
            }
        }
    }
}
