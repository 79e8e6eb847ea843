/*
 * Plays the stage-clear sequence: it grants bonus points on a first clear, shows the results, then
 * fades out and hands over to the ending or stage select. _initialize works out the bonus, any
 * weapon upgrade and the first-clear flag. _myRun steps through three phases, darkening, message
 * and fade-out, driven by count_. _myPaint draws whichever phase is current. eventEnd adds the
 * bonus to the player and stops the music, so the results screen shows the bonus before the player
 * receives it.
 */
package tank2.event;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

import tank2.Bullet;
import tank2.GameEvent;
import tank2.GameMaster;
import tank2.Mine;
import tank2.Tank2;

import useful.FlowString;
import useful.GraphicsFuncs;
import useful.I18N;

/** 面のクリア 
 */
public final class StageEndEvent extends EventBase {

	/**
	 * Phase values kept in phase_; _myRun moves forward through them in order and never goes back.
	 */
	private static final int
		PHASE_DARKER = 0,

		// タイトル表示後から文字出力
		PHASE_MESSAGE = 1,

		PHASE_FADEOUT = 2
		;


	/**
	 * Supplies the cycling color of the bonus number; _myPaint advances it once per frame.
	 */
	private FlowString rainbowString_ = new FlowString();

	private int fadeOutCount_;

	/**
	 * Radius of the rotating square that shows the map while the screen darkens; it falls to 0 at
	 * count_ 261, since 456 - 7 * 261 / 4 is 456 - 456 in integer division.
	 */
	private double darkR_;

	private boolean weaponUpgraded_;

	/**
	 * Both stay 0 unless set. bonusPoint_ is set only on a first clear with a known difficulty;
	 * scoreXOffset_ is computed on first use.
	 */
	private int bonusPoint_, scoreXOffset_;

	private boolean isFirstClear_;


	private final Font
		SUB_TITLE_FONT = new Font(Font.SERIF, Font.PLAIN, 28),

		MESSAGE_FONT = new Font(Font.SERIF, Font.PLAIN, 22),

		POINT_FONT = new Font(Font.SERIF, Font.ITALIC, 36)
		;

	private String str_title_, str_bonus_, str_clear_, str_upgraded_, str_defeated_, str_damaged_,
				str_usedPoint_, str_times_, str_trophy_, str_score_;


	/** 作成する
	 */
	public StageEndEvent(GameEvent myEvent, Tank2 tank2, GameMaster game) {
		super(GameEvent.EVENT_STAGE_END, myEvent, tank2, game);
		rainbowString_.rainbowOK(true);
		rainbowString_.setRGBGrad(4, 4, 4);



		// Each key gets the "StageEndEvent." prefix, and the messages come back in key order,
		// which the assignments below rely on.
		String[] words = { "title", "bonus", "clear", "upgraded", "defaeted", "damaged",
							"usedPoint", "times", "trophy", "score" };
		for (int i = 0; i < words.length; ++i)
			words[i] = "StageEndEvent." + words[i];
		String[] messages = I18N.getMessages(game_.getLanguage(), "tank2.resource.message.tank2_message", words,
										getClass().getClassLoader());

		str_title_      = messages[0];
		str_bonus_      = messages[1];
		str_clear_      = messages[2];
		str_upgraded_   = messages[3];
		str_defeated_   = messages[4];
		str_damaged_    = messages[5];
		str_usedPoint_  = messages[6];
		str_times_      = messages[7];
		str_trophy_     = messages[8];
		str_score_      = messages[9];
	}


	/** 初期化する
	 */
	@Override
	protected void _initialize() {
		_setPhase(PHASE_DARKER);

		// Bonus, upgrade and score only apply the first time a stage is cleared; on a replay every
		// field keeps its default.
		if (!game_.isCleared(map_.getStage())) {
			isFirstClear_ = true;
			switch (game_.getDifficulty()) {
			 case GameMaster.EASY_MODE:
				bonusPoint_ = 25;
				break;
			 case GameMaster.NORMAL_MODE:
				bonusPoint_ = 15;
				break;
			 case GameMaster.HARD_MODE:
				bonusPoint_ = 0;
				break;
			 case GameMaster.SPECIAL_MODE:
				bonusPoint_ = 50;
				break;
			}

			// アップグレードがあるか?
			if (map_.getStage() < 6)
				weaponUpgraded_ = game_.getMine().enableUpgradedMainWeapon(map_.getStage() + 1);
			else if (map_.getStage() < 10)
				bonusPoint_ *= 2;	// もらえるボーナスポイント2倍

			// Marked cleared only after the checks above, because they depend on isCleared
			// returning false.
			game_.cleared(map_.getStage());
		}
	}


