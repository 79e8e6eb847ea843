package tank2;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import tank2.event.EventBase;

/**
 * Starts the game once per test run the way a player does, through Tank2.main, and drives it
 * through its own key listener.
 */
public final class TestGame {

	private static GameMaster game__;
	private static boolean isPaused__;

	private TestGame() {
	}

	static synchronized GameMaster start() {
		if (game__ == null) {
			Tank2.main(new String[] {"-fps=400", "-language=en"});
			game__ = GameCharacter.game__;
			// The loop thread loads the burst images in _initBeforeLoop before its first frame.
			waitFor(() -> GameCharacter.burstImages__ != null, 20000);
			sleep(500);
		}
		return game__;
	}

	/** Starts the game and stops its loop with F8, so a test can run frames itself. */
	public static GameMaster startPaused() {
		start();
		if (!isPaused__) {
			// A press that the loop's reset cleared is made again.
			for (int i = 0; i < 5 && !_flag("isPause_"); i++) {
				press(KeyEvent.VK_F8);
				waitFor(() -> _flag("isPause_"), 1000);
			}
			isPaused__ = true;
		}
		return game__;
	}

	/** Pauses again once the game has reset itself, which ends the pause. */
	static void repause() {
		waitFor(() -> !_flag("isReset_"), 5000);
		sleep(100);
		isPaused__ = false;
		startPaused();
	}

	private static boolean _flag(String name) {
		try {
			return field(solraVio.MComponent.class, name).getBoolean(game__);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the game's own loop run again. */
	static void resume() {
		if (isPaused__) {
			press(KeyEvent.VK_F8);
			isPaused__ = false;
			sleep(100);
		}
	}

	/** Runs frames the way the loop does while the game is paused: one _myRun and one paint each. */
	static void frames(int n) {
		Graphics g = new BufferedImage(608, 608, BufferedImage.TYPE_INT_ARGB).getGraphics();
		for (int i = 0; i < n; i++) {
			game__._myRun();
			game__._myPaint(g);
		}
	}

	/** Runs frames until the condition holds; false when it does not within the limit. */
	static boolean framesUntil(BooleanSupplier condition, int limit) {
		for (int i = 0; i < limit && !condition.getAsBoolean(); i++) frames(1);
		return condition.getAsBoolean();
	}

	/** Presses and releases a key, then runs a frame so the event takes it. */
	static void key(int key) {
		press(key);
		release(key);
		frames(1);
	}

	/** The event on top of the game's event stack, or null during play. */
	static EventBase event() {
		try {
			GameEvent events = (GameEvent)field(GameMaster.class, "event_").get(game__);
			int num = field(GameEvent.class, "eventNum_").getInt(events);
			return num == 0 ? null : ((EventBase[])field(GameEvent.class, "eventStack_").get(events))[num - 1];
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static boolean isEvent(Class<?> type) {
		return type.isInstance(event());
	}

	static Field field(Class<?> type, String name) throws NoSuchFieldException {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/**
	 * From a reset through the title to stage select in the given difficulty, with the Special
	 * command typed during the presents phase when asked.
	 */
	static void newGame(int difficulty, boolean typeSpecialCommand) {
		// F7 resets to the title; the reset also ends the pause, so the game is paused again.
		press(KeyEvent.VK_F7);
		repause();
		if (typeSpecialCommand) {
			for (char c : "BBFFHHTTG".toCharArray()) key(c);
		}
		key(KeyEvent.VK_Z);
		frames(40);
		key(KeyEvent.VK_Z);
		for (int i = game__.getDifficulty(); i != difficulty; i = (i + 1) % (game__.isSpecialAvailable() ? 4 : 3))
			key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_Z);
		framesUntil(() -> isEvent(tank2.event.StageSelectEvent.class), 100);
		// The stage select takes keys once its fade-in is over.
		frames(40);
	}

	/** A new Normal game, from stage select into the first stage's play. */
	static void playFirstStage() {
		newGame(GameMaster.NORMAL_MODE, false);
		key(KeyEvent.VK_Z);
		framesUntil(() -> event() == null, 600);
	}

	static void press(int key) {
		KeyEvent e = new KeyEvent(game__, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key,
				KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : game__.getKeyListeners()) l.keyPressed(e);
	}

	static void release(int key) {
		KeyEvent e = new KeyEvent(game__, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, key,
				KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : game__.getKeyListeners()) l.keyReleased(e);
	}

	static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			sleep(10);
		}
		return true;
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
