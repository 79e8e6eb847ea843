/*
 * Builds one of six magic-ball enemies, chosen by optionCode minus 131, each with its own bullets,
 * guard rates and firing pattern. It runs each ball through a timed life: a yellow flash spirals
 * in over CIRCLE_MAX ticks, the letter fades in over LETTER_MAX ticks, and only after that does
 * _myMove attack. The constructor sets the stats, and _initImages builds the faded letter frames,
 * the flash and the dark body disc that _myPaint draws. A ball given a boss dies with it or after
 * one attack period; one without a boss starts up to 99 ticks late and lives until it is killed.
 */
package tank2.enemy;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import tank2.Enemy;
import tank2.GameCharacter;

import useful.AlphaFilter;
import useful.ImageFuncs;

public final class MagicBall extends Enemy {
    /**
     * Ticks of the spawn flash; together with LETTER_MAX, the ball waits 130 ticks before
     * attacking.
     */
    static final int CIRCLE_MAX = 80;
    /**
     * Ticks of the letter fade-in; divided by 5, this also gives the 10 letter frames.
     */
    static final int LETTER_MAX = 50;

    /**
     * Heading used only by the wandering option 5.
     */
    private double rad_;
    /**
     * Current aim of the attack, in radians.
     */
    private double shotRad_;
    private int option_;
    private boolean isUpSpeed_;
    /**
     * Option 5 lifetime after activation, used as its period.
     */
    private int countMax_;
    private BufferedImage flushImage_;
    private BufferedImage baseImage_;
    private GameCharacter boss_;

    public MagicBall(int x, int y, int optionCode, GameCharacter boss) {
        super(1, x, y, optionCode);
        energyMax_ = energy_ = random_.nextInt(50,150);
        sizeW_ = 32;
        sizeH_ = 32;
        maxW_ = 0;
        maxH_ = 28;
        brakeRate_ = 0.3;
        // Values 0..5 select the pattern and the 32-pixel tile column in the sprite sheet.
        option_ = optionCode - 131;
        bulletType_ = 52;

        bulletOption_ = option_;
        bulletSpeed_ = 3.4;
        _bulletReady(30, 10);
        burstType_ = 4;

        if (option_ == 0) {//怒り
            shotFreq_ = 6;
            bulletSpeed_ = 5.5;
        }else if (option_ == 1) {//悲しみ
            shotFreq_ = 6;
            bulletSpeed_ = 0.0;
        }else if (option_ == 2) {//喜び
            bulletType_ = 49;
            bulletSpeed_ = 2.2;
            shotFreq_ = 1;
            powerRate_ = 1.8;
        }else if (option_ == 3) {//勇気
            bulletType_ = 47;
            bulletOption_ = 1;
            bulletSpeed_ = 5.8;
            shotFreq_ = 1;
            powerRate_ = 1.2;
        }else if (option_ == 4) {//希望
            bulletType_ = 53;
            bulletSpeed_ = 4.2;
            bulletOption_ = 1;
            shotFreq_ = 1;
            burstType_ = 7;
        }

        if (option_ == 4) {
            burstSound_ = "";
        } else if (option_ == 5) {
            isNoDamage_ = true;
            burstSound_ = "";
            speed_ = 0.0;
            // One of 24 headings, 15 degrees apart.
            rad_ = random_.nextInt(24) * 360.0/24 * DEG_TO_RAD;//全方位１５度刻み
            burstType_ = 6;
            countMax_ = random_.nextInt(600,1400);
        }

        if (option_ == 0) {
            setGuardRate(GUARD_WIND, 0.3);
            setGuardRate(GUARD_FLAME, 20.0);//ショックバースト
            setGuardRate(GUARD_BOMB, 1.8);//地震バースト
        } else if (option_ == 1) {
            setGuardRate(GUARD_FLAME, 0.3);//ショックバースト
            setGuardRate(GUARD_BOMB, 0.4);//地震バースト
            setGuardRate(GUARD_SWORD, 1.9);
        } else if (option_ == 2) {
            setGuardRate(GUARD_SWORD, 0.3);
            setGuardRate(GUARD_FLAME, 20.0);//ショックバースト
            setGuardRate(GUARD_BOOMERANG, 1.8);
            setGuardRate(GUARD_WIND, 2.0);
        } else if (option_ == 3) {
            setGuardRate(GUARD_BTYPE, 0.3);//ウインドバースト
            setGuardRate(GUARD_FLAME, 20.0);//ショックバースト
            setGuardRate(GUARD_BOMB, 2.0);//地震バースト
        } else if (option_ == 4) {
            setGuardRate(GUARD_FLAME, 0.3);//ショックバースト
            setGuardRate(GUARD_BTYPE, 0.4);//ウインドバースト
            setGuardRate(GUARD_APPLE, 1.7);//レーザーバースト・スプラッシュ
        }

        damage_ = 36;

        if (boss == null) {
            // A negative count delays the ball, since _myPaint draws nothing while count_ is below
            // zero, so free balls appear staggered.
            count_ = -random_.nextInt(100);
        }
        isNotPlusKillNum_ = (boss != null);

        boss_ = boss;

        _initImages();
    }

