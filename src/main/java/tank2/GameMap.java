/*
 * Builds one screen of a stage that is laid out as a grid of screens, paints it, and answers block
 * and enemy queries about it. setStage picks the starting screen and calls setMapData. setMapData
 * moves the grid position, turns the screen's code string into Block objects through
 * _loadBlockInfo, and paints a floor and the static block tiles into an off-screen image.
 * Breakable, enemy-judge and gate blocks are instead drawn by the draw methods. A small table,
 * shared by setMapData, setRemainEnemyTypes and setEnemys, remembers the enemies left on recently
 * visited screens so that going back to one restores them.
 */
package tank2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Random;

import useful.AlphaFilter;
import useful.ImageFuncs;
import useful.RandomTool;

/**
 * The constants used unqualified here, such as BLOCK_SIZE, VIEW_WIDTH, VIEW_HEIGHT and the DIR_
 * values, come from GameVariables.
 */
public final class GameMap implements GameVariables {
	
	/**
	 * Used as the number of rows in enemyTypes_, so at most three screens keep their leftover
	 * enemies at once.
	 */
	public static final int ENEMY_MAX_ON_MAP = 3;
	/**
	 * Number of enemy types stored per remembered screen; each row adds three leading slots for
	 * the screen's x, y and age.
	 */
	public static final int REMAIN_ENEMY_SAVE_NUM = 3;
	
	/**
	 * tank2_ loads and crops images and is the observer passed to drawImage; game_ supplies the
	 * player's tank, new images and the enemy list; random_ drives the enemy choice.
	 */
	private final Tank2 tank2_;
	private final GameMaster game_;
	private final RandomTool random_;
	
	/**
	 * backI_ holds the pre-rendered current screen, and oldBackI_ keeps the previous one after a
	 * screen change until releaseOldBackImage flushes it.
	 */
	private Image backI_, oldBackI_;
	
	private int stage_;
	/**
	 * Per-screen code strings indexed [y][x]: char 0 selects the frame blocks and char 1 the
	 * middle blocks.
	 */
	private String[][] maps_;
	/**
	 * Each row is {mapX, mapY, age, type, type, type}. A -1 marks an unused slot, age 0 is the
	 * current screen, and the age grows by one at each screen change.
	 */
	private int[][] enemyTypes_;
	/**
	 * May hold null entries after removeBlock, so every loop over it checks each slot for null.
	 */
	private Block[] blocks_;
	
	/**
	 * Column and row of the current screen inside maps_.
	 */
	private int mapX_, mapY_;
	
	public GameMap(Tank2 tank2, GameMaster game, RandomTool random) {
		this.tank2_ = tank2;
		this.game_ = game;
		this.random_ = random;
	}
	
	/**
	 * Resets all per-stage state, and must run before the other methods because setMapData reads
	 * maps_ and enemyTypes_.
	 */
	public void setStage(int stage) {
		stage_ = stage;
		enemyTypes_ = new int[ENEMY_MAX_ON_MAP][REMAIN_ENEMY_SAVE_NUM + 3];
		// Every slot starts at -1, so no row matches a screen and every row counts as free in
		// setRemainEnemyTypes.
		for(int row = 0; row < enemyTypes_.length; row++)
			for(int col = 0; col < enemyTypes_[0].length; col++)
				enemyTypes_[row][col] = -1;
		
		int[] initPos = MapInfo.getInitPosition(stage);
		mapX_ = initPos[0];
		mapY_ = initPos[1];
		maps_ = MapInfo.getMapStructure(stage);
		//-1: stay on the initial map
		setMapData(DIR_NONE);
		// Entering a stage has no transition, so the image that setMapData just moved into
		// oldBackI_ is flushed at once.
		releaseOldBackImage();
	}
	
	/**
	 * Keeps the current image as the old one for a transition, then renders the new screen into a
	 * fresh image of the view size.
	 */
	public void setMapData(int fromDirection) {
		oldBackI_ = backI_;
		backI_ = game_.createImage(VIEW_WIDTH, VIEW_HEIGHT);
		setMapData(fromDirection, backI_);
	}

