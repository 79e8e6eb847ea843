package tank2;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.function.BooleanSupplier;

/**
 * Starts the game once per test run the way a player does, through Tank2.main, and drives it
 * through its own key listener.
 */
final class TestGame {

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
	static GameMaster startPaused() {
		start();
		if (!isPaused__) {
			press(KeyEvent.VK_F8);
			isPaused__ = true;
			sleep(300);
		}
		return game__;
	}

	/** Lets the game's own loop run again. */
	static void resume() {
		if (isPaused__) {
			press(KeyEvent.VK_F8);
			isPaused__ = false;
			sleep(100);
		}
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
