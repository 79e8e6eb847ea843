/*
 * Runs the boss entrance as a per-frame state machine with four phases: closing the gate, dimming
 * the screen, the boss's own demo, and the "VS." and name lettering. _initialize halts the Mine
 * and enters the first phase. Each _myRun call moves to the next phase when count_ passes a
 * threshold or, in the demo phase, when the boss reports its demo is over. _myPaint draws the map,
 * a phase-dependent overlay, the Mine and enemies, the lettering and FIGHT banner, and then the
 * gate blocks. _myRun creates, moves and clears the flashStrings_ entries, and _myPaint draws
 * them.
 */
package tank2.event;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import tank2.Boss;
import tank2.GameEvent;
import tank2.GameMaster;
import tank2.Mine;
import tank2.Tank2;

import useful.FlashString;
import useful.GraphicsFuncs;

/*******************************************************************
 * イベント：ボス出現のイベント実装
 *******************************************************************/
public final class BossStartEvent extends EventBase{
    /**
     * The phases are checked by value, and the `phase_ < PHASE_LETTERS` test in _myRun depends on
     * these numbers rising in this order.
     */
    private static final int PHASE_CLOSE_GATE = 0;        // ゲートを閉じる
    private static final int PHASE_DARKER = 1;            // カベを暗くする
    private static final int PHASE_BOSS_DEMO = 2;         // ボスの登場デモ
    private static final int PHASE_LETTERS = 3;           // 文字演出

    /**
     * Holds the return value of map_.drawGateBlocks. Once it is true, the gate is no longer drawn
     * for the rest of the event.
     */
    private boolean  isDrawGate_;  // ゲートを閉じる処理をしたか
    /**
     * Entries stay null until the letter phase creates them, and they are set back to null at
     * count 180. Every loop over the array skips null slots.
     */
    private FlashString[] flashStrings_  // 文字列フラッシュ
            = new FlashString[3];

    /*******************************************************************
      * コンストラクタ
      *******************************************************************/
    public BossStartEvent( GameEvent event,
                                                    Tank2 tank2,
                                                    GameMaster game ){
        super( GameEvent.EVENT_BOSS_START, event, tank2, game );
    }

    /*******************************************************************
      * 初期化
      *******************************************************************/
    protected void _initialize(){
        _setPhase( PHASE_CLOSE_GATE );
        // Sets the Mine's speed to zero so it does not travel during the sequence. Its count and
        // turn are still updated in the first three phases.
        game_.getMine().setSpeed( 0, 0 );
    }


    /*******************************************************************
    * 内部メイン処理：1フレームの処理
      *******************************************************************/
    protected void _myRun(){
        Boss boss = game_.getBoss();
        if( phase_ == PHASE_CLOSE_GATE ){  // ゲートを閉じる
            // The gate phase lasts until count_ reaches 80. During that time _myPaint passes the
            // same count to drawGateBlocks.
            if( count_ >= 80 ){
                _setPhase( PHASE_DARKER );
            }
        }
        else if( phase_ == PHASE_DARKER ){  // 周囲を暗くする
            // The test on count_ == 1 makes the music stop once, at the start of this phase,
            // instead of on every frame.
            if( count_ == 1 ){
                tank2_.stopBGM();
            }
            if( count_  > 210 ){
                // After more than 210 frames of dimming, control passes to the boss by putting it
                // in demo phase 1.
                _setPhase( PHASE_BOSS_DEMO );
                boss.setDemoPhase( 1 );
            }
        }
        else if( phase_ == PHASE_BOSS_DEMO ){  // ボス出現デモ
            // Enemies, the boss among them, keep moving so the boss can play its demo. The event
            // only waits until isDemo() turns false.
            game_.moveEnemys();
            if( !boss.isDemo() ){  // ボスに任せる
                _setPhase( PHASE_LETTERS );
                // Stage 10 uses the "king1" track and every other stage uses "boss".
                tank2_.playBGM(
                        (game_.getStage() == 10) ? "king1" : "boss", true );
            }
        }
        else if( phase_ == PHASE_LETTERS ){  // VS ボスなの表示
            // Timeline of the letter phase: "VS." appears at count 10, the boss name at 60, both
            // are cleared at 180, and the event ends after 250.
            if( count_ == 10 ){
                flashStrings_[0] = new FlashString( "VS.",
                        304, 240,
                        new Font( "Serif", Font.BOLD, 46 ),
                        new Color( 0xff, 0xd2, 0x96 ) );
                flashStrings_[0].setFlashMoveSpeed( 0, -0.3 );
                flashStrings_[0].setFlashOffset( 0, 4 );
                flashStrings_[0].setDFontSize( 12 );
                flashStrings_[0].setDFadeoutAlpha( 5 );
                flashStrings_[0].setShadow( true );
                flashStrings_[0].setShadowColor( new Color( 200, 150, 100 ) );
            }
            if( count_ == 60 ){
                // The boss name is wrapped in double quotes and drawn 87 pixels below "VS." in a
                // larger font.
                flashStrings_[1] = new FlashString(
                        "\"" + boss.getName() + "\"",
                        304, 327,
                        new Font( "Serif", Font.BOLD, 56 ),
                        new Color( 0xff, 0xe6, 0x96 ) );
                flashStrings_[1].setFlashMoveSpeed( 0, -0.3 );
                flashStrings_[1].setFlashOffset( 0, 4 );
                flashStrings_[1].setDFontSize( 12 );
                flashStrings_[1].setDFadeoutAlpha( 5 );
                flashStrings_[1].setShadow( true );
                flashStrings_[1].setShadowColor( new Color( 200, 180, 100 ) );
            }
            if( count_ == 180 ){  // 消す
                flashStrings_[0] = flashStrings_[1] = null;
            }
            if( count_ > 250 ){
                eventEnd();
            }
        }

        // The Mine's count and turn only advance before the lettering starts, so it stays still
        // while the letters are shown.
        if( phase_ < PHASE_LETTERS ){
            game_.getMine().countPlus();
            game_.getMine().updateByTurn();
        }

        for( int i = flashStrings_.length - 1; i >= 0; --i ){
            if( flashStrings_[i] != null ){
                flashStrings_[i].move();
            }
        }
    }