	/** メイン処理
	 */
	@Override
	protected void _myRun() {
		if (phase_ == PHASE_DARKER) {
			if (count_ == 1)
				tank2_.playBGM("clear", false);
			// Integer arithmetic, so the radius shrinks by 7 every 4 frames.
			darkR_ = 456 - 7 * count_ / 4;
			if (darkR_ <= 0.0)
				_setPhase(PHASE_MESSAGE);
		}
		else if (phase_ == PHASE_MESSAGE) {
			int i = 500;
			if (count_ > i) {
				// phase_ is set directly, so fadeOutCount_ counts fade-out frames on its own, starting
				// at 1 when count_ is 501.
				fadeOutCount_ = count_ - i;
				phase_ = PHASE_FADEOUT;
			}
		}
		else if (phase_ == PHASE_FADEOUT) {
			++fadeOutCount_;
			// The screen is fully black from fadeOutCount_ 128 (2 * 128 = 256, capped at 255), so the
			// last frames show only black.
			if (fadeOutCount_ > 200) {
				// Clearing stage 10 leads to the ending; any other stage returns to stage select.
				if (map_.getStage() == 10)
					event_.setNextEventNo(GameEvent.EVENT_ENDING);
				else
					event_.setNextEventNo(GameEvent.EVENT_STAGE_SELECT);
				eventEnd();
			}
		}
	}


