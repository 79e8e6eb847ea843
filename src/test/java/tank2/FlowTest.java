package tank2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import tank2.event.BossStartEvent;
import tank2.event.EndingEvent;
import tank2.event.GameoverEvent;
import tank2.event.MapChangeEvent;
import tank2.event.OpeningEvent;
import tank2.event.ParameterSettingEvent;
import tank2.event.StageEndEvent;
import tank2.event.StageSelectEvent;
import tank2.event.StageStartEvent;

/**
 * The screens a player goes through, driven by keys with frames run as the game's loop runs them.
 */
public class FlowTest {

	private static GameMaster game__;

	@BeforeClass
	public static void startGame() {
		game__ = TestGame.startPaused();
	}

	@Test
	public void specialCommandOpensSpecialAndZStartsTheChosenStage() {
		TestGame.newGame(GameMaster.SPECIAL_MODE, true);
		assertTrue(game__.isSpecialAvailable());
		assertEquals(GameMaster.SPECIAL_MODE, game__.getDifficulty());

		_startStage(KeyEvent.VK_DOWN);
		assertEquals(6, game__.getStage());
	}

	@Test
	public void leavingARoomScrollsToTheNextAndSpawnsItsEnemies() {
		TestGame.playFirstStage();
		assertEquals(0, game__.getStage());

		game__.getMine().setY(0);
		TestGame.frames(1);
		assertTrue(TestGame.isEvent(MapChangeEvent.class));
		TestGame.framesUntil(() -> TestGame.event() == null, 200);
		assertTrue(game__.getMine().getY() > 500);
		assertNotNull(game__.getHomingTarget(304, 304));
		assertFalse(game__.isBossSet());
	}

	/** Stage 1's room (1,0) holds a mid-boss; its way down is shut across its width until it is dead. */
	@Test
	public void aMidBossRoomOpensWhenItsEnemiesAreDead() {
		TestGame.playFirstStage();
		_leave(304, -1);
		_leave(609, 304);
		GameCharacter midBoss = game__.getHomingTarget(304, 304);
		assertTrue(midBoss instanceof tank2.enemy.MidBoss);

		for (int x = 272; x <= 336; x += 32) assertFalse(_goesDown(x));
		midBoss.damage(1000000);
		TestGame.frames(1);
		assertTrue(_goesDown(304));
	}

	/** Stage 1's room (2,1) holds two breakable bars; shots at a tile off their middle break both. */
	@Test
	public void shotsAtAnyTileOfABreakableBarBreakTheBars() throws ReflectiveOperationException {
		TestGame.playFirstStage();
		_leave(609, 304);
		_leave(609, 304);
		GameMap map = (GameMap)TestGame.field(GameMaster.class, "map_").get(game__);
		assertTrue(_breakableBlocks(map) > 0);

		// Each shot is fired upwards from below the bar's third tile, where enemies may have pushed
		// the tank from; a shot fires when Z is let go.
		for (int i = 0; i < 30 && _breakableBlocks(map) > 0; i++) {
			game__.getMine().setX(240);
			game__.getMine().setY(460);
			TestGame.press(KeyEvent.VK_UP);
			TestGame.press(KeyEvent.VK_Z);
			TestGame.frames(1);
			TestGame.release(KeyEvent.VK_UP);
			TestGame.release(KeyEvent.VK_Z);
			TestGame.frames(10);
		}
		assertEquals(0, _breakableBlocks(map));
	}

	/** With no stage cleared the second gear is locked; turning the first chooses stage 2. */
	@Test
	public void aLockedGearStaysAndTurningTheGearChoosesTheStage() {
		TestGame.newGame(GameMaster.NORMAL_MODE, false);
		_startStage(KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT);
		assertEquals(1, game__.getStage());
	}

	/** X at stage select: a point taken from energy is spent on power, and X leaves. */
	@Test
	public void parameterSettingMovesBonusPointsBetweenParameters() {
		TestGame.newGame(GameMaster.NORMAL_MODE, false);
		Mine mine = game__.getMine();
		double energy = mine.getEnergyRate();
		double power = mine.getPowerRate();
		TestGame.key(KeyEvent.VK_X);
		assertTrue(TestGame.isEvent(ParameterSettingEvent.class));
		TestGame.frames(40);
		for (int key : new int[] {KeyEvent.VK_Z, KeyEvent.VK_LEFT, KeyEvent.VK_DOWN, KeyEvent.VK_RIGHT,
				KeyEvent.VK_X, KeyEvent.VK_X}) TestGame.key(key);
		assertTrue(TestGame.framesUntil(() -> TestGame.isEvent(StageSelectEvent.class), 100));
		assertEquals(energy - 0.01, mine.getEnergyRate(), 1e-9);
		assertEquals(power + 0.01, mine.getPowerRate(), 1e-9);
		assertEquals(0, mine.getBonusPoint());
	}

	/** An armor's shift of +0.6 and -0.4 counts as the 0.2 it adds to the bonus points in use. */
	@Test
	public void theShareOfBonusPointsInUseIsTheSameUnderAnyArmor() {
		TestGame.newGame(GameMaster.NORMAL_MODE, false);
		Mine mine = game__.getMine();
		mine.setEnergyRate(mine.getEnergyRate() + 0.5);
		mine.setBonusPoint(50);
		int share = mine.getUseBonusPointRatio();
		mine.setEquipedArmor(1);
		assertEquals(share, mine.getUseBonusPointRatio());
		mine.setEquipedArmor(0);
	}

