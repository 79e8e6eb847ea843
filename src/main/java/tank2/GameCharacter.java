/*
 * Holds the shared state and per-tick behaviour of moving game objects: a position kept as doubles
 * with rounded int copies, a base speed plus a braking knockback speed, energy with a short
 * invulnerability window after each hit, floating damage numbers and a burst animation on death.
 * move advances one tick: the subclass acts in _myMove, then knockback brakes, blocks stop motion,
 * speeds are applied and objects leaving the view are killed. isAttacked tests box overlap and
 * attackEach settles damage in both directions. paint draws either the subclass image or the
 * burst, and isDead reports when the burst and damage numbers have finished. The static fields are
 * shared by all instances and must be assigned before any instance is built or burst images are
 * loaded.
 */
package tank2;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

import tank2.bullet.Bomb;

import useful.ImageFuncs;
import useful.RandomTool;
import useful.SwapFilter;
import useful.YellowImageFilter;

/**
 * GameCharacters
 */
abstract public class GameCharacter implements GameVariables{

    /**
     * Sizes guardRate_: indexes 0 to 19 match attacker types directly, and index 20 serves every
     * other attacker type.
     */
    public static final int GUARD_NUM = 21;

    /**
     * Guard indexes below 14 are paired as n and n+1, and setGuardRate writes both members of a
     * pair together.
     */
    public static final int GUARD_BAZOOKA = 0;
    public static final int GUARD_WIND = 2;
    public static final int GUARD_APPLE = 4;
    public static final int GUARD_FLAME = 6;
    public static final int GUARD_BTYPE = 8;
    public static final int GUARD_SWORD = 10;
    public static final int GUARD_BOMB = 12;
    public static final int GUARD_ARROW = 14;
    public static final int GUARD_HOMING = 15;
    public static final int GUARD_SIDEGUN = 16;
    public static final int GUARD_BOOMERANG = 17;
    public static final int GUARD_SPIRAL = 18;
    public static final int GUARD_GHOST = 19;
    public static final int GUARD_OTHER = 20;

    /**
     * Caps the knockback per axis that getDamageSpeedX/Y hand to the character being hit.
     */
    protected static final int MAX_ADD_SPEED=6;

    static public Tank2 tank2__;
    static public GameMaster game__;

    /**
     * Each constructor copies this into random_, so it has to be set before the first instance is
     * created.
     */
    static public RandomTool random__;

    // [burst type][frame]
    static public Image[][] burstImages__;

    protected final RandomTool random_;

    /**
     * Once this reaches 0, the next move call starts the death sequence; _damaged never lets it go
     * below 0.
     */
    protected int energy_;
    /**
     * alive restores energy to this value; the constructor leaves it at 0, so subclasses must set
     * it.
     */
    protected int energyMax_;
    protected int x_;
    protected int y_;
    /**
     * Holds the fractional position; x_ and y_ are rounded from it after each tick and are what
     * collisions and drawing use.
     */
    protected double realX_;
    protected double realY_;
    /**
     * Position at the start of the current tick, so x_ - tmpX_ is the last tick's displacement
     * used for knockback.
     */
    protected int tmpX_;
    protected int tmpY_;
    /**
     * sizeW_/sizeH_ drive block collision, view clamping and isOut, while maxW_/maxH_ are used
     * only by isAttacked.
     */
    protected int sizeW_;
    protected int sizeH_;
    protected int maxW_;	//left, right, above, and under sides
    protected int maxH_;
    protected final int type_;
    protected double speed_;
    protected double speedX_;
    protected double speedY_;
    /**
     * Knockback speed, added on top of speedX_/speedY_ and reduced toward 0 by brake_*brakeRate_
     * every tick.
     */
    protected double addSpeedX_;
    protected double addSpeedY_;
    protected double brake_;
    protected double brakeRate_;
    /**
     * Counts alive ticks, and after death counts burst ticks up to deadCount_.
     */
    protected int count_;
    protected int deadCount_;
    /**
     * 0 means the character can be hit; a hit sets it to 1, and it then rises each tick until
     * damageCountMax_ resets it to 0.
     */
    protected int damageCount_;
    protected int damageCountMax_;
    /** set 0, if it deals no damage */
    protected int damage_;
    /**
     * A continuous attacker can still land a hit inside the window whenever the victim's
     * damageCount_ is a multiple of 10.
     */
    protected boolean isContDamage_;  // called for many times
    protected boolean isAvoidDamageCount_;
    /**
     * Ten slots; addDamageNumber drops a new number when every slot is in use.
     */
    protected DamageNumber[] damageNumbers_;

