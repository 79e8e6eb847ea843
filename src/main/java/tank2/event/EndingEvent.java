/*
 * Drives the ending sequence as a phase state machine. It shows a title card, then one page of
 * enemy names per stage with an optional stage picture, a closing credit card, a score summary, an
 * optional score-registration window and a thank-you screen. _myRun advances each phase by count_
 * and moves every FlowString in the shared flowStrings_ array, while _myPaint draws whatever the
 * current phase needs. _setPhase clears that array and does each phase's entry work, such as
 * computing the score or opening ScoreFrame. The decide button can skip ahead through _setPhase,
 * and ScoreFrame calls finishScoreRegistration to reach the end phase.
 */
package tank2.event;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import tank2.GameEvent;
import tank2.GameMaster;
import tank2.Tank2;

import useful.FlowString;
import useful.GraphicsFuncs;
import useful.I18N;

/**
 * エンディングのイベント(最終ステージクリア後)
 */
public final class EndingEvent extends EventBase {
    /** タイトルを表示している */
    private final int PHASE_TITLE        = 0;
    /** スタッフロールを流している */
    private final int PHASE_STAFFROLL    = 1;
    /** FINを流している */
    private final int PHASE_FIN          = 2;
    /** スコアを計算している(2000カウント) */
    private final int PHASE_CALC_SCORE   = 3;
    /** スコアを登録している */
    private final int PHASE_REGISTER_SCORE = 4;
    /** 終了メッセージを表示している */
    private final int PHASE_END          = 5;
    
    /**
     * Phase lengths are measured in count_ ticks; the title phase hands over to the staff roll
     * once count_ reaches 330.
     */
    private final int PHASE_TITLE_COUNT = 330;
    /**
     * Each stage page lasts 400 ticks, so the eleven pages (stage_ 0 to 10) run for 4400 ticks in
     * total.
     */
    private final int PHASE_STAFFROLL_COUNT = 400;
    /**
     * Passed as the last three arguments of every setRGBs call, so all fading text in this event
     * uses the same value.
     */
    private final int LETTER_GRAD = 5;
    private final int PHASE_FIN_COUNT = 400;
    /**
     * Also drives the score fade-out in _paintCalcScore, where alpha drops from 254 at count 1873
     * to 2 at count 1999.
     */
    private final int PHASE_CALC_SCORE_COUNT = 2000;
    /**
     * Also bounds the end-screen fade, which starts dimming the text after count 2949.
     */
    private final int PHASE_END_COUNT = 3000;
    
    /** タイトルのフォント */
    private final Font TITLE_FONT = new Font("Serif", Font.BOLD, 32);
    /** ステージ説明時のフォント */
    private final Font STAGE_FONT = new Font("Serif", Font.BOLD, 24);
    /** ステージ説明の細かい文字 */
    private final Font MESSAGE_FONT = new Font("Serif", Font.BOLD, 20);
    /** スコア画面の見出しフォント */
    private final Font SUB_TITLE_FONT = new Font("Serif", Font.PLAIN, 28);
    /** スコアの左側文字フォント */
    private final Font ITEM_FONT = new Font("Serif", Font.PLAIN, 20);
    /** スコアの右側フォント */
    private final Font SCORE_FONT = new Font("Serif", Font.PLAIN, 12);
    
    /** 背景イメージ */
    private Image image_;
    
    /** 文字列ごとのフロー */
    private FlowString[] flowStrings_ = new FlowString[12];
    
    /** 表示している画面のステージ */
    private int stage_;
    
    /** スコアの右側項目の表示位置 */ private int scoreXOffset_;
    
    /** スコアの見出し */
    private String str_scoreTitle_;
    /** X体を倒した */
    private String str_defeated_;
    /** X回ダメージを受けた */
    private String str_damaged_;
    /** X消費 */
    private String str_usedPoint_;
    /** X回 */
    private String str_times_;
    /** スコア */
    private String str_score_;
    /** ステージ数 */
    private String str_clearStageNum_;
    /** ゲームオーバー数 */
    private String str_gameoverNum_;
    /** ゲームモード */
    private String str_gameMode_;
    /** エントリ(難易度：easy) */
    private String str_easy_;
    /** エントリ(難易度：normal) */
    private String str_normal_;
    /** エントリ(難易度：hard) */
    private String str_hard_;
    /** エントリ(難易度：special) */
    private String str_special_;
    /** フォント生成に必要 */
    private Graphics graphics_;
    
