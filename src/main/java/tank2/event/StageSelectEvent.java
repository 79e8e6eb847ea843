/*
 * Runs the stage-select screen, which draws three nested rotating gears whose rings carry the
 * stage images, one gear per level. Each frame the event base calls _myRun to advance timed phases
 * and _myPaint to draw. The phases run in order: a fade-in from black, then idle selection, with
 * short rotate or level-change animations in between. Direction input turns the selected gear or
 * moves to the next or previous gear. Decide sends the stage whose image sits at the top of that
 * gear to the map. The selected gear and all three rotations are static, so they carry over to
 * later instances until reset() is called.
 */
package tank2.event;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;

import tank2.GameEvent;
import tank2.GameMaster;
import tank2.Tank2;

import useful.GraphicsFuncs;
import useful.I18N;
import useful.ImageFuncs;
import useful.RateFilter;
import useful.SwapFilter;

/**
 * Phase and timing fields are per-instance constants, while gear selection and rotation live in
 * static fields shared by every instance.
 */
public final class StageSelectEvent extends EventBase {

    /**
     * Phases of the screen; input is accepted only in PHASE_SELECT, and the other three are
     * animations that _myRun times out.
     */
    private final int PHASE_BRIGHTER = 0;
    private final int PHASE_SELECT = 1;
    private final int PHASE_CHANGE_STAGE = 2;
    private final int PHASE_CHANGE_LEVEL = 3;

    /**
     * Gear ids double as level indices: 0 is the outer, largest gear and 2 is the innermost.
     */
    private final int GEAR_LEVEL1 = 0;
    private final int GEAR_LEVEL2 = 1;
    private final int GEAR_LEVEL3 = 2;
    /**
     * Frame lengths of the two animations; with rotation steps of 6, 9 and 36 degrees, ten steps
     * give 60, 90 and 360 degrees, which is one stage slot on each gear.
     */
    private final int CHANGE_LEVEL_COUNT = 15;
    private final int CHANGE_STAGE_COUNT = 10;

    /**
     * Static, so a new instance of this screen reopens on the gear last chosen.
     */
    private static int selectedGear__;

    /**
     * Rotation of each gear in degrees; _myRun keeps each value in 0..360, and 270 puts the gear's
     * first stage at the top.
     */
    private static int gear1Degree__;
    private static int gear2Degree__;
    private static int gear3Degree__;

    /**
     * Gear that was selected before an up or down move, used to fade it out during
     * PHASE_CHANGE_LEVEL; -1 when there is none.
     */
    private int preSelectedGear_;
    /**
     * Rotation direction for the current PHASE_CHANGE_STAGE: true adds degrees on right, false
     * subtracts on left.
     */
    private boolean isPlusDegree_;

    /**
     * Gray level of the help text, pulsed by _myRun from colorCount_.
     */
    private int explainRgb_;
    private int colorCount_;

    private String modeName_;
    private String titleText_;
    private String stageSelectText_;
    private String parameterSettingText_;
    private String saveText_;
    private Font titleFont_;

    /**
     * images_[0] holds the plain stage tiles and images_[1] the filtered tiles shown for cleared
     * stages, both indexed by stage number.
     */
    private Image[][] images_;

    public StageSelectEvent(GameEvent event, Tank2 tank2, GameMaster game) {
        super(GameEvent.EVENT_STAGE_SELECT, event, tank2, game);

        titleFont_ = new Font("Serif", Font.ITALIC, 40);

        final String[] KEYS = {"StageSelectEvent.title",
                               "StageSelectEvent.stage_select",
                               "StageSelectEvent.parameter_setting",
                               "StageSelectEvent.save",
                               "OpeningEvent.easy",
                               "OpeningEvent.normal",
                               "OpeningEvent.hard",
                               "OpeningEvent.special",
                               "openBracket",
                               "closeBracket",
                               "OpeningEvent.mode"};
        // The array comes back in KEYS order, so the indices below match the key list: 8 and 9 are
        // the brackets, 4 to 7 the difficulties and 10 the mode word.
        String[] message = I18N.getMessages(game_.getLanguage(),
                                            "tank2.resource.message.tank2_message",
                                            KEYS,
                                            getClass().getClassLoader());

        titleText_ = message[0];
        stageSelectText_ = message[1];
        parameterSettingText_ = message[2];
        saveText_ = message[3];
        // The mode label is built as open bracket, difficulty name, mode word and close bracket,
        // and it is drawn at the bottom right by _myPaint.
        switch (game.getDifficulty()) {
        case GameMaster.EASY_MODE:
            modeName_ = message[8] + message[4] + message[10] + message[9];
            break;
        case GameMaster.NORMAL_MODE:
            modeName_ = message[8] + message[5] + message[10] + message[9];
            break;
        case GameMaster.HARD_MODE:
            modeName_ = message[8] + message[6] + message[10] + message[9];
            break;
        case GameMaster.SPECIAL_MODE:
            modeName_ = message[8] + message[7] + message[10] + message[9];
            break;
        default:
            break;
        }
    }

