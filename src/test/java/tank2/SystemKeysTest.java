package tank2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import tank2.event.EventBase;
import tank2.event.GameoverEvent;
import tank2.event.OpeningEvent;

/**
 * The keys that work everywhere, with the game's own loop running.
 */
public class SystemKeysTest {

	@Test
	public void pauseResetAndFpsKeys() throws Exception {
		GameMaster game = TestGame.startPaused();
		TestGame.newGame(GameMaster.NORMAL_MODE, false);
		TestGame.resume();

		TestGame.press(KeyEvent.VK_F8);
		TestGame.sleep(200);
		int count = _count();
		TestGame.sleep(200);
		assertEquals(count, _count());
		TestGame.press(KeyEvent.VK_F8);
		TestGame.sleep(200);
		assertNotEquals(count, _count());

		double fps = game.getFPS();
		TestGame.press(KeyEvent.VK_F1);
		assertTrue(TestGame.waitFor(() -> game.getFPS() == fps - 1, 1000));
		TestGame.press(KeyEvent.VK_F2);
		assertTrue(TestGame.waitFor(() -> game.getFPS() == fps, 1000));
		// The loop keeps the set rate (400 in tests) rather than 60 frames a second.
		count = _count();
		TestGame.sleep(500);
		assertTrue(_count() - count > 60);
		boolean shown = game.getShowFPS();
		TestGame.press(KeyEvent.VK_F3);
		assertFalse(shown == game.getShowFPS());
		TestGame.press(KeyEvent.VK_F3);

		TestGame.press(KeyEvent.VK_F7);
		assertTrue(TestGame.waitFor(() -> TestGame.isEvent(OpeningEvent.class), 1000));
		TestGame.startPaused();
	}

	/** Esc, and quit on the game-over screen, end the application. */
	@Test
	public void escAndGameOverQuitEndTheProgram() throws Exception {
		for (String how : new String[] {"esc", "gameover"}) {
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-cp", System.getProperty("java.class.path"), SystemKeysTest.class.getName(), how)
					.inheritIO().start();
			assertTrue(how, p.waitFor(60, TimeUnit.SECONDS));
			assertEquals(how, 0, p.exitValue());
		}
	}

	/** The program a quit test runs: it quits the game one way, and fails if it is still alive. */
	public static void main(String[] args) {
		TestGame.startPaused();
		if (args[0].equals("esc")) {
			TestGame.press(KeyEvent.VK_ESCAPE);
		} else {
			TestGame.playFirstStage();
			GameCharacter.game__.getMine().damage(100000);
			TestGame.framesUntil(() -> TestGame.isEvent(GameoverEvent.class), 1000);
			TestGame.frames(200);
			TestGame.key(KeyEvent.VK_UP);
			TestGame.key(KeyEvent.VK_Z);
		}
		TestGame.sleep(20000);
		System.exit(3);
	}

	private static int _count() throws ReflectiveOperationException {
		return TestGame.field(EventBase.class, "count_").getInt(TestGame.event());
	}
}