    /** ゲームモード*/
    private int gameMode_;
    /** ゲームオーバー数 */
    private int gameoverNum_;
    /** 平均消費ライフ割合(0-100%) */
    private int usedPointRatio_;
    /** ステージクリア総数 */
    private int clearStageNum_;
    /** 敵を倒した数(0-9999) */
    private int defeatedEnemyNum_;
    /** 出現した敵の総数(0-9999) */
    private int addEnemyNum_;
    /** 敵を倒した割合(0-100%) */
    private int defeatedEnemyRatio_;
    /** 自機が攻撃を受けた回数(0-9999) */
    private int damagedNum_;
    /** スコア */
    private int score_;
    
    /** 得点登録用フレーム */
    private ScoreFrame scoreFrame_;
    
    /**
     * @param parent 親イベント
     * @param tank メインゲームクラス
     * @param game ゲーム情報
     */
    public EndingEvent(GameEvent parent, Tank2 tank, GameMaster game) {
        // The constructor only loads localized labels; all timing and statistics work starts in
        // _initialize and _setPhase.
        super(GameEvent.EVENT_ENDING, parent, tank, game);
        // Key order matters: results are read by index, and index 13 is a suffix appended to each
        // of the four difficulty names.
        String[] keys = {
            "EndingEvent.scoreTitle",
            "StageEndEvent.defaeted",
            "StageEndEvent.damaged",
            "EndingEvent.usedPoint",
            "StageEndEvent.times",
            "EndingEvent.score",
            "EndingEvent.clearStageNum",
            "EndingEvent.gameoverNum",
            "EndingEvent.gameMode",
            "OpeningEvent.easy",
            "OpeningEvent.normal",
            "OpeningEvent.hard",
            "OpeningEvent.special",
            "OpeningEvent.mode",
        };
        // The returned array is indexed in the same order as keys, so adding a key means updating
        // every strs index below.
        String[] strs = I18N.getMessages(game_.getLanguage(), 
                "tank2.resource.message.tank2_message", keys, getClass().getClassLoader());
        str_scoreTitle_ = strs[0];
        str_defeated_ = strs[1];
        str_damaged_ = strs[2];
        str_usedPoint_ = strs[3];
        str_times_ = strs[4];
        str_score_ = strs[5];
        str_clearStageNum_ = strs[6];
        str_gameoverNum_ = strs[7];
        str_gameMode_ = strs[8];
        // Each difficulty label is the difficulty word followed by the shared mode suffix from
        // index 13.
        str_easy_ = strs[9] + strs[13];
        str_normal_ = strs[10] + strs[13];
        str_hard_ = strs[11] + strs[13];
        str_special_ = strs[12] + strs[13];
    }
    
    /** 初期化
     */
    protected void _initialize() {
        // Going through _setPhase also clears flowStrings_, so no stale text survives into the
        // title.
        _setPhase(PHASE_TITLE);
        // The ending starts silent; its music only begins when _setPhase enters the staff roll.
        tank2_.stopAllSounds();
    }
    