    /**
     * Called each time the event starts, so the fade-in replays and the tiles are reloaded after
     * flushImages has released them.
     */
    protected void _initialize() {
        _setPhase(PHASE_BRIGHTER);

        preSelectedGear_ = -1;
        images_ = new Image[2][];
        // Cuts the first row of stage.png into 80x80 tiles, one per stage index from 0 to 10.
        images_[0] = tank2_.loadImages("tank2/resource/image/stage.png",
                                       0,
                                       0,
                                       80,
                                       80)[0];
        // Builds the cleared-stage set by filtering each plain tile.
        images_[1] = ImageFuncs.getFilteredImage(images_[0],
                                                 new SwapFilter(0, 0, 0));
        // Tile 3 gets its own cleared version: it is brightened by a factor of 2.0 on each channel
        // before the same swap filter is applied. The default cleared tile is flushed and
        // replaced, and the brightened copy is flushed once the result exists.
        Image image = ImageFuncs.getFilteredImage(images_[0][3],
                                                  new RateFilter(2.0, 2.0, 2.0));
        images_[1][3].flush();
        images_[1][3] = ImageFuncs.getFilteredImage(image,
                                                    new SwapFilter(0, 0, 0));
        image.flush();
    }

    /**
     * Restores the default selection: the outer gear with every gear at 270 degrees, so
     * _getSelectedStage gives (270 + 90) % 360 / 60 = 0, the first stage.
     */
    public static void reset() {
        selectedGear__ = 0;

        gear1Degree__ = 270;
        gear2Degree__ = 270;
        gear3Degree__ = 270;
    }

    /**
     * Advances the phase timers and the gear rotation once per frame; _myPaint reads the state set
     * here.
     */
    protected void _myRun() {
        if (phase_ == PHASE_BRIGHTER) {
            // The fade ends once count_ * 8 passes 254, at count 32 (256), which matches the
            // overlay alpha in _myPaint reaching 0.
            if (count_ * 8 > 254) {
                _setPhase(PHASE_SELECT);
                tank2_.playBGM("select_stage", true);
            }
        } else if (phase_ == PHASE_CHANGE_LEVEL) {
            // The level-change animation runs until count_ passes CHANGE_LEVEL_COUNT; then the
            // previous gear is cleared so it no longer fades.
            if (count_ > CHANGE_LEVEL_COUNT) {
                preSelectedGear_ = -1;
                _setPhase(PHASE_SELECT);
            }
        } else if (phase_ == PHASE_CHANGE_STAGE) {
            // Only the selected gear turns, and each gear has its own step per frame. Wrapping
            // keeps the angle in 0..360; for example, 6 - 9 = -3 on gear two becomes 357.
            if (selectedGear__ == GEAR_LEVEL1) {
                if (isPlusDegree_) {
                    gear1Degree__ += 6;
                    if (gear1Degree__ > 360) {
                        gear1Degree__ -= 360;
                    }
                } else {
                    gear1Degree__ -= 6;
                    if (gear1Degree__ < 0) {
                        gear1Degree__ += 360;
                    }
                }
            } else if (selectedGear__ == GEAR_LEVEL2) {
                if (isPlusDegree_) {
                    gear2Degree__ += 9;
                    if (gear2Degree__ > 360) {
                        gear2Degree__ -= 360;
                    }
                } else {
                    gear2Degree__ -= 9;
                    if (gear2Degree__ < 0) {
                        gear2Degree__ += 360;
                    }
                }
            } else if (selectedGear__ == GEAR_LEVEL3) {
                if (isPlusDegree_) {
                    gear3Degree__ += 36;
                    if (gear3Degree__ > 360) {
                        gear3Degree__ -= 360;
                    }
                } else {
                    gear3Degree__ -= 36;
                    if (gear3Degree__ < 0) {
                        gear3Degree__ += 360;
                    }
                }
            }
            // Equality is used rather than a greater-than test, so the rotation stops after
            // exactly the frame where count_ reaches 10.
            if (count_ == CHANGE_STAGE_COUNT) {
                _setPhase(PHASE_SELECT);
            }
        }

        // The help text is not pulsed during the fade-in, so the pulse starts from colorCount_ 0
        // when selection begins.
        if (phase_ != PHASE_BRIGHTER) {
            // 255 * (cos + 1) ranges over 0..510 at one degree per frame, a period of 360 frames.
            // Clamping at 255 keeps the text fully white while the cosine is non-negative, then
            // dims it to black and back. For example, at 120 degrees it gives 255 * 0.5 = 127.
            explainRgb_ = (int)(255 * (Math.cos(((colorCount_++) * 1) * DEG_TO_RAD) + 1));
            if (explainRgb_ > 255) {
                explainRgb_ = 255;
            }
        }
    }

