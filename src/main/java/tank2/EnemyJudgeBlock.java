/*
 * A block that is deleted from its GameMap as soon as its energy reaches zero. It is drawn from a
 * single tile loaded once by setImage and centred on its position, either directly or shifted by
 * the map scroll.
 */
package tank2;

import java.awt.Graphics;

public final class EnemyJudgeBlock extends Block
{
    private final GameMap map_;

    public EnemyJudgeBlock(int blockNo, int x, int y, int sizex, int sizey, GameMap gameMap)
    {
        super(blockNo, x, y, sizex, sizey);
        this.brake_ = 100.0D;
        // The map is kept so move can remove this block from it.
        this.map_ = gameMap;
    }

    public void setImage(int type, int no)
    {
        if (this.images_ != null)
            return;
        // Loads only once. It takes the 32x32 tile in column no of the block image.
        this.images_ = tank2__.loadImages("tank2/resource/image/block" + type + ".png", BLOCK_SIZE * no, 0, BLOCK_SIZE, BLOCK_SIZE, 1, 1, null);
    }

    @Override
    public void move(Block[] blocks)
    {
        super.move(blocks);
        // Removal happens right after the inherited move, in the same update.
        if (this.energy_ <= 0)
            this.map_.removeBlock(this);
    }

    @Override
    protected final void _myPaint(Graphics g)
    {
        g.drawImage(this.images_[0][0], this.x_ - 16, this.y_ - 16, null);
    }

    public void paint(Graphics g, int gScrollX, int gScrollY)
    {
        // Like _myPaint but shifted by the scroll offsets; images_ must already have been loaded
        // by setImage.
        g.drawImage(this.images_[0][0], this.x_ - 16 + gScrollX, this.y_ - 16 + gScrollY, null);
    }

    @Override
    protected void _burst(Graphics g)
    {
        super._burst(g);
    }
}
