/*
 * Runs a full-screen menu where the player spreads bonus points over six stats of the Mine and
 * picks its equipped main weapon, sub weapon and armor. The constructor loads the localized
 * strings and pre-renders a background holding the title, the bonus label and the equipment frames
 * drawn in their inactive state. _initialize copies the Mine's rates into whole-percent integers
 * and places the cursor. _myRun then steps through five phases (fade out, fade in, setting, fade
 * out, fade in) and ends the event. The input handlers run only in the setting phase and write
 * every stat or equipment change back to the Mine at once, and _myPaint picks what to draw from
 * the current phase.
 */
package tank2.event;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.math.BigDecimal;

import tank2.GameEvent;
import tank2.GameMaster;
import tank2.Mine;
import tank2.Tank2;

import useful.GraphicsFuncs;
import useful.I18N;

/**
 * マイン能力値設定イベント
 */
public final class ParameterSettingEvent extends EventBase {
  /** 開始フェードアウト */
  private final int PHASE_START_FADE_OUT = 0;
  /** 開始フェードイン */
  private final int PHASE_START_FADE_IN = 1;
  /** 設定中 */
  private final int PHASE_SETTING = 2;
  /** 終了フェードアウト */
  private final int PHASE_END_FADE_OUT = 3;
  /** 終了フェードイン */
  private final int PHASE_END_FADE_IN = 4;

  /** 何も選択していない */
  private final int SELECT_NONE = 0;
  /** 能力値を選択中 */
  private final int SELECT_PARAMETERS = 1;
  /** メインウェポン種別を選択中 */
  private final int SELECT_MAIN_WEAPONS = 2;
  /** サブウェポン種別を選択中 */
  private final int SELECT_SUB_WEAPONS = 3;
  /** アーマー種別を選択中 */
  private final int SELECT_ARMORS = 4;

  /** メインウェポン種別 */
  private final int KIND_MAIN_WEAPONS = 0;
  /** サブウェポン種別 */
  private final int KIND_SUB_WEAPONS = 1;
  /** アーマー種別 */
  private final int KIND_ARMORS = 2;

  /** エネルギー */
  private final int PARAM_ENERGY = 0;
  /** 攻撃力 */
  private final int PARAM_POWER = 1;
  /** スピード */
  private final int PARAM_SPEED = 2;
  /** ガード */
  private final int PARAM_GUARD = 3;
  /** チャージ */
  private final int PARAM_CHARGE = 4;
  /** ブレーキ */
  private final int PARAM_BRAKE = 5;

  /** フェードイン速度 */
  private final int FADE_IN_SPEED = 15;
  /** フェードアウト速度 */
  private final int FADE_OUT_SPEED = 15;

  /** ポイント基準Ｙ座標 */
  private final int POINT_STRING_Y = 78;

  /** ポイントフォント */
  private final Font POINT_FONT = new Font("Serif", Font.PLAIN, 24);
  /** パラメータフォント */
  private final Font PARAMETER_FONT = new Font("Monospaced", Font.PLAIN, 16);
  /** アイテムキャプションフォント */
  private final Font ITEM_CAPTION_FONT = new Font("Monospaced", Font.PLAIN, 10);

  /** パラメータ */
  private int[] parameters_;

  /** パラメータタイトル */
  private String[] paramTitles_;

  /** パラメータ設定出来るか出来ないか */
  private boolean canParameterSetting_;

  /** 能力タイトルの長さ */
  private int paramTitleLength_;

  /** 未割り当てポイント数 */
  private int bonusPoint_;

  /** 背景画像 */
  private Image backImage_;

  // 各種選択位置は０が最上段、以降は２つずつ左、右の順に並び１から６とする

  /** 選択されている項目 */
  private int selectedItem_;

  /** 選択されている種別 */
  private int selectedKind_;

  /** カーソルがあっている種別 */
  private int cursorKind_;

  /** 選択されているメインウェポン */
  private int selectedMainWeapon_;

  /** 選択されているサブウェポン */
  private int selectedSubWeapon_;

  /** 選択されているアーマー */
  private int selectedArmor_;

  /** タイトル */
  private String str_title_;

  /** 残りポイント */
  private String str_bonus_;

  /** 能力値 */
  private String str_parameters_;

  /** 所持しているメインウェポン */
  private String str_upgradedMainWeapons_;

  /** 所持しているサブウェポン */
  private String str_subWeapons_;

  /** 所持しているアーマー */
  private String str_armors_;

  /** 強化済み */
  private String str_upgraded_;

