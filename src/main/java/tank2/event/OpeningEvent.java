/*
 * Runs the opening screen as a phase machine. _myRun moves through the timed phases by the
 * inherited frame counter: credit text, then the title letters lighting up in turn, then the title
 * image sliding in. The input handlers then move through the start choice, the difficulty choice
 * and the save-slot choice. Every phase change goes through _setPhase, which clears and rebuilds
 * the shared flowStrings_ array and creates the Selector for the new phase. For the connect phase
 * it runs the load and recurses into the resulting phase. _myPaint reads phase_, the selectors and
 * data_ to draw each screen, and starting a game ends the event toward stage selection.
 */
package tank2.event;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import tank2.GameEvent;
import tank2.GameMaster;
import tank2.MineStatusSnapShot;
import tank2.Tank2;

import useful.FlowString;
import useful.GraphicsFuncs;
import useful.I18N;
import useful.ImageFuncs;
import useful.RateFilter;

/**
 * オープニング画面を担うイベントクラスです。
 * <p>オープニング画面では、メニュー選択、難易度選択、ロード対象データの
 * 選択を行います。
 */
public final class OpeningEvent extends EventBase{

	/**
	 * フェイズ番号、「プレゼンツ」表示です。
	 */
	private final int
		PHASE_PRESENTS = 0;

	/**
	 * フェイズ番号、タイトルロゴ表示です。
	 */
	private final int
		PHASE_DEMO = 1;

	/**
	 * フェイズ番号、選択前の待機です。
	 */
	private final int
		PHASE_WAIT = 2;

	/**
	 * フェイズ番号、新規ゲーム、ロードゲーム選択です。
	 */
	private final int
		PHASE_SELECT_START = 3;

	/**
	 * フェイズ番号、難易度選択です。
	 */
	private final int
		PHASE_SELECT_DIFFICULTY = 4;

	/**
	 * フェイズ番号、対象データ選択です。
	 */
	private final int
		PHASE_SELECT_SAVE_DATA = 5;

	/**
	 * フェイズ番号、データのロードです。
	 */
	private final int
		PHASE_CONNECT = 6;

	/**
	 * フェイズ番号、データがない場合です。
	 */
	private final int
		PHASE_NO_SAVE_DATA = 7;

	/**
	 * フェイズ番号、ロードがエラーとなった場合です。
	 */
	private final int
		PHASE_CANNOT_LOAD_DATA = 8;

	/**
	 * 項目選択、「スタート」です。
	 */
	private final int START = 0;

	/**
	 * 項目選択、「コンティニュー」です。
	 */
	private final int CONTINUE = 1;

	/**
	 * 特別コマンドです。
	 * 入力されるとスペシャルモードが解放されます。
	 */
	private final String SPECIAL_COMMAND = "BBFFHHTTG";
	


	/**
	 * フェイズのカウントです。
	 */
	private final int PHASE_PRESENTS_COUNT = 350;

	/**
	 * 暗くする量です。
	 */
	private final int D_COLOR = 8;

	/**
	 * タイトルを暗くする量です。
	 */
	private final int D_COLOR_TITLE = 12;

	/**
	 * ピタッという文字表示の時間です。
	 */
	private final int D_LETTER_COUNT = 8;

	/**
	 * デモ画像の表示を開始するカウントです。
	 */
	private final int DEMO_C1 = 164;

	/**
	 * 画像のＸ座標です。
	 */
	private final int IMAGE_X = 284;



	/**
	 * 選択の座標です。
	 */
	private final int SELECT_X = 70, SELECT_Y = VIEW_HEIGHT/2, SELECT_H = 60;


	//
	//フォントです。
	//
	/**
	 * プレゼンツ表示のフォントです。
	 */
	private final Font PRESENTS_FONT = new Font("Serif", Font.BOLD, 28);
	/**
	 * タイトル表示のフォントです。
	 */
	private final Font TITLE_FONT = new Font("Serif", Font.BOLD | Font.ITALIC, 62);
	/**
	 * タイトル表示のフォントです。
	 */
	private final Font TITLE_LETTER_FONT = new Font("Serif", Font.ITALIC, 62);
	/**
	 * タイトル表示のフォントです。
	 */
	private final Font SUBTITLE_FONT = new Font("Serif", Font.BOLD | Font.ITALIC, 24);
	/**
	 * 選択表示のフォントです。
	 */
	private final Font SELECT_FONT = new Font("Serif", Font.BOLD, 24);
	/**
	 * セーブデータの種別表示のフォントです。
	 */
	private final Font SAVE_MODE_FONT = new Font("Serif", Font.PLAIN, 18);
	/**
	 * 日付フォントです。
	 */
	private final Font DATE_FONT = new Font("Serif", Font.PLAIN, 14);
	/**
	 * モード表示フォントです。
	 */
	private final Font MODE_FONT = new Font("Serif", Font.PLAIN, 12);


