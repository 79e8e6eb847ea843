/*
 * Base class for a game event that is driven by periodic calls to run() and paint(). keyPressed
 * only buffers key input. The next run() passes at most one buffered input to an overridable
 * handler, clears the buffer, advances the per-phase counter and calls the _myRun hook. Subclasses
 * fill in _initialize, _myRun, _myPaint and the input hooks, and move between phases with
 * _setPhase. initialize() must be called before paint() draws anything. Once eventEnd() sets the
 * end flag, run() stops ticking and paint() stops drawing.
 */
package tank2.event;

import java.awt.Font;
import java.awt.Graphics;

import tank2.GameEvent;
import tank2.GameMap;
import tank2.GameMaster;
import tank2.GameVariables;
import tank2.Tank2;

public class EventBase implements GameVariables
{
    public static final Font EVENT_FONT = new Font("SansSerif", Font.PLAIN, 18);

    // イベント番号
    protected int eventNo_;
    /**
     * Only set to true in this class, by eventEnd; once set, run() skips _myRun and paint() draws
     * nothing.
     */
    protected boolean isEnd_; // イベントの終了フラグ
    protected boolean canPaintEventOnly_; // フェード中も自分だけ描画するか
    protected int phase_; // イベントのフェーズ
    /**
     * Raised once per run() before _myRun and reset to 0 by _setPhase, so the first _myRun after a
     * phase change sees 1.
     */
    protected int count_; // そのフェーズでのカウント
    private boolean isInited_; // initializeを呼んだかどうか

    // キー入力はrun()のときに初めて反応できるようになる
    private int  dirInput_;
    /**
     * Written only by keyPressed; the next run() consumes these and then clears them, so input
     * that arrives between two ticks is handled once.
     */
    private boolean isDecideInput_;
    private boolean isCancelInput_;
    private int pushedKey_;

    protected Tank2 tank2_; // Appletクラス
    protected GameMaster game_; // 各種ゲーム管理
    protected GameEvent event_; // イベント管理
    protected GameMap map_;

    protected Selector selector_;

    public EventBase(int eventNo, GameEvent event, Tank2 tank2, GameMaster game)
    {
        eventNo_ = eventNo;
        event_ = event;
        tank2_ = tank2;
        game_ = game;
    }

    public EventBase(){}

    // イベント初期化
    public void initialize()
    {
        // Phase, counter and input are reset before the subclass hook, so _initialize may still
        // choose its own starting phase; isInited_ is set last, so paint() never draws before the
        // hook has finished.
        phase_ = 0;
        count_ = 0;
        _clearInput();

        _initialize();

        isInited_ = true;
    }

    protected void _initialize()
    {
    }

    public void setMap(GameMap map)
    {
        map_ = map;
    }

    // 各フェーズをセット
    protected void _setPhase(int phase)
    {
        phase_ =  phase;
        count_ = 0;
    }

    public boolean isEnd()
    {
        return isEnd_;
    }

    public int getEventNo()
    {
        return eventNo_;
    }

    // このイベントだけを描画できるか
    public boolean canPaintEventOnly()
    {
        return canPaintEventOnly_;
    }

    // このイベントだけを描画するかを設定
    protected void _setPaintEventOnly(boolean canPaintEventOnly)
    {
        canPaintEventOnly_ = canPaintEventOnly;
    }

    public void finishScoreRegistration(){}

    public void finishConnection(){}

    // キー入力
    public void keyPressed(int key)
    {
        // Keys are classified in the order decide, cancel, direction; for a key that is neither
        // decide nor cancel, dirInput_ is overwritten with whatever isDirKey returns.
        if(game_.isDecideKey(key))
        {
            isDecideInput_ = true;
        }
        else if(game_.isCancelKey(key))
        {
            isCancelInput_ = true;
        }
        else
        {
            dirInput_ = game_.isDirKey(key);
        }

        // 決定・キャンセル・方向キー以外
        if(!
            (isDecideInput_ == true
            || isCancelInput_ == true
            || dirInput_ != DIR_NONE)
            )
        {
            // The test reads the flags gathered so far in this tick, so another key is remembered
            // only while nothing else is pending: decide followed by another key keeps only the
            // decide.
            pushedKey_ = key;
        }
    }

    private void _clearInput()
    {
        isDecideInput_ = isCancelInput_ = false;
        // 方向0と区別するため-1
        dirInput_ = DIR_NONE;
        // Zero means that no other key is pending; _inputProc only forwards a non-zero pushedKey_.
        pushedKey_ = 0;
    }

    // スレッド内で入力処理を行う
    private void _inputProc(
            boolean isDecideInput,boolean isCancelInput, int dirInput)
    {
        // 入力が受け付けられない状態
        if(isInputInvalid()){return;}

        // Only one input is dispatched per tick, with priority decide, cancel, direction, other
        // key; the rest are dropped by the _clearInput that follows in run().
        if(isDecideInput)
        {
            inputDecideProc();
        }
        else if(isCancelInput)
        {
            inputCancelProc();
        }
        else if(dirInput != DIR_NONE)
        {
            inputDirProc(dirInput);
        }
        else if(pushedKey_  != 0)
        {
            inputKey(pushedKey_);
        }
    }

    protected boolean isInputInvalid(){return false;}

    // 決定キーが押されたときに呼ばれる
    protected void inputDecideProc(){}
    // キャンセルキーが押されたときに呼ばれる
    protected void inputCancelProc(){}
    // 方向キーが押されたときに呼ばれる
    protected void inputDirProc(int dirInput){}
    // 方向キー、決定キー、キャンセルキー以外が押されたときに呼ばれる
    protected void inputKey(int key){}

    // 定期的に呼ばれるメソッド
    public void run()
    {
        // Input is handled before the end check, so a handler that calls eventEnd still stops this
        // tick's count_++ and _myRun.
        _inputProc(isDecideInput_, isCancelInput_, dirInput_);
        _clearInput();

        if(isEnd()){return;}
        count_++;

        _myRun();
    }

    protected void _myRun(){}

    // 画面描画
    public void paint(Graphics g)
    {
        if(isEnd() || isInited_ == false){return;}

        _myPaint(g);
    }
    protected void _myPaint(Graphics g){}

    // イベント終了
    public void eventEnd()
    {
        isEnd_ = true;
    }


    public void end()
    {
        // Releases the selector's images, if a selector was set, once the event is finished with.
        flushImages();
    }

    public void flushImages()
    {
        if(selector_ != null){selector_.flushImages();}
    }
}