  /**
   * マイン能力値設定イベント生成
   * 
   * @param event
   * @param tank2
   * @param game
   */
  public ParameterSettingEvent(GameEvent event, Tank2 tank2, GameMaster game, boolean canParameterSetting) {
    // The event id passed up is EVENT_STATUS_SETTING. The wrapped event and the game objects are
    // handed to the base class, which is where the event_, game_ and tank2_ fields used below come
    // from.
    super(GameEvent.EVENT_STATUS_SETTING, event, tank2, game);
    // When this flag is false, the kind cursor can never reach the stats frame, and the up and
    // down keys only beep while no kind is selected.
    canParameterSetting_ = canParameterSetting;
    // Six slots indexed by the PARAM_ constants. Each holds the Mine's rate as a whole percent, so
    // a rate of 1.25 is stored as 125.
    parameters_ = new int[6];
    // メッセージ生成
    String keyArray[] = {
        // タイトル
        "ParameterSettingEvent.title",
        // 残りポイント
        "ParameterSettingEvent.bonus",
        // 所持しているメインウェポン
        "ParameterSettingEvent.upgraded_main_weapons",
        // 所持しているサブウェポン
        "ParameterSettingEvent.sub_weapons",
        // 所持しているアーマー
        "ParameterSettingEvent.armors",
        // 能力値
        "ParameterSettingEvent.parameters",
        // エネルギー
        "ParameterSettingEvent.energy",
        // 攻撃力
        "ParameterSettingEvent.power",
        // スピード
        "ParameterSettingEvent.speed",
        // ガード
        "ParameterSettingEvent.guard",
        // チャージ
        "ParameterSettingEvent.charge",
        // ブレーキ
        "ParameterSettingEvent.brake",
        // 強化済み
        "ParameterSettingEvent.upgraded"};
    // The results are read by position below, so their order has to match keyArray. A key added or
    // moved in that array means the msgArray indexes below must shift with it.
    String msgArray[] = I18N.getMessages(game_.getLanguage(), "tank2.resource.message.tank2_message", keyArray, getClass().getClassLoader());
    // タイトル
    str_title_ = msgArray[0];
    // 残りポイント
    str_bonus_ = msgArray[1];
    // 所持しているメインウェポン
    str_upgradedMainWeapons_ = msgArray[2];
    // 所持しているサブウェポン
    str_subWeapons_ = msgArray[3];
    // 所持しているアーマー
    str_armors_ = msgArray[4];
    // 能力値
    str_parameters_ = msgArray[5];
    // パラメータタイトル
    paramTitles_ = new String[6];
    // エネルギー
    paramTitles_[PARAM_ENERGY] = msgArray[6];
    // 攻撃力
    paramTitles_[PARAM_POWER] = msgArray[7];
    // スピード
    paramTitles_[PARAM_SPEED] = msgArray[8];
    // ガード
    paramTitles_[PARAM_GUARD] = msgArray[9];
    // チャージ
    paramTitles_[PARAM_CHARGE] = msgArray[10];
    // ブレーキ
    paramTitles_[PARAM_BRAKE] = msgArray[11];
    // 強化済み
    str_upgraded_ = msgArray[12];
    // This must run after the strings above are assigned, because the background paints
    // str_title_, str_bonus_ and the frame titles into itself once and never redraws them.
    _initBackImage();
  }

  /** 初期化 */
  protected void _initialize() {
    // _initialize sets the starting phase and reloads all state from the Mine, so the screen shows
    // the Mine's current values each time the event starts.
    _setPhase(PHASE_START_FADE_OUT);
    Mine mine = game_.getMine();
    // This fills parameters_ from the Mine's rates, which are doubles, rounded to whole percent.
    _getParameters();
    bonusPoint_ = mine.getBonusPoint();
    // The cursor starts on the stats frame if stat editing is allowed, and on the main weapon
    // frame if it is not.
    cursorKind_ = (canParameterSetting_) ? SELECT_PARAMETERS : SELECT_MAIN_WEAPONS;
    // The item selections start on whatever the Mine currently has equipped.
    selectedMainWeapon_ = mine.getEquipedMainWeapon();
    selectedSubWeapon_ = mine.getEquipedSubWeapon();
    selectedArmor_ = mine.getEquipedArmor();
  }

  /** バック画像の作成 */
  private void _initBackImage() {
    // 画像作成
    backImage_ = game_.createImage(VIEW_WIDTH, VIEW_HEIGHT);
    // Everything drawn through this Graphics is baked into backImage_, which _paintSetting copies
    // first on every frame.
    Graphics g = backImage_.getGraphics();
    // 横縞の背景画像
    int stripeHeight = 12;// 横縞の帯縞の高さ
    // Each band is 12 pixels high. The shade j drops by one every two bands, because i / 12 / 2
    // uses integer division. For example, i = 0 and i = 12 both give j = 110, which is the colour
    // (55, 110, 55), and i = 24 gives j = 109.
    for (int i = 0; i < VIEW_HEIGHT; i += stripeHeight) {
      int j = 110 - (i / stripeHeight / 2);
      if (j > 255)
        j = 255;
      // The red and blue parts are half of green, so every band is a muted green.
      g.setColor(new Color(j / 2, j, j / 2));
      g.fillRect(0, i, VIEW_WIDTH, stripeHeight);
    }
    g.setFont(new Font(Font.SERIF, Font.ITALIC, 30));
    // The title is centred on x = 304 with a 4-pixel shade.
    GraphicsFuncs.drawCenteringShadeString(g, str_title_, 304, 24,
        Color.red.darker(), Color.white, 4);
    g.setFont(POINT_FONT);
    g.setColor(Color.white);
    String str = str_bonus_ + ": ";
    int labelWidth = g.getFontMetrics().stringWidth(str);
    // The label ends where the widest expected value, "1000pt", would begin. _paintSetting draws
    // the live value right-aligned at x = 548, so label and number line up.
    g.drawString(str, 548 - g.getFontMetrics().stringWidth("1000pt") - labelWidth, POINT_STRING_Y);
    // With isActive false, the frames are drawn without shading or blinking. Items are also drawn
    // in their inactive form, and main weapons show the upgraded caption.
    _paintFrames(g, false);
    // The Graphics is released here. backImage_ itself is kept until flushImages.
    g.dispose();
  }