	/**
	 * 選択位置の背景色です。
	 */
	private final Color TITLE_COVER_COLOR = new Color(140, 60, 0);

	
	/**
	 * Loaded in _initialize, drawn sliding in during the demo and fixed at IMAGE_X afterwards, and
	 * released by flushImages.
	 */
	private Image titleImage_;

	/**
	 * 装備アイコンです。
	 */
	private Image[][] equipImages_, grayEquipImages_;
	
	/**
	 * 画像のＸ位置と透明度です。
	 */
	private int imageX_, imageAlpha_;
	
	/**
	 * ＢＧＭが開始されているかの判定です。
	 */
	private boolean isMusicStarted_;

	/**
	 * ゲームが開始されているかの判定です。
	 */
	private boolean isStarted_;

	/**
	 * ロードされたデータ群です。
	 */
	private SaveData[] data_;

	/**
	 * 開始選択です。
	 */
	private int startMode_; 

	/**
	 * 難易度選択位置です。
	 */
	private int difficulty_;

	/**
	 * スペシャルの解放状態です。
	 */
	private boolean isSpecialAvailable_;

	//
	//選択です。
	//
	/**
	 * 新規ゲームを開始するか、ロードゲームを開始するかの選択者です。
	 */
	private Selector startSelector_;
	
	/**
	 * 難易度選択者です。
	 */
	private Selector difficultySelector_;
	
	/**
	 * ロードされたデータからの選択者です。
	 */
	private Selector dataSelector_;
	


	//
	//─以下、言語表現用の文字列です。
	//
	/**
	 * スタートの文字列です。
	 */
	private String
		str_start_;
	/**
	 * 続きからの文字列です。
	 */
	private String
		str_continue_;
	/**
	 * 簡単の文字列です。
	 */
	private String
		str_easy_;
	/**
	 * 普通の文字列です。
	 */
	private String
		str_normal_;
	/**
	 * 難しいの文字列です。
	 */
	private String
		str_hard_;
	/**
	 * スペシャルの文字列です。
	 */
	private String
		str_special_;
	/**
	 * データがないメッセージの表示文字列です。
	 */
	private String str_noData_;
	/**
	 * セーブの種類です。
	 */
	private String str_save_;
	/**
	 * セーブの種類です。
	 */
	private String str_interrupt_;
	/**
	 * ファイルの表記です。
	 */
	private String str_data_;
	/**
	 * ロードが失敗した場合です。
	 */
	private String str_cannotLoad_;
	/**
	 * 「モード」の文字列です。
	 */
	private String str_mode_;
	

	/**
	 * 特別コマンドを受け付けるためのバッファです。
	 */
	private final StringBuffer command_;
	

	/**
	 * プレゼンツやタイトルの文字描画用です。
	 */
	private final FlowString[] flowStrings_ = new FlowString[9 + 1 + 5];

	/**
	 * Registers the event under the opening event number, allocates the command buffer and a slot
	 * array sized to SaveHeader.SAVE_DATA_MAX, and resolves every display string up front so
	 * painting needs no lookups.
	 */
	public OpeningEvent(GameEvent event, Tank2 tank2, GameMaster game){
		super(GameEvent.EVENT_OPENING1, event, tank2, game);

		_setPaintEventOnly(true);

		command_ = new StringBuffer();
		// Index i is the slot shown as number i + 1; the array is replaced by the loaded one in
		// the connect phase.
		data_ = new SaveData[SaveHeader.SAVE_DATA_MAX];

		//
		//言語表記です。
		//
		String[] keys = new String[]{
			"OpeningEvent.easy",
			"OpeningEvent.normal",
			"OpeningEvent.hard",
			"OpeningEvent.special",
			"OpeningEvent.start",
			"OpeningEvent.continue",
			"LoadProc.noData",
			"SaveEvent.save",
			"SaveEvent.interrupt",
			"SaveEvent.data",
			"LoadProc.cannotLoad",
			"OpeningEvent.mode",
		};
		// Messages come back in the order of keys, so the indexes below must change in step with
		// the keys array.
		String[] messages = I18N.getMessages(game_.getLanguage(), "tank2.resource.message.tank2_message", keys, this.getClass().getClassLoader());
		str_easy_ = messages[0];
		str_normal_ = messages[1];
		str_hard_ = messages[2];
		str_special_ = messages[3];
		str_start_ = messages[4];
		str_continue_ = messages[5];
		str_noData_ = messages[6];
		str_save_ = messages[7];
		str_interrupt_ = messages[8];
		str_data_ = messages[9];
		str_cannotLoad_ = messages[10];
		str_mode_ = messages[11];
	}
	
