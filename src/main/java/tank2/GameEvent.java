/*
 * Runs game events on a stack of at most ten, where only the top event receives run, key and paint
 * calls while those below wait. setEvent builds an event from its number, initializes it and
 * pushes it on top. On each tick eventRun either advances the top event or pops it once isEnd
 * reports true, and then starts any number queued through setNextEventNo. Popping records the
 * removed event's number, which getPreEventNo returns.
 */
package tank2;

import java.awt.Graphics;

import tank2.event.BossStartEvent;
import tank2.event.EndingEvent;
import tank2.event.EventBase;
import tank2.event.GameoverEvent;
import tank2.event.MapChangeEvent;
import tank2.event.OpeningEvent;
import tank2.event.ParameterSettingEvent;
import tank2.event.SaveEvent;
import tank2.event.StageEndEvent;
import tank2.event.StageSelectEvent;
import tank2.event.StageStartEvent;

/**
 * 各種イベントを司るクラス
 * 
 * イベント実行中に新たなイベントを呼ぶことが可能であり、
 * 発生しているイベントはスタックで管理され、先頭のイベントが処理される。
 * 各イベントクラスFooEventはEventBaseを継承する。
 * 
 * [ イベントNoについて ]
 * すでに生成されたイベントから新たにイベントを生成したい場合は、そのイベントを終了し、
 * イベントNoをnextEventNo_にセットすれば、GameEvent.eventRun()で新たなイベントを生成する。
 */
public final class GameEvent implements GameVariables
{
	/** 他のイベント用マスク */
	public static final int OTHER_EVENT_MASK			= (1<<28);
	/** マップ移動系の判別用マスク */
	public static final int MAP_CHANGE_EVENT_MASK	= (1<<29);
	/** 戦闘イベント用マスク */
	public static final int FIGHT_EVENT_MASK			= (1<<30);
	/** デモイベント用判別マスク */
	public static final int DEMO_EVENT_MASK			= (1<<24);
	
	/**
	 * Each event number is a category bit ORed with a small id, so EVENT_OPENING1 is 0x01000000 |
	 * 0x0001 = 0x01000001.
	 */
	public static final int EVENT_OPENING1				= DEMO_EVENT_MASK | 0x0001;
	public static final int EVENT_OPENING2				= DEMO_EVENT_MASK | 0x0002;
	public static final int EVENT_GAMEOVER				= DEMO_EVENT_MASK | 0x0003;
	public static final int EVENT_ENDING				= DEMO_EVENT_MASK | 0x0004;
	public static final int EVENT_STAGE_START			= DEMO_EVENT_MASK | 0x0005;
	public static final int EVENT_STAGE_END				= DEMO_EVENT_MASK | 0x0006;
	public static final int EVENT_STATUS1				= DEMO_EVENT_MASK | 0x0007;
	public static final int EVENT_STATUS2				= DEMO_EVENT_MASK | 0x0008;
	public static final int EVENT_BOSS_START			= DEMO_EVENT_MASK | 0x0009;
	public static final int EVENT_STAGE_SELECT			= DEMO_EVENT_MASK | 0x000a;
	public static final int EVENT_SAVE					= DEMO_EVENT_MASK | 0x000b;
	
	/**
	 * These share ids 1 and 2 with the demo events but differ from them by the category bit at
	 * 1<<28.
	 */
	public static final int EVENT_STATUS_SETTING		= OTHER_EVENT_MASK | 0x0001;
	public static final int EVENT_WEAPON_SELECT			= OTHER_EVENT_MASK | 0x0002;
	
	/** イベント処理用スタック最大値 */
	private final int EVENT_STACK_MAX = 10;
	/** イベント処理用スタック */
	private final EventBase[] eventStack_;
	/** イベントスタック数 */
	private int eventNum_;
	/** 直前に発生していたイベント */
	private int preEventNo_;
	/** 次に呼ぶイベント。一度イベントを終了するが直ぐに新イベント発動 */
	private int nextEventNo_;
	
	/** Tank2本体 */
	private final Tank2 tank2_;
	/** ゲーム処理本体 */
	private final GameMaster game_;
	/** マップ本体 */
	private final GameMap map_;
	