  /**
   * アイテムを描画する
   * <p>
   * 描画される位置について<br>
   * 基準位置から、軸位置、セルのサイズ、枠幅に応じて決まる<br>
   * インデックス０は最上段の左に置き、以降は１段に２つずつ左、右の順に並ぶ
   * 
   * @param g 描画先
   * @param kind アイテム種別
   * @param index アイテムインデックス
   * @param baseX 基準Ｘ位置
   * @param baseY 基準Ｙ位置
   * @param axisX 軸Ｘ位置
   * @param axisY 軸Ｙ位置
   * @param cellWidth セルの横のサイズ
   * @param cellHeight セルの縦のサイズ
   * @param pulse 枠幅
   * @param itemSize アイテムのサイズ＆点滅枠の大きさ
   * @param itemPitch アイテムをセル上端から落とす位置
   * @param isActive 選択状態
   */
  private void _paintItem(Graphics g, final int kind, final int index, final int baseX,
      final int baseY, final int axisX, final int axisY, final int cellWidth,
      final int cellHeight, final int pulse, final int itemSize, final int itemPitch,
      final boolean isActive) {
    // カウント
    int cnt = count_;
    // Gets the top-left corner of the cell from its grid position. With pulse and itemPitch both
    // 8, for example, axisX = 1 and axisY = 2 give baseX + 8 + cellWidth and baseY + 16 + 2 *
    // cellHeight.
    int itemX = baseX + pulse + axisX * cellWidth;
    int itemY = baseY + pulse + itemPitch + axisY * cellHeight;
    // The margin centres the 33-pixel item square inside the cell.
    int margin = (cellWidth - itemSize) / 2;
    // The clip lets only a 33 by 33 window show. The image is drawn 6 pixels up and to the left,
    // so this window shows the part of the equipment image that starts 6 pixels in from its
    // corner.
    g.clipRect(itemX + margin, itemY, 33, 33);
    g.drawImage(Mine.equipImages__[kind][index], itemX + margin - 6, itemY - 6, null);
    int shade;
    // The clip is removed before the outlines are drawn, because the rings lie outside the
    // 33-pixel window and would otherwise be cut off. This also clears any clip the caller had
    // set.
    g.setClip(null);
    if (isActive) {
      // 選択状態
      // 点滅枠
      if ((kind == KIND_MAIN_WEAPONS && selectedMainWeapon_ == index)
          || (kind == KIND_SUB_WEAPONS && selectedSubWeapon_ == index)
          || (kind == KIND_ARMORS && selectedArmor_ == index)) {
        int loopCnt = 4;
        int rx = itemX + margin;
        int ry = itemY;
        // The blink phase follows count_ only while this item's kind is the selected kind. The
        // SELECT_ values are the KIND_ values plus 2. In the other frames the phase is fixed at 1,
        // so their outline stays still.
        int blinkCount = (selectedKind_ == kind + SELECT_MAIN_WEAPONS) ? cnt : 1;
        for (int i = 0; i < loopCnt; i++) {
          // The shade moves between 48 and 128. Each of the four nested rings is 10 degrees
          // further along the sine, so the rings ripple. For example, a phase of 9 with i = 0
          // gives sin(90°) = 1 and a shade of 128.
          shade = (int)(88 + 40 * Math.sin((10 * (blinkCount + i)) * DEG_TO_RAD));
          g.setColor(new Color(shade, shade, 255));
          // Each ring is one pixel further out than the last and two pixels wider and taller,
          // surrounding the 33-pixel item square.
          g.drawRect(rx - (i + 1), ry - (i + 1), itemSize + i * 2, itemSize + i * 2);
        }
      }
      // アーマー選択状態、メッセージ出力
      if (kind == KIND_ARMORS && selectedArmor_ == index) {
        // The caption is centred under the cell. It sits half the caption font size below the
        // bottom edge of the item.
        int xx = itemX + cellWidth / 2;
        int yy = itemY + itemSize;
        int h = ITEM_CAPTION_FONT.getSize() / 2;
        g.setFont(ITEM_CAPTION_FONT);
        g.setColor(Color.WHITE);
        // The array has seven entries, so the armor index must be 0 to 6. Armor 0 gets an empty
        // caption. Each other entry names one stat that goes up and one that goes down, built from
        // the localized stat titles.
        GraphicsFuncs.drawCenteringMsg(g, new String[] {
            "",
            paramTitles_[PARAM_CHARGE] + "+/" + paramTitles_[PARAM_ENERGY] + "-",
            paramTitles_[PARAM_BRAKE] + "+/" + paramTitles_[PARAM_SPEED] + "-",
            paramTitles_[PARAM_SPEED] + "+/" + paramTitles_[PARAM_POWER] + "-",
            paramTitles_[PARAM_POWER] + "+/" + paramTitles_[PARAM_GUARD] + "-",
            paramTitles_[PARAM_GUARD] + "+/" + paramTitles_[PARAM_BRAKE] + "-",
            paramTitles_[PARAM_ENERGY] + "+/" + paramTitles_[PARAM_CHARGE] + "-",}[index],
            xx, yy + h);
      }
    } else {
      // 非選択状態
      if (kind == KIND_MAIN_WEAPONS && game_.getMine().isEnableUpgradedMainWeapon(index)) {
        // 強化済みメインウェポンなら強化済みの文字列表示
        int xx = itemX + cellWidth / 2;
        // This branch runs only when isActive is false, which in this class happens only while the
        // background is built. So the upgraded caption reflects the Mine's upgrades at the time
        // the event was constructed.
        int yy = itemY + itemSize + 2;
        int h = ITEM_CAPTION_FONT.getSize() / 2;
        g.setFont(ITEM_CAPTION_FONT);
        g.setColor(Color.WHITE);
        GraphicsFuncs.drawCenteringMsg(g, str_upgraded_, xx, yy + h);
      }
    }
  }

  /**
   * フレームタイトルを描画する
   * 
   * @param g 描画先
   * @param str タイトル文字列
   * @param x 基準Ｘ座標
   * @param y 基準Ｙ座標
   * @param frameWidth フレームの幅
   */
  private void _paintFrameTitle(Graphics g, String str, int x, int y, int frameWidth) {
    // Every frame title uses a 16-point serif font, set here on each call.
    g.setFont(new Font("Serif", Font.PLAIN, 16));
    int w = g.getFontMetrics().stringWidth(str);
    // With a frameWidth of 8, the strip is filled at x + 12, y, with a height of 10 and a width of
    // the text width plus 16. The text baseline is at x + 20, y + 6, so the strip hides the
    // frame's top border behind the title.
    int strX = 12 + frameWidth;
    int strY = -2 + frameWidth;
    int rectX = 4 + frameWidth;
    int rectY = 0;
    int rectWidth = w + 16;
    int rectHeight = 2 + frameWidth;
    // A title whose y is greater than 304 gets a darker green strip than one higher up.
    if (y > 304) {
      g.setColor(new Color(0, 90, 0));
    } else {
      g.setColor(new Color(0, 113, 0));
    }
    g.fillRect(x + rectX, y + rectY, rectWidth, rectHeight);
    g.setColor(Color.white);
    g.drawString(str, x + strX, y + strY);
  }