	/**
	 * Starts at the presents phase and copies the game's difficulty, which is the only place
	 * difficulty_ is set, so the difficulty cursor opens on the current setting.
	 */
	protected void _initialize(){
		// 各フェイズのイベントを経て、イベント終了です。
		_setPhase(PHASE_PRESENTS);

		//難易度設定の反映です。
		difficulty_ = game_.getDifficulty();

		//画像のロードです。
		titleImage_ = tank2_.loadImage("tank2/resource/image/title.png");
	}
	
	/**
	 * Each call first drops all floating strings, so text from the previous phase vanishes; phases
	 * from PHASE_WAIT upward then get the finished title rebuilt in slots 0 to 2. The requested
	 * phase may be rewritten (start choice becomes difficulty choice when saving and loading is
	 * unavailable), and PHASE_CONNECT is never recorded itself: it recurses into the outcome phase
	 * and returns before super._setPhase.
	 */
	protected void _setPhase(int phase){

		_clearFlowStrings();
		
		//タイトル表示です。
		//ただし、プレゼンツ画面とデモ画面以外のみです。
		if(phase >= PHASE_WAIT){
			// true puts the title straight into its final colors instead of leaving it to fade in
			// as in the demo.
			_setFlowTitles(true);
		}
		
		if(phase == PHASE_DEMO){
			// Only loads the track; playback starts at tick DEMO_C1 + 21 of the demo, or on
			// entering PHASE_WAIT if the demo was skipped.
			tank2_.loadBGM("opening");
		//待機する場合です。
		}else if(phase == PHASE_WAIT){

			//ＢＧＭが開始されていなかったら、開始です。
			if(! isMusicStarted_){
				tank2_.playBGM("opening", false);
				isMusicStarted_ = true;
			}

		}else if(phase == PHASE_SELECT_START){
			// Two rows, START and CONTINUE; the cursor is restored from startMode_ so coming back
			// from a sub-menu keeps the last choice.
			startSelector_ = new Selector(2, SELECT_X - 35, SELECT_Y, SELECT_H);
			startSelector_.setSelectedPosition(startMode_);

			//セーブ／ロードが不可能な場合は、難易度選択に進みます。
			if(! game_.canSaveLoad()){
				// Rewriting phase here falls through to the difficulty block below, which builds
				// its selector before super._setPhase records the phase.
				phase = PHASE_SELECT_DIFFICULTY;
			}

		}else if(phase == PHASE_NO_SAVE_DATA){
			tank2_.playSound("beep");

		}else if(phase == PHASE_CANNOT_LOAD_DATA){
			tank2_.playSound("beep");

		}

		if(phase == PHASE_SELECT_DIFFICULTY){
			// Re-read on every entry so an unlock typed on the presents screen adds a fourth row;
			// the row index is later used directly as the difficulty value.
			isSpecialAvailable_ = game_.isSpecialAvailable();
			difficultySelector_ = new Selector(isSpecialAvailable_ ? 4 : 3, SELECT_X - 35, SELECT_Y, SELECT_H);
			difficultySelector_.setSelectedPosition(difficulty_);

		}

		//ＬＯＡＤ実行をします。
		//まずはデータを選択させるためです。
		if(phase == PHASE_CONNECT){
			// A false result from load sends the player back to the start choice with the cursor
			// on START; a successful load with zero entries shows the no-data message instead.
			LoadProc loadProc = new LoadProc(game_.getServer(), tank2_, tank2_.isApplication());
			if(loadProc.load()){
				if(loadProc.getDataNum() == 0){
					// Returning after the recursive call keeps this call from recording a phase
					// over the one just set.
					_setPhase(PHASE_NO_SAVE_DATA);
					return;
				}
				// One row per slot, empty ones included; the loop below marks only filled slots as
				// selectable.
				dataSelector_ = new Selector(SaveHeader.SAVE_DATA_MAX, SELECT_X - 35, SELECT_Y, SELECT_H);
				data_ = loadProc.getData();

				//データが存在する場所の選択可能とします。
				for(int i = 0; i < data_.length; i++){
					dataSelector_.setSelectable(i, data_[i] != null);
				}
				//最後にセーブした場所です。
				int lastSelectedIndex = loadProc.getLastSaveIndex();
				// The last save index is kept only when it is non-negative and names a filled
				// slot; otherwise the first filled slot is used. Example: last index 2 with slot 2
				// empty and slots 1 and 3 filled puts the cursor on slot 1.
				if(lastSelectedIndex >= 0 && data_[lastSelectedIndex] != null){
				}else{
					//なにかデータがあるところを選択しておきましょう。
					for(int i = 0; i < data_.length; i++){
						if(data_[i] != null){
							lastSelectedIndex = i;
							break;
						}
					}
				}
				dataSelector_.setSelectedPosition(lastSelectedIndex);

				//
				//装備アイコンです。
				//
				if(equipImages_ == null){
					// Loaded once and kept across later loads; the sheet is cut into 45 by 45
					// pieces, and _myPaint indexes its rows by equipment kind.
					equipImages_ = tank2_.loadImages(
						"tank2/resource/image/equip.png",
						0, 0, 45, 45);

					//装備した写真が灰色になったものです。
					grayEquipImages_ = new Image[equipImages_.length][];
					// Dimmed copies of every icon row, used for the rows that are not under the
					// cursor.
					RateFilter filter = new RateFilter(0.6, 0.6, 0.6);
					for(int i = 0; i < equipImages_.length; i++){
						grayEquipImages_[i] = ImageFuncs.getFilteredImage(equipImages_[i], filter);
					}
				}

				//データ選択フェイズに移行です。
				_setPhase(PHASE_SELECT_SAVE_DATA);
			//ロードに失敗した場合は、開始選択に戻ります。
			}else{
				// Resets the cursor so the start screen reappears on START after a failed load.
				startMode_ = START;
				_setPhase(PHASE_SELECT_START);
			}
			// PHASE_CONNECT never reaches super._setPhase; the recursive calls have already
			// recorded the real phase.
			return;

		}

		// Records the possibly rewritten phase with the base class, whose phase_ and count_ the
		// run and paint methods read.
		super._setPhase(phase);
	}

