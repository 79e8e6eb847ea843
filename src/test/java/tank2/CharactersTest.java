package tank2;

import static org.junit.Assert.assertNotNull;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every enemy, bullet and item the game can make is built, moved and painted with the shipped
 * images.
 */
public class CharactersTest {

	private static GameMaster game__;
	private static GameMap map__;
	private static Graphics g__;

	@BeforeClass
	public static void startGame() {
		game__ = TestGame.startPaused();
		map__ = new GameMap(GameCharacter.tank2__, game__, GameCharacter.random__);
		map__.setStage(0);
		g__ = new BufferedImage(608, 608, BufferedImage.TYPE_INT_ARGB).getGraphics();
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
		game__.clearEnemys();
	}
}