  /** 実行フェーズ */
  protected void _myRun() {
    // Every phase ends once 15 * count_ exceeds 255, which is when count_ reaches 18 (15 * 17 =
    // 255 is not greater). The paint code's alpha uses the same speed value, 15, and reaches full
    // value at count_ 17, so each fade completes before its phase ends.
    if (phase_ == PHASE_START_FADE_OUT) {
      if (FADE_IN_SPEED * count_ > 0xFF) {
        _setPhase(PHASE_START_FADE_IN);
      }
    } else if (phase_ == PHASE_START_FADE_IN) {
      if (FADE_IN_SPEED * count_ > 0xFF) {
        _setPhase(PHASE_SETTING);
      }
    } else if (phase_ == PHASE_END_FADE_OUT) {
      if (FADE_IN_SPEED * count_ > 0xFF) {
        _setPhase(PHASE_END_FADE_IN);
      }
    } else if (phase_ == PHASE_END_FADE_IN) {
      if (FADE_IN_SPEED * count_ > 0xFF) {
        // The last fade has uncovered the underlying event again, so the event finishes here.
        eventEnd();
      }
    }
  }

  /** パラメータ取得 */
  private void _getParameters() {
    Mine mine = game_.getMine();
    // new BigDecimal(double) keeps the exact binary value, and rounding to two places with HALF_UP
    // comes before the multiply by 100. Without the rounding, a rate of 0.57, stored as
    // 0.5699999…, would truncate to 56. With it, the result is 57.
    BigDecimal be = new BigDecimal(mine.getEnergyRate()).setScale(2, BigDecimal.ROUND_HALF_UP);
    BigDecimal bp = new BigDecimal(mine.getPowerRate()).setScale(2, BigDecimal.ROUND_HALF_UP);
    BigDecimal bs = new BigDecimal(mine.getSpeedRate()).setScale(2, BigDecimal.ROUND_HALF_UP);
    BigDecimal bg = new BigDecimal(mine.getGuardRate()).setScale(2, BigDecimal.ROUND_HALF_UP);
    BigDecimal bc = new BigDecimal(mine.getChargeRate()).setScale(2, BigDecimal.ROUND_HALF_UP);
    BigDecimal bb = new BigDecimal(mine.getBrakeRate()).setScale(2, BigDecimal.ROUND_HALF_UP);
    BigDecimal bm = new BigDecimal(100.0);
    // 実パラメータを百分率の整数に変換する
    parameters_[PARAM_ENERGY] = be.multiply(bm).intValue();
    parameters_[PARAM_POWER] = bp.multiply(bm).intValue();
    parameters_[PARAM_SPEED] = bs.multiply(bm).intValue();
    parameters_[PARAM_GUARD] = bg.multiply(bm).intValue();
    parameters_[PARAM_CHARGE] = bc.multiply(bm).intValue();
    parameters_[PARAM_BRAKE] = bb.multiply(bm).intValue();
  }

  /** パラメータ設定 */
  private void _setParameters() {
    Mine mine = game_.getMine();
    // Each percent is divided by 100.0, so 123 is written as 1.23. Read back through
    // _getParameters it rounds to 123 again, so the value stays the same on every round trip.
    mine.setEnergyRate(parameters_[PARAM_ENERGY] / 100.0);
    mine.setPowerRate(parameters_[PARAM_POWER] / 100.0);
    mine.setSpeedRate(parameters_[PARAM_SPEED] / 100.0);
    mine.setGuardRate(parameters_[PARAM_GUARD] / 100.0);
    mine.setChargeRate(parameters_[PARAM_CHARGE] / 100.0);
    mine.setBrakeRate(parameters_[PARAM_BRAKE] / 100.0);
    // The remaining bonus is written together with the rates, so the Mine's total of points stays
    // the same after each single step.
    mine.setBonusPoint(bonusPoint_);
  }

  /**
   * Input is reported as invalid in every phase except PHASE_SETTING, which covers all four fade
   * phases.
   */
  protected boolean isInputInvalid() {
    // 設定中フェーズ以外は操作無効
    return phase_ != PHASE_SETTING;
  }

  protected void inputDecideProc() {
    // Decide works as a toggle. With nothing selected, it opens the kind under the cursor, with no
    // sound. With a kind open, it closes it and plays "decide".
    if (selectedKind_ == SELECT_NONE) {
      selectedKind_ = cursorKind_;
    } else {
      // 選択解除
      selectedKind_ = SELECT_NONE;
      tank2_.playSound("decide");
      return;
    }
  }

  protected void inputCancelProc() {
    // Cancel with no kind open starts the closing fade. Equipment and stat changes were already
    // written to the Mine, so leaving does not undo them.
    if (selectedKind_ == SELECT_NONE) {
      _setPhase(PHASE_END_FADE_OUT);
      return;
    }
    // With a kind open, cancel only closes it and stays on the screen.
    selectedKind_ = SELECT_NONE;
    tank2_.playSound("decide");
  }