	/**
	 * 一時的に表示していた文字の表示を消します。
	 */
	private void _clearFlowStrings(){
		for(int i = 0; i < flowStrings_.length; i++){
			flowStrings_[i] = null;
		}
	}

	/**
	 * Runs once per tick. Timed actions fire on the single tick where count_ equals their
	 * constant, so changing one constant shifts only that step. After the phase step every live
	 * floating string is moved, including any created this tick.
	 */
	protected void _myRun(){
		switch(phase_){
		case PHASE_PRESENTS:
			if(count_ == 1){
				tank2_.loadBGM("opening");
			}
			if(count_ == 50){
				//制作者の表示です。
				flowStrings_[0] = new FlowString(PRESENTS_FONT, "Mine presents", game_.getGraphics(),
					VIEW_WIDTH/2, VIEW_HEIGHT/2);
				flowStrings_[0].setRGBs(0, 0, 0, 255, 255, 255, D_COLOR, D_COLOR, D_COLOR);	
			}
			// The credit text appears at tick 50, its color limit is set to black at tick 269, and
			// the demo starts at tick 350.
			if(count_ == 269){
				flowStrings_[0].setRGBLim(0, 0, 0);
			}
			if(count_ >= PHASE_PRESENTS_COUNT){
				_setPhase(PHASE_DEMO);
			}
			break;

		case PHASE_DEMO:
			if(count_ == 1){
				_setFlowTitles(false);

				//タイトルの色を変更しましょう。
				//まず、タイトルを一旦隠します。
				//そして、文字一文字一文字の裏の画面を世話しないとね。
				int index = 3;
				FontMetrics metrics = game_.getFontMetrics(TITLE_LETTER_FONT);
				// x starts at the left edge of the centered word and grows by each drawn letter's
				// own width; the space is skipped without advancing x.
				int x =
					(VIEW_WIDTH - metrics.stringWidth("The Tank2"))/2;
				for(int i = 0; i < "The Tank2".length(); i++){
					if("The Tank2".charAt(i) == ' '){
						continue;
					}

					flowStrings_[index] = new FlowString(TITLE_LETTER_FONT, "" + "The Tank2".charAt(i),
						null, x, 202);
					flowStrings_[index].gradOK(false);
					x +=
						metrics.stringWidth("" + "The Tank2".charAt(i));
					index++;
				}
			}

			//白にします。
			if(50 <= count_ && count_ < 50 + 8*D_LETTER_COUNT){
				int tCount = count_ - 50;
				if(tCount%D_LETTER_COUNT == 0){
					flowStrings_[tCount/D_LETTER_COUNT + 3].setRGB(255, 255, 255);
				}
				if(tCount%D_LETTER_COUNT == D_LETTER_COUNT - 2){
					flowStrings_[tCount/D_LETTER_COUNT + 3].setRGBs(255, 255, 255, 0, 0, 0, D_COLOR_TITLE, D_COLOR_TITLE, D_COLOR_TITLE);
				}
			}
			//デモ画像を以下で徐々に表示しています。			
			if(DEMO_C1 == count_){
				// The image starts at 250 - IMAGE_X = -34 and gains 10 per tick from this same
				// tick until clamped at 284, about 32 ticks. imageAlpha_ gains 8 per tick and
				// clamps at 255 over the same span.
				imageX_ = -IMAGE_X + 250;
			}
			if(DEMO_C1 <= count_){
				imageX_ += 10;
				if(imageX_ > IMAGE_X){
					imageX_ = IMAGE_X;
				}

				imageAlpha_ += 8;
				if(imageAlpha_ > 255){
					imageAlpha_ = 255;
				}
			}
			if(count_ == DEMO_C1 + 21){
				// Music starts at tick 185, which also sets the flag so PHASE_WAIT does not start
				// it again.
				tank2_.playBGM("opening", false);
				isMusicStarted_ = true;
			}		
			//文字列を消します。
			if(count_ == DEMO_C1 + 21 + 10){
				// At tick 195 the letter strings in slots 3 to 10 are dropped and the three title
				// strings are allowed to grade again.
				for(int i = 0; i < 11; i++){
					if(3 <= i){
						flowStrings_[i] = null;
					}else{
						flowStrings_[i].gradOK(true);
					}
				}
			}			
			// At tick 216 the wait phase begins, which rebuilds the title in its final colors.
			if(count_ == DEMO_C1 + 21 + 31){
				_setPhase(PHASE_WAIT);
			}
			break;	
				
		case PHASE_WAIT:
			if(count_ >= 30){
				_setPhase(PHASE_SELECT_START);
			}
			break;
		
		//メッセージ表示の後、開始選択に戻ります。
		case PHASE_NO_SAVE_DATA:
		case PHASE_CANNOT_LOAD_DATA:
			// The message stays for just over 80 ticks, then the start screen returns with the
			// cursor on START.
			if(count_ > 80){
				startMode_ = START;
				_setPhase(PHASE_SELECT_START);
			}
			break;
	
		default:
			break;
			
		}

		//文字を動かします。
		for(int i = 0; i < flowStrings_.length; i++){
			if(flowStrings_[i] != null){
				flowStrings_[i].move();
			}
		}
	}
	