    /** イベント
     */
    protected void _myRun(){
        switch (phase_) {
        case PHASE_TITLE:
            if (count_ == 1) {
                // The string is placed at (304, 304) here, then recentred on the first paint that
                // supplies a Graphics.
                flowStrings_[0] = 
                    new FlowString(TITLE_FONT,
                                   "Staff", null, 304, 304);
                flowStrings_[0].setRGBs(0, 0, 0, 255, 255, 255, LETTER_GRAD, LETTER_GRAD, LETTER_GRAD);
            }
            // At count 200 the colour target becomes black, so the title fades out before the
            // phase ends at 330.
            if (count_ == 200) {
                flowStrings_[0].setRGBLim(0, 0, 0);
            }
            
            if (count_ >= PHASE_TITLE_COUNT) _setPhase(PHASE_STAFFROLL);
            break;
        case PHASE_STAFFROLL:
            if (count_ == 1) {
                _clearFlowStrings();
                // Each row is one stage page: entry 0 is the heading and the rest are listed
                // lines, where empty strings leave blank gaps. The longest rows have 11 entries,
                // which fit the 12-slot flowStrings_.
                String[][] stageNamesEn = {
                        {"Stage 1", "Rot Shot", "Ninja Star", "Boomerang", "Shield Vulcan", "Bird", "", "Hands" , "Wing", "", "Sonic Twin"},
                        {"Stage 2", "Flower Shooter", "Bud", "Element", "Target", "Moo", "", "Harp", "Vital", "", "Fruity"},
                        {"Stage 3", "Two Side Shot", "Jabara", "Lamp", "Mini Flame", "", "River Side", "Power Supply", "", "Flame Soul"},
                        {"Stage 4", "Disk", "Planet", "Stealth", "Signal", "", "Slime Smile", "Dash", "", "Sun-Poi", "Cosmo-Poi"},
                        {"Stage 5", "Dark Tank", "Rapier", "", "Bowgun", "Sphere", "", "Sword Carrier"},
                        {"Stage 6", "Melon Bomb", "Dark Charge", "Go-Round", "Block Reflecter", "", "Heavy Weight", "Shield Kame", "", "Dokan-Dokkaan"},
                        {"Stage 7", "Jumper \"!\"", "Jumper \"?\"", "Ice Cream Cone", "Teapot Bomb", "", "Nebokecchu"},
                        {"Stage 8", "Catch-Throw", "", "Spider"},
                        {"Stage 9", "Harinen", "Fish", "", "Mogura-de-Samba"},
                        {"Stage 10", "Magic Ball", "", "Magician"},
                        {"Stage 11", "King"},
                };
                String[][] stageNamesJa = {
                        {"Stage 1", "ロットショット", "ニンジャスター", "ブーメラン", "シールドバルカン", "バード", "", "ハンズ" , "ウィング", "", "ソニック・ツイン"},
                        {"Stage 2", "フラワーシューター", "つぼみ", "エレメント", "ターゲット", "ムー", "", "ハープ", "バイタル", "", "フルーティ"},
                        {"Stage 3", "ツーサイドショット", "ジャ・バラ", "ランプ", "ミニフレイム", "", "リバーサイド", "パワーサプライ", "", "フレイム・ソウル"},
                        {"Stage 4", "ディスク", "プラネット", "ステルス", "シグナル", "", "スライム・スマイル", "ダッシュ", "", "サン・ポイ", "コスモ・ポイ"},
                        {"Stage 5", "ダークタンク", "レイピア", "", "ボウガン", "スフィア", "", "ソードキャリア"},
                        {"Stage 6", "メロンボム", "ダークチャージ", "ゴーラウンド", "ブロッカー", "", "へビィウェイト", "シールド・カメ", "ドカン・ドッカーン"},
                        {"Stage 7", "ジャンパー \"!\"", "ジャンパー \"?\"", "ソフトクリーム", "ティーポットボム", "", "ねぼけっちゅ"},
                        {"Stage 8", "キャッチスロー", "", "スパイダー"},
                        {"Stage 9", "はりねん", "フィッシュ", "", "モグラ・デ・サンバ"},
                        {"Stage 10", "マジックボール", "", "マジシャン"},
                        {"Stage 11", "キング"},
                };
                // Only the exact language code "ja" selects the Japanese names; any other language
                // falls back to English.
                String[][] stageNames = (game_.getLanguage().equals("ja") ? stageNamesJa : stageNamesEn);
                
                // The heading sits at (380, 152) and entry i at (410, 152 + (i + 1) * 28). Entry 1
                // therefore lands at y 208, leaving one empty line under the heading, and entry 10
                // lands at y 460.
                int x = 380;
                int y = 152;
                int lineSpace = 28;
                
                flowStrings_[0] = 
                    new FlowString(STAGE_FONT,
                                   stageNames[stage_][0], null, x, y);
                flowStrings_[0].setRGBs(0, 0, 0, 255, 255, 255, LETTER_GRAD, LETTER_GRAD, LETTER_GRAD);
                for (int i = 1; i < stageNames[stage_].length; i++) {
                    flowStrings_[i] = 
                        new FlowString(MESSAGE_FONT,
                                       stageNames[stage_][i], null, x + 30, y + (i + 1) * lineSpace);
                    flowStrings_[i].setRGBs(0, 0, 0, 255, 255, 255, LETTER_GRAD, LETTER_GRAD, LETTER_GRAD);
                }
                // The previous stage's picture is flushed before the reference is replaced.
                if (image_ != null) image_.flush();
                // A picture is shown only for stages the player cleared; for other stages image_
                // is null and the picture area stays black.
                if (game_.isCleared(stage_)) {
                    image_ = tank2_.loadImage("tank2/resource/image/stage" + stage_ + ".jpg");
                }
                else {
                    image_ = null;
                }
            }
            // At count 349 all text starts fading to black, in step with the picture overlay that
            // _myPaint starts darkening after 349.
            if (count_ == 349) {
                for (int i = 0; i < flowStrings_.length; i++) {
                    if (flowStrings_[i] != null) flowStrings_[i].setRGBLim(0, 0, 0);
                }
            }
            // Moving to the next stage resets count_ instead of calling _setPhase. The phase
            // therefore stays the same and playBGM is not called again, while the count_ == 1
            // branch rebuilds the text for the new stage.
            if (count_ >= PHASE_STAFFROLL_COUNT) {
                // stage_ 10 is the last row ("Stage 11"), so after its page the credit card
                // follows.
                if (stage_ != 10) {
                    count_ = 0;
                    stage_++;
                }
                else {
                    _setPhase(PHASE_FIN);
                }
            }
            break;
        case PHASE_FIN:
            if (count_ == 1) {
                // These strings receive graphics_, which _myPaint captured during the title phase.
                flowStrings_[0] = 
                    new FlowString(STAGE_FONT,
                                   "Presenter    Sora", graphics_, 304, 279);
                flowStrings_[1] = 
                    new FlowString(STAGE_FONT,
                                   "Special Thanks    You", graphics_, 304, 329);
                flowStrings_[0].setRGBs(0, 0, 0, 255, 255, 255, LETTER_GRAD, LETTER_GRAD, LETTER_GRAD);
                flowStrings_[1].setRGBs(0, 0, 0, 255, 255, 255, LETTER_GRAD, LETTER_GRAD, LETTER_GRAD);
            }
            
            if (count_ == 349) {
                flowStrings_[0].setRGBLim(0, 0, 0);
                flowStrings_[1].setRGBLim(0, 0, 0);
            }
            
            if (count_ == PHASE_FIN_COUNT) _setPhase(PHASE_CALC_SCORE);
            break;
        case PHASE_CALC_SCORE:
            // Advances after 2000 ticks unless the decide button has already done so.
            if (count_ >= PHASE_CALC_SCORE_COUNT) _setPhase(PHASE_REGISTER_SCORE);
            break;
        case PHASE_END:
            // The thank-you screen closes on its own after 3000 ticks, or earlier through
            // inputDecideProc.
            if (count_ >= PHASE_END_COUNT) eventEnd();
            break;
        }
        // Every non-null entry moves once per tick whatever the phase, including entries left over
        // from the phase's first tick.
        for (int i = 0; i < flowStrings_.length; i++) {
            if (flowStrings_[i] != null) flowStrings_[i].move();
        }
    }
    
