/*
 * Runs the save screen as a chain of phases: the screen behind fades to black, the slot list fades
 * in, the player picks a slot, then chooses save, interrupt or cancel in a pop-up. _myRun moves
 * between phases by comparing the phase counter count_ with limits, the input handlers act only in
 * the two selection phases, and _myPaint draws whatever the current phase needs. data_, the two
 * selectors and errorMessage_ are shared: loading and saving write them, and painting reads them.
 * A successful interrupt shows a message and then calls game_.initialize(). A failed save shows
 * the error, then fades out.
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
import tank2.StatusSnapShot;
import tank2.Tank2;

import useful.GraphicsFuncs;
import useful.I18N;
import useful.ImageFuncs;
import useful.RateFilter;

public final class SaveEvent extends EventBase{
	/**
	 * Values held in phase_. The START phases darken the previous screen and reveal the list, the
	 * END phases do the reverse, and GO_TITLE and MESSAGE draw a message box over the list.
	 */
	private final int PHASE_START_FADE_OUT = 0;
	private final int PHASE_START_FADE_IN = 1;
	private final int PHASE_SELECT = 2;
	private final int PHASE_SELECT_MODE = 3;
	private final int PHASE_END_FADE_OUT = 4;
	private final int PHASE_END_FADE_IN = 5;
	private final int PHASE_GO_TITLE = 6;
	private final int PHASE_MESSAGE = 7;

	/**
	 * A fade ends once count_ * 15 exceeds 255, so at count_ 18 (17 * 15 = 255 is not yet over).
	 */
	private final int FADE_IN_SPEED = 15;
	private final int FADE_OUT_SPEED = 15;

	private final Font DATA_FONT = new Font( "Monospaced", Font.PLAIN, 16 );
	private final Font TIME_FONT = new Font( "Monospaced", Font.PLAIN, 12 );

	/**
	 * dataSelector_ has one position per slot. modeSelector_ has three: 0 is save, 1 is interrupt
	 * and 2 is cancel, as _save and inputDecideProc read them.
	 */
	private Selector dataSelector_;
	private Selector modeSelector_;
	/**
	 * One entry per slot, null where the slot is empty. Painting treats null as an empty slot.
	 */
	private SaveData[] data_;

	/**
	 * Set only when SaveProc.save fails, and shown during PHASE_MESSAGE.
	 */
	private String errorMessage_;

	/**
	 * Indexed [category][equipped index]: category 0 holds main weapons, 1 sub weapons and 2
	 * armor, as _paintSelect reads them.
	 */
	private Image[][] equipImages_;
	private Image[][] grayEquipImages_;

	private String str_title_;
	private String str_data_;
	private String str_save_;
	private String str_interrupt_;
	private String str_cancel_;
	private String str_explainSave_;
	private String str_explainInterrupt_;
	private String str_goTitle_;

	private String str_easy_;
	private String str_normal_;
	private String str_hard_;
	private String str_special_;

	/**
	 * Pop-up layout, computed on the first _paintSelectMode call and reused afterwards. An X of
	 * zero means it has not been computed yet.
	 */
	private int selectModeFrameX_;
	private int selectModeFrameY_;
	private int selectModeFrameWidth_;
	private int selectModeFrameHeight_;

	public SaveEvent(GameEvent event,Tank2 tank,GameMaster master){
		super(GameEvent.EVENT_SAVE,event,tank,master);

		String[] keys = {
			"SaveEvent.title",
			"SaveEvent.data",
			"SaveEvent.save",
			"SaveEvent.interrupt",
			"SaveEvent.cancel",
			"SaveEvent.explainSave",
			"SaveEvent.explainInterrupt",
			"SaveEvent.goTitle",
			"OpeningEvent.easy",
			"OpeningEvent.normal",
			"OpeningEvent.hard",
			"OpeningEvent.special"
		};

		// bundle

		final String bundleName = "tank2.resource.message.tank2_message";
		// The messages come back in the order of keys, and the assignments below take them by
		// position, so a new key must be added at the matching place in both lists.
		String[] messages = I18N.getMessages( game_.getLanguage(), bundleName, keys, getClass().getClassLoader() );

		int index = 0;
		str_title_ = messages[index++];
		str_data_ = messages[index++];
		str_save_ = messages[index++];
		str_interrupt_ = messages[index++];
		str_cancel_ = messages[index++];
		str_explainSave_ = messages[index++];
		str_explainInterrupt_ = messages[index++];
		str_goTitle_ = messages[index++];
		str_easy_ = messages[index++];
		str_normal_ = messages[index++];
		str_hard_ = messages[index++];
		str_special_ = messages[index++];

		dataSelector_ = new Selector( SaveHeader.SAVE_DATA_MAX, 0, 0, 1 );
		modeSelector_ = new Selector( 3, 30, 30, 100 );
		data_ = new SaveData[SaveHeader.SAVE_DATA_MAX];

		// Starts with no slot highlighted; _loadData sets the real position once the slot data has
		// been read.
		dataSelector_.setSelectedPosition( -1 );

		// Icons are 45 by 45 pixels, matching equipWidth and equipHeight in _paintSelect.
		equipImages_ = tank2_.loadImages( "tank2/resource/image/equip.png", 0, 0, 45, 45 );

		// darkened copies for slots that are not selected

		grayEquipImages_ = new Image[equipImages_.length][];
		// Builds a dimmed copy with the same [category][index] shape, so painting can swap whole
		// arrays depending on whether a slot is selected.
		RateFilter filter = new RateFilter( 0.6, 0.6, 0.6 );
		for( int i = 0; i < equipImages_.length; i++ ){
			grayEquipImages_[i] = ImageFuncs.getFilteredImage( equipImages_[i], filter );
		}
	}

	protected void _initialize(){
		// Every showing of the screen begins by fading out whatever was drawn underneath.
		_setPhase( PHASE_START_FADE_OUT );
	}

	/**
	 * Slot data is read only after the fade-in ends. Until then data_ holds the array made in the
	 * constructor, so the list is drawn with every slot empty. If loading fails, the event fades
	 * straight back out.
	 */
	protected void _myRun(){
		if( phase_ == PHASE_START_FADE_OUT ){
			if( count_ * FADE_IN_SPEED > 255 ){
				_setPhase( PHASE_START_FADE_IN );
			}
		}else if( phase_ == PHASE_START_FADE_IN ){
			if( count_ * FADE_IN_SPEED > 255 ){
				if( _loadData() ){
					_setPhase( PHASE_SELECT );
				}else{
					_setPhase( PHASE_END_FADE_OUT );
				}
			}
		}else if( phase_ == PHASE_END_FADE_OUT ){
			if( count_ * FADE_OUT_SPEED > 255 ){
				_setPhase( PHASE_END_FADE_IN );
			}
		}else if( phase_ == PHASE_END_FADE_IN ){
			if( count_ * FADE_OUT_SPEED > 255 ){
				eventEnd();
			}
		}else if( phase_ == PHASE_GO_TITLE ){
			// Repaints so the go-to-title message is visible, stops the music and blocks for two
			// seconds before ending the event and calling game_.initialize().
			game_.repaint();
			tank2_.stopBGM();
			try{ Thread.sleep( 2000 ); }catch( Exception e ){}
			eventEnd();
			game_.initialize();
		}else if( phase_ == PHASE_MESSAGE ){
			// The error box stays up until count_ passes 80, then the screen fades out.
			if( count_ > 80 ){
				_setPhase( PHASE_END_FADE_OUT );
			}
		}
	}

	/**
	 * Returns false when LoadProc.load fails, which leaves data_ unchanged. On success it replaces
	 * data_ with the loaded slots and places the cursor.
	 */
	private boolean _loadData(){
		LoadProc proc = new LoadProc( game_.getServer(), tank2_, tank2_.isApplication() );

		// load

		if( !proc.load() ){
			return false;
		}

		data_ = proc.getData();

		// select initial position

		// The slot this game was last loaded from or saved to (OpeningEvent and SaveProc record it)
		// comes first; the header's last save index only when none is recorded yet.
		int lastSaveIndex = SaveHeader.lastSelectedIndex__;
		if( lastSaveIndex < 0 ) lastSaveIndex = proc.getLastSaveIndex();
		// A negative index or an empty remembered slot falls back to the first slot holding data;
		// if every slot is empty a negative index becomes the first slot.
		if( lastSaveIndex < 0 || data_[lastSaveIndex] == null ){
			// fall back to the first existing slot
			for( int i = 0; i < data_.length; i++ ){
				if( data_[i] != null ){
					lastSaveIndex = i;
					break;
				}
			}
			if( lastSaveIndex < 0 ) lastSaveIndex = 0;
		}

		// Written back so the next save screen opens on the same slot.
		SaveHeader.lastSelectedIndex__ = lastSaveIndex;
		dataSelector_.setSelectedPosition( lastSaveIndex );

		return true;
	}

	/**
	 * Only positions 0 and 1 reach here, because inputDecideProc skips cancel. Position 0 saves
	 * normally and any other position saves as an interrupt, with getStatus told which one it is.
	 */
	private boolean _save(){
		SaveProc proc = new SaveProc( game_.getServer(), tank2_.isApplication() );

		int mode = ( modeSelector_.getSelectedPosition() == 0 ) ? SaveData.MODE_SAVE : SaveData.MODE_INTERRUPT;

		StatusSnapShot status = game_.getStatus( mode == SaveData.MODE_INTERRUPT );
		SaveData data = new SaveData( status, mode );

		if( !proc.save( data, dataSelector_.getSelectedPosition() ) ){
			errorMessage_ = proc.getErrorMessage();
			return false;
		}
		// Stores the new data in the shown list so the slot repaints with its new date and
		// equipment without reloading.
		data_[dataSelector_.getSelectedPosition()] = data;

		return true;
	}

	/**
	 * Direction, decide and cancel input is ignored while fading or while a message is shown.
	 */
	protected boolean isInputInvalid(){
		return ( phase_ != PHASE_SELECT && phase_ != PHASE_SELECT_MODE );
	}

	/**
	 * In the list, decide opens the mode pop-up. In the pop-up, save and interrupt both write the
	 * slot. A failure beeps and shows the error. After a successful interrupt the game goes to the
	 * title, while a save or cancel returns to the list.
	 */
	protected void inputDecideProc(){
		if( phase_ == PHASE_SELECT ){
			tank2_.playSound( "select" );
			_setPhase( PHASE_SELECT_MODE );
		}else if( phase_ == PHASE_SELECT_MODE ){
			if( modeSelector_.getSelectedPosition() != 2 ){	// not cancel
				if( !_save() ){
					tank2_.playSound( "beep" );
					_setPhase( PHASE_MESSAGE );
					return;
				}
				tank2_.playSound( "decide" );
			}
			if( modeSelector_.getSelectedPosition() == 1 ){
				// interrupted: go back to the title
				_setPhase( PHASE_GO_TITLE );
			}else{
				_setPhase( PHASE_SELECT );
			}
		}
	}

	/**
	 * Cancel backs out one level: from the pop-up to the list, and from the list out of the event
	 * through a fade.
	 */
	protected void inputCancelProc(){
		if( phase_ == PHASE_SELECT ){
			_setPhase( PHASE_END_FADE_OUT );
		}else if( phase_ == PHASE_SELECT_MODE ){
			_setPhase( PHASE_SELECT );
		}
	}

	/**
	 * Up and down move the cursor of whichever selector the current phase shows. Other directions
	 * are ignored.
	 */
	protected void inputDirProc( int dir ){
		if( phase_ == PHASE_SELECT ){
			if( dir == DIR_UP ){
				tank2_.playSound( "select" );
				dataSelector_.selectPrevious();
			}else if( dir == DIR_DOWN ){
				tank2_.playSound( "select" );
				dataSelector_.selectNext();
			}
		}else if( phase_ == PHASE_SELECT_MODE ){
			if( dir == DIR_UP ){
				tank2_.playSound( "select" );
				modeSelector_.selectPrevious();
			}else if( dir == DIR_DOWN ){
				tank2_.playSound( "select" );
				modeSelector_.selectNext();
			}
		}
	}

	/**
	 * Fade overlays use alpha = count * speed, capped at 255. For example, at count 10 the
	 * fade-out alpha is 150 and the fade-in alpha is 255 - 150 = 105.
	 */
	protected final void _myPaint( Graphics g ){
		int count = count_;

		if( phase_ == PHASE_START_FADE_OUT ){
			event_.paintUnderLayerEvent( g );
			int alpha = count * FADE_IN_SPEED;
			if( alpha > 255 ) alpha = 255;
			g.setColor( new Color( 0, 0, 0, alpha ) );
			g.fillRect( 0, 0, VIEW_WIDTH, VIEW_HEIGHT );
		}else if( phase_ == PHASE_START_FADE_IN ){
			_paintSelect( g, count );
			int alpha = 255 - count * FADE_IN_SPEED;
			if( alpha < 0 ) alpha = 0;
			g.setColor( new Color( 0, 0, 0, alpha ) );
			g.fillRect( 0, 0, VIEW_WIDTH, VIEW_HEIGHT );
		}else if( phase_ == PHASE_SELECT ){
			_paintSelect( g, count );
		}else if( phase_ == PHASE_SELECT_MODE ){
			_paintSelect( g, count );
			_paintSelectMode( g, count );
		}else if( phase_ == PHASE_GO_TITLE ){
			_paintSelect( g, count );
			_paintMessage( g, str_goTitle_ );
		}else if( phase_ == PHASE_MESSAGE ){
			_paintSelect( g, count );
			_paintMessage( g, errorMessage_ );
		}else if( phase_ == PHASE_END_FADE_OUT ){
			_paintSelect( g, count );
			int alpha = count * FADE_OUT_SPEED;
			if( alpha > 255 ) alpha = 255;
			g.setColor( new Color( 0, 0, 0, alpha ) );
			g.fillRect( 0, 0, VIEW_WIDTH, VIEW_HEIGHT );
		}else if( phase_ == PHASE_END_FADE_IN ){
			event_.paintUnderLayerEvent( g );
			int alpha = 255 - count * FADE_OUT_SPEED;
			if( alpha < 0 ) alpha = 0;
			g.setColor( new Color( 0, 0, 0, alpha ) );
			g.fillRect( 0, 0, VIEW_WIDTH, VIEW_HEIGHT );
		}
	}

	/**
	 * Fills the background with 12-pixel stripes that darken by one green step every two stripes:
	 * sy 0 gives (55, 110, 55) and sy 24 gives (54, 109, 54).
	 */
	private void _paintSelect( Graphics g, int count ){
		final int stripeHeight = 12;
		for( int sy = 0; sy < VIEW_HEIGHT; sy += stripeHeight ){
			int shade = 110 - sy / stripeHeight / 2;
			if( shade > 255 ) shade = 255;
			g.setColor( new Color( shade / 2, shade, shade / 2 ) );
			g.fillRect( 0, sy, VIEW_WIDTH, stripeHeight );
		}

		g.setFont( new Font( "Serif", Font.ITALIC, 30 ) );
		GraphicsFuncs.drawCenteringShadeString( g, str_title_, 304, 26, Color.red.darker(), Color.white, 4 );

		int listHeight = 558;
		int borderWidth = 8;
		int listWidth = VIEW_WIDTH;
		// With 558 pixels and four slots, each slot is 139 high, and its frame is 139 - 16 = 123
		// high, starting 16 pixels into the slot.
		int slotHeight = listHeight / data_.length;
		int innerHeight = slotHeight - DATA_FONT.getSize();
		int _x = 0;
		int _y = 0;
		int equipWidth = 45;
		int equipHeight = 45;
		// Centers the three icons on x 304, the same center used for the title: 304 - 67 = 237.
		int equipX = 304 - equipWidth * 3 / 2;
		int labelX = 60;

		for( int i = 0; i < data_.length; i++ ){
			_x = 0;
			_y = VIEW_HEIGHT - listHeight + i * slotHeight + ( slotHeight - innerHeight );

			String message = "----/--/-- --:--";
			if( data_[i] != null ){
				// save mode

				String label = ( data_[i].getSaveMode() == SaveData.MODE_SAVE ) ? str_save_ : str_interrupt_;
				g.setColor( ( dataSelector_.getSelectedPosition() == i ) ? Color.white : Color.gray );
				g.setFont( DATA_FONT );
				FontMetrics fontMetrics = g.getFontMetrics();
				g.drawString( label, labelX, _y + innerHeight / 2 + fontMetrics.getAscent() / 2 );

				// difficulty

				final StatusSnapShot status = data_[i].getStatus();

				g.setFont( TIME_FONT );
				int level = status.getDifficulty();
				// Any difficulty other than easy, normal or hard keeps the special label.
				label = str_special_;
				switch( level ){
					case GameMaster.EASY_MODE:
						label = str_easy_;
						break;
					case GameMaster.NORMAL_MODE:
						label = str_normal_;
						break;
					case GameMaster.HARD_MODE:
						label = str_hard_;
						break;
				}
				// The difficulty label is right-aligned so that it ends where the icons begin.
				g.drawString( label, equipX - fontMetrics.stringWidth( label ), _y + innerHeight / 2 + fontMetrics.getAscent() / 2 );

				// equip

				MineStatusSnapShot mineStatus = status.getMineStatus();
				int _ey = _y + innerHeight / 2 - equipHeight / 2;
				Image[][] useImages = ( dataSelector_.getSelectedPosition() == i ) ? equipImages_ : grayEquipImages_;
				// The snapshot's equipped indexes pick the icon within each category row.
				g.drawImage( useImages[0][mineStatus.getEquipedMainWeapon()], equipX, _ey, null );
				g.drawImage( useImages[1][mineStatus.getEquipedSubWeapon()], equipX + equipWidth, _ey, null );
				g.drawImage( useImages[2][mineStatus.getEquipedArmor()], equipX + equipWidth * 2, _ey, null );

				// The save date replaces the dashed placeholder shown for empty slots.
				message = data_[i].getDate();
			}
			// Order matters: the info text and frame come first, then the slot title is drawn over
			// the frame's top border.
			_paintInfo( g, i, _y, innerHeight, borderWidth, message );

			GraphicsFuncs.paintFrame( g, _x, _y, listWidth, innerHeight, borderWidth, dataSelector_.getSelectedPosition() == i, false );

			_paintDataTitle( g, i, _y, innerHeight, borderWidth );
		}
	}

	/**
	 * Draws message right-aligned 30 pixels from the right edge and vertically centered in the
	 * slot frame, white for the selected slot and gray otherwise.
	 */
	private void _paintInfo( Graphics g, int which, int y, int height, int borderWidth, String message ){
		g.setFont( TIME_FONT );
		FontMetrics fontMetrics = g.getFontMetrics();

		int stringWidth = fontMetrics.stringWidth( message );
		int _x = VIEW_WIDTH - stringWidth - 30;
		int _y = y + height / 2 - fontMetrics.getHeight() / 2 + fontMetrics.getAscent();

		g.setColor( ( dataSelector_.getSelectedPosition() == which ) ? Color.white : Color.gray );
		g.drawString( message, _x, _y );
	}

	private void _paintDataTitle( Graphics g, int which, int y, int height, int borderWidth ){
		g.setFont( DATA_FONT );
		FontMetrics fontMetrics = g.getFontMetrics();

		// Slots are shown numbered from 1, so index 0 is labelled with str_data_ followed by 1.
		String message = str_data_ + ( which + 1 );

		int stringWidth = fontMetrics.stringWidth( message );

		int _x = 30;
		int _y = y + borderWidth + 6 - fontMetrics.getHeight() + fontMetrics.getAscent();

		// The label sits on a patch 10 pixels wider than the text and 4 pixels taller than the
		// border, which hides the frame border behind it.
		int baseWidth = stringWidth + 10;
		int baseHeight = borderWidth + 4;
		int baseX = _x - 5;
		int baseY = y;
		// Each later slot gets a darker patch: slot 0 uses green 105 and slot 3 uses 90.
		int shade = 110 - ( which + 1 ) * 5;
		g.setColor( new Color( shade / 2, shade, shade / 2 ) );
		g.fillRect( baseX, baseY, baseWidth, baseHeight );

		g.setColor( ( dataSelector_.getSelectedPosition() == which ) ? Color.white : Color.gray );
		g.drawString( message, _x, _y );
	}

	/**
	 * Save and interrupt explanations may span several lines, split at newline characters. Options
	 * are spaced selectYDistance apart, which is two text rows plus two gaps plus interval, so
	 * each option lines up with its explanation.
	 */
	private void _paintSelectMode( Graphics g, int count ){
		// darken the background

		g.setColor( new Color( 0, 0, 0, 100 ) );
		g.fillRect( 0, 0, VIEW_WIDTH, VIEW_HEIGHT );

		String[] explainSave = str_explainSave_.split( "\n" );
		String[] explainInterrupt = str_explainInterrupt_.split( "\n" );

		g.setFont( DATA_FONT );
		FontMetrics fontMetrics = g.getFontMetrics();

		int stringHeight = fontMetrics.getHeight();

		int labelInterval = 8;
		int interval = 18;
		int selectYDistance = stringHeight * 2 + labelInterval * 2 + interval;
		int rightX = 30;
		int borderWidth = 8;
		// Messages do not change while the event runs, so the frame size and selector placement
		// are computed once and kept.
		if( selectModeFrameX_ == 0 ){
			// frame layout is computed only once

			int labelWidth = fontMetrics.stringWidth( str_save_ );
			if( labelWidth < fontMetrics.stringWidth( str_interrupt_ ) ){
				labelWidth = fontMetrics.stringWidth( str_interrupt_ );
			}
			if( labelWidth < fontMetrics.stringWidth( str_cancel_ ) ){
				labelWidth = fontMetrics.stringWidth( str_cancel_ );
			}

			int infoWidth = 0;

			int commentWidth1 = fontMetrics.stringWidth( explainSave[0] );
			int commentWidth2 = fontMetrics.stringWidth( explainInterrupt[0] );
			if( explainSave.length > 1 ){
				for( int i = 1; i < explainSave.length; i++ ){
					int commentWidth = fontMetrics.stringWidth( explainSave[i] );
					if( commentWidth > commentWidth1 ) commentWidth1 = commentWidth;
				}
			}
			if( explainInterrupt.length > 1 ){
				for( int i = 1; i < explainInterrupt.length; i++ ){
					int commentWidth = fontMetrics.stringWidth( explainInterrupt[i] );
					if( commentWidth > commentWidth2 ) commentWidth2 = commentWidth;
				}
			}

			if( infoWidth < commentWidth1 ) infoWidth = commentWidth1;
			if( infoWidth < commentWidth2 ) infoWidth = commentWidth2;

			int lineNum = 5;
			// The frame width is the selector gap, the widest label, the widest explanation line,
			// four gaps and both borders. The height allows five rows, six gaps, two intervals and
			// both borders.
			selectModeFrameWidth_ = rightX + labelWidth + infoWidth + labelInterval * 4 + borderWidth * 2;
			selectModeFrameHeight_ = lineNum * stringHeight + labelInterval * ( lineNum + 1 ) + interval * 2 + borderWidth * 2;

			selectModeFrameX_ = ( VIEW_WIDTH - selectModeFrameWidth_ ) / 2;
			selectModeFrameY_ = ( VIEW_HEIGHT - selectModeFrameHeight_ ) / 2;
			// Puts the selector cursor inside the border at the middle of the first row, stepping
			// selectYDistance so it meets all three labels.
			modeSelector_.setBaseX( selectModeFrameX_ + borderWidth + labelInterval );
			modeSelector_.setBaseY( selectModeFrameY_ + borderWidth + labelInterval + stringHeight / 2 );
			modeSelector_.setSelectYDistance( selectYDistance );
		}

		final int stripeHeight = 12;
		for( int sy = 0; sy < selectModeFrameHeight_ - borderWidth * 2; sy += stripeHeight ){
			int shade = 110 - sy / stripeHeight / 2;
			if( shade > 255 ) shade = 255;
			g.setColor( new Color( shade / 2, shade, shade / 2 ) );
			g.fillRect( selectModeFrameX_ + borderWidth, selectModeFrameY_ + borderWidth + sy, selectModeFrameWidth_ - borderWidth * 2, stripeHeight );
		}

		GraphicsFuncs.paintFrame( g, selectModeFrameX_, selectModeFrameY_, selectModeFrameWidth_, selectModeFrameHeight_, borderWidth, true, false );

		modeSelector_.paint( g, count );

		// Labels start rightX plus two gaps past the inner edge, which leaves room for the cursor
		// drawn at the selector's base.
		int _x = selectModeFrameX_ + borderWidth + rightX + labelInterval * 2;
		int _y = selectModeFrameY_ + borderWidth + labelInterval + fontMetrics.getAscent();
		g.setColor( Color.white );
		g.drawString( str_save_, _x, _y );
		g.drawString( str_interrupt_, _x, _y + selectYDistance );
		g.drawString( str_cancel_, _x, _y + selectYDistance * 2 );

		// Label width is recomputed on every paint because only the frame fields are cached.
		int labelWidth = fontMetrics.stringWidth( str_save_ );
		if( labelWidth < fontMetrics.stringWidth( str_interrupt_ ) ){
			labelWidth = fontMetrics.stringWidth( str_interrupt_ );
		}
		if( labelWidth < fontMetrics.stringWidth( str_cancel_ ) ){
			labelWidth = fontMetrics.stringWidth( str_cancel_ );
		}

		_x += labelInterval + labelWidth;
		for( int i = 0; i < explainSave.length; i++ ){
			g.drawString( explainSave[i], _x, _y + i * ( stringHeight + labelInterval ) );
		}
		// The interrupt explanation begins on the third row, pushed down by interval, so the save
		// explanation is laid out for the first two rows.
		for( int i = 0; i < explainInterrupt.length; i++ ){
			g.drawString( explainInterrupt[i], _x, _y + interval + ( i + 2 ) * ( stringHeight + labelInterval ) );
		}
	}

	/**
	 * Draws nothing for a null message. The frame fits one line of text, with the gap and the
	 * border on each side, centered on the view: a 200-pixel message gives a 232-pixel frame.
	 */
	private void _paintMessage( Graphics g, String message ){
		if( message == null ) return;

		// darken the background

		g.setColor( new Color( 0, 0, 0, 100 ) );
		g.fillRect( 0, 0, VIEW_WIDTH, VIEW_HEIGHT );

		g.setFont( DATA_FONT );
		FontMetrics fontMetrics = g.getFontMetrics();

		int interval = 8;
		int borderWidth = 8;
		int frameWidth = fontMetrics.stringWidth( message ) + interval * 2 + borderWidth * 2;
		int frameHeight = fontMetrics.getHeight() + interval * 2 + borderWidth * 2;

		int frameX = ( VIEW_WIDTH - frameWidth ) / 2;
		int frameY = ( VIEW_HEIGHT - frameHeight ) / 2;

		final int stripeHeight = 12;
		// The stripes are inset by interval, which equals borderWidth (8) here, so they fill the
		// frame's inside.
		for( int sy = 0; sy < frameHeight - interval * 2; sy += stripeHeight ){
			int shade = 110 - sy / stripeHeight / 2;
			if( shade > 255 ) shade = 255;
			g.setColor( new Color( shade / 2, shade, shade / 2 ) );
			g.fillRect( frameX + interval, frameY + interval + sy, frameWidth - interval * 2, stripeHeight );
		}
		GraphicsFuncs.paintFrame( g, frameX, frameY, frameWidth, frameHeight, interval, true, false );

		g.setColor( Color.white );
		GraphicsFuncs.drawCenteringMsg( g, message, VIEW_WIDTH / 2, VIEW_HEIGHT / 2 );
	}

	/**
	 * Flushes both icon sets after the base images. The gray array was built with the same shape
	 * as the colored one in the constructor.
	 */
	public void flushImages(){
		super.flushImages();
		for( int i = 0; i < equipImages_.length; i++ ){
			for( int j = 0; j < equipImages_[i].length; j++ ){
				equipImages_[i][j].flush();
				grayEquipImages_[i][j].flush();
			}
		}
	}
}