    /**
     * All input, including decide and cancel, is dropped while any animation or the fade-in runs.
     */
    protected boolean isInputInvalid() {
        return phase_ != PHASE_SELECT;
    }

    /**
     * Reads the stage before ending the event, because _getSelectedStage depends on the current
     * static rotation and gear.
     */
    protected void inputDecideProc() {
        int stage = _getSelectedStage();
        map_.setStage(stage);
        map_.releaseOldBackImage();
        event_.setNextEventNo(GameEvent.EVENT_STAGE_START);
        eventEnd();
    }

    /**
     * Cancel leaves for the status (parameter) setting screen, matching the X line of the help
     * text.
     */
    protected void inputCancelProc() {
        event_.setEvent(GameEvent.EVENT_STATUS_SETTING);
    }

    /**
     * Right and left start a one-slot rotation of the current gear. Down and up move between gears
     * and beep at the ends; down also needs _canGoLevel on the next gear.
     */
    protected void inputDirProc(int dir) {
        switch (dir) {
        case DIR_RIGHT:
            isPlusDegree_ = true;
            _setPhase(PHASE_CHANGE_STAGE);
            break;
        case DIR_DOWN:
            if (selectedGear__ == GEAR_LEVEL3) {
                tank2_.playSound("beep");
                break;
            }
            // Going deeper needs the next level unlocked. Going up has no such check, so a gear
            // that was reached can always be left outward.
            if (_canGoLevel(selectedGear__ + 1)) {
                preSelectedGear_ = selectedGear__;
                ++selectedGear__;
                _setPhase(PHASE_CHANGE_LEVEL);
            } else {
                tank2_.playSound("beep");
            }
            break;
        case DIR_LEFT:
            isPlusDegree_ = false;
            _setPhase(PHASE_CHANGE_STAGE);
            break;
        case DIR_UP:
            if (selectedGear__ == GEAR_LEVEL1) {
                tank2_.playSound("beep");
                break;
            }
            // The old gear is remembered so that _paintGear and _getGearCenterY can animate both
            // gears during the change.
            preSelectedGear_ = selectedGear__;
            --selectedGear__;
            _setPhase(PHASE_CHANGE_LEVEL);
            break;
        }
    }

    /**
     * C opens the save screen only when the game allows saving; other keys are ignored here.
     */
    protected void inputKey(int key) {
        if (game_.canSaveLoad()) {
            if (key == KeyEvent.VK_C) {
                event_.setEvent(GameEvent.EVENT_SAVE);
            }
        }
    }