    /**
     * Every phase change clears the strings after the base update, then runs the entry work for
     * the new phase.
     */
    protected void _setPhase(int phase) {
        super._setPhase(phase);
        _clearFlowStrings();
        if (phase == PHASE_STAFFROLL) {
            tank2_.playBGM("ending", false);
        }
        else if (phase == PHASE_CALC_SCORE) {
            // Statistics are gathered once, on entry to the score phase, and the fields below keep
            // them for painting and registration.
            gameMode_ = game_.getDifficulty();
            gameoverNum_ = game_.getGameOverNum();
            
            // Totals only include stages the player cleared; uncleared stages add nothing.
            for(int i = 0; i < GameMaster.STAGE_MAX; i++) {
                if (game_.isCleared(i)) {
                    clearStageNum_++;
                    usedPointRatio_ += game_.getUsePointRatio(i);
                    defeatedEnemyNum_ += game_.getKillEnemyNum(i);
                    addEnemyNum_ += game_.getAddEnemyNum(i);
                    damagedNum_ += game_.getDamagedNum(i);
                }
            }
            // Integer average over the cleared stages, e.g. per-stage ratios 30, 40 and 50 sum to
            // 120, which gives 40.
            usedPointRatio_ /= clearStageNum_;
            // The ratio is taken before clamping, so it reflects the real counts; for example, 150
            // defeated out of 200 gives 75 after truncation.
            defeatedEnemyRatio_ = (int)((100 * defeatedEnemyNum_) / (double)addEnemyNum_);
            
            // Clamping to 9999 affects only the displayed and submitted counts, not the ratio
            // computed above.
            if (defeatedEnemyNum_ > 9999) defeatedEnemyNum_ = 9999;
            if (addEnemyNum_ > 9999) addEnemyNum_ = 9999;
            if (damagedNum_ > 9999) damagedNum_ = 9999;
            
            // Example: mode 2, 40% used, 11 stages, 75% defeated, 1 game over and 30 hits give
            // 200000 + 60000 + 11000 + 7500 - 10000 - 3000 = 265500.
            score_ = gameMode_ * 100000 + 
                     (100 - usedPointRatio_) * 1000 + 
                     clearStageNum_ * 1000 + 
                     defeatedEnemyRatio_ * 100 - 
                     gameoverNum_ * 10000 - 
                     damagedNum_ * 100;
            // A negative total is floored at 0, and a score of 0 also skips registration in the
            // next phase.
            if (score_ < 0) score_ = 0;
            tank2_.playBGM("register_score", true);
        }
        else if (phase == PHASE_REGISTER_SCORE) {
            // When registration is not allowed or the score is 0, this calls _setPhase again to
            // jump straight to the end phase. The return stops the frame from opening after that
            // jump.
            if (!game_.canRegistScore() || score_ == 0) {
                finishScoreRegistration();
                return;
            }
            StringBuffer buf = new StringBuffer();
            String sep = ",";
            // The detail string is comma-separated in a fixed order: mode, used ratio, stages,
            // defeated, added, game overs, damage. The score itself is passed to ScoreFrame
            // separately.
            buf.append(gameMode_).append(sep)
             .append(usedPointRatio_).append(sep)
             .append(clearStageNum_).append(sep)
             .append(defeatedEnemyNum_).append(sep)
             .append(addEnemyNum_).append(sep)
             .append(gameoverNum_).append(sep)
             .append(damagedNum_);
            // _myRun has no case for this phase, so the event waits here until the frame calls
            // finishScoreRegistration.
            scoreFrame_ = new ScoreFrame(this, game_.getServer(), score_, buf.toString());
            scoreFrame_.setVisible(true);
        }
        else if (phase == PHASE_END) {
            // The music is stopped and reset so nothing from the ending keeps playing on the
            // thank-you screen.
            tank2_.stopBGM();
            tank2_.resetBGM();
        }
    }
    