	/**
	 * コンストラクタ
	 * 
	 * @param tank2 Tank2本体
	 * @param map マップ情報
	 * @param game ゲーム処理本体
	 */
	public GameEvent(final Tank2 tank2, final GameMap map, final GameMaster game)
	{
		tank2_ = tank2;
		game_ = game;
		map_ = map;
		// The stack never grows past this size, and a push onto a full stack drops the event with
		// only an error message.
		eventStack_ = new EventBase[EVENT_STACK_MAX];
	}
	
	/**
	 * イベントの初期化. これまでのイベントは全て終了とみなす。
	 */
	public void initialize()
	{
		// Slots are cleared and images flushed, but end() is not called on these events, unlike
		// endPresentEvent.
		for(int i = 0; i < eventNum_; i++){
			eventStack_[i].flushImages();
			eventStack_[i] = null;
		}
		eventNum_ = 0;
		preEventNo_ = 0;
		nextEventNo_ = 0;
		
		// スタティック変数は保護の為初期化
		StageSelectEvent.reset();
	}
	
	/** イベント処理 */
	public void eventRun()
	{
		if(eventNum_ <= 0) return;
		
		// An ended event is popped here without running, so the event beneath it resumes only on
		// the next call.
		if(eventStack_[eventNum_-1].isEnd()){
			endPresentEvent();
		}
		else{
			eventStack_[eventNum_-1].run();
		}
		
		// The queued number is applied after the pop, so the new event lands on whatever remains,
		// and zero means nothing is queued.
		if(nextEventNo_ != 0){
			setEvent(nextEventNo_);
			// Clearing it makes the queued event start once rather than every tick.
			nextEventNo_ = 0;
		}
	}
	
	/**
	 * 現在発生しているイベントをスタックにプッシュ
	 * 
	 * @param event イベント
	 */
	private void _pushEventStack(final EventBase event)
	{
		// setEvent has already called initialize on an event that is dropped here.
		if(eventNum_ == EVENT_STACK_MAX){
			System.err.println("GameEvent._pushEventStack: Stack over flow");
			return;
		}
		eventStack_[eventNum_++] = event;
	}
	
	/**
	 * 現在発生しているイベントをスタックからポップする
	 * 
	 * @return 前のイベント
	 */
	private EventBase _popEventStack()
	{
		if(eventNum_ == 0){
			System.err.println("GameEvent._pushEventStack: Stack is empty");
			return null;
		}
		// Pre-decrement turns the count into the index of the top slot, then leaves it as the new
		// count.
		EventBase event = eventStack_[--eventNum_];
		eventStack_[eventNum_] = null;		// GC対策
		// preEventNo_ changes only when an event is popped, not when one is pushed.
		preEventNo_ = event.getEventNo();
		
		return event;
	}
	
	/**
	 * イベントを設定する。
	 * 
	 * @param event イベント種類
	 */
	public void setEvent(final int event)
	{
		setEvent(event, -1, -1);
	}
	