  protected void inputDirProc(int dir) {
    switch (dir) {
      // 上
      case DIR_UP:
        // With no kind selected, up and down behave the same way. They toggle the cursor between
        // the stats frame and the main weapon frame, which are the two frames stacked vertically.
        if (selectedKind_ == SELECT_NONE) {
          // 種別カーソル移動
          if (canParameterSetting_) {
            if (cursorKind_ == SELECT_PARAMETERS) {
              cursorKind_ = SELECT_MAIN_WEAPONS;
            } else {
              cursorKind_ = SELECT_PARAMETERS;
            }
          } else {
            tank2_.playSound("beep");
          }
        } else if (selectedKind_ == SELECT_PARAMETERS) {
          // 項目カーソル移動
          if (--selectedItem_ < PARAM_ENERGY) {
            selectedItem_ = PARAM_BRAKE;
          }
          // 選択
          tank2_.playSound("select");
        } else if (selectedKind_ == SELECT_MAIN_WEAPONS) {
          // アイテムカーソル移動
          if (selectedMainWeapon_ == 0) {
            selectedMainWeapon_ = 5;
          } else if (selectedMainWeapon_ == 1) {
            selectedMainWeapon_ = 0;
          } else if (selectedMainWeapon_ == 2) {
            selectedMainWeapon_ = 6;
          } else {
            selectedMainWeapon_ -= 2;
          }
          // The new weapon is equipped right away, so the Mine's setting follows the cursor, not a
          // later confirm.
          game_.getMine().setEquipedMainWeapon(selectedMainWeapon_);
          // 選択
          tank2_.playSound("select");
        } else if (selectedKind_ == SELECT_SUB_WEAPONS) {
          // アイテムカーソル移動
          do {
            if (selectedSubWeapon_ == 0) {
              selectedSubWeapon_ = 5;
            } else if (selectedSubWeapon_ == 1) {
              selectedSubWeapon_ = 0;
            } else if (selectedSubWeapon_ == 2) {
              selectedSubWeapon_ = 6;
            } else {
              selectedSubWeapon_ -= 2;
            }
            // 装備可能なサブウェポンへ移動するまでループ
          } while (!game_.getMine().isEnableSubWeapon(selectedSubWeapon_));
          game_.getMine().setEquipedSubWeapon(selectedSubWeapon_);
          // 選択
          tank2_.playSound("select");
        } else if (selectedKind_ == SELECT_ARMORS) {
          // アイテムカーソル移動
          do {
            if (selectedArmor_ == 0) {
              selectedArmor_ = 5;
            } else if (selectedArmor_ == 1) {
              selectedArmor_ = 0;
            } else if (selectedArmor_ == 2) {
              selectedArmor_ = 6;
            } else {
              selectedArmor_ -= 2;
            }
            // 装備可能なアーマーへ移動するまでループ
          } while (!game_.getMine().isEnableArmor(selectedArmor_));
          // Armor follows the same grid rules, skipping armors that are not enabled.
          game_.getMine().setEquipedArmor(selectedArmor_);
          // パラメータ再設定
          _getParameters();
          // 選択
          tank2_.playSound("select");
        }
        break;
      // 下
      case DIR_DOWN:
        if (selectedKind_ == SELECT_NONE) {
          // 種別カーソル移動
          if (canParameterSetting_) {
            if (cursorKind_ == SELECT_PARAMETERS) {
              cursorKind_ = SELECT_MAIN_WEAPONS;
            } else {
              cursorKind_ = SELECT_PARAMETERS;
            }
          } else {
            tank2_.playSound("beep");
          }
        } else if (selectedKind_ == SELECT_PARAMETERS) {
          // 項目カーソル移動
          if (++selectedItem_ >= PARAM_BRAKE + 1) {
            selectedItem_ = PARAM_ENERGY;
          }
          // 選択
          tank2_.playSound("select");
        } else if (selectedKind_ == SELECT_MAIN_WEAPONS) {
          // アイテムカーソル移動
          if (selectedMainWeapon_ == 0) {
            selectedMainWeapon_ = 1;
          } else if (selectedMainWeapon_ == 5) {
            selectedMainWeapon_ = 0;
          } else if (selectedMainWeapon_ == 6) {
            selectedMainWeapon_ = 2;
          } else {
            selectedMainWeapon_ += 2;
          }
          game_.getMine().setEquipedMainWeapon(selectedMainWeapon_);
          // 選択
          tank2_.playSound("select");
        } else if (selectedKind_ == SELECT_SUB_WEAPONS) {
          // アイテムカーソル移動
          do {
            if (selectedSubWeapon_ == 0) {
              selectedSubWeapon_ = 1;
            } else if (selectedSubWeapon_ == 5) {
              selectedSubWeapon_ = 0;
            } else if (selectedSubWeapon_ == 6) {
              selectedSubWeapon_ = 2;
            } else {
              selectedSubWeapon_ += 2;
            }
            // 装備可能なサブウェポンへ移動するまでループ
          } while (!game_.getMine().isEnableSubWeapon(selectedSubWeapon_));
          game_.getMine().setEquipedSubWeapon(selectedSubWeapon_);
          // 選択
          tank2_.playSound("select");
        } else if (selectedKind_ == SELECT_ARMORS) {
          // アイテムカーソル移動
          do {
            if (selectedArmor_ == 0) {
              selectedArmor_ = 1;
            } else if (selectedArmor_ == 5) {
              selectedArmor_ = 0;
            } else if (selectedArmor_ == 6) {
              selectedArmor_ = 2;
            } else {
              selectedArmor_ += 2;
            }
            // 装備可能なアーマーへ移動するまでループ
          } while (!game_.getMine().isEnableArmor(selectedArmor_));
          game_.getMine().setEquipedArmor(selectedArmor_);
          // パラメータ再設定
          _getParameters();
          // 選択
          tank2_.playSound("select");
        }
        break;
      // 左
      case DIR_LEFT:
        if (selectedKind_ == SELECT_NONE) {
          // Left steps the kind cursor backward through SELECT_PARAMETERS to SELECT_ARMORS.
          cursorKind_--;
          // Falling below the first reachable kind wraps to armors. That first kind is stats (1)
          // when stats are editable, and main weapons (2) when they are not. For example, with
          // stats locked, 2 goes to 1 and then to 4.
          if ((canParameterSetting_ && cursorKind_ == 0)
              || (!canParameterSetting_ && cursorKind_ == 1)) {
            cursorKind_ = SELECT_ARMORS;
          }
        } else if (selectedKind_ == SELECT_PARAMETERS) {
          // 最小値ならパラメータを下げない
          int minParam = new BigDecimal(game_.getMine().getMinParam(selectedItem_))
              .setScale(2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).intValue();
          // At or below the minimum, the key is ignored without a sound.
          if (parameters_[selectedItem_] <= minParam) {
            // 下げない
            return;
          }
          // パラメータ低下
          parameters_[selectedItem_]--;
          bonusPoint_++;
          _setParameters();
        } else if (selectedKind_ == SELECT_MAIN_WEAPONS) {
          // アイテムカーソル移動
          do {
            // 左
            selectedMainWeapon_--;
            // 左端カーソルなら右端へ移動
            if (selectedMainWeapon_ < 0) {
              // Main weapons wrap from 0 to 6 without any enabled check, so all seven indexes can
              // be reached.
              selectedMainWeapon_ = 6;
            }
          } while (selectedMainWeapon_ < 0 || 7 <= selectedMainWeapon_);
          game_.getMine().setEquipedMainWeapon(selectedMainWeapon_);
          // 選択
          tank2_.playSound("select");
        } else if (selectedKind_ == SELECT_SUB_WEAPONS) {
          // アイテムカーソル移動
          do {
            // 左
            selectedSubWeapon_--;
            // 左端カーソルなら右端へ移動
            if (selectedSubWeapon_ < 0) {
              // Sub weapons step left and wrap from 0 to 6 until an enabled slot is found.
              selectedSubWeapon_ = 6;
            }
            // 装備可能なサブウェポンへ移動するまでループ
          } while (!game_.getMine().isEnableSubWeapon(selectedSubWeapon_));
          game_.getMine().setEquipedSubWeapon(selectedSubWeapon_);
          // 選択
          tank2_.playSound("select");
        } else if (selectedKind_ == SELECT_ARMORS) {
          // アイテムカーソル移動
          do {
            // 左
            selectedArmor_--;
            // 左端カーソルなら右端へ移動
            if (selectedArmor_ < 0) {
              selectedArmor_ = 6;
            }
            // 装備可能なアーマーへ移動するまでループ
          } while (!game_.getMine().isEnableArmor(selectedArmor_));
          // The armor change is written to the Mine before the rates are re-read, so the re-read
          // sees the new armor.
          game_.getMine().setEquipedArmor(selectedArmor_);
          // パラメータ再設定
          _getParameters();
          // 選択
          tank2_.playSound("select");
        }
        break;
      // 右
      case DIR_RIGHT:
        if (selectedKind_ == SELECT_NONE) {
          // Stepping right past armors wraps to the first reachable kind, which depends on whether
          // stat editing is allowed.
          cursorKind_++;
          if (cursorKind_ == SELECT_ARMORS + 1) {
            if (canParameterSetting_) {
              cursorKind_ = SELECT_PARAMETERS;
            } else {
              cursorKind_ = SELECT_MAIN_WEAPONS;
            }
          }
        } else if (selectedKind_ == SELECT_PARAMETERS) {
          // ポイントが無ければパラメータを上げない
          if (bonusPoint_ > 0) {
            // パラメータ増加
            parameters_[selectedItem_]++;
            bonusPoint_--;
            _setParameters();
          }
        } else if (selectedKind_ == SELECT_MAIN_WEAPONS) {
          // アイテムカーソル移動
          do {
            // 右
            selectedMainWeapon_++;
            // 右端カーソルなら左端へ移動
            if (selectedMainWeapon_ > 6) {
              // Main weapons wrap from 6 to 0, again with no enabled check.
              selectedMainWeapon_ = 0;
            }
          } while (selectedMainWeapon_ < 0 || 7 <= selectedMainWeapon_);
          game_.getMine().setEquipedMainWeapon(selectedMainWeapon_);
          // 選択
          tank2_.playSound("select");
        } else if (selectedKind_ == SELECT_SUB_WEAPONS) {
          // アイテムカーソル移動
          do {
            // 右
            selectedSubWeapon_++;
            // 右端カーソルなら左端へ移動
            if (selectedSubWeapon_ > 6) {
              // Sub weapons step right, wrapping from 6 to 0, until an enabled one is found.
              selectedSubWeapon_ = 0;
            }
            // 装備可能なサブウェポンへ移動するまでループ
          } while (!game_.getMine().isEnableSubWeapon(selectedSubWeapon_));
          game_.getMine().setEquipedSubWeapon(selectedSubWeapon_);
          // 選択
          tank2_.playSound("select");
        } else if (selectedKind_ == SELECT_ARMORS) {
          // アイテムカーソル移動
          do {
            // 右
            selectedArmor_++;
            // 右端カーソルなら左端へ移動
            if (selectedArmor_ > 6) {
              selectedArmor_ = 0;
            }
            // 装備可能なアーマーへ移動するまでループ
          } while (!game_.getMine().isEnableArmor(selectedArmor_));
          // The rates are read back after this armor change too, for the same reason as in the
          // other directions.
          game_.getMine().setEquipedArmor(selectedArmor_);
          // パラメータ再設定
          _getParameters();
          // 選択
          tank2_.playSound("select");
        }
        break;
    }
  }