    /** スコア登録の終了を通知 */
    public void finishScoreRegistration() {
        // Callback for ScoreFrame, and also used directly when registration is skipped.
        _setPhase(PHASE_END);
    }
    
    /** 文字列ごとの情報をリセット */
    private void _clearFlowStrings() {
        // Cleared slots are skipped by both the move loop and the paint loop.
        for (int i = 0; i < flowStrings_.length; i++) {
            flowStrings_[i] = null;
        }
    }
    
    /** ボタン（決定）の処理 */
    protected void inputDecideProc() {
        // Decide skips the rest of the credits to the score screen; it is ignored during the title
        // and while registration is open.
        if (phase_ == PHASE_STAFFROLL || phase_ == PHASE_FIN) {
            _setPhase(PHASE_CALC_SCORE);
        }
        else if (phase_ == PHASE_CALC_SCORE) {
            _setPhase(PHASE_REGISTER_SCORE);
        }
        else if (phase_ == PHASE_END) {
            eventEnd();
        }
    }
    
    /** 十字キー方向の処理 */
    protected void inputDirProc(int direction) {
        // During registration, up and down only play a sound; they change no state in this class.
        if (phase_ == PHASE_REGISTER_SCORE) {
            if (direction == DIR_UP || direction == DIR_DOWN) {
                tank2_.playSound("select");
            }
        }
    }
    