	/**
	 * タイトルにかかわる文字表示を準備します。
	 * 最後の立体的な表示です。
	 *
	 * @param gradOK グラデーションが発生しているフェイズです。
	 */
	private void _setFlowTitles(boolean gradOK){
		//タイトルです。
		int x =
			(VIEW_WIDTH - game_.getFontMetrics(TITLE_FONT).stringWidth("The Tank2"))/2;
		// A shadow copy offset 4 right and 4 down in the warm color; it is painted before slot 1
		// because the paint loop goes in slot order.
		flowStrings_[0] = new FlowString(TITLE_FONT, "The Tank2",
			null, x + 4, 186);
		flowStrings_[0].setRGBs(0, 0, 0, 240, 120, 100, D_COLOR_TITLE, D_COLOR_TITLE, D_COLOR_TITLE);	
		// With gradOK the color jumps straight to its end value; without it the string keeps the
		// color setRGBs gave it, and gradation stays off until tick 195 of the demo.
		if(gradOK){
			flowStrings_[0].setRGB(240, 120, 100);
		}
		flowStrings_[0].gradOK(gradOK);
		
		flowStrings_[1] = new FlowString(TITLE_FONT, "The Tank2",
			null, x, 182);
		flowStrings_[1].setRGBs(0, 0, 0, 255, 255, 255, D_COLOR_TITLE, D_COLOR_TITLE, D_COLOR_TITLE);	
		if(gradOK){
			flowStrings_[1].setRGB(255, 255, 255);
		}
		flowStrings_[1].gradOK(gradOK);
		
		// Unlike the two title copies, which get a computed left x and no Graphics, the subtitle
		// gets the Graphics and the screen center x.
		flowStrings_[2] = new FlowString(SUBTITLE_FONT, "- The Another Fight -", game_.getGraphics(),
			VIEW_WIDTH/2, 220);
		flowStrings_[2].setRGBs(0, 0, 0, 255, 255, 255, D_COLOR_TITLE, D_COLOR_TITLE, D_COLOR_TITLE);	
		if(gradOK){
			flowStrings_[2].setRGB(255, 255, 255);
		}
		flowStrings_[2].gradOK(gradOK);
	}

	/**
	 * ゲームを開始します。
	 */
	private void _gameStart(){

		//ＢＧＭを終了します。
		tank2_.stopBGM();

		//決定音です。
		tank2_.playSound("decide");
		// Pauses the calling thread for one second between the decide sound and the end of the
		// event; an interruption only cuts the pause short.
		try{
			Thread.sleep(1000);
		}catch(Exception e){
		}

		//イベントを終了します。
		eventEnd();

		//ここが次のイベントになります。
		event_.setNextEventNo(GameEvent.EVENT_STAGE_SELECT);
	}

	protected boolean isInputInvalid(){return false;}