	/**
	 * Steps one screen in fromDirection, then rebuilds blocks_ and paints the static layer into
	 * backI. Any other value, DIR_NONE included, keeps the position.
	 */
	public void setMapData(int fromDirection, Image backI) {
		//Check which map on
		if(fromDirection == DIR_UP)mapY_--;
		else if(fromDirection == DIR_DOWN)mapY_++;
		else if(fromDirection == DIR_LEFT)mapX_--;
		else if(fromDirection == DIR_RIGHT)mapX_++;
		
		//Remove old field objects
		if(blocks_ != null){
			for(int i = 0; i < blocks_.length; i++){
				if(blocks_[i] != null){
					blocks_[i].releaseResources();
					blocks_[i] = null;
				}
			}
			blocks_ = null;
		}

		// onField marks occupied cells and blockOnField records which block covers each one; the
		// tile choice below uses both.
		ArrayList blocksInfoList = new ArrayList();
		boolean[][] onField = new boolean[BLOCK_Y_MAX][BLOCK_X_MAX];
		Block[][] blockOnField = new Block[BLOCK_Y_MAX][BLOCK_X_MAX];
		
		//Frame (Wall)
		char index = maps_[mapY_][mapX_].charAt(0);
		_loadBlockInfo(MapInfo.getFrameBlockData(index), blocksInfoList, onField, blockOnField);
		
		//Middle Block
		index = maps_[mapY_][mapX_].charAt(1);
		// 'F' looks up a layout by stage and screen position, '0' means no middle blocks, and any
		// other character names a layout to load.
		if(index == 'F')
			_loadBlockInfo(MapInfo.getFillBlockData(stage_, mapX_, mapY_), blocksInfoList, onField, blockOnField);
		else
			if(index != '0')
				_loadBlockInfo(MapInfo.getFillBlockData(index), blocksInfoList, onField, blockOnField);

		// Draw and create blocks object
		Graphics g = backI.getGraphics();
		// The floor goes down first so that the tiles land on top of it.
		_drawFloor(g, stage_);
		
		// Loads the stage's block strip, and [0] takes its first row of frames, which
		// _getBlockImageNumber indexes by neighbour pattern.
		Image[] blockI = tank2_.loadImages(
				"tank2/resource/image/block" + stage_ + ".png", 0, 0, BLOCK_SIZE, BLOCK_SIZE)[0];
		
		if(stage_ == 3){
			// In stage 3 the tiles are swapped for AlphaFilter copies and the originals are
			// flushed.
			Image[] tempI = ImageFuncs.getFilteredImage(blockI, new AlphaFilter(0xFFFFFFFF, 60), tank2_);
			for(int i = blockI.length - 1; i >= 0; i--) blockI[i].flush();
			blockI = tempI;
		}

		// Loaded on the first boss cell only, then reused for the other boss cells.
		Image bossBlockI = null;
		
		// Scans cells 18 down to 0 on both axes; the same fixed bound of 18 appears in
		// _getBlockImageNumber.
		for(int y = 18; y >= 0; y--){
			for(int x = 18; x >= 0; x--){
				if(onField[y][x]){
					Image blockImage = null;
					// Boss blocks are painted here and dropped from the list, so they never enter
					// blocks_ and take no part in isBlockExists or the draw methods. For a
					// multi-cell boss block the later remove calls find nothing.
					if(blockOnField[y][x].getBlockNumber() == 3){
						if(bossBlockI == null)
							bossBlockI = tank2_.loadImage("tank2/resource/image/boss_block.png");
						blockImage = bossBlockI;
						blocksInfoList.remove(blockOnField[y][x]);
					}else if(blockOnField[y][x].getBlockNumber() == 2){
						((BreakableBlock)blockOnField[y][x]).setImage(stage_, _getBlockImageNumber(onField, x, y));
						continue;
					}else if(blockOnField[y][x].getBlockNumber() == 5){
						((EnemyJudgeBlock)blockOnField[y][x]).setImage(stage_, _getBlockImageNumber(onField, x, y));
						continue;
					}else if(blockOnField[y][x].getBlockNumber() == 4){
						// Gates are drawn only by drawGateBlocks.
						continue;
					}else{
						// Plain blocks get the tile frame that joins them to their occupied
						// neighbours.
						int imageNum = _getBlockImageNumber(onField, x, y);
						blockImage = blockI[imageNum];
					}
					
					g.drawImage(blockImage, x * BLOCK_SIZE, y * BLOCK_SIZE, tank2_);
				}
			}
		}
		
		g.dispose();
		// The tile frames are flushed because everything they were needed for is now baked into
		// backI.
		for(int i = blockI.length - 1; i >= 0; i--) blockI[i].flush();
		if(bossBlockI != null) bossBlockI.flush();
		// The array length stays fixed until the next setMapData; removed blocks leave nulls.
		blocks_ = (Block[])blocksInfoList.toArray(new Block[0]);
		
		// Ages the enemy memory. The row for the screen just entered gets 0 and every other used
		// row grows by one, so the largest age marks the least recently visited screen. Unused
		// rows stay at -1.
		for(int i = enemyTypes_.length - 1; i >= 0; i--){
			if(enemyTypes_[i][0] == mapX_ && enemyTypes_[i][1] == mapY_){
				enemyTypes_[i][2] = 0;
			}else if(enemyTypes_[i][2] != -1){
				enemyTypes_[i][2]++;
			}
		}
	}
	
	/**
	 * Picks one of 16 frames from which of the four neighbouring cells are occupied, with cells
	 * off the 0 to 18 grid counted as empty. The frames are: none 0, e 1, s 2, w 3, n 4, s+e 5,
	 * w+e 6, n+w 7, n+e 8, s+w 9, n+s 10, s+w+e 11, n+s+e 12, n+w+e 13, n+s+w 14, all 15. For
	 * example, a cell with neighbours only above and to the right gets frame 8.
	 */
	private int _getBlockImageNumber(boolean[][] onField, int x, int y){
		boolean n=false,s=false;
		boolean e=false,w=false;

		if(y != 0 && onField[y-1][x] == true)n = true;
		if(y != 18 && onField[y+1][x] == true)s = true;
		if(x != 0 && onField[y][x-1] == true)w = true;
		if(x != 18 && onField[y][x+1] == true)e = true;
		
		int num = 0;
		if(n){
			if(s){
				if(w){
					if(e){
						num = 15;
					}else{
						num = 14;
					}
				}else{
					if(e){
						num = 12;
					}else{
						num = 10;
					}
				}
			}else{
				if(w){
					if(e){
						num = 13;
					}else{
						num = 7;
					}
				}else{
					if(e){
						num = 8;
					}else{
						num = 4;
					}
				}
			}
		}else{
			if(s){
				if(w){
					if(e){
						num = 11;
					}else{
						num = 9;
					}
				}else{
					if(e){
						num = 5;
					}else{
						num = 2;
					}
				}
			}else{
				if(w){
					if(e){
						num = 6;
					}else{
						num = 3;
					}
				}else{
					if(e){
						num = 1;
					}else{
						num = 0;
					}
				}
			}
		}
		
		return num;
	}
	