    protected double powerRate_;
    /**
     * Incoming damage is divided by the entry for the attacker's type, so values above 1 reduce
     * damage and values below 1 increase it.
     */
    protected double[] guardRate_;

    protected boolean isDeading_;
    /**
     * Selects a row of burstImages__, or 6 or 7 for a shrinking white or black circle.
     */
    protected int burstType_;
    protected boolean isNoDamage_;
    protected boolean isThroughAttack_;
    protected boolean isThroughDamage_;
    protected boolean isThroughHoming_;
    protected boolean isThroughBlock_;
    protected boolean isNoRemain_;
    protected boolean isNoOut_;

    /**
     * isNoGoOut_ clamps the centre at least half a size inside the view; isOutReflect_ also
     * reverses the base speed on that axis.
     */
    protected boolean isNoGoOut_;
    protected boolean isOutReflect_;

    /** animation images */
    protected Image[][] images_;

    /** images used when damaged */
    protected Image[] damageImages_;
    /**
     * Radius of the plasma sprite set by initDamageImages; the index and offsets below are
     * re-rolled in paintDamage.
     */
    protected int damageR_;
    protected int damageIdx_;
    protected int damageDx_;
    protected int damageDy_;

    protected int[][] burstPoint_;

    protected String burstSound_ = "burst";

    /**
     * Limits knockback to one push per tick; move clears it before anything else.
     */
    private boolean isDamageAndAddedSpeed_;


    /**
     * Sets defaults that subclasses adjust: 1 energy, 1 damage, brake 0.5 per tick, a 20-tick hit
     * window, a 100-tick burst and neutral guard rates.
     */
    public GameCharacter(int x, int y, int type){

        tmpX_ = x;
        x_ = x;
        tmpY_ = y;
        y_ = y;
        type_ = type;
        realX_ = x;
        realY_ = y;

        energy_ = 1;
        damage_ = 1;
        speed_ = 1;
        brake_ = 0.5;
        brakeRate_=1.0;
        damageCountMax_ = 20;
        deadCount_ = 100;

        setPowerRate(1.0);
        guardRate_ = new double[GUARD_NUM];
        for(int i=GUARD_NUM-1; i>=0; --i){
            guardRate_[i] = 1.0;
        }

        damageNumbers_ = new DamageNumber[10];

        random_ = random__;
    }





    /**
     * Builds the six shared burst rows once; tank2__ and game__ must already be set.
     */
    public static final void loadBurstImages(){

        if(burstImages__!=null) return;

        try{
            {
                // Row 1 holds the raw 64-pixel frames and rows 0, 4 and 5 are 42, 80 and 160 pixel
                // copies; the loop expects burst.png to supply at least 16 frames.
                burstImages__ = new Image[6][];
                burstImages__[1] = tank2__.loadImages(
                    "tank2/resource/image/burst.png", 0, 0, 64, 64)[0];
                burstImages__[0] = new Image[16];
                burstImages__[4] = new Image[16];
                burstImages__[5] = new Image[16];

                for (int i = 0; i < 16; ++i) {
                    burstImages__[0][i] = burstImages__[1][i]
                        .getScaledInstance(42, 42, Image.SCALE_SMOOTH);
                    burstImages__[4][i] = burstImages__[1][i]
                        .getScaledInstance(80, 80, Image.SCALE_SMOOTH);
                    burstImages__[5][i] = burstImages__[1][i]
                        .getScaledInstance(160, 160, Image.SCALE_SMOOTH);
                }
                tank2__.waitImageLoading(burstImages__[0]);
                tank2__.waitImageLoading(burstImages__[4]);
                tank2__.waitImageLoading(burstImages__[5]);
            }

            {
                // Rows 2 and 3 are rows 0 and 1 passed through SwapFilter, at the same sizes, so
                // _burst reuses offsets 21 and 32 for them.
                SwapFilter filter = new SwapFilter(2, 1, 0);
                burstImages__[2] = new Image[16];
                burstImages__[3] = new Image[16];

                for(int i=0; i<2; ++i){
                    for(int j=0; j<16; ++j){
                        ImageProducer producer = burstImages__[i][j].getSource();
                        FilteredImageSource src = new FilteredImageSource(producer, filter);
                        burstImages__[i + 2][j] = game__.createImage(src);
                    }
                    tank2__.waitImageLoading(burstImages__[i + 2]);
                }
            }

        }catch(Exception e){
            // The failure is only printed, which can leave some rows null.
            e.printStackTrace();
        }
    }