	/**
	 * The confirm key skips the presents and demo phases straight to waiting. In the start choice
	 * the select sound plays after the phase change, so with CONTINUE it follows the whole load.
	 */
	protected void inputDecideProc(){

		//開始フェイズでエンターキーが入力された場合、
		//待機フェイズに移行します。
		if(phase_ == PHASE_PRESENTS
				|| phase_ == PHASE_DEMO){
			_setPhase(PHASE_WAIT);

		}else if(phase_ == PHASE_SELECT_START){

			//新規開始の場合、難易度選択です。
			if(startSelector_.getSelectedPosition() == START){
				_setPhase(PHASE_SELECT_DIFFICULTY);
			//ロードする場合です。
			}else if(startSelector_.getSelectedPosition() == CONTINUE){
				_setPhase(PHASE_CONNECT);
			}

			tank2_.playSound("select");
	
		}else if(phase_ == PHASE_SELECT_DIFFICULTY){

			// isStarted_ stops a repeated confirm from starting the game twice; it is cleared
			// again only when the interrupt check below fails.
			if(isStarted_){
				return;
			}

			//選択された難易度でゲームの開始です。
			isStarted_ = true;
			// The selector row is stored directly as the difficulty, so rows stay in easy, normal,
			// hard, special order, matching the mapping in the paint switch.
			game_.setDifficulty(difficultySelector_.getSelectedPosition());
			//自機に反映させましょう。
			game_.getMine().setMode(game_.getDifficulty());

			_gameStart();

		}else if(phase_ == PHASE_SELECT_SAVE_DATA){

			if(isStarted_){
				return;
			}
			isStarted_ = true;

			SaveData data = data_[dataSelector_.getSelectedPosition()];
			if(data == null){
				return;
			}

			//中断データの場合は、セーブ処理に成功しないとロードできません。
			if(data.getSaveMode() == SaveData.MODE_INTERRUPT
					&& !(new SaveProc(game_.getServer(), tank2_.isApplication())).save(null, dataSelector_.getSelectedPosition())){
				_setPhase(PHASE_CANNOT_LOAD_DATA);
				isStarted_ = false;
				return;
			}else{
				//選択した場所を記録します。
				SaveHeader.lastSelectedIndex__ = dataSelector_.getSelectedPosition();
			}

			//ロードデータの状態を反映します。
			game_.setStatus(data.getStatus());

			_gameStart();

		}
	}

	/**
	 * Either sub-menu returns to the start choice, where startSelector_ is rebuilt from
	 * startMode_.
	 */
	protected void inputCancelProc(){

		if(phase_ == PHASE_SELECT_DIFFICULTY){
			_setPhase(PHASE_SELECT_START);

		}else if(phase_ == PHASE_SELECT_SAVE_DATA){
			_setPhase(PHASE_SELECT_START);
		}
	}

	/**
	 * Up and down move the selector of the current phase and play the select sound; other phases
	 * ignore direction input. In the start choice the new position is copied to startMode_ so it
	 * survives the selector being rebuilt.
	 */
	protected void inputDirProc(int dir){
		Selector selector = null;
		if(phase_ == PHASE_SELECT_START){
			selector = startSelector_;
		}else if(phase_ == PHASE_SELECT_DIFFICULTY){
			selector = difficultySelector_;
		}else if(phase_ == PHASE_SELECT_SAVE_DATA){
			selector = dataSelector_;
		}

		if(selector != null){
			if(dir == DIR_UP){
				selector.selectPrevious();
				tank2_.playSound("select");
			}else if(dir == DIR_DOWN){
				selector.selectNext();
				tank2_.playSound("select");
			}

			if(phase_ == PHASE_SELECT_START){
				startMode_ = selector.getSelectedPosition();
			}
		}
	}	

	/**
	 * Keys are collected only during the presents phase. The buffer is never cleared, so once the
	 * command has been typed, every further key in that phase repeats the unlock and the sound.
	 */
	protected void inputKey(int keyCode){
		if(phase_ != PHASE_PRESENTS){
			return;
		}

		command_.append((char) keyCode);
		if(command_.toString().indexOf(SPECIAL_COMMAND) != -1){
			game_.setSpecialAvailable(true);
			tank2_.playSound("item");
		}
	}

	/**
	 * Clears to black, draws the title image as the phase needs, paints the floating strings in
	 * slot order, then draws the menu for the current phase on top; the presents phase shows only
	 * strings.
	 */
	protected final void _myPaint(Graphics g){

		final int count = count_;
		
		//全体を黒く染めます。
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);