    /**
     * Draws the whole screen from back to front. The outer gear comes first so the smaller inner
     * gears cover it, then the arrows, title, help box and mode label, and last the fade overlay.
     */
    protected final void _myPaint(Graphics g) {
        final int TITLE_FONT_SIZE = 40;
        final int ARROW_SIZE = 40;
        // count_ is read once so the fade and the other timing below use one value for the whole
        // frame.
        final int startCount = count_;

        g.setColor(Color.black);
        g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
        _paintGear(g, GEAR_LEVEL1);
        _paintGear(g, GEAR_LEVEL2);
        _paintGear(g, GEAR_LEVEL3);
        _paintArrow(g, selectedGear__);
        g.setFont(titleFont_);
        g.setColor(Color.red.darker());
        // The title is drawn twice: first a dark red shadow shifted by 40 / 10 = 4 pixels right
        // and down, then the white text at x 304, the gears' center column.
        GraphicsFuncs.drawCenteringMsg(g, titleText_,
                                          304 + TITLE_FONT_SIZE / 10,
                                          TITLE_FONT_SIZE + TITLE_FONT_SIZE / 10);
        g.setColor(Color.WHITE);
        GraphicsFuncs.drawCenteringMsg(g, titleText_,
                                          304,
                                          TITLE_FONT_SIZE);
        g.setColor(new Color(explainRgb_, explainRgb_, explainRgb_));
        final int EXPLAIN_FONT_SIZE = 16;
        g.setFont(new Font("Serif", Font.PLAIN, EXPLAIN_FONT_SIZE));
        // The key labels (": Z", ": X", ": C") all start 2 pixels after the width of the
        // parameter-setting text, so they line up in one column.
        int parameterSettingStringWidth = g.getFontMetrics().stringWidth(parameterSettingText_);
        // With saving allowed, three help lines and a taller box are drawn; otherwise two lines,
        // moved down to sit at the bottom edge.
        if (game_.canSaveLoad()) {
            g.drawString(stageSelectText_,
                         6,
                         VIEW_HEIGHT - EXPLAIN_FONT_SIZE * 2 - ARROW_SIZE / 5 - 2);
            g.drawString(": Z",
                         6 + parameterSettingStringWidth + 2,
                         VIEW_HEIGHT - EXPLAIN_FONT_SIZE * 2 - ARROW_SIZE / 5 - 2);
            g.drawString(parameterSettingText_,
                         6,
                         VIEW_HEIGHT - EXPLAIN_FONT_SIZE - ARROW_SIZE / 5);
            g.drawString(": X",
                         6 + parameterSettingStringWidth + 2,
                         VIEW_HEIGHT - EXPLAIN_FONT_SIZE - ARROW_SIZE / 5);
            g.drawString(saveText_,
                         6,
                         VIEW_HEIGHT - EXPLAIN_FONT_SIZE - ARROW_SIZE / 5 + EXPLAIN_FONT_SIZE);
            g.drawString(": C",
                         6 + parameterSettingStringWidth + 2,
                         VIEW_HEIGHT - EXPLAIN_FONT_SIZE - ARROW_SIZE / 5 + EXPLAIN_FONT_SIZE);
            // The box uses the same pulse as the text but with blue at 0, so it pulses between
            // black and yellow.
            g.setColor(new Color(explainRgb_, explainRgb_, 0));
            g.drawRect(2,
                       VIEW_HEIGHT - (EXPLAIN_FONT_SIZE * 3 + 14),
                       g.getFontMetrics().stringWidth(parameterSettingText_ + ": X") + 10,
                       EXPLAIN_FONT_SIZE * 3 + 12);
        } else {
            g.drawString(stageSelectText_,
                         6,
                         VIEW_HEIGHT - EXPLAIN_FONT_SIZE - ARROW_SIZE / 5 - 2);
            g.drawString(": Z",
                         6 + parameterSettingStringWidth + 2,
                         VIEW_HEIGHT - EXPLAIN_FONT_SIZE - ARROW_SIZE / 5 - 2);
            g.drawString(parameterSettingText_,
                         6,
                         VIEW_HEIGHT - ARROW_SIZE / 5);
            g.drawString(": X",
                         6 + parameterSettingStringWidth + 2,
                         VIEW_HEIGHT - ARROW_SIZE / 5);
            g.setColor(new Color(explainRgb_, explainRgb_, 0));
            g.drawRect(2,
                       VIEW_HEIGHT - (EXPLAIN_FONT_SIZE * 2 + 14),
                       g.getFontMetrics().stringWidth(parameterSettingText_ + ": X") + 10,
                       EXPLAIN_FONT_SIZE * 2 + 12);
        }
        g.setColor(Color.white);
        int width = g.getFontMetrics().stringWidth(modeName_);
        // Right-aligns the mode label with a 2-pixel margin at a fixed baseline of 600.
        g.drawString(modeName_,
                     VIEW_WIDTH - width - 2,
                     600);

        if (phase_ == PHASE_BRIGHTER) {
            // The black overlay starts opaque and loses 8 alpha per frame; for example, at count
            // 10 it is 255 - 80 = 175, and the clamp stops at 0 from count 32.
            int value = 255 - startCount * 8;
            if (value < 0) {
                value = 0;
            }
            g.setColor(new Color(0, 0, 0, value));
            g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
        }
    }