    private void _initImages() {
        //テキスト画像作成
        int count = LETTER_MAX/5;
        // Row 0 holds the normal frames and row 1 the damaged ones, 10 frames each.
        images_ = new Image[2][count];
        images_[0][count-1] = tank2__.loadImage("tank2/resource/image/enemy131.png", 32 * option_, 0, 32, 32);
        // alphaStep is 255/11 = 23, so frames 0..8 get alpha 23..207 and the last frame stays
        // unfiltered.
        int alphaStep = 255 / (count + 1);
        for (int k = 0; k < count - 1; k++) {
            images_[0][k] = ImageFuncs.getFilteredImage(images_[0][count-1], new AlphaFilter(-1, alphaStep * (k + 1)));
        }
        images_[1] = _getDamagedImage(images_[0]);

        //フラッシュ画像作成
        int flushSize = 20;
        flushImage_ = new BufferedImage(flushSize, flushSize, BufferedImage.TYPE_INT_ARGB);
        int[] flushPixels = new int[flushSize * flushSize];
        // The radius squared is 100 for the 20-pixel image; px and py run from -10 to 9.
        int flushRadSq = flushSize * flushSize / 4;
        for (int idx = flushPixels.length - 1; idx >= 0; idx--) {
            int px = idx % flushSize - flushSize / 2;
            int py = idx / flushSize - flushSize / 2;
            double distSq = px * px + py * py;
            if (distSq > flushRadSq) {
                flushPixels[idx] = 0;
            } else {
                double ratio = 1.0 - distSq / flushRadSq;
                // Alpha is 210*ratio, with red and green full and blue 255*ratio. The centre is
                // white at alpha 210 and the rim fades to transparent yellow; ratio is at most 1,
                // so blue never carries into green.
                flushPixels[idx] = (((int)(210*ratio) << 24) + 0xffff00)
                        + (int)(255*ratio);
            }
        }
        flushImage_.setRGB(0, 0, flushSize, flushSize, flushPixels, 0, flushSize);

        //体画像作成
        int size = sizeW_;
        baseImage_ = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        int[] pixels = new int[size * size];
        int radSq = size * size / 4;
        for (int idx = pixels.length - 1; idx >= 0; idx--) {
            int px = idx % size - size / 2;
            int py = idx / size - size / 2;
            double distSq = px * px + py * py;
            if (distSq > radSq) {
                pixels[idx] = 0;
            } else {
                double ratio = 1.0 - distSq / radSq;
                // RGB stays zero, giving a black disc with the same alpha falloff.
                pixels[idx] = ((int)(210*ratio) << 24);
            }
        }
        baseImage_.setRGB(0, 0, size, size, pixels, 0, size);
    }

