/*
 * Slides the view from the old map to the new one. Each tick both backgrounds move MAP_SPEED
 * pixels, with the new map kept one full view behind the old one, and the player's tank (Mine) is
 * shifted by a smaller step in the same direction. The event ends once the offset reaches a full
 * view width or height. It then queues the boss-start event if the game has a boss set and
 * releases the old background image. setMap must be called before painting or ending.
 */
package tank2.event;

import java.awt.Graphics;

import tank2.GameEvent;
import tank2.GameMaster;
import tank2.Mine;
import tank2.Tank2;

// マップの導入、マップ変更を担当するイベント
public final class MapChangeEvent extends EventBase
{
    // マップのスピード
    public static final int MAP_SPEED = 8;

    private int dir_; // イベントではマップの移動方向
    private int drawX_, drawY_; // マップ描画位置
    private int mapSpeedX_, mapSpeedY_; // マップの横,縦スピード
    private int mineSpeedX_, mineSpeedY_; // 戦車の横,縦スピード
    private int newMapOffsetX_, newMapOffsetY_; // 新しいマップの位置(オフセット)


    // コンストラクタ
    public MapChangeEvent(int eventNo, GameEvent event, Tank2 tank2, GameMaster game)
    {
        super(eventNo, event, tank2, game);
        // The slide direction, compared with the DIR_* constants below, is taken from the event
        // number after masking.
        dir_ = eventNo & 0xdfffffff;
    }


    // 初期化
    @Override
    protected void _initialize()
    {
        // Integer division: 608/8 = 76 and 544/76 = 7, so the tank moves 7 pixels per tick while
        // the maps move 8.
        int mineSpeed = 544 / (608/MAP_SPEED);

        // 左
        if(dir_ == DIR_LEFT)
        {
            // The new map starts one view to the left and everything moves right; the new map
            // reaches 0 when drawX_ reaches VIEW_WIDTH.
            newMapOffsetX_ = -VIEW_WIDTH;
            mapSpeedX_ = MAP_SPEED;
            mineSpeedX_ = mineSpeed;
        }
        // 右
        else if(dir_ == DIR_RIGHT)
        {
            newMapOffsetX_ = VIEW_WIDTH;
            mapSpeedX_ = -MAP_SPEED;
            mineSpeedX_ = -mineSpeed;
        }
        // 上
        else if(dir_ == DIR_UP)
        {
            newMapOffsetY_ = -VIEW_HEIGHT;
            mapSpeedY_ = MAP_SPEED;
            mineSpeedY_ = mineSpeed;
        }
        // 下
        else if(dir_ == DIR_DOWN)
        {
            newMapOffsetY_ = VIEW_HEIGHT;
            mapSpeedY_ = -MAP_SPEED;
            mineSpeedY_ = -mineSpeed;
        }
    }

    // 定期的に呼ばれるメソッド
    @Override
    protected void _myRun()
    {
        drawX_ += mapSpeedX_;
        drawY_ += mapSpeedY_;

        Mine mine = game_.getMine();
        // Moves the shared tank object itself, so its position after the slide stays as this event
        // left it.
        mine.setX(mine.getX() + mineSpeedX_);
        mine.setY(mine.getY() + mineSpeedY_);

        // Stops once the old map has moved a full view away, which is exactly when the new map is
        // at its normal position.
        if(drawX_ <= -VIEW_WIDTH || drawX_ >= VIEW_WIDTH
                || drawY_ <= -VIEW_HEIGHT || drawY_ >= VIEW_HEIGHT)
        {
            eventEnd();
        }
    }


    // 画面描画
    @Override
    final protected void _myPaint(Graphics g)
    {
        // 古いマップ描画
        g.drawImage(map_.getOldBackImage(), drawX_, drawY_, tank2_);
        // 新しいマップ描画
        g.drawImage(map_.getBackImage(),
                drawX_ + newMapOffsetX_, drawY_ + newMapOffsetY_, tank2_);
        // Breakable blocks belong to the new map, so they get the same offset as its background.
        map_.drawBreakableBlocks(g,
                drawX_ + newMapOffsetX_, drawY_ + newMapOffsetY_);
        // 戦車描画
        game_.getMine().paint(g);
    }


    @Override
    public void eventEnd()
    {
        // ボスを出す必要があれば出す
        if(game_.isBossSet())
        {
            event_.setNextEventNo(GameEvent.EVENT_BOSS_START);
        }

        super.eventEnd();
        // The end flag is set before the old image is released; paint() returns once isEnd() is
        // true, so it no longer draws that image.
        map_.releaseOldBackImage();
    }
}