    /** 描画
     * @param g グラフィッククラス
     */
    protected final void _myPaint(Graphics g){
        // count_ is read once so that every fade below in one frame uses the same value.
        int count = count_;
        
        /* 背景 */
        g.setColor(Color.BLACK);
        // The whole view is cleared to black each frame before the phase-specific drawing.
        g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
        
        if (phase_ == PHASE_TITLE) {
            // This runs only on the first title paint that has a string to show: it stores g in
            // graphics_ and centres "Staff". Since graphics_ is then non-null, the centring is not
            // repeated.
            if (flowStrings_[0] != null && graphics_ == null) {
                graphics_ = g;
                flowStrings_[0].setXYCenter(g, 304, 304);
            }
        }
        
        /* ステージクリア時のイメージ */
        else if (phase_ == PHASE_STAFFROLL) {
            // The picture area is a 305-pixel square at (40, 152), left of the name list.
            int x = 40;
            int y = 152;
            if (image_ != null) {
                g.drawImage(image_, x, y, null);
            }
            int alpha;
            // Fade-in: the black overlay goes from 255 at count 0 to 5 at count 50, e.g. 155 at
            // count 20. The line colour uses 255 - alpha, so it brightens as the overlay thins.
            if (count < 51) {
                alpha = 255 - count * 5;
                if (alpha < 0) alpha = 0;
                g.setColor(new Color(0, 0, 0, alpha));
                g.fillRect(x, y, 305, 305);
                g.setColor(new Color(255, 255, 255, 255 - alpha));
            }
            else if (count > 349) {
                // Fade-out: the overlay goes from 5 at count 350 to 255 at count 400, matching the
                // end of the page.
                alpha = (count - 349) * 5;
                if (alpha > 255) alpha = 255;
                g.setColor(new Color(0, 0, 0, alpha));
                g.fillRect(x, y, 305, 305);
                g.setColor(new Color(255, 255, 255, 255 - alpha));
            }
            else {
                g.setColor(Color.WHITE);
            }
            // Draws a rule under the stage heading from x 380 to 500, ending in a small filled
            // triangle.
            g.drawLine(380, y + 6, 500, y + 6);
            int[][] s = {{500, 480, 480}, {y + 5, y + 5, y - 7}};
            g.fillPolygon(s[0], s[1], 3);
        }
        
        else if (phase_ == PHASE_FIN) {
            
        }
        
        /* スコア計算・発表 */
        else if (phase_ == PHASE_CALC_SCORE) {
            _paintCalcScore(g);
        }
        
        /* 終了メッセージ */
        else if (phase_ == PHASE_END) {
            int alpha;
            // The message fades in at 5 alpha per tick, reaching 250 at count 50.
            if (count < 51) {
                alpha = count * 5;
                if (alpha > 255) alpha = 255;
                g.setColor(new Color(255, 255, 255, alpha));
            }
            else if (count > PHASE_END_COUNT - 51) {
                // Fade-out over the last 51 ticks: alpha reaches 0 at count 3000.
                alpha = 255 - (count - (PHASE_END_COUNT - 51)) * 5;
                if (alpha < 0) alpha = 0;
                g.setColor(new Color(255, 255, 255, alpha));
            }
            else {
                g.setColor(Color.WHITE);
            }
            g.setFont(new Font("Serif", Font.ITALIC, 24));
            GraphicsFuncs.drawCenteringMsg(g, "Thank you for your playing.", 304, 304 - 30);
            g.setFont(new Font("Serif", Font.ITALIC, 16));
            GraphicsFuncs.drawCenteringMsg(g, "(c) Sora, 2006", 304, 304 + 30);
        }
        
        // 文字列描画
        for (int i = 0; i < flowStrings_.length; i++) {
            // Strings are painted last so they sit above the background, picture overlay and score
            // text.
            if (flowStrings_[i] != null) flowStrings_[i].paint(g);
        }
        
    }
    