    /**
     * Paints one gear: a filled disc, a highlight sheen, a black center that leaves a ring, black
     * notches for teeth, and on the selected gear its stage tiles and the top frame.
     */
    private void _paintGear(Graphics g, int level) {
        final int startCount = count_;
        final int cx = _getGearCenterX(level);
        final int cy = _getGearCenterY(level);
        final int radius = _getGearRadius(level);
        final int width = _getGearWidth(level);
        final int edgeH = 3;

        int nDarkBlue = 0;
        int nBlue = 0;
        int nLightBlue = 0;
        int nHigh = 0;
        int degree = 0;
        int theta = 0;
        int division = 0;
        int w = 0;

        // Per gear: theta is the angle between stage tiles (6, 4 and 1 stages), division is the
        // number of teeth, and w is the tooth width in pixels.
        if (level == GEAR_LEVEL1) {
            degree = gear1Degree__;
            theta = 360 / 6;
            division = 16;
            w = 30;
        } else if (level == GEAR_LEVEL2) {
            degree = gear2Degree__;
            theta = 360 / 4;
            division = 12;
            w = 20;
        } else {
            degree = gear3Degree__;
            theta = 360;
            division = 6;
            w = 10;
        }

        // Inner hole radius: 250 - 100 = 150, 130 - 80 = 50 and 30 - 25 = 5 for the three gears.
        final int inner = radius - width;

        // The selected gear is light gray (180) and the others dark gray (80).
        if (level == selectedGear__) {
            nDarkBlue = nBlue = nLightBlue = 180;
        } else {
            nDarkBlue = nBlue = nLightBlue = 80;
        }
        // During a level change the new gear brightens and the old one darkens, 6 per frame; for
        // example, at count 5 they are 80 + 30 = 110 and 180 - 30 = 150.
        if (phase_ == PHASE_CHANGE_LEVEL) {
            if (level == selectedGear__) {
                nDarkBlue = nBlue = nLightBlue = 80 + 6 * startCount;
            } else if (level == preSelectedGear_) {
                nDarkBlue = nBlue = nLightBlue = 180 - 6 * startCount;
            }
        }
        g.setColor(new Color(nDarkBlue, nBlue, nLightBlue));
        g.fillOval(cx - radius,
                   cy - radius,
                   radius * 2,
                   radius * 2);
        // The sheen is drawn as stacked arcs: each is 10 degrees narrower and 5 levels brighter.
        // Widths run 100, 90 ... 10 with grays 180 ... 225, and the loop stops when d reaches 0 at
        // i = 10.
        if (level == selectedGear__ || level == preSelectedGear_) {
            int d;
            int range = 100;
            int i = 0;
            for (nHigh = 180; nHigh < 255; nHigh += 5, ++i) {
                d = range - i * 10;
                if (d < 1) {
                    break;
                }
                int high = nHigh;
                if (phase_ == PHASE_CHANGE_LEVEL) {
                    // During a level change the sheen scales with progress: up for the new gear
                    // and down for the old. It never goes below the gear's base gray, so it fades
                    // into the disc rather than to black.
                    final double changePercent = (double)startCount / CHANGE_LEVEL_COUNT;
                    if (level == selectedGear__) {
                        high *= changePercent;
                    } else if (level == preSelectedGear_) {
                        high *= (1.0 - changePercent);
                    }
                    if (high < nDarkBlue) {
                        high = nDarkBlue;
                    }
                }
                g.setColor(new Color(high, high, high));
                // Java arc angles are counterclockwise from three o'clock, so the two arcs are
                // centered on the upper-left (135) and lower-right (315) of the disc.
                g.fillArc(cx - radius,
                          cy - radius,
                          radius * 2,
                          radius * 2,
                          45 + 90 + 0 - d / 2,
                          d);
                g.fillArc(cx - radius,
                          cy - radius,
                          radius * 2,
                          radius * 2,
                          45 + 90 + 180 - d / 2,
                          d);
            }
        }
        // The same black is used for the center and the teeth, so the teeth appear as notches cut
        // into the ring. They reach 3 pixels past the rim and width / 4 inward.
        g.setColor(Color.black);
        g.fillOval(cx - inner, cy - inner, inner * 2, inner * 2);

        // gear teeth, rotated around the center by the gear's current degree
        for (int i = division - 1; i >= 0; --i) {
            // Tooth corners in gear-local coordinates: row 0 is the distance from the center and
            // row 1 the offset across the tooth.
            int[][] p = {
                    {radius + edgeH,
                     radius + edgeH,
                     radius - width / 4,
                     radius - width / 4},
                    {-w / 2,
                     w / 2,
                     w / 2,
                     -w / 2}};
            // Teeth are spaced 360 / division degrees apart using integer division, so 16 teeth on
            // the outer gear step 22 degrees, and they turn with the gear's degree.
            double edgeTheta = ((360 / division) * i + degree) * DEG_TO_RAD;

            for (int j = p[0].length - 1; j >= 0; --j) {
                // Rotates each local corner by edgeTheta and moves it to the gear center; the
                // results overwrite p so fillPolygon gets screen points.
                int wx = (int)(cx + p[0][j] * Math.cos(edgeTheta) + p[1][j] * Math.sin(edgeTheta));
                int wy = (int)(cy + p[0][j] * Math.sin(edgeTheta) - p[1][j] * Math.cos(edgeTheta));
                p[0][j] = wx;
                p[1][j] = wy;
            }
            g.fillPolygon(p[0], p[1], p[0].length);
        }

        // Stage indices on each gear are 0-5 on the outer, 6-9 on the middle and 10 alone on the
        // inner, matching the offsets in _getSelectedStage.
        if (level == selectedGear__) {
            int firstImageIndex = 0;
            int finalImageIndex = 0;
            if (level == GEAR_LEVEL1) {
                firstImageIndex = 0;
                finalImageIndex = 5;
            } else if (level == GEAR_LEVEL2) {
                firstImageIndex = 6;
                finalImageIndex = 9;
            } else {
                firstImageIndex = 10;
                finalImageIndex = 10;
            }
            g.setFont(new Font("Serif", Font.PLAIN, 12));
            // Tiles are hidden during the fade and level changes and shown only while selecting or
            // rotating.
            if (phase_ == PHASE_SELECT || phase_ == PHASE_CHANGE_STAGE) {
                final int imageSize = 40;
                for (int i = firstImageIndex; i <= finalImageIndex; ++i) {
                    // Tiles sit on the middle of the ring, at radius 200, 90 and 17. Stage i is
                    // placed at theta * (first - i) + degree, so it reaches the top (270 degrees,
                    // since screen y grows downward) when (degree + 90) / theta equals i - first.
                    int x = (int)(Math.cos(((theta * (firstImageIndex - i) + degree) * DEG_TO_RAD)) * ((radius + inner) / 2) + cx);
                    int y = (int)(Math.sin(((theta * (firstImageIndex - i) + degree) * DEG_TO_RAD)) * ((radius + inner) / 2) + cy);
                    // A cleared stage shows its filtered tile. The tile is offset by imageSize
                    // (40), half of the 80-pixel tile, to center it on the ring point.
                    g.drawImage(images_[game_.isCleared(i) ? 1 : 0][i],
                                x - imageSize,
                                y - imageSize,
                                null);

                    GraphicsFuncs.drawCenteringRoundedString(g,
                                                                "stage" + (i + 1),
                                                                x,
                                                                y + imageSize - 10,
                                                                Color.BLACK,
                                                                Color.WHITE);
                }
                // pulsing frame around the stage at the top of the gear
                int x = cx;
                // The frame is fixed at the top middle of the ring, the same point _paintArrow
                // uses, and the stage rotated under it is the one that decide picks.
                int y = cy - (radius + inner) / 2;
                // Fourteen rectangles, each 1 pixel larger than the last. The red tint 88 + 40 sin
                // ranges over 48..128, and each ring is 10 degrees out of phase, so the shading
                // ripples as count_ grows.
                for (int i = 0; i < 1 + 13; ++i) {
                    int p = (int)(128 - 40 + 40 * Math.sin((startCount * 10 + i * 10) * DEG_TO_RAD));
                    g.setColor(new Color(255, p, p));
                    g.drawRect(x - imageSize - (i + 1),
                               y - imageSize - (i + 1),
                               (imageSize + i) * 2,
                               (imageSize + i) * 2);
                }
            }
        }
    }