  protected final void _myPaint(Graphics g) {
    // count_ drives the fade alpha values and the blink animation.
    int cnt = count_;
    int alpha;
    if (phase_ == PHASE_START_FADE_OUT) {
      // The first fade draws the underlying event darkened by a black layer whose alpha is 15 *
      // count_. For example, a count of 10 gives alpha 150, and the value is capped at 255.
      event_.paintUnderLayerEvent(g);
      alpha = FADE_IN_SPEED * cnt;
      if (alpha > 0xFF) {
        alpha = 0xFF;
      }
      g.setColor(new Color(0, 0, 0, alpha));
      g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
    } else if (phase_ == PHASE_START_FADE_IN) {
      // The menu is drawn under a black layer whose alpha is 255 − 15 * count_. A count of 10
      // gives 105, and the value stops at 0.
      _paintSetting(g);
      _paintFrames(g, true);
      alpha = 0xFF - FADE_OUT_SPEED * cnt;
      if (alpha < 0) {
        alpha = 0;
      }
      g.setColor(new Color(0, 0, 0, alpha));
      g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
    } else if (phase_ == PHASE_SETTING) {
      _paintSetting(g);
      _paintFrames(g, true);
    } else if (phase_ == PHASE_END_FADE_OUT) {
      // The closing fade darkens the menu with the same rising alpha as the opening fade.
      _paintSetting(g);
      _paintFrames(g, true);
      alpha = FADE_IN_SPEED * cnt;
      if (alpha > 0xFF) {
        alpha = 0xFF;
      }
      g.setColor(new Color(0, 0, 0, alpha));
      g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
    } else if (phase_ == PHASE_END_FADE_IN) {
      // The closing fade-in brings the underlying event back into view before eventEnd.
      event_.paintUnderLayerEvent(g);
      alpha = 0xFF - FADE_OUT_SPEED * cnt;
      if (alpha < 0) {
        alpha = 0;
      }
      g.setColor(new Color(0, 0, 0, alpha));
      g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
    }
  }