	/** X in play opens weapon select, where the next main weapon is equipped. */
	@Test
	public void weaponSelectInPlayEquipsTheChosenWeapon() {
		TestGame.playFirstStage();
		TestGame.key(KeyEvent.VK_X);
		TestGame.frames(1);
		assertTrue(TestGame.isEvent(ParameterSettingEvent.class));
		TestGame.frames(40);
		for (int key : new int[] {KeyEvent.VK_Z, KeyEvent.VK_RIGHT, KeyEvent.VK_X, KeyEvent.VK_X})
			TestGame.key(key);
		assertTrue(TestGame.framesUntil(() -> TestGame.event() == null, 100));
		assertEquals(1, game__.getMine().getEquipedMainWeapon());
	}

	/** Retry returns to stage select and counts the game over; reset returns to the title. */
	@Test
	public void gameOverRetriesOrResets() {
		for (int choice = 0; choice < 2; choice++) {
			TestGame.playFirstStage();
			int gameovers = game__.getGameOverNum();
			game__.getMine().damage(100000);
			assertTrue(TestGame.framesUntil(() -> TestGame.isEvent(GameoverEvent.class), 1000));
			TestGame.frames(200);
			if (choice == 1) TestGame.key(KeyEvent.VK_DOWN);
			TestGame.key(KeyEvent.VK_Z);
			TestGame.frames(1);
			if (choice == 0) {
				assertTrue(TestGame.isEvent(StageSelectEvent.class));
				assertEquals(gameovers + 1, game__.getGameOverNum());
			} else {
				assertTrue(TestGame.isEvent(OpeningEvent.class));
				TestGame.repause();
			}
		}
	}

	/** Stage 1: the boss room closes its gate, the boss fight runs, and its end clears the stage. */
	@Test
	public void killingTheBossClearsTheStageWithItsRewards() {
		TestGame.playFirstStage();
		int bonus = game__.getMine().getBonusPoint();
		for (int i = 0; i < 5; i++) _leave(609, 304);
		_leave(304, -1);
		for (int i = 0; i < 3; i++) _leave(-1, 304);
		assertTrue(TestGame.isEvent(BossStartEvent.class));
		_fightBoss();
		assertTrue(TestGame.isEvent(StageEndEvent.class));
		assertTrue(TestGame.framesUntil(() -> TestGame.isEvent(StageSelectEvent.class), 2000));
		assertTrue(game__.isCleared(0));
		assertEquals(bonus + 15, game__.getMine().getBonusPoint());
		assertTrue(game__.getMine().isEnableUpgradedMainWeapon(1));
	}

	/** Stage 11: the King's defeat leads to the ending, which returns to the title. */
	@Test
	public void theLastBossLeadsToTheEndingAndBackToTheTitle() {
		TestGame.newGame(GameMaster.SPECIAL_MODE, true);
		_startStage(KeyEvent.VK_DOWN, KeyEvent.VK_DOWN);
		assertEquals(10, game__.getStage());
		for (int i = 0; i < 7; i++) _leave(304, -1);
		assertTrue(TestGame.isEvent(BossStartEvent.class));
		_fightBoss();
		assertTrue(TestGame.framesUntil(() -> TestGame.isEvent(EndingEvent.class), 2000));
		// Decide skips the staff roll and the score count, then leaves the ending.
		for (int i = 0; i < 10 && !TestGame.isEvent(OpeningEvent.class); i++) {
			TestGame.frames(400);
			TestGame.key(KeyEvent.VK_Z);
		}
		assertTrue(TestGame.isEvent(OpeningEvent.class));
		TestGame.repause();
	}

	/** Turns and changes the gears at stage select, then starts the chosen stage. */
	private static void _startStage(int... keys) {
		for (int key : keys) {
			TestGame.key(key);
			TestGame.frames(60);
		}
		TestGame.key(KeyEvent.VK_Z);
		assertTrue(TestGame.isEvent(StageStartEvent.class));
		assertTrue(TestGame.framesUntil(() -> TestGame.event() == null, 600));
	}

	/** Runs the boss's entrance, then kills it and runs frames until the stage ends. */
	private static void _fightBoss() {
		assertTrue(TestGame.framesUntil(() -> TestGame.event() == null, 5000));
		assertTrue(game__.isBossSet());
		TestGame.frames(30);
		game__.getBoss().damage(100000000);
		assertTrue(TestGame.framesUntil(() -> TestGame.event() != null, 2000));
	}

	/** Puts the tank past an edge and runs the scroll to the next room. */
	private static void _leave(int x, int y) {
		game__.getMine().setX(x);
		game__.getMine().setY(y);
		TestGame.frames(1);
		assertTrue(TestGame.isEvent(MapChangeEvent.class));
		TestGame.framesUntil(() -> TestGame.event() == null, 200);
	}

	private static int _breakableBlocks(GameMap map) {
		int n = 0;
		for (Block b : map.getBlocks()) if (b != null && b.getBlockNumber() == 2) n++;
		return n;
	}

	/** Drives the tank down at x in the bottom opening; true when it leaves the room. */
	private static boolean _goesDown(int x) {
		game__.getMine().setX(x);
		game__.getMine().setY(520);
		TestGame.press(KeyEvent.VK_DOWN);
		boolean left = TestGame.framesUntil(() -> TestGame.isEvent(MapChangeEvent.class), 60);
		TestGame.release(KeyEvent.VK_DOWN);
		return left;
	}
}
