/*
 * Base class for enemy characters, with a static factory that turns enemy ids into enemy objects
 * at spawn points picked at random. getEnemys filters the id list and calls getEnemy once per id.
 * Each call draws a position that lies outside a box around the player and not on a block, then
 * maps the id to a subclass. When an enemy dies, _deadAction records where it died, may count a
 * kill and may drop an item. _bigBurst draws a shaking, multi-point explosion and then moves the
 * enemy back to the position _deadAction recorded, so it relies on _deadAction having run first.
 */
package tank2;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import tank2.enemy.Bird;
import tank2.enemy.BlockReflecter;
import tank2.enemy.Boomerang;
import tank2.enemy.Bowgun;
import tank2.enemy.Bud;
import tank2.enemy.CatchThrow;
import tank2.enemy.CosmoPoi;
import tank2.enemy.DarkTank;
import tank2.enemy.Dash;
import tank2.enemy.Disk;
import tank2.enemy.DokanDokkaan;
import tank2.enemy.Element;
import tank2.enemy.Fish;
import tank2.enemy.Flamoon;
import tank2.enemy.FlowerShooter;
import tank2.enemy.Fruity;
import tank2.enemy.GoRound;
import tank2.enemy.Hands;
import tank2.enemy.Harinen;
import tank2.enemy.Harp;
import tank2.enemy.HeavyWeight;
import tank2.enemy.IceCreamCone;
import tank2.enemy.Jabara;
import tank2.enemy.Jumper;
import tank2.enemy.King;
import tank2.enemy.Lamp;
import tank2.enemy.MagicBall;
import tank2.enemy.Magician;
import tank2.enemy.MelonBomb;
import tank2.enemy.MiniFlame;
import tank2.enemy.MoguraDeSamba;
import tank2.enemy.Moo;
import tank2.enemy.Nebokecchu;
import tank2.enemy.NinjaStar;
import tank2.enemy.Planet;
import tank2.enemy.PowerSupply;
import tank2.enemy.Rapier;
import tank2.enemy.RiverSide;
import tank2.enemy.RotShot;
import tank2.enemy.ShieldKame;
import tank2.enemy.ShieldVulcan;
import tank2.enemy.Signal;
import tank2.enemy.SlimeSmile;
import tank2.enemy.SonicTwin;
import tank2.enemy.Sphere;
import tank2.enemy.Spider;
import tank2.enemy.Stealth;
import tank2.enemy.SwordCarrier;
import tank2.enemy.Target;
import tank2.enemy.TeapotBomb;
import tank2.enemy.TwoSideShot;
import tank2.enemy.Vital;
import tank2.enemy.Wing;

public abstract class Enemy extends ShotCharacter
{
    /**
     * Position saved at death. _bigBurst moves x_ and y_ to each burst point and shakes them, then
     * restores them from these two fields at the end of every frame.
     */
    protected int lastX_;
    protected int lastY_;
    /**
     * When true, a death neither counts toward the kill total nor can drop an item.
     */
    protected boolean isNotPlusKillNum_;

    /**
     * Energy sets both the current and the maximum value, so every enemy starts at full energy.
     */
    public Enemy(int energy, int x, int y, int type)
    {
        super(x, y, type);
        energy_ = energy;
        energyMax_ = energy;
        brakeRate_ = 0.8;
        isNoGoOut_ = true;
    }

    /**
     * Uses two passes: the first counts the ids that are not -1 so the array has exactly that
     * size, and the second fills it. Both passes walk backwards, so the output order is the
     * reverse of the input: {100, -1, 300} gives [Hands, RotShot]. An id that getEnemy does not
     * know leaves a null element.
     */
    static final Enemy[] getEnemys(int[] enemyIds, Point playerPoint, GameMap gameMap)
    {
        int i = 0;
        for (int j = enemyIds.length - 1; j >= 0; j--)
        {
            if (enemyIds[j] == -1)
                continue;
            i++;
        }

        Enemy[] enemys = new Enemy[i];
        i = 0;
        for (int k = enemyIds.length - 1; k >= 0; k--)
        {
            if (enemyIds[k] == -1)
                continue;
            enemys[(i++)] = getEnemy(enemyIds[k], playerPoint, gameMap);
        }
        return enemys;
    }

