package tank2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every enemy, bullet and item the game can make is built, moved and painted with the shipped
 * images; then how bullets fly and enemies move and aim, made as the shooters and the map make
 * them, with the player placed by hand.
 */
public class CharactersTest {

	private static final Block[] NONE = new Block[0];
	private static GameMaster game__;
	private static GameMap map__;
	private static Graphics g__;
	private static Mine mine__;

	@BeforeClass
	public static void startGame() {
		game__ = TestGame.startPaused();
		map__ = new GameMap(GameCharacter.tank2__, game__, GameCharacter.random__);
		map__.setStage(0);
		g__ = new BufferedImage(608, 608, BufferedImage.TYPE_INT_ARGB).getGraphics();
		mine__ = game__.getMine();
	}

	@After
	public void clear() throws ReflectiveOperationException {
		game__.clearEnemys();
		TestGame.field(Mine.class, "isShotInTurn_").setBoolean(mine__, false);
	}

	@Test
	public void everyCharacterMovesAndPaints() {
		List<GameCharacter> all = new ArrayList<GameCharacter>();
		int[][] enemyRanges = {{100, 136}, {300, 311}, {400, 410}};
		for (int[] range : enemyRanges) {
			for (int type = range[0]; type <= range[1]; type++) {
				Enemy e = Enemy.getEnemy(type, new Point(304, 304), map__);
				assertNotNull("enemy " + type, e);
				all.add(e);
			}
		}
		// The player shoots types 0 to 19; the King, who shoots the crash bullet, stands in for the
		// other shooters.
		GameCharacter king = Enemy.getEnemy(410, new Point(304, 304), map__);
		for (int type = 0; type <= 57; type++) {
			for (int option = 0; option < 2; option++) {
				Bullet b = Bullet.getBullet(304, 304, 1.0, 4, type, type < 20 ? game__.getMine() : king, option);
				if (b != null) all.add(b);
			}
		}
		for (int type = 500; type <= 513; type++) all.add(new Item(304, 304, type));

		for (int frame = 0; frame < 120; frame++) {
			for (GameCharacter c : all) {
				if (frame == 60 && c instanceof Item) c.die();
				c.move(map__.getBlocks());
				c.paint(g__);
			}
		}
	}

	/** A sword thrown straight up, at -90 degrees, is painted with the upward frame. */
	@Test
	public void aSwordAtANegativeAngleIsPainted() {
		Enemy shooter = Enemy.getEnemy(100, new Point(304, 304), map__);
		Bullet sword = Bullet.getBullet(304, 304, -Math.PI / 2, 4, 10, shooter, 0);
		sword.move(NONE);
		sword.paint(g__);
	}

	/** An accelerating cake sent back at its shooter passes close by it before it is gone. */
	@Test
	public void anAcceleratingCakeReachesItsShooter() throws ReflectiveOperationException {
		Enemy shooter = Enemy.getEnemy(100, new Point(304, 304), map__);
		game__.clearEnemys();
		Bullet.getBullet(shooter.getX() + 300, shooter.getY(), Math.PI, 1, 48, shooter, 10);
		GameCharacter[] enemys = (GameCharacter[])TestGame.field(GameMaster.class, "enemys_").get(game__);
		GameCharacter cake = enemys[enemys.length - 1];
		int nearest = Integer.MAX_VALUE;
		for (int i = 0; i < 400 && cake.getEnergy() > 0; i++) {
			cake.move(NONE);
			nearest = Math.min(nearest, Math.abs(cake.getX() - shooter.getX()) + Math.abs(cake.getY() - shooter.getY()));
		}
		assertTrue("came within " + nearest, nearest < 20);
	}

	/** A sniper shot whose target lies across the left-pointing wrap of angles turns onto it. */
	@Test
	public void aSniperShotHomesAcrossTheAngleWrap() {
		_placeMine(100, 290);
		Enemy shooter = Enemy.getEnemy(100, new Point(500, 304), map__);
		Bullet shot = Bullet.getBullet(500, 304, Math.PI - 0.05, 2, 29, shooter, 1);
		for (int i = 0; i < 60; i++) shot.move(NONE);
		int distance = Math.abs(shot.getX() - 100) + Math.abs(shot.getY() - 290);
		assertTrue("still " + distance + " away", distance < 300);
	}