    /**
     * Must run before paintDamage, which indexes damageImages_ without a null check.
     */
    public final void initDamageImages(int r){
        damageR_ = r;
        Image[] imgs =
            tank2__.loadImages("tank2/resource/image/plasma.png", 0, 0, 36, 36)[0];
        damageImages_ = new Image[imgs.length];
        for(int i= imgs.length-1; i>=0; --i){
            damageImages_[i] =
                imgs[i].getScaledInstance(damageR_ * 2, damageR_ * 2, Image.SCALE_SMOOTH);
            // forced loading
            Toolkit.getDefaultToolkit().prepareImage(damageImages_[i], -1, -1, null);
            // The unscaled source frame is no longer needed once its scaled copy has started
            // preparing.
            imgs[i].flush();
        }
    }



    /**
     * Call order within a tick matters: _myMove, braking, block stop, speed application, clamping,
     * rounding, out check, then the count updates.
     */
    public void move(Block[] blocks){
        // Allows one knockback again for any hits settled after this tick's move.
        isDamageAndAddedSpeed_ = false;

        // move damage numbers
        _moveDamageNumbers();

        // return (if already dead)
        if (energy_ <= 0) {
            // On the first tick after energy hits 0, _deadAction runs once and count_ restarts to
            // time the burst. The step below moves only the int coordinates, truncating each
            // speed, and leaves realX_/realY_ unchanged.
            if(!isDeading_){
                _deadAction();
                isDeading_ = true;
                count_ = 0;

                // advance once by speed
                x_ += speedX_;
                y_ += speedY_;
            }
            else{
                // Every later dead tick runs _deadMove; the sound plays once, on burst tick 0, for
                // every character except bullets, although a Bomb still plays it.
                _deadMove();

                //dead sound
                if(count_==0 && (!(this instanceof Bullet) || this instanceof Bomb) ){
                    tank2__.playSound(burstSound_);
                }
                ++count_;
            }

            // don't execute detailed moving functions
            return;
        }

        /* below, only executed for alive GameCharacters */

        // work on subclass
        tmpX_ = x_;
        // Saved before _myMove so getDamageSpeedX/Y can report this tick's displacement.
        tmpY_ = y_;
        _myMove();

        // slow down
        if(addSpeedX_!=0){
            // Braking example: addSpeedX_ = 3 with brake 0.5 and rate 1.0 goes 2.5, 2.0 and so on
            // to 0 after six ticks, and any overshoot past 0 is clamped to 0.
            if(x_+addSpeedX_<32 ||
               x_+addSpeedX_>576)
            {
                // Knockback is dropped outright if it would carry x_ outside the fixed band
                // 32..576.
                addSpeedX_=0;
            }
            else if(addSpeedX_>0){
                addSpeedX_ -= brake_*brakeRate_;
                if(addSpeedX_<0) addSpeedX_=0;
            }
            else{
                addSpeedX_ += brake_*brakeRate_;
                if(addSpeedX_>0) addSpeedX_=0;
            }
        }
        // Same braking and band rule on the Y axis.
        if(addSpeedY_!=0){
            if(y_+addSpeedY_<32 ||
               y_+addSpeedY_>576)
            {
                addSpeedY_=0;
            }
            else if(addSpeedY_>0){
                addSpeedY_ -= brake_*brakeRate_;
                if(addSpeedY_<0) addSpeedY_=0;
            }
            else{
                addSpeedY_ += brake_*brakeRate_;
                if(addSpeedY_>0) addSpeedY_=0;
            }
        }

        // stop at blocks
        _isAttackBlocks(blocks);

        // apply speeds
        realX_ += speedX_+addSpeedX_;
        // Applied after _isAttackBlocks, so a speed it zeroes has no effect on this tick's step.
        realY_ += speedY_+addSpeedY_;

        // no go-out
        if (isNoGoOut_) {
            // Clamping zeroes knockback on that axis and flips the base speed only when
            // isOutReflect_ is set.
            if (realX_ < sizeW_ / 2) {
                realX_ = sizeW_ / 2;
                addSpeedX_ = 0;
                if(isOutReflect_) speedX_ *= -1;
            }
            else if(realX_ > VIEW_WIDTH - sizeW_ / 2){
                realX_ = VIEW_WIDTH - sizeW_ / 2;
                addSpeedX_ = 0;
                if(isOutReflect_) speedX_ *= -1;
            }
            if (realY_ < sizeH_ / 2) {
                realY_ = sizeH_ / 2;
                addSpeedY_ = 0;
                if (isOutReflect_) speedY_ *= -1;
            }
            else if(realY_ > VIEW_HEIGHT - sizeH_ / 2){
                realY_ = VIEW_HEIGHT - sizeH_ / 2;
                addSpeedY_ = 0;
                if (isOutReflect_) speedY_ *= -1;
            }
        }

        //update integer coordinates
        x_ = (int)_round(realX_);
        // Rounded half up, so a realX_ of 10.5 becomes 11 and -2.5 becomes -2.
        y_ = (int)_round(realY_);

        // if game character has out (or away) of base
        if(isOut()){
            // kill sets count_ to deadCount_, so a character that leaves the view skips its burst.
            kill();
            return;
        }

        // increase count
        if(energy_>0) count_++;

        // increase damage count
        _damageCount();

    }