    /**
     * Draws orange arrows around the top stage frame for the available moves: left and right
     * always, down and up only when that gear can be reached.
     */
    private void _paintArrow(Graphics g, int level) {
        if (phase_ != PHASE_SELECT && phase_ != PHASE_CHANGE_STAGE) {
            return;
        }
        final int ARROW_SIZE = 40;
        final int cx = _getGearCenterX(level);
        // Same point as the stage frame: center y minus (2r - w) / 2, which is the middle of the
        // ring.
        final int cy = _getGearCenterY(level)
                     - (2 * _getGearRadius(level) - _getGearWidth(level)) / 2;
        // One right-pointing arrow in local coordinates. With ARROW_SIZE 40 the x values are 10,
        // -6, -6, -8, -8, -6, -6 and the y values 0, 30, 14, 14, -14, -14, -30: a head with a
        // short stem. The other arrows are made by mirroring or swapping axes.
        int[][] arrowShape = {
                {ARROW_SIZE / 4,
                 -ARROW_SIZE / 6,
                 -ARROW_SIZE / 6,
                 -ARROW_SIZE / 5,
                 -ARROW_SIZE / 5,
                 -ARROW_SIZE / 6,
                 -ARROW_SIZE / 6},
                {0,
                 ARROW_SIZE * 3 / 4,
                 ARROW_SIZE * 7 / 20,
                 ARROW_SIZE * 7 / 20,
                 -ARROW_SIZE * 7 / 20,
                 -ARROW_SIZE * 7 / 20,
                 -ARROW_SIZE * 3 / 4}};
        // Moves the arrow 36 + 40 = 76 pixels out, so its x values run 68..86, past the stage
        // frame whose largest half-size is 40 + 14.
        for (int i = arrowShape[0].length - 1; i >= 0; --i) {
            arrowShape[0][i] += 36 + ARROW_SIZE;
        }

        int[][] rightArrowP = new int[2][arrowShape[0].length];
        for (int i = arrowShape[0].length - 1; i >= 0; --i) {
            rightArrowP[0][i] = cx + arrowShape[0][i];
            rightArrowP[1][i] = cy + arrowShape[1][i];
        }
        g.setColor(new Color(245, 140, 0));
        g.fillPolygon(rightArrowP[0],
                      rightArrowP[1],
                      rightArrowP[0].length);
        // Two thin bars behind the arrowhead, 6 and 3 pixels wide, 28 tall, starting at the stem's
        // top corner (point 4).
        g.fillRect(rightArrowP[0][3] - ARROW_SIZE / 5,
                   rightArrowP[1][4],
                   ARROW_SIZE / 6,
                   arrowShape[1][2] * 2);
        g.fillRect(rightArrowP[0][3] - ARROW_SIZE / 3,
                   rightArrowP[1][4],
                   ARROW_SIZE / 13,
                   arrowShape[1][2] * 2);

        // The left arrow mirrors x around the center; its bars are placed on the right of the stem
        // to follow the mirror.
        int[][] leftArrowP = new int[2][arrowShape[0].length];
        for (int i = arrowShape[0].length - 1; i >= 0; --i) {
            leftArrowP[0][i] = cx - arrowShape[0][i];
            leftArrowP[1][i] = cy + arrowShape[1][i];
        }
        g.fillPolygon(leftArrowP[0],
                      leftArrowP[1],
                      leftArrowP[0].length);
        g.fillRect(leftArrowP[0][3] + ARROW_SIZE / 20,
                   leftArrowP[1][4],
                   ARROW_SIZE / 6,
                   arrowShape[1][2] * 2);
        g.fillRect(leftArrowP[0][3] + ARROW_SIZE / 4,
                   leftArrowP[1][4],
                   ARROW_SIZE / 13,
                   arrowShape[1][2] * 2);

        // Shows the down arrow on the same terms that inputDirProc uses to accept a down move.
        if (selectedGear__ != GEAR_LEVEL3) {
            if (_canGoLevel(selectedGear__ + 1)) {
                int[][] downArrowP = new int[2][arrowShape[0].length];
                for (int i = arrowShape[0].length - 1; i >= 0; --i) {
                    // Swapping the x and y offsets turns the right arrow into one pointing down;
                    // the up arrow below also negates the distance.
                    downArrowP[0][i] = cx + arrowShape[1][i];
                    downArrowP[1][i] = cy + arrowShape[0][i];
                }
                final int downArrowW = arrowShape[1][2] * 2;
                g.fillPolygon(downArrowP[0],
                        downArrowP[1],
                        downArrowP[0].length);
                g.fillRect(downArrowP[0][4],
                           downArrowP[1][4] - ARROW_SIZE / 5,
                           downArrowW,
                           ARROW_SIZE / 6);
                g.fillRect(downArrowP[0][4],
                           downArrowP[1][4] - ARROW_SIZE / 3,
                           downArrowW,
                           ARROW_SIZE / 13);
            }
        }
        if (selectedGear__ != GEAR_LEVEL1) {
            if (_canGoLevel(selectedGear__ - 1)) {
                int[][] upArrowP = new int[2][arrowShape[0].length];
                for (int i = arrowShape[0].length - 1; i >= 0; --i) {
                    upArrowP[0][i] = cx + arrowShape[1][i];
                    upArrowP[1][i] = cy - arrowShape[0][i];
                }
                final int upArrowW = arrowShape[1][2] * 2;
                g.fillPolygon(upArrowP[0],
                        upArrowP[1],
                        upArrowP[0].length);
                g.fillRect(upArrowP[0][4],
                           upArrowP[1][4] + ARROW_SIZE / 20,
                           upArrowW,
                           ARROW_SIZE / 6);
                g.fillRect(upArrowP[0][4],
                           upArrowP[1][4] + ARROW_SIZE / 4,
                           upArrowW,
                           ARROW_SIZE / 13);
            }
        }
    }