	/** 描画する
	 */
	@Override
	protected final void _myPaint(Graphics g) {
		int i, width_title;
		int count = count_;
		// Stage 10 shows the clear string as its title instead of the usual one.
		String str_title = (map_.getStage() == 10) ? str_clear_ : str_title_;


		if (phase_ == PHASE_DARKER) {
			// On the first frame the map is drawn untouched, before any darkening.
			if (count <= 1) {
				map_.paint(g);
				game_.getMine().paint(g);
				return;
			}

			g.setColor(Color.black);
			g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
			int x[] = new int[4], y[] = new int[4];
			int basex = 304, basey = 304;
			double rad = Math.PI / 4.0;
			// The corners sit at 45° plus multiples of 90° and turn 1° per frame, giving a
			// spinning square clip centered at (304, 304).
			for (i = 0; i < 4; ++i) {
				double theta = rad + i * Math.PI / 2.0 + count * 1 * DEG_TO_RAD;
				x[i] = (int) (darkR_ * Math.cos(theta)) + basex;
				y[i] = (int) (darkR_ * Math.sin(theta)) + basey;
			}
			g.setClip(new Polygon(x, y, 4));
			map_.paint(g);
			game_.getMine().paint(g);
			g.setClip(null);

			if (count > 100) {
				// The title grows from size 9 at count 101 to its cap of 58 at count 150.
				i = 8 + (count - 100);
				if (i > 58)
					i = 58;
				g.setFont(new Font(Font.SERIF, Font.ITALIC, i));
				GraphicsFuncs.drawCenteringRoundedString(g, str_title, 304, 304,
														Color.blue, Color.yellow);
			}
		}
		else if (phase_ == PHASE_MESSAGE || phase_ == PHASE_FADEOUT) {
			Color col, col2;
			int ycol, xcol;


			g.setColor(Color.black);
			g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);


			// The title slides up by 4 pixels per frame and stops 202 pixels above center.
			int y = count * 4;
			if (y > 202)
				y = 202;

			xcol = 90;
			ycol = 200;
			int xpos = 140;
			int yadd = 44;
			// Text fades in at 2 alpha per frame and is fully opaque from count 128.
			int alfa = count * 2;
			if (alfa > 255)
				alfa = 255;
			col = new Color(255, 255, 255, alfa);
			col2 = new Color(150, 150, 150, alfa);

			String bonusStr, str;
			int x;


			// ステージクリアのボーナス点
			if (map_.getStage() < 10) {
				str = str_bonus_ + ":  ";
				int width_bonus = g.getFontMetrics(MESSAGE_FONT).stringWidth(str);
				bonusStr = bonusPoint_ + "";
				// The number uses POINT_FONT, so its width is measured with that font to place "
				// pt" after it.
				int width_num = g.getFontMetrics(POINT_FONT).stringWidth(bonusStr);
				int width_sub = g.getFontMetrics(MESSAGE_FONT).stringWidth(" pt");

				g.setFont(SUB_TITLE_FONT);
				GraphicsFuncs.drawShadeString(g, str_trophy_, xcol, ycol, col2, col, 2);
				width_title = g.getFontMetrics().stringWidth(str_trophy_);
				g.setColor(col2);
				g.drawLine(xcol, ycol + 3, xcol + width_title, ycol + 3);
				ycol += yadd;

				g.setFont(MESSAGE_FONT);
				g.setColor(col);
				g.drawString(str, xpos, ycol);
				g.setFont(POINT_FONT);
				Color col3 = rainbowString_.getColor();
				g.setColor(new Color(col3.getRed(), col3.getGreen(), col3.getBlue(), alfa));
				g.drawString(bonusStr, xpos + width_bonus, ycol);
				g.setFont(MESSAGE_FONT);
				g.setColor(col);
				g.drawString(" pt", xpos + width_bonus + width_num + 5, ycol);
			}


			// 新しいアップグレードがあれば
			ycol = 200 + 2 * yadd;
			if (weaponUpgraded_) {
				int iconSize;


				g.setFont(MESSAGE_FONT);

				str = "\"" + Bullet.getName((map_.getStage() + 1) * 2,
											game_.getLanguage().equals("ja")) + "\" " + str_upgraded_;
				iconSize = 45;

				x = xpos;
				int yview = ycol - iconSize + 5;
				// drawImage takes no alpha here, so a black rectangle of opacity 255 - alfa fades
				// the icon in along with the text.
				g.drawImage(Mine.equipImages__[0][map_.getStage() + 1], x, yview, tank2_);
				if (alfa < 255) {
					g.setColor(new Color(0, 0, 0, 255 - alfa));
					g.fillRect(x, yview, iconSize, iconSize);
				}

				g.setColor(col);
				// 汚い
				g.drawString(str, xpos + iconSize + 10, ycol + 5 - iconSize / 2 + 17);
			}


			// 各種さまたま表示
			ycol = 200 + 3 * yadd;
			// Trace: 200 + 3 * 44 = 332. Stage 10 has no bonus or upgrade rows and moves up to 200
			// + 20 = 220; other stages go to 332 + 20 + 20 = 372.
			ycol += (map_.getStage() == 10) ? -3 * yadd : 20;
			ycol += 20;

			if (isFirstClear_) {
				// 倒した敵の数など表示
				int stage = map_.getStage();

				g.setFont(SUB_TITLE_FONT);
				GraphicsFuncs.drawShadeString(g, str_score_, xcol, ycol, col2, col, 2);
				width_title = g.getFontMetrics().stringWidth(str_score_);
				g.setColor(col2);
				g.drawLine(xcol, ycol + 3, xcol + width_title, ycol + 3);
				g.setFont(MESSAGE_FONT);

				// 0 marks "not yet measured". The colon column is set once, at the widest of the
				// three labels plus 8, using MESSAGE_FONT.
				if (scoreXOffset_ == 0) {
					FontMetrics f = g.getFontMetrics();
					int width_damaged, width_usedPoint;
					scoreXOffset_ = f.stringWidth(str_defeated_);
					width_damaged = f.stringWidth(str_damaged_);
					width_usedPoint = f.stringWidth(str_usedPoint_);
					if (scoreXOffset_ < width_damaged)
						scoreXOffset_ = width_damaged;
					if (scoreXOffset_ < width_usedPoint)
						scoreXOffset_ = width_usedPoint;
					scoreXOffset_ += 8;
				}

				ycol += yadd;
				g.setColor(col);

				_paintScoreItem(g, str_usedPoint_, game_.getUsePointRatio(stage) + "%", xpos, ycol);

				ycol += yadd;
				i = game_.getKillEnemyNum(stage);
				int j = game_.getAddEnemyNum(stage);
				// For example, 30 defeated of 40 shows "30 / 40  (75%)". If j is 0, the double
				// division gives NaN or Infinity, which the int cast turns into 0 or
				// Integer.MAX_VALUE.
				_paintScoreItem(g, str_defeated_,
								i + " / " + j + "  ("
								+ ((int) (100 * i / (double) j)) + "%)",
								xpos, ycol);

				ycol += yadd;
				_paintScoreItem(g, str_damaged_, game_.getDamagedNum(stage) + " " + str_times_, xpos, ycol);
			}



			// 文字は上に
			g.setFont(new Font(Font.SERIF, Font.ITALIC, 58));
			GraphicsFuncs.drawCenteringRoundedString(g, str_title, 304, 304 - y,
														Color.blue, Color.yellow);


			// フェードアウトする
			if (phase_ == PHASE_FADEOUT) {
				int j = fadeOutCount_ * 2;
				if (j > 255)
					j = 255;
				g.setColor(new Color(0, 0, 0, j));
				g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
			}
		}

		// Runs on every paint of every phase, so the rainbow color keeps cycling.
		rainbowString_.move();
	}


	/** 得点などをかく
	 */
	private void _paintScoreItem(Graphics g, String s1, String s2, int x, int y) {
		g.drawString(s1, x, y);
		// The colon aligns at scoreXOffset_ and the value 30 pixels after it, so every row lines
		// up whatever the label lengths.
		g.drawString(": ", x + scoreXOffset_, y);
		g.drawString(s2, x + scoreXOffset_ + 30, y);
	}


	/** 終了する
	 */
	@Override
	public void eventEnd() {
		// The isEnd_ check stops the bonus from being added again once the event is already ended.
		if (!isEnd_)
			game_.getMine().setBonusPoint(game_.getMine().getBonusPoint() + bonusPoint_);
		super.eventEnd();
		tank2_.stopBGM();
	}

}