    /*******************************************************************
     * 内部描画処理
     * @param g 描画コンテキスト
     *******************************************************************/
    protected final void _myPaint( Graphics g ){
        // The counters are copied once so the whole frame is drawn from the same phase and count.
        int count = count_;
        int phase = phase_;
        map_.paint( g );

        if( phase == PHASE_DARKER ){  // カベを暗くするエフェクト
            // Stage 10 is tinted white and every other stage black.
            int r = map_.getStage() == 10 ? 255 : 0;

            // Alpha rises by 2 per frame and is capped at 140 from count 70 on. For example, count
            // 30 gives 60, and stage 10 scales this by 3/2 to 90, so its cap is 210.
            int alpha = count * 2 > 140 ? 140 : count * 2;
            if( map_.getStage() == 10 ){
                alpha = (3 * alpha) / 2;
            }
            g.setColor( new Color( r, r, r, alpha ) );
            g.fillRect( 0, 0, VIEW_WIDTH, VIEW_HEIGHT );
        }
        else if( phase == PHASE_BOSS_DEMO ){  // 真っ暗
            int r = map_.getStage() == 10 ? 255 : 0;
            // Stays at the final dimming value (140, or 210 on stage 10), so the screen does not
            // jump when the demo begins.
            int alpha = 140;
            if( map_.getStage() == 10 ){
                alpha = ( 3 * alpha ) / 2;
            }
            g.setColor( new Color( r, r, r, alpha ) );
            g.fillRect( 0, 0, VIEW_WIDTH, VIEW_HEIGHT );
        }

        Mine mine = game_.getMine();
        mine.paint( g );
        game_.paintEnemys( g );
        mine.paintState( g );

        if( phase == PHASE_LETTERS ){  // 戦闘開始の文字演出
            // The letter phase always uses a black overlay at alpha 140, whatever the stage.
            g.setColor( new Color( 0, 0, 0, 140 ) );
            g.fillRect( 0, 0, VIEW_WIDTH, VIEW_HEIGHT );
            for( int i = flashStrings_.length - 1; i >= 0; --i ){
                if( flashStrings_[i] != null ){
                    flashStrings_[i].paint( g );
                }
            }
            // After count 190 two FIGHT layers are drawn. The base layer loses 6 alpha per frame
            // and is last visible at 232 (alpha 3). The outer layer loses 10 alpha per frame and
            // grows 4 points per frame, last visible at 215 (alpha 5, size 164).
            if( count > 190 ){
                int alpha = 255 - (count-190)*6;
                if( alpha > 0 ){
                    g.setColor( new Color( 255, 100, 0, alpha ) );
                    g.setFont( new Font( "Serif", Font.BOLD, 64 ) );
                    GraphicsFuncs.drawCenteringMsg(g,
                            "FIGHT", 304, 284 );
                    alpha = 255 - (count-190)*10;
                    if( alpha > 0 ){
                        g.setColor( new Color( 255, 100, 0, alpha ) );
                        g.setFont( new Font( "Serif", Font.BOLD,
                                64 + (count-190)*4 ) );
                        GraphicsFuncs.drawCenteringMsg( g,
                                "FIGHT", 304, 284 );
                    }
                }
            }
        }

        // ゲートのブロックを描画
        if( !isDrawGate_ ){
            // The gate is drawn on every frame until drawGateBlocks reports it finished. The frame
            // count is passed in, so the gate animation follows the event's count.
            isDrawGate_ = map_.drawGateBlocks( g, count );
        }
    }

}