    /**
     * Every gear is centered on x 304 whatever the level; only the y center varies.
     */
    private int _getGearCenterX(int level) {
        return 304;
    }

    /**
     * The selected gear sits at y 339 and the others 10 pixels lower. During a level change the
     * two gears slide between those heights; for example, at count 6 (40%) the new gear is at 345
     * and the old one at 343.
     */
    private int _getGearCenterY(int level) {
        final int startCount = count_;
        final int y = 339;

        if (phase_ == PHASE_CHANGE_LEVEL) {
            final double changePercent = (double)startCount / CHANGE_LEVEL_COUNT;
            if (level == selectedGear__) {
                return (int)(y + (10 - 10 * changePercent));
            } else if (level == preSelectedGear_) {
                return (int)(y + (10 - 10 * (1.0 - changePercent)));
            } else {
                return y + 10;
            }
        } else if (level == selectedGear__) {
            return y;
        } else {
            return y + 10;
        }
    }

    /**
     * Outer radius per gear; any level other than 0 or 1 gets the innermost size, and
     * _getGearWidth follows the same pattern.
     */
    private int _getGearRadius(int level) {
        if (level == GEAR_LEVEL1) {
            return 250;
        } else if (level == GEAR_LEVEL2) {
            return 130;
        } else {
            return 30;
        }
    }

