/*
 * Wall block that can take damage and is drawn from a single tile image, unlike a plain Block.
 * setImage loads that tile once. When one of these blocks dies, it removes itself from its
 * GameMap. On the first such death since the last construction, it also kills every other
 * breakable block on the map, because the flag isBreaked__ is static and shared by all instances.
 */
package tank2;

import java.awt.Graphics;
import java.awt.Image;

import useful.AlphaFilter;
import useful.ImageFuncs;

/**
 * こわせる壁
 */
public final class BreakableBlock extends Block {

    /**
     * Shared by all instances and cleared by every constructor, so creating any new breakable
     * block rearms the chain break.
     */
    private static boolean isBreaked__;
    private final GameMap map_;
    
    /**
     * コンストラクタ。
     * 
     * @param blockNo ブロックの番号。
     * @param x X座標。
     * @param y Y座標
     * @param sizex X方向のサイズ
     * @param sizey Y方向のサイズ
     */
    public BreakableBlock(int blockNo, int x, int y, int sizex, int sizey,
            GameMap map) {
        super(blockNo, x, y, sizex, sizey);
        
        energy_ = 200;

        maxH_ = 32;
        maxW_ = 32;
        map_ = map;
        
        brake_ = 100.0;
        damageCountMax_ = 1;
        // Turns damage back on, which Block switches off.
        isNoDamage_ = false;
        isBreaked__ = false;
    }
    
    /**
     * イメージをセットする。
     * @param blockNo イメージ番号
     * @param no 位置
     */
    public void setImage(int blockNo, int no) {
        if (images_ == null) {
            // Cuts the tile at x offset BLOCK_SIZE*no from the sheet for blockNo.
            images_ = tank2__.loadImages("tank2/resource/image/block" + blockNo + ".png", BLOCK_SIZE * no, 0,
                    BLOCK_SIZE, BLOCK_SIZE, 1, 1, null);
            // For sheet 3, the tile is replaced by a copy passed through AlphaFilter, and the
            // original image is flushed.
            if (blockNo == 3) {
                Image[] temp = images_[0];
                Image afterImage = ImageFuncs.getFilteredImage(temp,
                        new AlphaFilter(0xffffffff, 60), tank2__)[0];
                images_[0][0].flush();
                images_[0][0] = afterImage;
            }
        }
    }
    
    protected void _damaged(int power, GameCharacter c) {
        int type = c.getType();
        // Damage is applied only when the attacker's type is 0 to 19 inclusive; any other attacker
        // leaves energy untouched.
        if (0 <= type && type <= 19) {
            super._damaged(power, c);
        }
    }

    protected final void _myPaint(Graphics g) {
        if (images_ == null || images_[0][0] == null) {return;}
        
        // The tile is drawn 16 pixels up and left of x_, y_.
        int ix = x_ - 16;
        int iy = y_ - 16;
        
        g.drawImage(images_[0][0], ix, iy, null);
    }
    
    public void paint(Graphics g, int ix, int iy) {
        if (images_ == null || images_[0][0] == null) {return;}
        
        int pix = x_ - 16;
        int piy = y_ - 16;
        
        g.drawImage(images_[0][0], pix + ix, piy + iy, null);
    }

    /**
     * 破壊時にマップ上の他のこわせる壁もすべて破壊する。
     */
    protected void _deadAction() {
        map_.removeBlock(this);
        
        // The flag makes this loop run once, so any later breakable-block death skips it until a
        // new block is constructed.
        if (!isBreaked__) {
            isBreaked__ = true;
            
            Block[] blocks = map_.getBlocks();
            
            final int end = blocks.length - 1;
            for (int i = end; i >= 0; i--) {
                if (blocks[i] == null) {continue;}
                if (blocks[i] instanceof BreakableBlock) {
                    blocks[i].die();
                }
            }
        }
    }
}