    /**
     * Rounds by flooring x + 0.5, for example 2.5 gives 3 and -2.6 gives floor(-2.1) = -3.
     */
    private double _round(double x){
        return (long)_floor(x+0.5);
    }
    /**
     * For negatives, a value with no tenths digit counts as whole, for example -2.0 gives -2,
     * while -2.5 gives (int)(-3.5) = -3.
     */
    private double _floor(double x){
        if (x >= 0)
            return (int) x;

        return (x * 10 % 10 == 0) ? (int) x : (int) (x - 1);
    }

    /** 死亡時の処理をするメソッド。 */
    protected void _deadAction(){}

    /** 死亡時の更新をするメソッド。 */
    protected void _deadMove(){}

    /** ダメージ数字を更新する。 */
    private final void _moveDamageNumbers(){
        // Finished numbers release their resources and free their slot, and the rest advance one
        // step.
        for(int i=damageNumbers_.length-1; i>=0; --i){
            if(damageNumbers_[i]!=null){
                if(damageNumbers_[i].isFinished()){
                    damageNumbers_[i].releaseResources();
                    damageNumbers_[i]=null;
                }
                else damageNumbers_[i].move();
            }
        }
    }

    /** 各ゲームキャラクタ特有の更新をするメソッド。 */
    abstract protected void _myMove();

    /** ダメージカウントを更新する。 */
    // called in move()
    private final void _damageCount(){
        // With the default max of 20, a hit on tick 1 counts 2..19 and returns to 0 on the 19th
        // move, which makes the character hittable again.
        if (damageCount_ > 0) {
            damageCount_++;
            if(damageCount_ >= damageCountMax_){
                damageCount_ = 0;
            }
        }
    }

