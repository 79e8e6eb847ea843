package tank2;

import java.util.ArrayList;

/**
 * 全ステージのマップデータ。
 *
 * Each stage is a grid of rooms read as [y][x]; "--" marks a square with no room. A room is two
 * chars. The first is its frame: a hex digit whose bits tell the open sides (1 up, 2 right,
 * 4 down, 8 left); an opening is tiles 8 to 10 of that side. The second is its fill: '0' none,
 * 'F' the boss room (a gate across each opening and decorations), 'a' + bits enemy-judge blocks
 * across the openings of those bits, and 'P', 'W', 'B', 'C' the shared fills below.
 * Block rows are {kind, x1, y1, x2, y2} in tiles. Breakable (2) and enemy-judge (5) blocks are
 * single tiles, so they are given one row per tile.
 */
public final class MapInfo {

	private static final int[][] INIT_POSITION = {
		{0, 1}, {0, 3}, {0, 2}, {3, 4}, {3, 5}, {2, 0}, {0, 0}, {0, 4}, {0, 0}, {0, 0}, {0, 7}
	};

	private static final String[][][] MAPS = {
		{	// stage 0
			{"60", "Cm", "2F", "AP", "AC", "Cm"},
			{"30", "BP", "AB", "A0", "AW", "9C"}
		},
		{	// stage 1
			{"6P", "C0", "4F", "--", "--"},
			{"50", "7C", "BB", "AP", "C0"},
			{"5W", "30", "Cm", "--", "5C"},
			{"30", "AP", "B0", "AB", "9j"}
		},
		{	// stage 2
			{"--", "6P", "E0", "CC"},
			{"6W", "9j", "1F", "5f"},
			{"30", "AB", "AC", "9P"}
		},
		{	// stage 3
			{"6B", "AP", "A0", "CW"},
			{"1F", "--", "--", "5f"},
			{"6C", "E0", "AB", "9P"},
			{"5P", "5W", "--", "--"},
			{"30", "BC", "Ak", "80"}
		},
		{	// stage 4
			{"--", "--", "--", "4F", "--", "--", "--"},
			{"--", "--", "6P", "BB", "CC", "--", "--"},
			{"6C", "AW", "B0", "EP", "B0", "AB", "CW"},
			{"5P", "--", "--", "5C", "--", "--", "5P"},
			{"5f", "--", "--", "50", "--", "--", "5f"},
			{"3B", "AP", "A0", "BC", "AW", "AB", "9C"}
		},
		{	// stage 5
			{"4F", "6B", "8C"},
			{"3d", "9j", "--"}
		},
		{	// stage 6
			{"6C", "AP", "EB", "AW", "CC"},
			{"5P", "--", "50", "6B", "9P"},
			{"3B", "AC", "9W", "3B", "8F"}
		},
		{	// stage 7
			{"6B", "AP", "AC", "AW", "CB"},
			{"5C", "--", "--", "--", "5P"},
			{"7W", "AP", "EB", "AC", "D0"},
			{"5P", "--", "5C", "--", "5B"},
			{"3C", "AW", "9P", "--", "1F"}
		},
		{	// stage 8
			{"2C", "AB", "AW", "AP", "8F"}
		},
		{	// stage 9
			{"6C", "AB", "AP", "AW", "CC"},
			{"5P", "--", "--", "--", "5B"},
			{"5B", "--", "4F", "--", "5C"},
			{"5W", "--", "5B", "--", "5P"},
			{"3C", "AP", "BW", "AB", "9C"}
		},
		{	// stage 10
			{"4F"}, {"5B"}, {"5C"}, {"5W"}, {"5P"}, {"5B"}, {"5C"}, {"1P"}
		}
	};