		if(phase_ == PHASE_PRESENTS){
				
		}else if(phase_ == PHASE_DEMO){
			
			//画像を最終的に徐々に出しています。
			if(DEMO_C1 <= count){
				g.drawImage(titleImage_, imageX_, 364, null);
				if(imageAlpha_ < 255){
					// A black overlay whose opacity is 255 - imageAlpha_ covers a 300 by 120 area
					// over the image, so it fades in as imageAlpha_ rises.
					g.setColor(new Color(0, 0, 0, 255 - imageAlpha_));
					g.fillRect(imageX_, 364, 600/2, 120);
				}
			}			
		}else{
			//画像を描画します。
			g.drawImage(titleImage_, IMAGE_X, 364, null);

			//暗くします。
			//選択中に暗くする。
			if(phase_ == PHASE_SELECT_SAVE_DATA
					|| phase_ == PHASE_CANNOT_LOAD_DATA){
				// Dims the image with translucent black while the save list or its error message
				// is on screen.
				g.setColor(new Color(0, 0, 0, 180));
				g.fillRect(IMAGE_X, 364, titleImage_.getWidth(null), titleImage_.getHeight(null));
			}
		}

		//文字列を描画します。
		for(int i = 0; i < flowStrings_.length; i++){
			if(flowStrings_[i] != null){
				flowStrings_[i].paint(g);
			}
		}
		