    /**
     * Tests the position this tick's speeds would reach against each block, using half the summed
     * sizes, and returns the lowest overlapping index or -1.
     */
    protected int _isAttackBlocks(Block[] blocks){
        if (isThroughBlock_ || blocks == null) {
            return -1;
        }
        // The tick-end position is predicted from realX_ plus both speeds, using the same rounding
        // as move.
        int x = (int)_round(realX_+speedX_+addSpeedX_);
        int y = (int)_round(realY_+speedY_+addSpeedY_);
        if(x<0 || x>=VIEW_WIDTH || y<0 || y>=VIEW_HEIGHT){
            return -1;
        }

        int idx = -1;

        // Scanning downward makes the last match, and so the returned index, the lowest
        // overlapping block.
        for(int i=blocks.length-1; i>=0; --i){
            // a broken block is null
            if(blocks[i]==null) continue;

            int bx = blocks[i].getX(), by = blocks[i].getY();
            int bw = blocks[i].getSizeW(), bh = blocks[i].getSizeH();

            // Integer division: for sizes 20 and 32, overlap means a centre distance below 26.
            if(Math.abs(x - bx) < (sizeW_ + bw) / 2
                && Math.abs(y - by) < (sizeH_ + bh) / 2)
            {
                idx=i;
                // If the new x with the old y_ already overlaps, the hit is horizontal and only X
                // speeds stop; otherwise, if the old x_ with the new y overlaps, only Y stops. A
                // purely diagonal corner contact stops neither, but its index is still returned.
                if (Math.abs(x - bx) < (sizeW_ + bw) / 2 && Math
                    .abs(y_ - by) < (sizeH_ + bh) / 2) {
                    //ブロックにX方向からぶつかった。
                    addSpeedX_ = 0;
                    speedX_ = 0;
                }
                else if (Math.abs(x_ - bx) < (sizeW_ + bw) / 2 && Math
                         .abs(y - by) < (sizeH_ + bh) / 2) {
                    //ブロックにY方向からぶつかった。
                    addSpeedY_ = 0;
                    speedY_ = 0;
                }
            }
        }
        return idx;
    }

    /** ダメージ周りの処理を行う。 */
    // 必ずダメージのあるものが前に来るように引数順序を決めること
    public final void attackEach(GameCharacter gc){

        // damage with items is only for mine
        if(this instanceof Item && !(gc instanceof Mine)) return;

        // GC is damaged
        if(gc.damage_>0 && !isThroughDamage_){
            // "no-damage" plus "mine"
            if(isNoDamage_){
                // A character flagged isNoDamage_ takes no damage and only plays a sound.
                if(gc instanceof Mine) tank2__.playSound("burst");
                else if(this instanceof Enemy) tank2__.playSound("barrier");
            }
            else if(!isDamaging() || gc.isAvoidDamageCount_
                || (gc.isContDamage_ && damageCount_%10==0) )
            {
                // A hit lands if the victim is outside its window, the attacker ignores windows,
                // or a continuous attacker meets a multiple of 10. Types 407 and 206 play
                // "vanish", while items, blocks and type 207 play nothing.
                if(type_==407 || type_==206){
                    tank2__.playSound("vanish");
                }
                else if(!(this instanceof Item) && !(this instanceof Block) &&
                   type_!=207)
                {
                    tank2__.playSound("burst");
                }

                _damaged(gc.damage_, gc);
            }
        }

        // GC deals damage
        if(damage_>0 && !gc.isThroughDamage_ && !gc.isNoDamage_
            && (!gc.isDamaging() || isAvoidDamageCount_ ||
            (isContDamage_ && gc.damageCount_%10==0)))
        {
            // In the reverse direction, gc's own window and flags decide, and the damage is this
            // character's damage_.
            gc._damaged(damage_, this);
        }
    }

    /** ダメージを受けた時の処理を行う。 */
    protected void _damaged(int damage, GameCharacter attacker){
        // Example: damage 10 from an attacker of type 4 with guardRate_[4] = 2.0 gives d = 5; with
        // 0.5 it gives 20. A type outside 0..19 uses index 20.
        int d;

        // decide amount of damage
        if (0 <= attacker.getType() && attacker.getType() < GUARD_OTHER) {
            d = (int)(damage / guardRate_[attacker.getType()]);
        }
        else{
            d = (int)(damage / guardRate_[GUARD_OTHER]);
        }
        // Any positive damage removes at least 1 energy, even when the guard rate truncates it to
        // 0.
        if(d==0 && damage>0) d=1;
        energy_ -= d;
        if(energy_<0) energy_=0;

        //　set ダメージカウント
        damageCount_=1;

        addDamageNumber(getX(), getY(), d);

        // Knockback is the attacker's own last-tick displacement, so a stationary attacker pushes
        // nothing.
        if(!isDamageAndAddedSpeed_){
            addAddSpeed(attacker.getDamageSpeedX(this), attacker.getDamageSpeedY(this));
            isDamageAndAddedSpeed_ = true;
        }
    }