  /**
   * フレームを描画する
   * 
   * @param g
   */
  private void _paintFrames(Graphics g, boolean isActive) {
    // 枠にスペースのある枠
    int frameWidth = 8;
    // アイテムピッチ
    int itemPitch = 8;
    // アイテムのサイズ幅＆点滅枠サイズ
    int itemSize = 33;
    // 横幅
    int cellWidth = (VIEW_WIDTH - frameWidth * 6) / 6;
    // 縦幅
    int cellHeight = itemSize + ITEM_CAPTION_FONT.getSize() + itemPitch;
    // アーマー枠高さ
    int armorFrameHeight = cellHeight * 4 + frameWidth * 2 + itemPitch;
    // アーマー枠Ｙ座標
    int armorFrameY = VIEW_HEIGHT - armorFrameHeight;
    // 能力値枠の座標とサイズ
    int parameterFrameX = 0;
    // The stats frame spans the full width and starts at y 90, just below the bonus line at y 78.
    // Its height ends 10 pixels above the equipment frames.
    int parameterFrameY = 90;
    int parameterFrameWidth = VIEW_WIDTH;
    int parameterFrameHeight = armorFrameY - parameterFrameY - 10;
    // メインウェポン枠の座標とサイズ
    int mainWeaponFrameX = 0;
    // The three equipment frames are each two cells plus two borders wide. Together they take 6 *
    // cellWidth + 48 pixels, which is at most VIEW_WIDTH because cellWidth is computed from that
    // same width.
    int mainWeaponFrameWidth = cellWidth * 2 + frameWidth * 2;
    // サブウェポン枠の座標とサイズ
    int subWeaponFrameX = mainWeaponFrameX + mainWeaponFrameWidth;
    int subWeaponFrameWidth = cellWidth * 2 + frameWidth * 2;
    // アーマー枠の座標とサイズ
    int armorFrameX = mainWeaponFrameX + mainWeaponFrameWidth + subWeaponFrameWidth;
    int armorFrameWidth = cellWidth * 2 + frameWidth * 2;
    // フレームを描画する
    Mine mine = game_.getMine();
    // メインウェポンアイテム描画
    for (int i = 0; i < 7; i++) {
      // Gets each index's grid position. i = 0 gives (0, 0), 1 gives (0, 1), 2 gives (1, 1), 3
      // gives (0, 2), 4 gives (1, 2), 5 gives (0, 3) and 6 gives (1, 3). This is four rows, which
      // matches the four cellHeights in armorFrameHeight and the up and down moves in
      // inputDirProc.
      _paintItem(g, KIND_MAIN_WEAPONS, i, mainWeaponFrameX, armorFrameY, (i == 0) ? 0
          : (i - 1) % 2, (i == 0) ? 0 : (i + 1) / 2, cellWidth, cellHeight, frameWidth, itemSize,
          itemPitch, isActive);
    }
    // サブウェポンアイテム描画
    for (int i = 0; i < 7; i++) {
      // Sub weapons and armors that are not enabled are not drawn. Main weapons are always drawn,
      // all seven of them.
      if (!mine.isEnableSubWeapon(i)) {
        continue;
      }
      _paintItem(g, KIND_SUB_WEAPONS, i, subWeaponFrameX, armorFrameY, (i == 0) ? 0
          : (i - 1) % 2, (i == 0) ? 0 : (i + 1) / 2, cellWidth, cellHeight, frameWidth, itemSize,
          itemPitch, isActive);
    }
    // アーマーアイテム描画
    for (int i = 0; i < 7; i++) {
      if (!mine.isEnableArmor(i)) {
        continue;
      }
      _paintItem(g, KIND_ARMORS, i, armorFrameX, armorFrameY, (i == 0) ? 0 : (i - 1) % 2,
          (i == 0) ? 0 : (i + 1) / 2, cellWidth, cellHeight, frameWidth, itemSize, itemPitch,
          isActive);
    }
    // 選択時以降は選択フレーム内を影で塗る
    if (isActive) {
      // A translucent black layer with alpha 80 dims every frame except the one whose kind is
      // open. When nothing is open, all four frames are dimmed.
      g.setColor(new Color(0, 0, 0, 80));
      // 能力値枠
      if (selectedKind_ != SELECT_PARAMETERS) {
        g.fillRect(parameterFrameX + frameWidth, parameterFrameY + frameWidth, parameterFrameWidth
            - 2 * frameWidth, parameterFrameHeight - 2 * frameWidth);
      }
      // メインウェポン枠
      if (selectedKind_ != SELECT_MAIN_WEAPONS) {
        g.fillRect(mainWeaponFrameX + frameWidth, armorFrameY + frameWidth, mainWeaponFrameWidth
            - 2 * frameWidth, armorFrameHeight - 2 * frameWidth);
      }
      // サブウェポン枠
      if (selectedKind_ != SELECT_SUB_WEAPONS) {
        g.fillRect(subWeaponFrameX + frameWidth, armorFrameY + frameWidth, subWeaponFrameWidth
            - 2 * frameWidth, armorFrameHeight - 2 * frameWidth);
      }
      // アーマー枠
      if (selectedKind_ != SELECT_ARMORS) {
        g.fillRect(armorFrameX + frameWidth, armorFrameY + frameWidth, armorFrameWidth - 2
            * frameWidth, armorFrameHeight - 2 * frameWidth);
      }
    }
    // フレーム描画
    // 能力値枠
    GraphicsFuncs.paintFrame(g, parameterFrameX, parameterFrameY, parameterFrameWidth,
        parameterFrameHeight, frameWidth, (selectedKind_ == SELECT_PARAMETERS),
        (cursorKind_ == SELECT_PARAMETERS));
    // メインウェポン枠
    GraphicsFuncs.paintFrame(g, mainWeaponFrameX, armorFrameY, mainWeaponFrameWidth,
        armorFrameHeight, frameWidth, (selectedKind_ == SELECT_MAIN_WEAPONS),
        (cursorKind_ == SELECT_MAIN_WEAPONS));
    // サブウェポン枠
    GraphicsFuncs.paintFrame(g, subWeaponFrameX, armorFrameY, subWeaponFrameWidth,
        armorFrameHeight, frameWidth, (selectedKind_ == SELECT_SUB_WEAPONS),
        (cursorKind_ == SELECT_SUB_WEAPONS));
    // アーマー枠
    GraphicsFuncs.paintFrame(g, armorFrameX, armorFrameY, armorFrameWidth, armorFrameHeight,
        frameWidth, (selectedKind_ == SELECT_ARMORS), (cursorKind_ == SELECT_ARMORS));
    // フレームタイトル描画
    // 能力値枠タイトル
    _paintFrameTitle(g, str_parameters_, parameterFrameX, parameterFrameY, frameWidth);
    // メインウェポン枠タイトル
    _paintFrameTitle(g, str_upgradedMainWeapons_, mainWeaponFrameX, armorFrameY, frameWidth);
    // サブウェポン枠タイトル
    _paintFrameTitle(g, str_subWeapons_, subWeaponFrameX, armorFrameY, frameWidth);
    // アーマー枠タイトル
    _paintFrameTitle(g, str_armors_, armorFrameX, armorFrameY, frameWidth);
  }