    /**
     * PHASE_CALC_SCOREのindicate
     * @param g グラフィッククラス
     */
    private void _paintCalcScore(Graphics g) {
        int count = count_;
        int cnt = 160;
        // Nothing is drawn for the first 160 ticks of the score phase.
        if (count < cnt) return;
        // A value of zero means not yet measured; the widest label in ITEM_FONT plus 20 sets the
        // colon column, and it is computed only once.
        if (scoreXOffset_ == 0) {
            String[] strs = {
                str_gameMode_, 
                str_gameoverNum_, 
                str_clearStageNum_, 
                str_usedPoint_, 
                str_defeated_, 
                str_damaged_, 
                str_score_
            };
            FontMetrics fm = g.getFontMetrics(ITEM_FONT);
            for (int i = 0; i < strs.length; i++) {
                int width = fm.stringWidth(strs[i]);
                if (width > scoreXOffset_) scoreXOffset_ = width;
            }
            scoreXOffset_ += 20;
        }
        
        int INDENT = 20;
        int INDENT2 = 60;
        int START_Y = 100;
        int LINE_HEIGHT = 44;
        
        // Fades in at 2 per tick: alpha is 254 at count 287 and stays 255 from count 288 until the
        // fade-out starts at 1873.
        int alpha = 255;
        if ((count - cnt) * 2 < 255) alpha = (count - cnt) * 2;
        else if (count >= PHASE_CALC_SCORE_COUNT - 127) alpha = (PHASE_CALC_SCORE_COUNT - count) * 2;
        if (alpha < 0) alpha = 0;
        Color color1 = new Color(255, 255, 255, alpha); // 白
        Color color2 = new Color(150, 150, 150, alpha); // 灰色
        
        g.setFont(SUB_TITLE_FONT);
        GraphicsFuncs.drawShadeString(g, str_scoreTitle_, INDENT, START_Y, color2, color1, 2);
        // The width is measured after SUB_TITLE_FONT is set, so the underline matches the heading.
        int w1 = g.getFontMetrics().stringWidth(str_scoreTitle_);
        g.setColor(color2);
        g.drawLine(INDENT, START_Y + 3, INDENT + w1, START_Y + 3);
        
        int y = START_Y + LINE_HEIGHT;
        g.setColor(color1);
        
        String modestr;
        // Any mode other than easy, normal or hard falls back to the special label.
        if (gameMode_ == GameMaster.EASY_MODE) modestr = str_easy_;
        else if (gameMode_ == GameMaster.NORMAL_MODE) modestr = str_normal_;
        else if (gameMode_ == GameMaster.HARD_MODE) modestr = str_hard_;
        else modestr = str_special_;
        // Rows are 44 pixels apart starting at y 144, and each right column spells out that row's
        // term of the score formula.
        _paintScoreItem(g, str_gameMode_, modestr, gameMode_ + " x 100000", INDENT2, y);
        y += LINE_HEIGHT;
        _paintScoreItem(g, str_usedPoint_, usedPointRatio_ + "%", "(100 - " +  usedPointRatio_ + ") x 1000", INDENT2, y);
        y += LINE_HEIGHT;
        _paintScoreItem(g, str_clearStageNum_, "" + clearStageNum_, clearStageNum_ + " x 1000", INDENT2, y);
        y += LINE_HEIGHT;
        _paintScoreItem(g, str_defeated_, 
                        defeatedEnemyNum_ + " / " + addEnemyNum_ + "  " + 
                        "(" + defeatedEnemyRatio_ + "%)", 
                        defeatedEnemyRatio_ + " x 100", INDENT2, y);
        y += LINE_HEIGHT;
        _paintScoreItem(g, str_gameoverNum_, gameoverNum_ + " " + str_times_, "-" + gameoverNum_ + " x 10000", INDENT2, y);
        y += LINE_HEIGHT;
        _paintScoreItem(g, str_damaged_, damagedNum_ + " " + str_times_, "-" + damagedNum_ + " x 100", INDENT2, y);
        // The total sits two line-heights below the damage row, leaving one blank row as a gap.
        _paintScoreItem(g, str_score_, score_ + "", "", INDENT2, y + 2 * LINE_HEIGHT);
    }
    
    /**
     * スコアの項目を1行表示
     * @param g グラフィッククラス
     * @param name1 左列文字
     * @param name2 中列文字
     * @param name3 右列文字
     * @param x 左列のX座標
     * @param y 行のY座標
     */
    private void _paintScoreItem(Graphics g, String name1, String name2, String name3, int x, int y) {
        // Label at x, colon at x + scoreXOffset_, value 30 pixels further right, and the formula
        // right-aligned 20 pixels from the view edge in the smaller SCORE_FONT.
        g.setFont(ITEM_FONT);
        g.drawString(name1, x, y);
        g.drawString(": ", x + scoreXOffset_, y);
        g.drawString(name2, x + scoreXOffset_ + 30, y);
        g.setFont(SCORE_FONT);
        int width = g.getFontMetrics().stringWidth(name3);
        g.drawString(name3, VIEW_WIDTH - width - 20, y);
    }
    
    /** イベント終了処理 */
    public void end() {
        // After the base cleanup, game_.initialize resets the game information for the next play.
        super.end();
        game_.initialize();
    }
    
    /** イメージの解放 */
    public void flushImages() {
        // The image is flushed and its reference dropped, so a later call does nothing.
        if (image_ != null) {
            image_.flush();
            image_ = null;
        }
    }
}