    /**
     * Counts as out only when the character is a full size, not half, beyond an edge.
     */
    public boolean isOut(){
        if(isNoOut_) return false;
        else if(x_+sizeW_<0 || x_-sizeW_>VIEW_WIDTH
           || y_+sizeH_<0 || y_-sizeH_>VIEW_HEIGHT)
        {
            return true;
        }
        else return false;
    }


    /** bounding boxes are compared */
    public final boolean isAttacked(GameCharacter gc){
        // Requires both characters alive, non-zero maxW_/maxH_ and neither set to pass through.
        // For example, maxW_ values of 30 and 20 overlap when the centres are less than 25 apart
        // on x.
        if(!(energy_>0 && gc.energy_>0) || maxW_==0 || maxH_==0
            || isThroughAttack_ || gc.isThroughAttack_)
        {
            return false;
        }

        // if GC's are crossed
        if(Math.abs(x_ - gc.x_) < (maxW_ + gc.maxW_) / 2
            && Math.abs(y_ - gc.y_) < (maxH_ + gc.maxH_) / 2)
        {
            return true;
        }

        return false;
    }

    /**
     * _deadAction runs only if death has not already begun, so calling this twice does not repeat
     * it.
     */
    public void die(){
        energy_=0;
        if(!isDeading_) _deadAction();
        isDeading_=true;
        count_=0;
    }

    /**
     * Jumping count_ to deadCount_ and clearing damage numbers makes isDead true right away.
     */
    public void kill(){
        die();
        count_ = deadCount_;
        releaseResources();
    }

    /**
     * Restores from energyMax_ and reopens the character to hits by clearing the window.
     */
    public void alive(){
        energy_ = energyMax_;
        isDeading_=false;
        count_ = 0;
        damageCount_ = 0;
    }

    /**
     * Takes the highest free slot and offsets the position randomly so stacked hits don't overlap
     * exactly.
     */
    public void addDamageNumber(int x, int y, int damage){
        for(int i=damageNumbers_.length-1; i>=0; --i){
            if(damageNumbers_[i]==null){
                x += random_.nextSignInt(12);
                y += random_.nextSignInt(12);
                damageNumbers_[i] = new DamageNumber(x, y, damage);
                break;
            }
        }
    }
    public final void clearDamageNumbers(){
        for(int i=damageNumbers_.length-1; i>=0; --i){
            if(damageNumbers_[i]!=null){
                damageNumbers_[i].releaseResources();
                damageNumbers_[i]=null;
            }
        }
    }

    /**
     * A dying character draws only its burst and never _myPaint.
     */
    public void paint(Graphics g) {
        if(isDeading_) _burst(g);
        else _myPaint(g);
    }

    protected void _myPaint(Graphics g){}

    /**
     * Each image frame is held for two ticks, so a 16-frame row lasts 32 ticks and then draws
     * nothing until count reaches deadCount_.
     */
    protected void _burst(Graphics g, int count){
        if(burstType_==6 || burstType_==7){
            // The radius shrinks linearly; with sizeW_ = 40 and deadCount_ = 100, count 50 gives r
            // = 20.
            int r = sizeW_*(deadCount_-count)/deadCount_;
            g.setColor((burstType_==6 ? Color.WHITE : Color.BLACK));
            g.fillOval(x_-r, y_-r,
                       2*r, 2*r);
        }
        else if(count/2 >= burstImages__[burstType_].length) return;

        else{
            // The offset is half the frame size (42, 64, 80 and 160 pixels), which centres the
            // frame on x_, y_.
            int hosei=0;
            switch(burstType_){
                case 0:
                case 2: hosei=21; break;
                case 1:
                case 3: hosei=32; break;
                case 4: hosei=40; break;
                case 5: hosei=80; break;
            }
            g.drawImage(burstImages__[burstType_][count/2],
                        x_-hosei, y_-hosei,
                        null);
        }
    }
    protected void _burst(Graphics g){
        _burst(g, count_);
    }