	/** 柱: four 2x2 wall pillars */
	private static final int[][] FILL_P = {
		{1, 4, 4, 5, 5}, {1, 13, 4, 14, 5}, {1, 4, 13, 5, 14}, {1, 13, 13, 14, 14}
	};
	/** 中央の壁 */
	private static final int[][] FILL_W = {
		{1, 7, 7, 11, 11}
	};
	/** こわせる壁の横棒 */
	private static final int[][] FILL_B = {
		{2, 6, 6, 12, 6}, {2, 6, 12, 12, 12}
	};
	/** 四隅のこわせる壁 */
	private static final int[][] FILL_C = {
		{2, 3, 3, 4, 4}, {2, 14, 3, 15, 4}, {2, 3, 14, 4, 15}, {2, 14, 14, 15, 15}
	};
	/** ボスの部屋の飾り */
	private static final int[][] BOSS_DECORATION = {
		{3, 2, 2, 3, 3}, {3, 15, 2, 16, 3}, {3, 2, 15, 3, 16}, {3, 15, 15, 16, 16}
	};

	private MapInfo() {
	}

	public static int[] getInitPosition(int stage) {
		return INIT_POSITION[stage].clone();
	}

	public static String[][] getMapStructure(int stage) {
		return MAPS[stage];
	}

	/**
	 * The walls of the four sides, each side left open at tiles 8 to 10 when its bit is set.
	 */
	public static int[][] getFrameBlockData(char index) {
		final int open = Character.digit(index, 16);
		final ArrayList data = new ArrayList();
		_addWall(data, (open & 1) != 0, 0, 0, 18, 0);
		_addWall(data, (open & 4) != 0, 0, 18, 18, 18);
		_addWall(data, (open & 8) != 0, 0, 1, 0, 17);
		_addWall(data, (open & 2) != 0, 18, 1, 18, 17);
		return (int[][])data.toArray(new int[0][]);
	}

	/**
	 * One wall along a side, or the two pieces beside its opening.
	 */
	private static void _addWall(ArrayList data, boolean isOpen, int x1, int y1, int x2, int y2) {
		if (!isOpen) {
			data.add(new int[] {1, x1, y1, x2, y2});
		} else if (y1 == y2) {
			data.add(new int[] {1, x1, y1, 7, y2});
			data.add(new int[] {1, 11, y1, x2, y2});
		} else {
			data.add(new int[] {1, x1, y1, x2, 7});
			data.add(new int[] {1, x1, 11, x2, y2});
		}
	}

	/**
	 * 'a' + bits gives enemy-judge blocks across those openings; the other chars are shared fills.
	 */
	public static int[][] getFillBlockData(char index) {
		switch (index) {
			case 'P': return FILL_P;
			case 'W': return FILL_W;
			case 'B': return _tiles(FILL_B);
			case 'C': return _tiles(FILL_C);
		}
		final ArrayList data = new ArrayList();
		_addOpeningBlocks(data, 5, index - 'a');
		return _tiles((int[][])data.toArray(new int[0][]));
	}

	/**
	 * One row per tile of each rectangle.
	 */
	private static int[][] _tiles(int[][] rects) {
		final ArrayList data = new ArrayList();
		for (int i = 0; i < rects.length; i++)
			for (int y = rects[i][2]; y <= rects[i][4]; y++)
				for (int x = rects[i][1]; x <= rects[i][3]; x++) data.add(new int[] {rects[i][0], x, y, x, y});
		return (int[][])data.toArray(new int[0][]);
	}

	/**
	 * The boss room of the stage: a gate across each of its openings and the decorations.
	 */
	public static int[][] getFillBlockData(int stage, int x, int y) {
		final ArrayList data = new ArrayList();
		_addOpeningBlocks(data, 4, Character.digit(MAPS[stage][y][x].charAt(0), 16));
		for (int i = 0; i < BOSS_DECORATION.length; i++) data.add(BOSS_DECORATION[i]);
		return (int[][])data.toArray(new int[0][]);
	}

	/**
	 * Blocks of the kind across each opening whose bit is set: up, right, down, left.
	 */
	private static void _addOpeningBlocks(ArrayList data, int kind, int open) {
		final int[][] openings = {
			{kind, 8, 0, 10, 0}, {kind, 18, 8, 18, 10}, {kind, 8, 18, 10, 18}, {kind, 0, 8, 0, 10}
		};
		for (int i = 0; i < 4; i++) if ((open & (1 << i)) != 0) data.add(openings[i]);
	}
}
