/*
 * Game-over screen. On initialization it stops all sounds and fades the view to black, then shows
 * a title and three choices. The player moves through the choices with up and down and confirms
 * one with the decide key. Choice 0 prepares a continue, counts the game over and queues the
 * stage-select event; choice 1 reinitialises the game; any other choice quits. Input is ignored
 * until the fade has finished, and every confirmed choice ends the event.
 */
package tank2.event;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import tank2.GameEvent;
import tank2.GameMaster;
import tank2.Tank2;

import useful.GraphicsFuncs;
import useful.I18N;

public final class GameoverEvent extends EventBase
{
    // フェーズ
    private final int PHASE_BLACKOUT = 0; // 画面が黒くなっていく
    private final int PHASE_MESSAGE  = 1; // ゲームオーバーの書かれたメッセージを表示

    // 選択用
    private Selector selector_;

    // ロケール対応用
    private String str_title_;
    private String str_retry_;
    private String str_reset_;
    private String str_quit_;

    // コンストラクタ
    public GameoverEvent(GameEvent event, Tank2 tank2, GameMaster game)
    {
        super(GameEvent.EVENT_GAMEOVER, event, tank2, game);

        String[] keys = {
                "GameoverEvent.title",
                "GameoverEvent.retry",
                "GameoverEvent.reset",
                "GameoverEvent.quit"
        };
        // The messages are returned in the same order as keys, and the four assignments below
        // depend on that order.
        String[] msgs = I18N.getMessages(
                game_.getLanguage(),
                "tank2.resource.message.tank2_message",
                keys,
                this.getClass().getClassLoader());
        str_title_ = msgs[0];
        str_retry_ = msgs[1];
        str_reset_ = msgs[2];
        str_quit_ = msgs[3];
    }


    // 初期化
    @Override
    protected void _initialize()
    {
        _setPhase(PHASE_BLACKOUT);
        tank2_.stopAllSounds();

        // Three choices; 314 and 35 line up with the first option's y position and the 35-pixel
        // spacing of the option lines drawn in _myPaint (314, 349, 384).
        selector_ = new Selector(3, 232, 314, 35);
    }

    // 定期的に呼ばれるメソッド
    @Override
    protected void _myRun()
    {
        switch(phase_)
        {
            // フェードアウト
            case PHASE_BLACKOUT:
                // count_*2 is also the fade alpha in _myPaint. Count 127 paints alpha 254; when
                // run() raises count to 128, 256 >= 255 switches the phase, so the alpha never
                // exceeds the 255 that Color accepts.
                if(count_*2 >= 255)
                {
                    _setPhase(PHASE_MESSAGE);
                }
                break;
        }
    }


    // 入力が受け付けられない状態
    @Override
    protected boolean isInputInvalid()
    {
        // Blocks every input handler during the fade, so the menu cannot be used before it is
        // drawn.
        return phase_ == PHASE_BLACKOUT;
    }

    // 決定キーが押されたときに呼ばれる
    @Override
    protected void inputDecideProc()
    {
        if(phase_ == PHASE_BLACKOUT){return;}

        // The selected index follows the drawing order: 0 retry, 1 reset, anything else quit.
        int select = selector_.getSelectedPosition();

        if(select == 0)
        {
            // A continue keeps the game going: the game-over counter is raised and the next event
            // is stage selection.
            game_.initForContinue();
            game_.plusGameoverNum();
            event_.setNextEventNo(GameEvent.EVENT_STAGE_SELECT);
        }
        else if(select == 1)
        {
            game_.initialize();
        }
        else
        {
            game_.quit();
        }

        // Every branch ends this event, including quit.
        eventEnd();
    }

    // 方向キーが押されたときに呼ばれる
    @Override
    protected void inputDirProc(int dirInput)
    {
        if(phase_ == PHASE_MESSAGE)
        {
            // The sound plays for any direction while the menu is shown, including left and right,
            // which leave the selection unchanged.
            tank2_.playSound("select");

            // 下
            if(dirInput == DIR_DOWN)
            {
                selector_.selectNext();
            }

            // 上
            if(dirInput == DIR_UP)
            {
                selector_.selectPrevious();
            }
        }
    }


    // 画面描画
    @Override
    final protected void _myPaint(Graphics g)
    {
        final int count = count_;

        switch(phase_)
        {
            case PHASE_BLACKOUT:
                // The translucent black is painted over whatever is already drawn, and the overlay
                // grows darker as count_ rises.
                g.setColor(new Color(0,0,0,count*2));
                g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
                break;

            case PHASE_MESSAGE:
                // Once the fade is done, the view is filled with solid black so nothing underneath
                // shows through the menu.
                g.setColor(Color.black);
                g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
                g.setFont(new Font("Dialog", Font.PLAIN , 36));

                GraphicsFuncs.drawCenteringShadeString(g,
                        str_title_, VIEW_WIDTH/2, 244, Color.gray, Color.white);

                g.setFont(new Font("Dialog", Font.PLAIN , 22));

                GraphicsFuncs.drawCenteringMsg(g,
                        str_retry_, VIEW_WIDTH/2, 314);
                GraphicsFuncs.drawCenteringMsg(g,
                        str_reset_, VIEW_WIDTH/2, 349);
                GraphicsFuncs.drawCenteringMsg(g,
                        str_quit_, VIEW_WIDTH/2, 384);

                // count_ was reset to 0 when this phase began, so the selector gets the number of
                // ticks since the menu appeared.
                selector_.paint(g, count);
                break;
        }
    }
}