	/**
	 * Each data row is {kind, x1, y1, x2, y2}, an inclusive rectangle in cells whose corners may
	 * come in either order. For each known kind it appends a Block centred on the rectangle and
	 * marks the covered cells.
	 */
	private void _loadBlockInfo(int[][] data, ArrayList blocksInfoList, boolean[][] onField, Block[][] blockOnField){
		for(int i = 0; i < data.length; i++){
			int kind = data[i][0];
			int x1 = data[i][1];
			int y1 = data[i][2];
			int x2 = data[i][3];
			int y2 = data[i][4];
			
			if(x1 > x2){int tmp = x1;x1 = x2;x2 = tmp;}
			if(y1 > y2){int tmp = y1;y1 = y2;y2 = tmp;}
			
			// Example: x1=2 and x2=4 give (2+4)/2.0+0.5 = 3.5, so the centre is 3.5 block sizes
			// from the left, in the middle of cell 3, and sizeW is 3 block sizes.
			int x = (int)(BLOCK_SIZE * ((x1 + x2) / 2.0 + 0.5));
			int y = (int)(BLOCK_SIZE * ((y1 + y2) / 2.0 + 0.5));
			int sizeW = BLOCK_SIZE * (x2 - x1 + 1);
			int sizeH = BLOCK_SIZE * (y2 - y1 + 1);
			
			Block b = null;
			switch(kind){				
				case 2://／破壊ブロック／
				case 5://／敵判定ブロック／
					{
						// A kind 2 or 5 block is left out entirely, neither listed nor marked,
						// when the player's tank is within 32 pixels of one edge and the block
						// centre lies beyond the opposite margin on the same axis. For example, a
						// tank at x 20 skips a block centred at x 590.
						int mineX = game_.getMine().getX();
						int mineY = game_.getMine().getY();
						if(mineX < 32     && 576 < x ||
						   mineX > 576 && x  < 32      ||
						   mineY < 32     && 576 < y ||
						   mineY > 576 && y  < 32      ){
						   
						   continue;
						}
						
						// These two kinds are also passed to game_.addEnemy, so they live in the
						// game's enemy list as well as in blocks_.
						if(kind == 2)
							b = new BreakableBlock(kind, x, y, sizeW, sizeH, this);
						else
							b = new EnemyJudgeBlock(kind, x, y, sizeW, sizeH, this);
						blocksInfoList.add(b);
						game_.addEnemy(b);
					}
					break;
					
				case 1://／常時ブロック／
				case 3://／ボスブロック／
				case 4://／ゲート／
					b = new Block(kind, x, y, sizeW, sizeH);
					blocksInfoList.add(b);
					break;
					
				default:
					// continue skips the marking loop, so an unknown kind leaves no cells marked.
					continue;
			}
			
			// Later rows overwrite blockOnField for cells they share with earlier rows, so the
			// last block listed wins an overlapped cell.
			for(int yy = y1; yy <= y2; yy++){
				for(int xx = x1; xx <= x2; xx++){
					onField[yy][xx] = true;
					blockOnField[yy][xx] = b;
				}
			}
		}
	}
	
	/**
	 * Nulls the slot instead of shrinking the array, so the other blocks keep their indexes; a
	 * block that is not present changes nothing.
	 */
	public void removeBlock(Block b){
		for(int i = blocks_.length - 1; i >= 0; i--){
			if(blocks_[i] == b)blocks_[i] = null;
		}
	}

	/**
	 * Fills one memory row: slots 3 onward take enemyType from index 0, then come the screen
	 * coordinates and an age of 0.
	 */
	private void _setRemainEnemyTypes(int[] enemyType, int[] enemys, int mapX, int mapY){
		for(int i = 3; i < enemys.length; i++) enemys[i] = enemyType[i - 3];
		enemys[0] = mapX;
		enemys[1] = mapY;
		enemys[2] = 0;
	}
	
	/**
	 * Saves the enemy types left on the current screen. An existing row for this screen is
	 * overwritten; otherwise a free row is used, and when none is free the row with the largest
	 * age is evicted. Example: with no row for this screen and rows aged 0, 2 and 1, the row aged
	 * 2 is replaced.
	 */
	public void setRemainEnemyTypes(int[] enemyType) {
		int max = -1;
		int index = -1;
		int newIndex = -1;
		
		for(int i = enemyTypes_.length - 1; i >= 0; i--){
			if(enemyTypes_[i][0] == mapX_ && enemyTypes_[i][1] == mapY_){
				_setRemainEnemyTypes(enemyType, enemyTypes_[i], mapX_, mapY_);
				return;
			}

			// max starts at -1 so any used row beats it. Free rows set newIndex instead, which
			// ends as the lowest free index because the loop runs downward.
			if(enemyTypes_[i][2] > max){
				max = enemyTypes_[i][2];
				index = i;
			}else if(enemyTypes_[i][2] == -1){
				newIndex = i;
			}
		}
		
		if(newIndex > -1){
			_setRemainEnemyTypes(enemyType, enemyTypes_[newIndex], mapX_, mapY_);
		}else{
			_setRemainEnemyTypes(enemyType, enemyTypes_[index], mapX_, mapY_);
		}
	}
	
	/**
	 * Spawns the current screen's enemies around p. Remembered types are reused as stored; only
	 * when there is no row for the screen is a fresh set chosen and the game's enemy count raised.
	 */
	public void setEnemys(Point p){
		int[] enemyType = null;
		
		for(int i = enemyTypes_.length - 1; i >= 0; i--){
			if(enemyTypes_[i][0] == mapX_ && enemyTypes_[i][1] == mapY_){
				// A new array is built, so Enemy.getEnemys works on a copy and not on the stored
				// row.
				enemyType = new int[enemyTypes_[i].length - 3];
				for(int j = 0; j < enemyType.length; j++){
					enemyType[j] = enemyTypes_[i][3 + j];
				}
				break;
			}
		}
		
		if(enemyType == null){
			enemyType = _selectEnemys();
			// Counts types 100 to 199 other than 120, plus 300 to 399. For example, {120, 120,
			// 121} counts 1, {104, 104, 104} counts 3, and a 400-range type counts 0.
			int add = 0;
			for(int i = 0; i < enemyType.length; i++)
				if((100 <= enemyType[i] && enemyType[i] < 200 && enemyType[i] != 120) || (300 <= enemyType[i] && enemyType[i] < 400))
					add++;
			game_.plusAddEnemyNum(add);
		}
		
		Enemy[] enemys = Enemy.getEnemys(enemyType, p, this);
		for(int i = enemys.length - 1; i >= 0; i--) game_.addEnemy(enemys[i]);
	}
	