    protected void _paintEnergy(Graphics g){
    }

    /**
     * The sprite and its jitter are re-rolled only every third count_, so a pick holds for three
     * ticks within damageR_/2 of the point.
     */
    public void paintDamage(Graphics g, int x, int y){
        if(count_%3==0){
            damageIdx_ = random_.nextInt(damageImages_.length);
            damageDx_ = random_.nextSignInt(damageR_/2);
            damageDy_ = random_.nextSignInt(damageR_/2);
        }
        g.drawImage(damageImages_[damageIdx_],
                    x+damageDx_-damageR_, y+damageDy_-damageR_,
                    null);
    }

    public final void paintDamageNumbers(Graphics g){
        for(int i=damageNumbers_.length-1; i>=0; --i){
            if(damageNumbers_[i]!=null) damageNumbers_[i].paint(g);
        }
    }

    /**
     * While damaging, the colour turns yellow: red and green rise by 50 and both take the larger,
     * capped at 255, and blue drops to 0. For example, (100, 80, 200) becomes (150, 150, 0).
     */
    protected void _setColor(Graphics g, int r, int gr, int b, int a){
        if(isDamaging()){
            r+=50; gr+=50;
            if(r>gr) gr=r; else r=gr;
            if(r>255){ r=255; gr=255;}
            b=0;
        }

        g.setColor(new Color(r, gr, b, a));
    }

    /**
     * Same tint for a Color, keeping its alpha.
     */
    protected void _setColor(Graphics g, Color c){
        if(isDamaging()){
            int r=c.getRed(),
                gr=c.getGreen(),
                b=c.getBlue(),
                a=c.getAlpha();
            r+=50; gr+=50;
            if(r>gr) gr=r; else r=gr;
            if(r>255) r=255;
            if(gr>255) gr=255;
            b=0;
            g.setColor(new Color(r, gr, b, a));
        }
        else g.setColor(c);
    }


    public void setXY(int x, int y){
        x_ = x;
        realX_ = x;
        y_ = y;
        realY_ = y;
    }


    public final int getEnergy(){
        return energy_;
    }
    public final int getEnergyMax(){
        return energyMax_;
    }
    public final int getType(){
        return type_;
    }

    /**
     * The angle is in radians with y pointing down the screen, so a positive angle turns clockwise
     * as seen.
     */
    protected final void _setSpeed(double rad, double v){
        speedX_=v*Math.cos(rad);
        speedY_=v*Math.sin(rad);
    }
    protected final void _setSpeed(int degree, double v){
        _setSpeed(degree*DEG_TO_RAD, v);
    }
    public final void setSpeed(double speedX, double speedY){
        speedX_=speedX;
        speedY_=speedY;
    }

    public final void setPowerRate(double rate){
        powerRate_ = rate;
    }
    public final double getPowerRate(){
        return powerRate_;
    }

    /**
     * A bazooka or sidegun rate writes indexes 0, 1 and 16; each other paired type writes n and
     * n+1, and the remaining types write only their own index.
     */
    public final void setGuardRate(int type, double rate){
        switch(type){
            case GUARD_BAZOOKA:
            case GUARD_SIDEGUN:
                guardRate_[GUARD_BAZOOKA] = rate;
                guardRate_[GUARD_BAZOOKA+1] = rate;
                guardRate_[GUARD_SIDEGUN] = rate; break;
            case GUARD_WIND:
                guardRate_[GUARD_WIND] = rate;
                guardRate_[GUARD_WIND+1] = rate; break;
            case GUARD_APPLE:
                guardRate_[GUARD_APPLE] = rate;
                guardRate_[GUARD_APPLE+1] = rate; break;
            case GUARD_FLAME:
                guardRate_[GUARD_FLAME] = rate;
                guardRate_[GUARD_FLAME+1] = rate; break;
            case GUARD_BTYPE:
                guardRate_[GUARD_BTYPE] = rate;
                guardRate_[GUARD_BTYPE+1] = rate; break;
            case GUARD_SWORD:
                guardRate_[GUARD_SWORD] = rate;
                guardRate_[GUARD_SWORD+1] = rate; break;
            case GUARD_BOMB:
                guardRate_[GUARD_BOMB] = rate;
                guardRate_[GUARD_BOMB+1] = rate; break;
            default: guardRate_[type] = rate; break;
        }
    }