  /**
   * 設定画面描画
   * 
   * @param g グラフィクス
   */
  private void _paintSetting(Graphics g) {
    int cnt = count_;
    // The pre-rendered background goes down first. Everything after this is drawn fresh every
    // frame.
    g.drawImage(backImage_, 0, 0, null);
    // ポイント文字列
    g.setFont(POINT_FONT);
    g.setColor(Color.white);
    // The live bonus is right-aligned at x = 548, the same edge used when the label was placed in
    // the background.
    String str = "" + bonusPoint_ + "pt";
    g.drawString(str, 548 - g.getFontMetrics().stringWidth(str),
        POINT_STRING_Y);
    // パラメータ描画
    g.setFont(PARAMETER_FONT);
    // パラメータゲージの高さ
    int paramGageHeight = 20;
    // パラメータゲージ基準Ｘ座標
    int paramGageX = 20;
    // パラメータゲージ基準Ｙ座標
    int paramGageY = 135;
    // 基準位置からパラメータ位置までのＹ座標差
    int paramGageOffsetY = 42;
    // Title widths can only be measured through a Graphics, so they are measured on the first
    // paint and cached. Zero means "not yet measured", and the added 8-pixel pad keeps the value
    // above zero afterwards.
    if (paramTitleLength_ == 0) {
      FontMetrics fm = g.getFontMetrics();
      for (int i = 0; i < 6; i++) {
        int titleWidth = fm.stringWidth(paramTitles_[i]);
        if (titleWidth > paramTitleLength_) {
          paramTitleLength_ = titleWidth;
        }
      }
      paramTitleLength_ += 8;
    }
    int paramValueMargin = 6;
    int paramColonMargin = 14;
    // The value column is wide enough for the widest title, plus ":1000", plus a 6-pixel gap.
    // Values up to four digits fit.
    int paramMaxValueLimitLenght = paramTitleLength_
        + g.getFontMetrics().stringWidth(":1000") + paramValueMargin;
    // Each gauge starts a fixed distance to the right of the value column.
    int paramColonX = paramGageX + paramColonMargin + 20 + paramMaxValueLimitLenght;
    for (int i = 0; i < 6; i++) {
      // オフセット計算
      int offsetX = paramGageX;
      // The rows are 42 pixels apart, starting at a baseline of 135.
      int offsetY = paramGageY + paramGageOffsetY * i;
      g.setColor(Color.white);
      // パラメータ名
      g.drawString(paramTitles_[i], offsetX, offsetY);
      // コロン記号
      g.drawString(":", paramTitleLength_ + offsetX + paramColonMargin, offsetY);
      // パラメータ値
      String valueStr = "" + parameters_[i];
      // Each value is right-aligned 3 pixels short of the end of the value column.
      g.drawString(valueStr, offsetX + paramColonMargin + paramMaxValueLimitLenght
          - g.getFontMetrics().stringWidth(valueStr) - 3, offsetY);
      // ゲージ
      int paramValue = (int)(0.8 * parameters_[i]);
      // The bar is made of ten 2-pixel stripes. The blue part grows by 13 for each stripe, up to
      // 234, so the bar fades from yellow at the top to near white at the bottom.
      for (int j = 0; j < paramGageHeight; j += 2) {
        g.setColor(new Color(0xFF, 0xFF, j * 13));
        g.fillRect(paramColonX, offsetY - paramGageHeight + j + 3, paramValue, 2);
      }
    }
    // パラメータカーソル描画
    if (selectedKind_ == SELECT_PARAMETERS) {
      // The cursor is made of 10 rings, one for each pixel of the 10-pixel width (42 − 32).
      int cursorWidth = paramGageOffsetY - 32;
      int cursorX = paramGageX - 4;
      // The cursor box starts half a row above the selected row's baseline. For example, item 2
      // gives 135 + 84 − 21 = 198.
      int cursorY = paramGageY + selectedItem_ * paramGageOffsetY - paramGageOffsetY / 2;
      int cursorHeight = g.getFontMetrics().getHeight() + 8;
      int loopCnt = cursorWidth;
      int x = cursorX;
      int y = cursorY;
      int blinkCount = cnt;
      for (int i = 0; i < loopCnt; i++) {
        int shade = (int)(88 + 40 * Math.sin((10 * (blinkCount + i)) * DEG_TO_RAD));
        g.setColor(new Color(shade, shade, 255));
        // Each ring is one pixel further out. The box's width is paramTitleLength_, so it
        // surrounds the stat name but not the value.
        g.drawRect(x - (i + 1), y - (i + 1), paramTitleLength_ + i * 2, cursorHeight + i * 2);
      }
    }
  }

  /**
   * イメージをフラッシュする
   */
  public void flushImages() {
    // Besides the images the base class releases, the pre-rendered background is flushed too.
    super.flushImages();
    backImage_.flush();
  }
}