	/**
	 * イベントを設定する。
	 * 戻り位置の引数は現在使用されていない。不要な場合は-1でOKである。
	 * 
	 * @param event イベントNo
	 * @param returnX イベント終了後の元マップに戻るX座標
	 * @param returnY イベント終了後の元マップに戻るY座標
	 */
	public void setEvent(final int event, final int returnX, final int returnY)
	{
		EventBase newEvent = null;
		
		// Map to Map 処理系
		if((event & MAP_CHANGE_EVENT_MASK) != 0){
			newEvent = new MapChangeEvent(event, this, tank2_, game_);
			// Only some event kinds receive the map, and the others are built without it.
			newEvent.setMap(map_);
		}
		else if(event == EVENT_OPENING1){
			newEvent = new OpeningEvent(this, tank2_, game_);
		}
		else if(event == EVENT_STAGE_SELECT){
			newEvent = new StageSelectEvent(this, tank2_, game_);
			newEvent.setMap(map_);
		}
		else if(event == GameEvent.EVENT_STATUS_SETTING){
			// The boolean is what separates status setting, true here, from weapon selection,
			// false below.
			newEvent = new ParameterSettingEvent(this, tank2_, game_, true);
		}
		else if(event == GameEvent.EVENT_WEAPON_SELECT){
			newEvent = new ParameterSettingEvent(this, tank2_, game_, false);
		}
		else if(event == EVENT_SAVE){
			newEvent = new SaveEvent(this, tank2_, game_);
		}
		else if(event == GameEvent.EVENT_STAGE_START){
			newEvent = new StageStartEvent(this, tank2_, game_);
			newEvent.setMap(map_);
		}
		else if(event == GameEvent.EVENT_GAMEOVER){
			newEvent = new GameoverEvent(this, tank2_, game_);
			newEvent.setMap(map_);
		}
		else if(event == GameEvent.EVENT_BOSS_START){
			newEvent = new BossStartEvent(this, tank2_, game_);
			newEvent.setMap(map_);
		}
		else if(event == GameEvent.EVENT_STAGE_END){
			newEvent = new StageEndEvent(this, tank2_, game_);
			newEvent.setMap(map_);
		}
		else if(event == GameEvent.EVENT_ENDING){
			newEvent = new EndingEvent(this, tank2_, game_);
		}
		
		// The event is initialized before it is pushed, so it is ready before the next eventRun or
		// paint reaches it.
		if(newEvent != null){
			newEvent.initialize();
			_pushEventStack(newEvent);
		}
		else{
			// A number with no branch above, such as EVENT_STATUS1, only prints its hex form here,
			// for example 1000007.
			System.err.println("GameEvent.setEvent(): No event occurs, No."+Integer.toHexString(event));
		}
	}
	
	/**
	 * イベントを設定する。
	 * 特殊なイベント処理クラスをEventBaseから派生させ、それ用のイベントを発動させたい時に用いられる。
	 * 
	 * @param event 設定するイベント
	 */
	public void setEvent(final EventBase event)
	{
		EventBase newEvent = event;
		
		if(newEvent != null){
			newEvent.initialize();
			_pushEventStack(newEvent);
		}
		else{
			System.err.println("GameEvent.setEvent(): No event occurs");
		}
	}
	
	/**
	 * イベントが滞留しているかを返す
	 * @return イベント発生滞留中ならtrue, 無ければfalse
	 */
	public boolean isEvent()
	{
		return (eventNum_ == 0) ? false : true;
	}
	
	/**
	 * イベントが発生中の場合、イベントのみ描画させるか
	 * @return trueならイベントのみ描画
	 */
	public boolean canPaintEventOnly()
	{
		if(eventNum_ <= 0) return false;
		// The top event alone decides whether the rest of the screen is skipped.
		return eventStack_[eventNum_-1].canPaintEventOnly();
	}
	
	/** 直前のイベントNoを取得 */
	public int getPreEventNo()
	{ return preEventNo_; }
	
	/** 次に呼ぶイベントを設定 */
	public void setNextEventNo(final int no)
	{ nextEventNo_ = no; }
	
	public void flushImages()
	{
	}
	
	/**
	 * イベント時のキー処理
	 * 
	 * @param key キー種類
	 */
	public void keyPressed(final int key)
	{
		if(eventNum_ <= 0) return;
		eventStack_[eventNum_-1].keyPressed(key);
	}
	
	/**
	 * イベント処理時の画面描画
	 * 
	 * @param g 画面描画用変数
	 */
	public void paint(final Graphics g)
	{
		if(eventNum_ <= 0) return;
		eventStack_[eventNum_-1].paint(g);
	}
	
	/**
	 * 2つ以上のイベントが滞留していた場合、
	 * 現在実行しているイベントのひとつ下のイベントを描画する。
	 * 
	 * @param g 画面描画用変数
	 */
	public void paintUnderLayerEvent(final Graphics g)
	{
		// At least two events must be stacked, and only the one directly beneath the top is drawn.
		if(eventNum_ <= 1) return;
		eventStack_[eventNum_-2].paint(g);
	}
	
	/** 現在発生しているイベントを強制終了 */
	public void endPresentEvent()
	{
		if(eventNum_ <= 0) return;
		
		// The event leaves the stack before end() runs, so end() executes after preEventNo_
		// already holds its number.
		EventBase event = _popEventStack();
		event.end();
		event = null;
	}
}