	/**
	 * True when (x, y) lies inside any block's rectangle with its edges included; a block centred
	 * at 48 with width 32 covers x from 32 through 64.
	 */
	public boolean isBlockExists(int x, int y){
		for(int i = blocks_.length - 1; i >= 0; i--){
			if(blocks_[i] != null){
				int l = blocks_[i].getX() - blocks_[i].getSizeW() / 2;
				int t = blocks_[i].getY() - blocks_[i].getSizeH() / 2;
				int r = l + blocks_[i].getSizeW();
				int b = t + blocks_[i].getSizeH();
				
				if((l <= x && x <= r) && (t <= y && y <= b)) return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Certain screens of each stage get a fixed set of enemies; any other screen gets one to three
	 * enemies drawn by weight. A stage outside 0 to 10 leaves every type at -1.
	 */
	private int[] _selectEnemys(){
		int[] enemyType = null;
		
		switch(stage_){
			case 0:
				if(mapX_ == 2 && mapY_ == 1){
					enemyType = new int[]{104, 104, 104};
				}else if(mapX_ == 1 && mapY_ == 0){
					enemyType = new int[]{300};
				}else if(mapX_ == 5 && mapY_ == 0){
					enemyType = new int[]{301};
				}else if(mapX_ == 2 && mapY_ == 0){
					enemyType = new int[]{400};
				}
				break;
			
			case 1:
				if(mapX_ == 2 && mapY_ == 1){
					enemyType = new int[]{112, 112, 112};
				}else if(mapX_ == 4 && mapY_ == 3){
					enemyType = new int[]{308};
				}else if(mapX_ == 2 && mapY_ == 2){
					enemyType = new int[]{305};
				}else if(mapX_ == 2 && mapY_ == 0){
					enemyType = new int[]{402};
				}
				break;
				
			case 2:
				if(mapX_ == 2 && mapY_ == 2){
					enemyType = new int[]{106, 106, 106};
				}else if(mapX_ == 1 && mapY_ == 1){
					enemyType = new int[]{302};
				}else if(mapX_ == 3 && mapY_ == 1){
					enemyType = new int[]{303};
				}else if(mapX_ == 2 && mapY_ == 1){
					enemyType = new int[]{401};
				}
				break;
				
			case 3:
				if(mapX_ == 0 && mapY_ == 0){
					enemyType = new int[]{115, 116, 117};
				}else if(mapX_ == 3 && mapY_ == 1){
					enemyType = new int[]{306};
				}else if(mapX_ == 2 && mapY_ == 4){
					enemyType = new int[]{307};
				}else if(mapX_ == 0 && mapY_ == 1){
					enemyType = new int[]{403};
				}
				break;
				
			case 4:
				if(mapX_ == 3 && mapY_ == 1){
					enemyType = new int[]{118, 118, 118};
				}else if(mapX_ == 3 && mapY_ == 3){
					enemyType = new int[]{119, 119, 119};
				}else if(mapX_ == 5 && mapY_ == 5){
					enemyType = new int[]{118, 119, 119};
				}else if(mapX_ == 0 && mapY_ == 4){
					enemyType = new int[]{304};
				}else if(mapX_ == 6 && mapY_ == 4){
					enemyType = new int[]{309};
				}else if(mapX_ == 3 && mapY_ == 0){
					enemyType = new int[]{404};
				}
				break;
				
			case 5:
				if(mapX_ == 1 && mapY_ == 0){
					enemyType = new int[]{120, 120, 121};
				}else if(mapX_ == 1 && mapY_ == 1){
					enemyType = new int[]{310};
				}else if(mapX_ == 0 && mapY_ == 1){
					enemyType = new int[]{311};
				}else if(mapX_ == 0 && mapY_ == 0){
					enemyType = new int[]{405};
				}
				break;
				
			case 6:
				if(mapX_ == 0 && mapY_ == 2){
					enemyType = new int[]{124, 125};
				}else if(mapX_ == 2 && mapY_ == 0){
					enemyType = new int[]{126, 127, 127};
				}else if(mapX_ == 3 && mapY_ == 2){
					enemyType = new int[]{124, 125, 127};
				}else if(mapX_ == 4 && mapY_ == 2){
					enemyType = new int[]{406};
				}
				break;
				
			case 7:
				if(mapX_ == 0 && mapY_ == 0){
					enemyType = new int[]{103, 103, 128};
				}else if(mapX_ == 4 && mapY_ == 0){
					enemyType = new int[]{103, 103, 118};
				}else if(mapX_ == 2 && mapY_ == 2){
					enemyType = new int[]{103, 118, 128};
				}else if(mapX_ == 4 && mapY_ == 3){
					enemyType = new int[]{128, 128, 128};
				}else if(mapX_ == 4 && mapY_ == 4){
					enemyType = new int[]{407};
				}
				break;
				
			case 8:
				if(mapX_ == 4 && mapY_ == 0){
					enemyType = new int[]{408};
				}
				break;
				
			case 9:
				if(mapX_ == 4 && mapY_ == 2){
					enemyType = new int[]{132, 133, 134};
				}else if(mapX_ == 3 && mapY_ == 4){
					enemyType = new int[]{131, 132, 134};
				}else if(mapX_ == 2 && mapY_ == 3){
					enemyType = new int[]{131, 132, 133};
				}else if(mapX_ == 2 && mapY_ == 2){
					enemyType = new int[]{409};
				}
				break;
				
			case 10:
				if(mapX_ == 0 && mapY_ == 6){
					enemyType = new int[]{112, 112, 112};
				}else if(mapX_ == 0 && mapY_ == 4){
					enemyType = new int[]{118, 118, 118};
				}else if(mapX_ == 0 && mapY_ == 2){
					enemyType = new int[]{121, 121, 121};
				}else if(mapX_ == 0 && mapY_ == 0){
					enemyType = new int[]{410};
				}
				break;
		}
		
		if(enemyType != null) return enemyType;
		
		// nextInt(3) + 1 gives 1, 2 or 3 enemies.
		final int ENEMY_NUM = random_.nextInt(3) + 1;
		enemyType = new int[ENEMY_NUM];
		for(int i = enemyType.length - 1; i >= 0; i--) enemyType[i] = -1;

		for(int i = ENEMY_NUM; i > 0; i--){
			int type = -1;
			int rand = random_.nextInt(100);
			
			switch(stage_){
				case 0:
					type = _getEnemyTypeByRate(
						new int[]{100, 101, 102, 103, 104},
						new int[]{27, 27, 19, 18, 9}, rand);
					break;
				case 1:
					type = _getEnemyTypeByRate(
						new int[]{106, 110, 112, 111, 113},
						new int[]{20, 28, 18, 10, 24}, rand);
					break;
				case 2:
					type = _getEnemyTypeByRate(
						new int[]{109, 105, 106, 107, 108},
						new int[]{27, 27, 11, 20, 15}, rand);
					break;
				case 3:
					type = _getEnemyTypeByRate(
						new int[]{105, 114, 115, 116, 117},
						new int[]{16, 20, 22, 24, 18}, rand);
					break;
				case 4:
					type = _getEnemyTypeByRate(
						new int[]{100, 108, 110, 118, 119},
						new int[]{12, 23, 24, 16, 25}, rand);
					break;
				case 5:
					type = _getEnemyTypeByRate(
						new int[]{109, 120, 121, 122, 123},
						new int[]{12, 28, 14, 22, 24}, rand);
					break;
				case 6:
					type = _getEnemyTypeByRate(
						new int[]{113, 124, 125, 126, 127},
						new int[]{10, 15, 15, 30, 30}, rand);
					break;
				case 7:
					type = _getEnemyTypeByRate(
						new int[]{103, 112, 118, 122, 128},
						new int[]{20, 20, 22, 12, 26}, rand);
					break;
				case 8:
					type = _getEnemyTypeByRate(
						new int[]{104, 107, 120, 129, 130},
						new int[]{26, 12, 12, 18, 32}, rand);
					break;
				case 9:
					type = _getEnemyTypeByRate(
						new int[]{123, 119, 131, 132,
								133, 134},
						new int[]{12, 12, 22, 20, 18, 16}, rand);
					break;
				case 10:
					type = _getEnemyTypeByRate(
						new int[]{103, 106, 112, 116, 123},
						new int[]{20, 20, 20, 20, 20}, rand);
					break;
			}
			
			enemyType[i - 1] = type;
		}
		
		return enemyType;
	}
	
	/**
	 * Walks a running total of rate and returns the first type whose total exceeds rand. The last
	 * rate is never read, because the last type takes whatever remains. Stage 0 weights 27, 27,
	 * 19, 18, 9 give totals 27, 54, 73, 91, so rand 0–26 → 100, 27–53 → 101, 54–72 → 102, 73–90 →
	 * 103 and 91–99 → 104.
	 */
	private int _getEnemyTypeByRate(int[] type, int[] rate, int rand){
		int total = 0;
		for(int i = 0; i < type.length && i < rate.length - 1; i++){
			total += rate[i];
			if(rand < total) return type[i];
		}
		
		return type[type.length - 1];
	}
	
	public Block[] getBlocks(){return blocks_;}
	
	public Image getBackImage(){return backI_;}
	public Image getOldBackImage(){return oldBackI_;}
	
	public int getStage(){return stage_;}
	/**
	 * Draws only the pre-rendered screen; breakable blocks and gates are drawn by their own
	 * methods.
	 */
	public void paint(Graphics g){g.drawImage(backI_, 0, 0, tank2_);}
	
	/**
	 * Paints the stage's floor over the whole view; a stage outside 0 to 10 paints nothing. Stages
	 * that use Random seed it from the screen coordinates, so a screen looks the same each time it
	 * is rebuilt.
	 */
	private void _drawFloor(Graphics g, int stage){
		switch(stage){
			case 0:
				{
					g.setColor(new Color(100, 160, 255));
					g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
					// Each of the 320 steps draws two diagonal lines, darkening by one every 16
					// steps: i=0 uses (120,180,255) and i=319 uses (101,161,255).
					for(int i = 0; i < 320; i++){
						g.setColor(new Color(120 - i / 16, 180 - i / 16, 255));
						g.drawLine(VIEW_WIDTH + i, 8, 8, VIEW_HEIGHT + i);
						g.drawLine(VIEW_WIDTH - i, 8, 8, VIEW_HEIGHT - i);
					}
				}break;
				
			case 1:
				{
					g.setColor(new Color(255, 235, 160));
					g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
					
					g.setColor(new Color(230, 210, 150));
					// The seed is x+y+2, so screens with the same coordinate sum get the same
					// speck pattern.
					Random rnd = new Random(mapX_ + mapY_ + 2);
					// Specks every 16 pixels. Rows where y is a multiple of 32 stay aligned and
					// the others shift by 8, and since nextInt() can be negative, nextInt() % 8
					// jitters by -7 to 7.
					for(int x = 0; x < VIEW_WIDTH; x += 16){
						for(int y = 0; y < VIEW_HEIGHT; y += 16){
							g.fillRect(
								(y % 32 == 0 ? x : (x + 8 + rnd.nextInt() % 8)),
								y + rnd.nextInt() % 6, 2, 2
							);
						}
					}
				}break;
				
			case 2:
				{
					g.setColor(new Color(115, 110, 90));
					g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
					
					Random rnd = new Random(mapX_ * 100 + mapY_);
					Image[] grassI = new Image[2];
					grassI[0] = GameCharacter.burstImages__[5][GameCharacter.burstImages__[4].length - 1];
					grassI[1] = GameCharacter.burstImages__[5][GameCharacter.burstImages__[4].length - 2];
					// Two frames from GameCharacter's burst images are cropped into 40 and 34
					// pixel patches used as grass tufts.
					grassI[0] = tank2_.cropImage(grassI[0], 90, 90, 40, 40);
					grassI[1] = tank2_.cropImage(grassI[1], 40, 40, 34, 34);
					
					for(int x = 0; x < VIEW_WIDTH; x += 40){
						for(int y = 0; y < VIEW_HEIGHT; y += 50){
							// Offsets range from -15 to 15 because % keeps the sign of a negative
							// nextInt().
							int myRnd1 = rnd.nextInt() % 16;
							int myRnd2 = rnd.nextInt() % 16;
							g.drawImage(grassI[rnd.nextInt(2)], x + myRnd1 - 3, y + myRnd2 + 15, null);
						}
					}
					
					grassI[0].flush();
					grassI[1].flush();
				}break;
				
			case 3:
				{
					g.setColor(new Color(40, 40, 60));
					g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
					Random rnd = new Random(mapX_ * 100 + mapY_);
					
					// Three layers of 200 one-pixel dots, each layer in its own colour.
					g.setColor(Color.lightGray);
					for(int i = 0; i < 200; i++){
						int x = rnd.nextInt(VIEW_WIDTH);
						int y = rnd.nextInt(VIEW_HEIGHT);
						
						g.drawLine(x, y, x, y);
					}

					g.setColor(Color.yellow);
					for(int i = 0; i < 200; i++){
						int x = rnd.nextInt(VIEW_WIDTH);
						int y = rnd.nextInt(VIEW_HEIGHT);
						
						g.drawLine(x, y, x, y);
					}

					g.setColor(new Color(150, 150, 255));
					for(int i = 0; i < 200; i++){
						int x = rnd.nextInt(VIEW_WIDTH);
						int y = rnd.nextInt(VIEW_HEIGHT);
						
						g.drawLine(x, y, x, y);
					}
				}break;
				
			case 4:
				{
					Image stoneI = tank2_.loadImage("tank2/resource/image/stone.png");
					
					for(int x = 0; x < VIEW_WIDTH; x += 32)
						for(int y = 0; y < VIEW_HEIGHT; y += 32)
							g.drawImage(stoneI, x, y, tank2_);
					stoneI.flush();
					
					g.setColor(new Color(80, 80, 80));
					// At 45 degrees, xy1 = xy2 = 42 and xy3 = xy4 = 27; the grid steps are w = 29
					// and h = 55.
					int xy1 = (int)(60 * Math.cos(Math.PI / 4));
					int xy2 = (int)(60 * Math.sin(Math.PI / 4));
					int xy3 = (int)(39 * Math.cos(Math.PI / 4));
					int xy4 = (int)(39 * Math.sin(Math.PI / 4));
					
					int w = (int)(21 * Math.sqrt(2));
					int h = (int)(39 * Math.sqrt(2));
					// The grid starts one step outside the view so the edges are covered. Each
					// point gets two perpendicular diagonal strokes, one toward (+42,+42) and one
					// toward (-42,+42).
					for(int x = - w; x < VIEW_WIDTH + w; x += w){
						for(int y = - h; y < VIEW_HEIGHT + h; y += h){
							g.drawLine(x, y, x + xy1, y + xy2);
							g.drawLine(x + xy3, y - xy4, x + xy3 - xy1, y - xy4 + xy2);
						}
					}
				}break;
				
			case 5:
				g.setColor(new Color(120, 120, 160));
				g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
				
				// Every 40 by 30 pixels a darker rounded block is drawn, with a lighter one offset
				// inside it.
				for(int x = 0; x < VIEW_WIDTH; x += 40){
					for(int y = 0; y < VIEW_HEIGHT; y += 30){
						g.setColor(new Color(100, 100, 140));
						g.fillRoundRect(x, y, 20, 15, 3, 3);
						g.setColor(new Color(110, 110, 150));
						g.fillRoundRect(x + 2, y + 5, 18, 10, 3, 3);
					}
				}
				break;
				
			case 6:
				{
					g.setColor(new Color(255, 190, 190));
					g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);

					g.setColor(new Color(255, 255, 190));
					int sizeX = 152;
					int sizeY = 152;
					
					// Squares of 152 pixels over four rows, with even rows shifted one square
					// right, form a checkerboard 608 pixels tall.
					for(int x = 0; x < 4; x++){
						for(int y = 0; y < 4; y++){
							g.fillRect(2 * sizeX * x + (y % 2 == 0 ? sizeX : 0), y * sizeY, sizeX, sizeY);
						}
					}
				}break;
				
			case 7:
				{
					Random rnd = new Random(mapX_ + 1000 + mapY_);
					Image floor = game_.createImage(304, 304);
					Graphics grap = floor.getGraphics();
					
					// Each step draws two lines parallel to the tile's diagonal. base falls from
					// 210 to 135 and the jitter spans -11 to 11, clamped to 170–255, so from i =
					// 208 on every channel clamps to 170.
					for(int i = 0; i < 304; i++){
						int base = 210 - i / 4;
						int r = base + rnd.nextInt() % 12;
						int gr = base + rnd.nextInt() % 12;
						int b = base + rnd.nextInt() % 12;
						if(r < 170) r = 170;
						if(gr < 170) gr = 170;
						if(b < 170) b = 170;
						if(r > 255) r = 255;
						if(gr > 255) gr = 255;
						if(b > 255) b = 255;
						
						grap.setColor(new Color(r, gr, b));
						grap.drawLine(i, 0, 304, 304 - i);
						grap.drawLine(0, i, 304 - i, 304);
					}
					
					grap.dispose();
					// Tiles start at -152, so the seams fall at 152 and 456.
					for(int x = -152; x < VIEW_WIDTH; x += 304){
						for(int y = -152; y < VIEW_HEIGHT; y += 304){
							g.drawImage(floor, x, y, null);
						}
					}
					
					// A darker line one pixel past each lighter seam line forms a groove.
					g.setColor(new Color(145, 145, 145));
					for(int x = -152; x < VIEW_WIDTH; x += 304)
						g.drawLine(x + 1, 0, x + 1, VIEW_HEIGHT);
					for(int y = -152; y < VIEW_HEIGHT; y += 304)
						g.drawLine(0, y + 1, VIEW_WIDTH, y + 1);

					g.setColor(new Color(170, 170, 170));
					for(int x = -152; x < VIEW_WIDTH; x += 304)
						g.drawLine(x, 0, x, VIEW_HEIGHT);
					for(int y = -152; y < VIEW_HEIGHT; y += 304)
						g.drawLine(0, y, VIEW_WIDTH, y);
					
					// Four dark 10-pixel rivets sit 7 pixels around each tile corner, with lighter
					// 8-pixel ovals drawn on top.
					g.setColor(new Color(140, 135, 135));
					for(int x = -152; x < VIEW_WIDTH; x += 304){
						for(int y = -152; y < VIEW_HEIGHT; y += 304){
							g.fillOval(x - 5 - 7, y - 5 + 7, 10, 10);
							g.fillOval(x - 5 - 7, y - 5 - 7, 10, 10);
							g.fillOval(x - 5 + 7, y - 5 - 7, 10, 10);
							g.fillOval(x - 5 + 7, y - 5 + 7, 10, 10);
						}
					}
					
					g.setColor(new Color(205, 200, 200));
					for(int x = -152; x < VIEW_WIDTH; x += 304){
						for(int y = -152; y < VIEW_HEIGHT; y += 304){
							g.fillOval(x - 5 - 7, y - 5 + 7, 8, 8);
							g.fillOval(x - 5 - 7, y - 5 - 7, 8, 8);
							g.fillOval(x - 5 + 7, y - 5 - 7, 8, 8);
							g.fillOval(x - 5 + 7, y - 5 + 7, 8, 8);
						}
					}
				}break;
				
			case 8:
				{
					Random rnd = new Random(mapX_ + 1000 + mapY_);
					Image shellI = game_.createImage(87, 87);
					Graphics gg = shellI.getGraphics();
					gg.setColor(new Color(240, 240, 100));
					gg.fillRect(0, 0, 87, 87);
					
					gg.setColor(new Color(238, 238, 80));
					// nextInt() % 87 can be negative, so some of the 4000 dots fall outside the
					// 87-pixel tile and are clipped before it is scaled four times to 348.
					for(int i = 0; i < 2000; i++){
						int x = rnd.nextInt() % 87;
						int y = rnd.nextInt() % 87;
						
						gg.drawLine(x, y, x, y);
					}
					
					gg.setColor(new Color(235, 235, 90));
					for(int i = 0; i < 2000; i++){
						int x = rnd.nextInt() % 87;
						int y = rnd.nextInt() % 87;
						
						gg.drawLine(x, y, x, y);
					}
					
					gg.dispose();
					Image shellI2 = shellI.getScaledInstance(348, 348, Image.SCALE_SMOOTH);
					for(int x = 0; x < VIEW_WIDTH; x += 348){
						for(int y = 0; y < VIEW_HEIGHT; y += 348){
							g.drawImage(shellI2, x, y, null);
						}
					}
					shellI.flush();
					shellI2.flush();
				}break;
				
			case 9:
				{
					int centerX = 304;
					int centerY = 304;
					Random rnd = new Random(mapX_ * 1000 * mapY_);
					g.setColor(new Color(100, 80, 120));
					g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);
					
					Graphics2D g2 = (Graphics2D)g;
					Stroke oldStroke = g2.getStroke();
					g2.setStroke(new BasicStroke(10.0F));

					//Circles
					g.setColor(new Color(120, 110, 110));
					// Six 60-pixel circles on radius 264 start from 90 degrees, which with y
					// pointing down is straight below the centre. Rings of radius 214 and 174
					// follow.
					int r = 264;
					for(int i = 0; i < 6; i++){
						final double angle = (90 + i * 60) * DEG_TO_RAD;
						final int cx = centerX + (int)(r * Math.cos(angle));
						final int cy = centerY + (int)(r * Math.sin(angle));
						g.drawOval(cx - 30, cy - 30, 60, 60);
					}
					r -= 50;
					int aX = centerX;
					int aY = centerY;
					g.drawOval(aX - r, aY - r, 2 * r, 2 * r);
					r -= 40;
					g.drawOval(aX - r, aY - r, 2 * r, 2 * r);
					
					//文字
					g.setFont(new Font("Serif", Font.PLAIN, 20));
					// Each of the 120 letters is followed by a PI/60 (3 degree) turn about the
					// centre; 120 × 3 = 360, so the letters form a full ring 16 pixels outside the
					// radius-174 ring.
					for(int i = 0; i < 120; i++){
						char ch = (char)('a' + Math.abs(rnd.nextInt()) % 26);
						g.drawString("" + ch, centerX, centerY - r - 32 / 2);
						g2.rotate(Math.PI / 60, centerX, centerY);
					}
					// Sets g back to the identity transform before the next shapes are drawn.
					g2.setTransform(new AffineTransform());
					
					//Hexagram and small circles
					g.setColor(new Color(110, 100, 80));
					// With r = 164, i from 0 to 3 visits 90, 210, 330 and 450 degrees, and joining
					// each point to the previous one closes a triangle. The points 180 degrees
					// opposite give the inverted triangle of the six-pointed star.
					r -= 10;
					int x1 = 0, x2 = 0, y1 = 0, y2 = 0;
					for(int i = 0; i <= 3; i++){
						final double angle = (90 + 120 * i) * DEG_TO_RAD;
						final double angle2 = angle + Math.PI;
						final int cx1 = centerX + (int)(r * Math.cos(angle));
						final int cy1 = centerY + (int)(r * Math.sin(angle));
						final int cx2 = centerX + (int)(r * Math.cos(angle2));
						final int cy2 = centerY + (int)(r * Math.sin(angle2));
						if(i > 0){
							g.drawLine(cx1, cy1, x1, y1);
							g.drawLine(cx2, cy2, x2, y2);
						}
						x1 = cx1;
						y1 = cy1;
						x2 = cx2;
						y2 = cy2;
					}
					// Six 20-pixel circles 60 degrees apart on radius 144.
					for(int i = 0; i < 6; i++){
						final double angle = (60 * i) * DEG_TO_RAD;
						final int cx = centerX + (int)((r - 20) * Math.cos(angle));
						final int cy = centerY + (int)((r - 20) * Math.sin(angle));
						g.drawOval(cx - 10, cy - 10, 20, 20);
					}
					
					//R
					g.setFont(new Font("Serif", Font.BOLD, 100));
					g.drawString("R", centerX - 18, centerY);
					// The second R is drawn after a half turn about the centre, upside down
					// opposite the first.
					g2.rotate(Math.PI, centerX, centerY);
					g.drawString("R", centerX - 18, centerY);
					g2.setTransform(new AffineTransform());
					g2.setStroke(oldStroke);
				}break;
				
			case 10:
				{
					Color mapC = new Color(100, 100, 100);
					g.setColor(mapC);
					g.fillRect(0, 0, VIEW_WIDTH, VIEW_HEIGHT);

					// Drawn from largest to smallest so each smaller gear covers the middle of the
					// larger one.
					_paintGear(g, 0, mapC);
					_paintGear(g, 1, mapC);
					_paintGear(g, 2, mapC);
				}break;
		}
	}
	
	/**
	 * Draws a gear as a ring of gear colour whose hole is filled with mapC, plus teeth. By kind: 0
	 * gives radius 300, height 100, 16 teeth of width 30; 1 gives 180, 80, 12 and 20; any other
	 * kind gives 80, 25, 6 and 10.
	 */
	private void _paintGear(Graphics g, int kind, Color mapC){
		int radius = 80;
		if(kind == 0)radius = 300;
		else if(kind == 1)radius = 180;

		int height = 25;
		if(kind == 0)height = 100;
		else if(kind == 1)height = 80;
		
		int num = 0;
		int size = 0;
		if(kind == 0){
			num = 16;
			size = 30;
		}else if(kind == 1){
			num = 12;
			size = 20;
		}else{
			num = 6;
			size = 10;
		}

		int topRadius = radius - height;
		
		int length = 3;
		Color gearC = new Color(90, 90, 90);
		
		int cx = 304;
		int cy = 304;

		g.setColor(gearC);
		g.fillOval(cx - radius, cy - radius, radius * 2, radius * 2);
		
		g.setColor(mapC);
		// The inner disc of radius radius - height in the map colour leaves a ring that is height
		// pixels thick.
		g.fillOval(cx - topRadius, cy - topRadius, radius * 2 - height * 2, radius * 2 - height * 2);
		
		for(int i = num - 1; i >= 0; i--){
			// A tooth in local coordinates reaches from radius - height/4 to radius + 3 along the
			// radius and spans plus or minus size/2 across it; for kind 1 that is 160 to 183 and
			// -10 to 10.
			int[][] pos = new int[][]{
				new int[]{radius + length, radius + length, radius - height / 4, radius - height / 4},
				new int[]{- size / 2, size / 2, size / 2, - size / 2}
			};
			
			// 360 / num is integer division; for kind 1 the teeth sit 30 degrees apart.
			double theta = i * (360 / num) * DEG_TO_RAD;
			for(int j = pos[0].length - 1; j >= 0; j--){
				// Rotates each corner by theta about (cx, cy) and writes the screen point back
				// into pos.
				int tempX = (int)(cx + pos[0][j] * Math.cos(theta) + pos[1][j] * Math.sin(theta));
				int tempY = (int)(cy + pos[0][j] * Math.sin(theta) - pos[1][j] * Math.cos(theta));
				pos[0][j] = tempX;
				pos[1][j] = tempY;
			}
			
			g.fillPolygon(pos[0], pos[1], pos[0].length);
		}
	}
	
	/**
	 * Bakes every kind 2 and 5 block into backI_ with each block's own paint, opening one Graphics
	 * per block.
	 */
	public void paintBlocksToBackground(){
		for(int i = blocks_.length - 1; i >= 0; i--){
			if(blocks_[i] != null &&
				(blocks_[i].getBlockNumber() == 2 || blocks_[i].getBlockNumber() == 5)){
				Graphics g = backI_.getGraphics();
				blocks_[i].paint(g);
				g.dispose();
			}
		}
	}
	
	/**
	 * Paints kind 2 and 5 blocks onto g shifted by moveX and moveY; does nothing when blocks_ is
	 * null.
	 */
	public void drawBreakableBlocks(Graphics g, int moveX, int moveY){
		if(blocks_ != null){
			for(int i = blocks_.length - 1; i >= 0; i--){
				if(blocks_[i] == null)continue;
				if(blocks_[i].getBlockNumber() == 2){
					((BreakableBlock)blocks_[i]).paint(g, moveX, moveY);
				}else if(blocks_[i].getBlockNumber() == 5){
					((EnemyJudgeBlock)blocks_[i]).paint(g, moveX, moveY);
				}
			}
		}
	}
	
	/**
	 * gateState × 3 is the gate's slide in pixels; below 1 nothing is drawn and false is returned.
	 * From 96 (gateState 32) the gate is also painted into backI_ and true is returned, making it
	 * part of the background.
	 */
	public boolean drawGateBlocks(Graphics g, int gateState){
		int tempT = (int)(gateState * 3.0);
		if(tempT < 1)return false;
		
		Graphics backG = null;
		boolean drawToBack = false;
		
		if(tempT >= 96){
			backG = backI_.getGraphics();
			drawToBack = true;
		}

		_drawGateBlocks(g, tempT);
		if(drawToBack){
			_drawGateBlocks(backG, tempT);
			backG.dispose();
		}
		
		return drawToBack;
	}
	
	/**
	 * Draws only the first gate found. A centre x from 32 to 576 uses the frame in column 6 laid
	 * out horizontally, and any other uses column 10 laid out vertically. At gateState 96 the
	 * three tiles sit at cx-48, cx-16 and cx+16, side by side; smaller values leave them
	 * overlapped further back.
	 */
	private void _drawGateBlocks(Graphics g, int gateState){
		for(int i = blocks_.length - 1; i >= 0; i--){
			if(blocks_[i] == null || blocks_[i].getBlockNumber() != 4)continue;
			int cx = blocks_[i].getX();
			int cy = blocks_[i].getY();
			
			if(32 <= cx && cx <= 576){
				// The gate frame is loaded on each call and flushed after drawing, with the same
				// stage 3 filtering as the block tiles.
				Image[] gateImage = tank2_.loadImages("tank2/resource/image/block" + stage_ + ".png",
					BLOCK_SIZE * 6, 0, BLOCK_SIZE, BLOCK_SIZE, 1, 1, null)[0];
				
				if(stage_ == 3){
					Image[] tempI = ImageFuncs.getFilteredImage(gateImage, new AlphaFilter(0xFFFFFFFF, 60), tank2_);
					for(int j = gateImage.length - 1; j >= 0; j--) gateImage[j].flush();
					gateImage = tempI;
				}
				
				for(int j = 1; j <= 3; j++){
					g.drawImage(gateImage[0],
						cx - 32 * 2 - 16 + j * gateState / 3,
						cy - 16, tank2_);
				}
				
				gateImage[0].flush();
			}else{
				Image[] gateImage = tank2_.loadImages("tank2/resource/image/block" + stage_ + ".png",
					BLOCK_SIZE * 10, 0, BLOCK_SIZE, BLOCK_SIZE, 1, 1, null)[0];
				
				if(stage_ == 3){
					Image[] tempI = ImageFuncs.getFilteredImage(gateImage, new AlphaFilter(0xFFFFFFFF, 60), tank2_);
					for(int j = gateImage.length - 1; j >= 0; j--) gateImage[j].flush();
					gateImage = tempI;
				}
				
				for(int j = 1; j <= 3; j++){
					g.drawImage(gateImage[0],
						cx - 16,
						cy - 32 * 2 - 16 + j * gateState / 3, tank2_);
				}
				
				gateImage[0].flush();
			}
			
			break;
		}
	}
	
	/**
	 * Flushes the previous screen's image once it is no longer needed.
	 */
	public void releaseOldBackImage(){
		if(oldBackI_ != null){
			oldBackI_.flush();
			oldBackI_ = null;
		}
	}
	
	/**
	 * Frees both images and every block. Methods that read blocks_ or backI_ need setStage again
	 * before use.
	 */
	public void releaseResources(){
		if(backI_ != null){
			backI_.flush();
			backI_ = null;
		}
		
		if(oldBackI_ != null){
			oldBackI_.flush();
			oldBackI_ = null;
		}
		
		if(blocks_ != null){
			for(int i = blocks_.length - 1; i >= 0; i--){
				if(blocks_[i] != null){
					blocks_[i].releaseResources();
					blocks_[i] = null;
				}
			}
			blocks_ = null;
		}
	}
	
}