	/** A Jumper heads for the player within 30 degrees either way. */
	@Test
	public void aJumperHeadsForThePlayer() {
		_placeMine(104, 304);
		for (int i = 0; i < 30; i++) {
			Enemy jumper = Enemy.getEnemy(125, new Point(304, 304), map__);
			double toMine = Math.atan2(304 - jumper.getY(), 104 - jumper.getX());
			double off = Math.toDegrees(Math.IEEEremainder(
					Math.atan2(jumper.getSpeedY(), jumper.getSpeedX()) - toMine, 2 * Math.PI));
			assertTrue("off by " + off, Math.abs(off) < 30.5);
		}
	}

	/** A Wing dodges a shot aimed at it, even across the wrap of angles, and no other. */
	@Test
	public void aWingDodgesOnlyShotsAimedAtIt() throws ReflectiveOperationException {
		assertEquals(false, _dodges(556, 305, 0));
		assertEquals(true, _dodges(556, 305, 4));
	}

	/** When its core falls, Cosmo Poi goes round from where it is. */
	@Test
	public void cosmoPoiGoesOnFromWhereItIsWhenItsCoreFalls() throws ReflectiveOperationException {
		Boss boss = (Boss)Enemy.getEnemy(403, new Point(304, 304), map__);
		boss.demoPhaseEnd();
		boss.setPhase(0);
		for (int i = 0; i < 50; i++) boss.move(NONE);
		int y = boss.getY();
		((GameCharacter)TestGame.field(boss.getClass(), "sunPoi_").get(boss)).kill();
		boss.move(NONE);
		boss.move(NONE);
		assertTrue("from " + y + " to " + boss.getY(), Math.abs(boss.getY() - y) < 20);
	}

	/** An angry magic ball fires along its aim, which turns after a player who moved. */
	@Test
	public void anAngryMagicBallFiresAlongItsTurningAim() throws ReflectiveOperationException {
		_placeMine(504, 304);
		ShotCharacter ball = (ShotCharacter)Enemy.getEnemy(131, new Point(304, 304), map__);
		ball.setXY(304, 304);
		Field count = TestGame.field(GameCharacter.class, "count_");
		// Its aim is taken at the start of each 200-frame cycle.
		while (count.getInt(ball) <= 200) ball.move(NONE);
		_placeMine(104, 304);
		Bullet[] bullets = (Bullet[])TestGame.field(ShotCharacter.class, "bullets_").get(ball);
		Bullet shot = null;
		for (int i = 0; i < 60 && shot == null; i++) {
			ball.move(NONE);
			for (Bullet b : bullets) if (b != null) shot = b;
		}
		// The aim turns half a radian a frame from 0, so the first shot flies far off the new
		// player's direction of pi.
		double off = Math.IEEEremainder(Math.atan2(shot.getSpeedY(), shot.getSpeedX()) - Math.PI, 2 * Math.PI);
		assertTrue("fired at once at the player", Math.abs(off) > 0.5);
	}

	/** A Wing in its second phase, with the player at (x, y) just shooting in direction dir. */
	private static boolean _dodges(int x, int y, int dir) throws ReflectiveOperationException {
		Enemy wing = Enemy.getEnemy(301, new Point(304, 304), map__);
		_placeMine(x, y);
		for (int i = 0; i < 85; i++) wing.move(NONE);
		TestGame.field(Mine.class, "shotDir_").setInt(mine__, dir);
		TestGame.field(Mine.class, "isShotInTurn_").setBoolean(mine__, true);
		wing.move(NONE);
		return wing.getSpeedY() != 0;
	}

	private static void _placeMine(int x, int y) {
		mine__.setX(x);
		mine__.setY(y);
	}
}