    @Override
    protected final void _myMove() {
        // At tick 105 the hit width rises from 0 to maxH_ (28).
        if (count_ == CIRCLE_MAX + 25) {
            maxW_ = maxH_;
        }
        // Before tick 130 nothing below runs, not even the boss-death check.
        if (count_ < CIRCLE_MAX + LETTER_MAX) return;//生成カウント
        // Length of one attack cycle; bound balls also use it as their lifetime.
        int period = 0;
        if (option_ == 0) {//好戦的な
            period = 200;
            int t = count_ % period;
            // Re-aims at the player at t = 0 and again at t = 30.
            if (t == 0 || t == 30) {
                shotRad_ = _getRad(x_, y_);
            }
            if (t < 30 + 30) {
                double targetRad = _getRad(x_, y_);
                double diff = targetRad - shotRad_;
                // When the gap exceeds PI, the sign flips so the aim turns the other way. The aim
                // then moves 0.5 rad per tick during ticks 0..59.
                if (Math.abs(diff) > Math.PI) {//逆回りが早い場合
                    diff = shotRad_ - targetRad;
                }
                double step = 0;
                if (diff > 0) {
                    step = 0.5;
                } else if (diff < 0) {
                    step = -0.5;
                }
                shotRad_ += step;
                // With shotFreq_ 6 the sound plays every sixth tick, while _gapShot is called
                // every tick.
                if (count_ % shotFreq_ == shotFreq_ - 1) {
                    tank2__.playSound("fire");
                }
                _gapShot(x_, y_, shotRad_, 20);
            }
        } else if (option_ == 1) {//消極的な
            period = 250;
            int t = count_ % period;
            if (t == 0 || t == 30) {
                shotRad_ = _getRad(x_, y_);
                if (t == 0) {
                    tank2__.playSound("ice");
                }
            }
            if (t < 30 + 30) {
                double rad = random_.nextSignInt(10) * DEG_TO_RAD;//ゆれ
                double dx = 5.1 * Math.cos(shotRad_+rad);
                double dy = 5.1 * Math.sin(shotRad_+rad);
                // The spawn point moves outward 5.1 px per tick; for example, t = 9 puts it about
                // 51 px out, laying a line of shots.
                int bx = x_ + (int)(dx * (t+1));
                int by = y_ + (int)(dy * (t+1));
                // Returning here also skips both die checks for this tick.
                if (bx < 72 || bx > 536 || by < 72 || by > 536) return;//壁貫通を防ぐ
                _shot(bx, by);
            }
        }  else if (option_ == 2) {
            period = 220;
            int t = count_ % period;
            if (t == 0) {
                shotRad_ = _getRad(x_, y_);
            }
            if (t < 61) {
                // Shots fire at t = 20, 40 and 60 with offsets of 0, +36 and -36 degrees; because
                // the test is t < 61, t = 60 still fires.
                if (t == CIRCLE_MAX/4) {
                    _gapShot(x_, y_, shotRad_, 10);
                    tank2__.playSound("wind");
                }
                if (t == CIRCLE_MAX/2) {
                    _gapShot(x_, y_, shotRad_+Math.PI/5, 10);
                    tank2__.playSound("wind");
                }
                if (t == CIRCLE_MAX/4*3) {
                    _gapShot(x_, y_, shotRad_-Math.PI/5, 10);
                    tank2__.playSound("wind");
                }
            }
        }  else if (option_ == 3) {
            period = 200;
            if (count_ % period == 0) {
                shotRad_ = _getRad(x_, y_);
                // Two shots about 25.7 degrees either side of the aim, each with random jitter.
                _shot(x_, y_, shotRad_ + Math.PI/7 + random_.nextSignInt(14) * DEG_TO_RAD);
                _shot(x_, y_, shotRad_ - Math.PI/7 + random_.nextSignInt(14) * DEG_TO_RAD);
            }
        }  else if (option_ == 4) {//希望
            period = 300;
            // Fires only once, at tick 280, which is 150 ticks after activation.
            if (count_ == 280) {
                tank2__.playSound("dark");
                _shot();
            }
        }  else if (option_ == 5) {//黒
            period = countMax_;//長さバラバラ
            // Outside 48..560 the ball steps back by its last velocity and reverses its heading.
            if (x_ < 32 + sizeW_/2 || 576 - sizeW_/2 < x_) {
                setXY((int)(x_ - speedX_), y_);
                rad_ += Math.PI;
            } else if (y_ < 32 + sizeH_/2 || 576 - sizeH_/2 < y_) {
                setXY(x_, (int)(y_ - speedY_));
                rad_ += Math.PI;
            }
            // Speed climbs 0.05 per tick until it passes 3.2, about 65 ticks, then falls back to
            // 0.
            if (isUpSpeed_) {
                speed_ += 0.05;
                if (speed_ > 3.2) isUpSpeed_ = false;
            } else {
                speed_ -= 0.05;
                if (speed_ <= 0) {
                    speed_ = 0.0;
                    isUpSpeed_ = true;
                    // Pick 0 heads for the centre (304,304) and pick 1 heads for the boss if there
                    // is one; otherwise the heading is random, so a ball without a boss turns
                    // randomly 4 times in 5.
                    int pick = random_.nextInt(5);
                    if (pick == 0) {
                        rad_ = _getRad(x_, y_, 304,304);
                    }else if (pick == 1 && boss_ != null) {
                        rad_ = _getRad(x_, y_, boss_.getX(),boss_.getY());
                    }else {
                        rad_ = random_.nextInt(24) * 360.0/24 * DEG_TO_RAD;//全方位１５度刻み
                    }
                }
            }
            _setSpeed(rad_,speed_);
        }


        // A bound ball dies exactly one period after activation, for example option 0 at tick 330
        // and option 5 at 130 + countMax_.
        if (isNotPlusKillNum_ && count_ == CIRCLE_MAX + LETTER_MAX + period) {
            die();
        }
        if (boss_ != null && boss_.getEnergy() == 0) {
            die();
        }
    }