    static final Enemy getEnemy(int type, Point playerPoint, GameMap gameMap)
    {
        int x = 0;
        int y = 0;

        // The excluded box spans the player position plus or minus 112 on each axis, with
        // exclusive bounds. With the player at (300,300), a candidate at (200,250) falls inside
        // 188..412 on both axes and is redrawn, while (150,250) is accepted.
        int leftP = playerPoint.x - 112;
        int rightP = playerPoint.x + 112;
        int upP = playerPoint.y - 112;
        int downP = playerPoint.y + 112;
        // pick a random spawn point away from the player and not on a block
        do
        {
            // nextInt(480) + 64 yields coordinates from 64 to 543 inclusive.
            x = random__.nextInt(480) + 64;
            y = random__.nextInt(480) + 64;
        }
        while (((leftP < x) && (x < rightP) && (upP < y) && (y < downP)) || gameMap.isBlockExists(x, y));

        // Ids 100 to 136 receive the spawn point. Pairs such as 118/121 and 124/125 build the same
        // class and differ only in the type passed. Ids 300 to 311 and 400 to 410 are built from
        // the type alone, so they do not use the random point.
        switch (type)
        {
        case 100:
            return new RotShot(x, y, type);
        case 101:
            return new NinjaStar(x, y, type);
        case 102:
            return new Boomerang(x, y, type);
        case 103:
            return new ShieldVulcan(x, y, type);
        case 104:
            return new Bird(x, y, type);
        case 105:
            return new TwoSideShot(x, y, type);
        case 106:
            return new Target(x, y, type);
        case 107:
            return new Jabara(x, y, type);
        case 108:
            return new Lamp(x, y, type);
        case 109:
            return new MiniFlame(x, y, type);
        case 110:
            return new FlowerShooter(x, y, type);
        case 111:
            return new Bud(x, y, type);
        case 112:
            return new Element(x, y, type);
        case 113:
            return new Moo(x, y, type);
        case 114:
            return new Disk(x, y, type);
        case 115:
            return new Planet(x, y, type);
        case 116:
            return new Stealth(x, y, type);
        case 117:
            return new Signal(x, y, type);
        case 118:
            return new DarkTank(x, y, type);
        case 119:
            return new Rapier(x, y, type);
        case 120:
            return new MelonBomb(x, y, type);
        case 121:
            return new DarkTank(x, y, type);
        case 122:
            return new GoRound(x, y, type);
        case 123:
            return new BlockReflecter(x, y, type);
        case 124:
            return new Jumper(x, y, type);
        case 125:
            return new Jumper(x, y, type);
        case 126:
            return new IceCreamCone(x, y, type);
        case 127:
            return new TeapotBomb(x, y, type);
        case 128:
            return new CatchThrow(x, y, type);
        case 129:
            return new Fish(x, y, type);
        case 130:
            return new Harinen(x, y, type);
        case 131:
        case 132:
        case 133:
        case 134:
        case 135:
        case 136:
            return new MagicBall(x, y, type, null);
        case 300:
            return new Hands(type);
        case 301:
            return new Wing(type);
        case 302:
            return new RiverSide(type);
        case 303:
            return new PowerSupply(type);
        case 304:
            return new Bowgun(type);
        case 305:
            return new Vital(type);
        case 306:
            return new SlimeSmile(type);
        case 307:
            return new Dash(type);
        case 308:
            return new Harp(type);
        case 309:
            return new Sphere(type);
        case 310:
            return new ShieldKame(type);
        case 311:
            return new HeavyWeight(type);
        case 400:
            return new SonicTwin(type);
        case 401:
            return new Flamoon(type);
        case 402:
            return new Fruity(type);
        case 403:
            return new CosmoPoi(type);
        case 404:
            return new SwordCarrier(type);
        case 405:
            return new DokanDokkaan(type);
        case 406:
            return new Nebokecchu(type);
        case 407:
            return new Spider(type);
        case 408:
            return new MoguraDeSamba(type);
        case 409:
            return new Magician(type);
        case 410:
            return new King(type);
        }
        // Any id not listed, including 137 to 299, falls through to null.
        return null;
    }