    private int _getGearWidth(int level) {
        if (level == GEAR_LEVEL1) {
            return 100;
        } else if (level == GEAR_LEVEL2) {
            return 80;
        } else {
            return 25;
        }
    }

    /**
     * Level 1 is always open, levels 2 and 3 depend on the game's unlock flags, and any other
     * value, such as -1, is false.
     */
    private boolean _canGoLevel(int level) {
        return (level == GEAR_LEVEL1
                  || (level == GEAR_LEVEL2 && game_.canGoLevel2())
                  || (level == GEAR_LEVEL3 && game_.canGoLevel3()));
    }

    // the stage whose image sits at the top of the selected gear
    private int _getSelectedStage() {
        final int LEVEL1_STAGE_NUM = 6;
        final int LEVEL2_STAGE_NUM = 4;
        int stage = 0;
        int degree = 0;
        int theta = 0;

        if (selectedGear__ == GEAR_LEVEL1) {
            degree = gear1Degree__;
            theta = 360 / LEVEL1_STAGE_NUM;
        } else if (selectedGear__ == GEAR_LEVEL2) {
            degree = gear2Degree__;
            theta = 360 / LEVEL2_STAGE_NUM;
        } else {
            degree = gear3Degree__;
            theta = 360;
        }
        // Finds the stage under the top frame. For example, gear one at 330 degrees gives (330 +
        // 90) % 360 / 60 = 1. Gear two at 0 gives 90 / 90 = 1 plus the offset 6, so stage 7. Gear
        // three's theta of 360 always gives 0, so stage 10.
        stage = (degree + 90) % 360 / theta;
        if (selectedGear__ == GEAR_LEVEL2) {
            stage += 6;
        } else if (selectedGear__ == GEAR_LEVEL3) {
            stage += 10;
        }
        return stage;
    }

    /**
     * Calls the base first, then releases both tile sets. images_ is set to null so a second call
     * skips the loop, and _initialize loads them again when needed.
     */
    public void flushImages() {
        super.flushImages();
        if (images_ != null) {
            for (int i = 0; i < images_.length; i++) {
                for (int j = 0; j < images_[i].length; j++) {
                    images_[i][j].flush();
                }
            }
            images_ = null;
        }
    }
}