    /**
     * Lets the boss judge when to release a ball it holds.
     */
    int getCount() {
        return count_;
    }

    @Override
    protected final void _myPaint(Graphics graphics) {
        if (count_ < 0) return;
        // At count_ equal to 80 neither branch draws.
        if (count_ > CIRCLE_MAX) {
            graphics.drawImage(baseImage_, x_-sizeW_/2, y_-sizeH_/2, null);
            // frame = (count_-80)/5, clamped to 9; for example, count 100 gives frame 4.
            int frame = (count_ - CIRCLE_MAX) / (LETTER_MAX / images_[0].length);
            if (frame >= images_[0].length) frame = images_[0].length - 1;
            graphics.drawImage(images_[isDamaging() ? 1 : 0][frame], x_-sizeW_/2, y_-sizeH_/2, null);
        }
        if (count_ < CIRCLE_MAX) {
            // Scale falls from 1 to 0 while the angle turns a full circle from 90 degrees, so the
            // flash spirals from 16 px out into the centre; the -10 offset centres the 20-pixel
            // image.
            double scale = 1.0 - count_ / (double)CIRCLE_MAX;
            double angle = (90.0 + 360 * count_ / (double)CIRCLE_MAX) * DEG_TO_RAD;
            int flushX = x_ + (int) (sizeW_/2 * scale * Math.cos(angle));
            int flushY = y_ + (int) (sizeH_/2 * scale * Math.sin(angle));
            graphics.drawImage(flushImage_, flushX-10, flushY-10, null);
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Flushes the two images built in _initImages.
        flushImage_.flush();
        baseImage_.flush();
    }
}