    @Override
    protected void _deadAction()
    {
        lastX_ = x_;
        lastY_ = y_;
        // Only types 100..199 and 300..399 count as kills, and 120 (a MelonBomb) never
        // counts.
        if ((!(isNotPlusKillNum_)) && (
          (((100 <= type_) && (type_ < 200)) || ((300 <= type_) && (type_ < 400))) && (type_ != 120)))
        {
            game__.plusKillEnemyNum();
        }

        // Only types 100 to 199 can drop an item, with a 10% chance. Of those drops, 70% are item
        // 512 and 30% are item 513, so about 7% and 3% of qualifying deaths. Type 120 is excluded
        // from the kill count but can still drop.
        if ((100 <= type_) && (type_ < 200) && (!(isNotPlusKillNum_)) && (random_.nextInt(100) < 10))
        {
            if (random_.nextInt(100) < 70)
                game__.addEnemy(new Item(x_, y_, 512));
            else
                game__.addEnemy(new Item(x_, y_, 513));
        }
    }

    @Override
    protected void _myMove()
    {
    }

    /**
     * Runs once per frame of the death sequence and is driven by count_. The first call picks
     * burst type 4 and allocates one burst slot for every three frames of that burst animation.
     */
    protected final void _bigBurst(Graphics g)
    {
        if (burstPoint_ == null)
        {
            burstType_ = 4;
            burstPoint_ = new int[burstImages__[burstType_].length / 3][3];
        }

        // Each frame subtracts the offset for count_ and adds the one for count_ + 1 to the
        // position restored at the end of the previous frame. The shake is therefore the
        // difference between consecutive offsets: at count_ = 0, x_ becomes lastX_ + 5 and y_
        // becomes lastY_ + 12.
        int[][] burstAdd = { { -5, -5 }, { 0, 7 }, { -7, 0 }, { 5, 5 }, { 0, -7 }, { -5, 5 }, { 7, 0 }, { 5, -5 } };

        x_ -= burstAdd[(count_ % burstAdd.length)][0];
        y_ -= burstAdd[(count_ % burstAdd.length)][1];

        x_ += burstAdd[((count_ + 1) % burstAdd.length)][0];
        y_ += burstAdd[((count_ + 1) % burstAdd.length)][1];

        // The body and its damage overlay are painted only until the last (image count × 3) frames
        // before deadCount_. After that, only the explosions remain.
        if (count_ < deadCount_ - burstImages__[burstType_].length * 3)
        {
            _myPaint(g);
            if (damageImages_ == null)
                initDamageImages((int)(sizeW_ * 1.5D));
            paintDamage(g, x_, y_);
        }

        // Every 20 frames, while the body is still shown, a new explosion starts within half the
        // width and height of the centre. It overwrites the slots in a cycle: slot index is
        // count_/20 mod slot count, and the slot's own frame counter resets to 0.
        if ((count_ % 20 == 0) && (count_ < deadCount_ - burstImages__[burstType_].length * 3))
        {
            int i = count_ / 20 % burstPoint_.length;
            burstPoint_[i][0] = (x_ + random_.nextSignInt(sizeW_ / 2));
            burstPoint_[i][1] = (y_ + random_.nextSignInt(sizeH_ / 2));
            burstPoint_[i][2] = 0;
        }

        // A slot still at (0,0) has never been filled and is skipped. Each filled slot temporarily
        // becomes the drawing position, and its own counter advances by one per frame.
        for (int i = 0; i < burstPoint_.length; i++)
            if ((burstPoint_[i][0] != 0) || (burstPoint_[i][1] != 0))
            {
                x_ = burstPoint_[i][0];
                y_ = burstPoint_[i][1];
                _burst(g, burstPoint_[i][2]++);
            }

        // Puts the enemy back at its death position, so the shake and burst offsets never build up
        // across frames.
        x_ = lastX_;
        y_ = lastY_;
        // For type 410, after frame 80 a white overlay fades in by 2 alpha per frame, capped at
        // 250. In the last 120 frames it fades out by 2 per frame instead. With deadCount_ 400 and
        // count_ 300, alpha is 250 − 20×2 = 210.
        if ((type_ == 410) && (count_ > 80))
        {
            int alpha = 2 * (count_ - 80);
            if (alpha > 250)
                alpha = 250;
            if (deadCount_ - 120 < count_)
                alpha = 250 - (count_ - (deadCount_ - 120)) * 2;
            g.setColor(new Color(255, 255, 255, alpha));
            g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
        }
    }
}
