package tank2;

/*
 * 動かない床、壁用
 */

/**
 * ブロック
 */
public class Block extends GameCharacter {

    private final int blockNo_;
    
    /**
     * コンストラクタ
     * @param blockNo ブロック番号
     * @param x x
     * @param y y
     * @param sizex x方向のサイズ
     * @param sizey y方向のサイズ
     */
    public Block(int blockNo, int x, int y, int sizex, int sizey) {
        // Type -1 is passed for every block.
        super(x, y, -1);

        sizeW_ = sizex;
        sizeH_ = sizey;
        maxH_ = sizey;

        isNoDamage_ = true;
        isNoRemain_ = true;

        blockNo_ = blockNo;
        isThroughHoming_ = true;
    }
    
    /**
     * ブロック番号を返す。
     * @return ブロック番号
     */
    public final int getBlockNumber() {return blockNo_;}

    /**
     * Blocks never move, so the per-frame move step does nothing.
     */
    protected final void _myMove() {}

    /**
     * Damage numbers are never shown for blocks.
     */
    public final void addDamageNumber(int x, int y, int damage) {}
}