		// 各種、選択画面を表示します。
		final FontMetrics metrics = g.getFontMetrics(SELECT_FONT);
		final int stringY = _getStringY(g, SELECT_FONT, SELECT_Y);
		final int stringH = metrics.getHeight();
		if(phase_ == PHASE_SELECT_START
				|| phase_ == PHASE_NO_SAVE_DATA){
			
			//選択場所です。
			final int coverY = SELECT_Y - stringH/2 + startSelector_.getSelectedPosition()*SELECT_H;
			final int coverWidth =
				Math.max(metrics.stringWidth(str_continue_), metrics.stringWidth(str_start_)) + 12;
			g.setColor(TITLE_COVER_COLOR);
			g.fillRect(SELECT_X - 6, coverY, coverWidth, stringH);
			
			g.setFont(SELECT_FONT);
			g.setColor(Color.WHITE);
			g.drawString(str_start_, SELECT_X, stringY + START*SELECT_H);
			g.drawString(str_continue_, SELECT_X, stringY + CONTINUE*SELECT_H);

			startSelector_.paint(g, count);

			if(phase_ == PHASE_NO_SAVE_DATA){
				// The no-data phase reuses the start screen and lays a centered message box over
				// it.
				_drawCenteringMessageFrame(g, str_noData_, SELECT_FONT, VIEW_WIDTH/2, SELECT_Y);
			}
		}else if(phase_ == PHASE_SELECT_DIFFICULTY){
			
			//選択場所です。
			final int coverY = SELECT_Y - stringH/2 + difficultySelector_.getSelectedPosition()*SELECT_H;
			final int coverWidth =
				metrics.stringWidth(str_special_ + str_mode_) + 12;
			g.setColor(TITLE_COVER_COLOR);
			g.fillRect(SELECT_X - 6, coverY, coverWidth, stringH);
			
			g.setFont(SELECT_FONT);
			g.setColor(Color.WHITE);
			g.drawString(str_easy_ + str_mode_, SELECT_X, stringY);
			g.drawString(str_normal_ + str_mode_, SELECT_X, stringY + SELECT_H);
			g.drawString(str_hard_ + str_mode_, SELECT_X, stringY + 2*SELECT_H);
			if(isSpecialAvailable_){
				g.drawString(str_special_ + str_mode_, SELECT_X, stringY + 3*SELECT_H);
			}

			difficultySelector_.paint(g, count);
		
		}else if(phase_ == PHASE_SELECT_SAVE_DATA
				|| phase_ == PHASE_CANNOT_LOAD_DATA){

			// The label column is as wide as the data label with one digit plus 12 pixels of
			// padding.
			final int dataW = 12 + metrics.stringWidth(str_data_ + "0");
			dataSelector_.paint(g, count);

			for(int i = 0; i < SaveHeader.SAVE_DATA_MAX; i++){
				//選択場所の背景です。
				final int rowY = SELECT_Y + i*SELECT_H;
				if(dataSelector_.getSelectedPosition() == i){
					g.setColor(TITLE_COVER_COLOR);
					g.fillRect(SELECT_X - 6, rowY - stringH/2,
						dataW, stringH);
				}

				//ファイル名です。
				g.setFont(SELECT_FONT);
				g.setColor(dataSelector_.getSelectedPosition() == i ? Color.WHITE : Color.GRAY);
				g.drawString(str_data_ + (i + 1), SELECT_X,
					_getStringY(g, SELECT_FONT, rowY));

				if(data_[i] != null){
					//セーブの種別です。
					g.setFont(SAVE_MODE_FONT);
					FontMetrics metrics2 = g.getFontMetrics();
					int tX = SELECT_X + dataW + 6;
					int tY = _getStringY(g, SAVE_MODE_FONT, SELECT_Y + i*SELECT_H);
					g.drawString(data_[i].getSaveMode() == SaveData.MODE_SAVE ?
								str_save_ : str_interrupt_, tX, tY);

					//セーブしたときの難易度レベルです。
					tX += Math.max(metrics2.stringWidth(str_save_), metrics2.stringWidth(str_interrupt_)) + 12;
					g.setFont(MODE_FONT);
					// Any difficulty other than the three listed is shown with the special label.
					String modeStr = str_special_;
					switch(data_[i].getStatus().getDifficulty()){
					case GameMaster.EASY_MODE:
						modeStr = str_easy_;
						break;
					case GameMaster.NORMAL_MODE:
						modeStr = str_normal_;
						break;
					case GameMaster.HARD_MODE:
						modeStr = str_hard_;
						break;
					}
					g.drawString(modeStr, tX, tY);

					//
					//そして、装備マークだ。
					//

					//幅を算出します。
					tX += g.getFontMetrics().stringWidth(str_special_) + 12;
					// Icons are 45 pixels high and placed 22 pixels above the row center, which
					// centers them on the row.
					int tY2 = rowY - 22;
					MineStatusSnapShot mStatus = data_[i].getStatus().getMineStatus();
					Image[][] equipImages =
						dataSelector_.getSelectedPosition() == i ? equipImages_ : grayEquipImages_;

					//メイン武器、サブ武器、防具の順です。
					g.drawImage(equipImages[0][mStatus.getEquipedMainWeapon()], tX, tY2, null);
					g.drawImage(equipImages[1][mStatus.getEquipedSubWeapon()], tX + 45, tY2, null);
					g.drawImage(equipImages[2][mStatus.getEquipedArmor()], tX + 45*2, tY2, null);

					//日付です。
					tX += 45*3 + 12;
					tY = _getStringY(g, DATE_FONT, rowY);
					g.setFont(DATE_FONT);
					g.drawString(data_[i].getDate(), tX, tY);
				}
			}
			
			if(phase_ == PHASE_CANNOT_LOAD_DATA){
				_drawCenteringMessageFrame(g, str_cannotLoad_, SELECT_FONT, VIEW_WIDTH/2, SELECT_Y);
			}
		}
	}
	

	/**
	 * グラデーションがかけられた、センタリングな枠を表示します。
	 *
	 * @param g グラフィック
	 * @param message 表示文字列
	 * @param font フォント
	 * @param x X座標
	 * @param y Y座標
	 */
	private void _drawCenteringMessageFrame(Graphics g, String message, Font font, int x, int y){

		g.setFont(font);
		final FontMetrics metrics = g.getFontMetrics();

		final int w = metrics.stringWidth(message);
		final int h = metrics.getHeight();
		
		// The text is centered horizontally on x, but the box top is computed from VIEW_HEIGHT;
		// both callers pass SELECT_Y = VIEW_HEIGHT/2, so the box and the text stay aligned.
		final int strX = x - w/2;
		final int strY = _getStringY(g, font, y);
		
		final int recW = w + 12 + 6;
		final int recH = h + 12 + 6;
		
		final int recX = strX - 6 - 3;
		final int recY = (VIEW_HEIGHT - h)/2 - 6 - 3;
		
		//背景のグラデーションです。
		for(int i = 0; i < recH - 12; i += 3){
			int c =  100 - i;
			if(c < 0){
				c = 0;
			}
			g.setColor(new Color(0, c, 0));
			g.fillRect(recX + 6, recY + 6 + i, recW - 12, 3);
		}

		//枠線を引きます。
		GraphicsFuncs.paintFrame(g, recX, recY, recW, recH, 6, true, false);

		g.setColor(Color.WHITE);
		g.drawString(message, strX, strY);
	}
	
	/**
	 * センタリングの場合の文字の描画位置を算出します。
	 *
	 * @param g グラフィック
	 * @param font フォント
	 * @param y Ｙ座標
	 */
	private int _getStringY(Graphics g, Font font, int y){
		final FontMetrics metrics = g.getFontMetrics(font);
		// The baseline is y minus half the font height plus the ascent, which centers the text box
		// on y. Example: height 28, ascent 22 and y 240 give a baseline of 234.
		return y - metrics.getHeight()/2 + metrics.getAscent();
	}

	/**
	 * Sets stage selection as the next event whenever this event ends, not only through
	 * _gameStart.
	 */
	public void eventEnd(){
		super.eventEnd();
		event_.setNextEventNo(GameEvent.EVENT_STAGE_SELECT);
	}
	
	public void flushImages(){
		if(titleImage_ != null){
			titleImage_.flush();
		}
		if(equipImages_ != null){
			for(int i = 0; i < equipImages_.length; i++){
				for(int j = 0; j < equipImages_[i].length; j++){
					// The gray copies are walked with the same indexes as the originals they were
					// filtered from.
					equipImages_[i][j].flush();
					grayEquipImages_[i][j].flush();
				}
			}
		}
	}
}
