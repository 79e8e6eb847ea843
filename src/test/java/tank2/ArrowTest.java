/*
 * Checks that a type-14 bullet made for the player is an Arrow, that it flies in a straight line,
 * and that it dies on a wall block.
 */
package tank2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.BeforeClass;
import org.junit.Test;

import tank2.bullet.Arrow;

public class ArrowTest {

	@BeforeClass
	public static void startGame() {
		TestGame.startPaused();
	}

	/** The player's diagonal sub-weapon arrow flies straight at its speed and dies on a wall. */
	@Test
	public void arrowFliesStraightAndStopsAtAWall() {
		Mine mine = GameCharacter.game__.getMine();
		Bullet arrow = Bullet.getBullet(100, 100, Math.PI / 4, 5, 14, mine, 0);
		assertTrue(arrow instanceof Arrow);
		Block[] none = new Block[0];
		for (int i = 0; i < 10; i++) arrow.move(none);
		// At pi/4 and speed 5, each axis gains about 3.5 a frame, so ten frames reach 35.
		assertEquals(100 + 35, arrow.getX());
		assertEquals(100 + 35, arrow.getY());
		arrow.paint(new BufferedImage(608, 608, BufferedImage.TYPE_INT_ARGB).getGraphics());

		Block[] wall = {new Block(1, 160, 160, 32, 32)};
		// The loop stops as soon as energy hits zero, so a dead arrow is never moved again.
		for (int i = 0; i < 10 && arrow.getEnergy() > 0; i++) arrow.move(wall);
		assertEquals(0, arrow.getEnergy());
	}
}
