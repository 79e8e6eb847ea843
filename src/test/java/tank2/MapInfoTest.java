/*
 * Walks each stage's room grid depth first from its start position, moving GameMap with setMapData
 * as a leaving tank would. It checks that every named room is reached, that the boss room is not
 * the start, and that exactly one gate block is seen. A side counts as open when its middle tile
 * holds no wall. The static fields carry the walk's state between recursive calls and are reset
 * for each stage.
 */
package tank2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Walks every stage through GameMap as the game does when the tank leaves a room.
 */
public class MapInfoTest {

	/** The rooms GameMap._selectEnemys names, per stage, the boss room last. */
	private static final int[][][] NAMED_ROOMS = {
		{{2, 1}, {1, 0}, {5, 0}, {2, 0}},
		{{2, 1}, {4, 3}, {2, 2}, {2, 0}},
		{{2, 2}, {1, 1}, {3, 1}, {2, 1}},
		{{0, 0}, {3, 1}, {2, 4}, {0, 1}},
		{{3, 1}, {3, 3}, {5, 5}, {0, 4}, {6, 4}, {3, 0}},
		{{1, 0}, {1, 1}, {0, 1}, {0, 0}},
		{{0, 2}, {2, 0}, {3, 2}, {4, 2}},
		{{0, 0}, {4, 0}, {2, 2}, {4, 3}, {4, 4}},
		{{4, 0}},
		{{4, 2}, {3, 4}, {2, 3}, {2, 2}},
		{{0, 6}, {0, 4}, {0, 2}, {0, 0}}
	};
	/** Directions 6 up, 0 right, 2 down, 4 left with their room steps and the opening's tile. */
	private static final int[][] DIRS = {{6, 0, -1, 9, 0}, {0, 1, 0, 18, 9}, {2, 0, 1, 9, 18}, {4, -1, 0, 0, 9}};

	private static GameMap map__;
	private static String[][] grid__;
	private static Set<String> visited__;
	/**
	 * This counts kind-4 blocks over every room entered. Each boss room in MapInfo has a single
	 * opening, so the expected count is 1.
	 */
	private static int gates__;

	@BeforeClass
	public static void startGame() {
		GameMaster game = TestGame.startPaused();
		map__ = new GameMap(GameCharacter.tank2__, game, GameCharacter.random__);
	}

	@Test
	public void everyNamedRoomIsReachedFromTheStartThroughMatchingOpenings() {
		for (int stage = 0; stage < GameMaster.STAGE_MAX; stage++) {
			map__.setStage(stage);
			grid__ = MapInfo.getMapStructure(stage);
			visited__ = new HashSet<String>();
			gates__ = 0;
			int[] start = MapInfo.getInitPosition(stage);
			_walk(start[0], start[1], -1);

			int[][] named = NAMED_ROOMS[stage];
			for (int[] room : named)
				assertTrue("stage " + stage + " room " + room[0] + "," + room[1],
						visited__.contains(room[0] + "," + room[1]));
			int[] boss = named[named.length - 1];
			assertFalse("stage " + stage, start[0] == boss[0] && start[1] == boss[1]);
			assertEquals("stage " + stage + " boss gate", 1, gates__);
		}
		TestGame.start().clearEnemys();
	}

	/** Depth first: enters each open side, then comes back the opposite way. */
	private static void _walk(int x, int y, int cameFrom) {
		assertTrue("left the grid at " + x + "," + y,
				0 <= y && y < grid__.length && 0 <= x && x < grid__[y].length && !grid__[y][x].equals("--"));
		visited__.add(x + "," + y);
		for (Block b : map__.getBlocks())
			if (b.getBlockNumber() == 4) gates__++;
		for (int i = 0; i < 4; i++) {
			boolean open = !_isWall(DIRS[i][3], DIRS[i][4]);
			// (cameFrom + 2) % 4 is the side leading back. For example, entering by moving right
			// (index 1) means the left side (index 3) must be open.
			if (cameFrom >= 0 && i == (cameFrom + 2) % 4) {
				assertTrue("no way back into " + x + "," + y, open);
				continue;
			}
			int nx = x + DIRS[i][1];
			int ny = y + DIRS[i][2];
			if (!open || visited__.contains(nx + "," + ny)) continue;
			// The call after the recursion scrolls back the opposite way, so the blocks match this
			// room again for the sides still to check.
			map__.setMapData(DIRS[i][0]);
			_walk(nx, ny, i);
			map__.setMapData(DIRS[(i + 2) % 4][0]);
		}
	}

	private static boolean _isWall(int tileX, int tileY) {
		// This gives the tile's centre: tile 9 maps to 9*32+16 = 304, the middle of a 608-pixel
		// room.
		int px = tileX * 32 + 16;
		int py = tileY * 32 + 16;
		for (Block b : map__.getBlocks()) {
			// Comparing against half the block's size treats getX and getY as the block's centre.
			if (b != null && b.getBlockNumber() == 1
					&& Math.abs(b.getX() - px) < b.getSizeW() / 2
					&& Math.abs(b.getY() - py) < b.getSizeH() / 2) return true;
		}
		return false;
	}
}