    public final void setDamage(int damage){
        damage_=damage;
    }
    public final int getDamage(){
        return damage_;
    }

    /**
     * Unlike _damaged, this skips guard rates, the floor at 0, damage numbers and knockback, but
     * it still opens the hit window.
     */
    public final void damage(int damage){
        energy_ -= damage;
        damageCount_ = 1;
    }

    public final boolean isDamaging(){
        return damageCount_!=0;
    }

    public final void setX(int x) {
        x_ = x;
        realX_ = x;
    }

    public final int getX() {
        return x_;
    }

    public final void setY(int y) {
        y_ = y;
        realY_ = y;
    }

    public final int getY() {
        return y_;
    }

    public final int getSizeW(){
        return sizeW_;
    }
    public final int getSizeH(){
        return sizeH_;
    }

    public final double getSpeedX(){
        return speedX_;
    }
    public final double getSpeedY(){
        return speedY_;
    }
    /**
     * Example: an attacker that moved 10 pixels right last tick gives 6, because of MAX_ADD_SPEED.
     */
    public int getDamageSpeedX(GameCharacter gc){
        int dx = x_-tmpX_;
        if(Math.abs(dx)>MAX_ADD_SPEED) dx = (dx>0 ? MAX_ADD_SPEED : -MAX_ADD_SPEED);
        return dx;
    }
    public int getDamageSpeedY(GameCharacter gc){
        int dy = y_-tmpY_;
        if(Math.abs(dy)>MAX_ADD_SPEED) dy = (dy>0 ? MAX_ADD_SPEED : -MAX_ADD_SPEED);
        return dy;
    }


    public final void setThroughAttack(boolean b){
        isThroughAttack_=b;
    }
    public final boolean getThroughAttack(){
        return isThroughAttack_;
    }
    public final boolean getNoRemain(){
        return isNoRemain_;
    }
    public final void setAddSpeed(double x, double y){
        addSpeedX_=x;
        addSpeedY_=y;
    }
    /**
     * degree counts steps of 45 degrees, so 0 gives (speed, 0) and 2 gives (0, speed), which
     * points down the screen.
     */
    public final void setAddSpeed(int degree, double speed){
        addSpeedX_=speed*Math.cos(degree*Math.PI/4);
        addSpeedY_=speed*Math.sin(degree*Math.PI/4);
    }
    public final void addAddSpeed(double ax, double ay){
        addSpeedX_ += ax;
        addSpeedY_ += ay;
    }

    /**
     * Death completes only after the burst ticks have run and every damage number has finished, so
     * the numbers keep painting after death.
     */
    public boolean isDead(){
        if(isDeading_ && count_>=deadCount_){
            for(int i=damageNumbers_.length-1; i>=0; --i){
                if(damageNumbers_[i]!=null) return false;
            }
            return true;
        }
        return false;
    }

    /** 指定したむきがラジアンで求められる。 */
    protected final double _getRad(int x, int y){
        // Aims at the current mine position taken from game__.
        Mine mine = game__.getMine();
        return _getRad(x, y, mine.getX(), mine.getY());
    }
    protected final double _getRad(int x, int y, int targetX, int targetY){
        return Math.atan2(targetY-y, targetX-x);
    }

    /**
     * Returns yellow-filtered copies of the given frames, built through tank2__.
     */
    protected final Image[] _getDamagedImage(Image[] images){
        return ImageFuncs.getFilteredImage(images, new YellowImageFilter(), tank2__);
    }

    /**
     * Flushes every frame and drops images_; every row of images_ must be non-null. damageImages_
     * is flushed but kept.
     */
    public void releaseResources() {
        clearDamageNumbers();
        if(images_!=null){
            for(int i=0; i<images_.length; ++i){
                for(int j=0; j<images_[i].length; ++j) images_[i][j].flush();
            }
            images_=null;
        }
        if (damageImages_ != null) {
            for (int i = damageImages_.length - 1; i >= 0; --i) {
                damageImages_[i].flush();
            }
        }
    }

}
