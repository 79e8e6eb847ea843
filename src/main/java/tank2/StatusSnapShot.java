/*
 * Holds one frozen record of game progress: a difficulty, per-index cleared flags and counters,
 * two flags, a game-over count and a nested MineStatusSnapShot. Snapshots are built either from
 * live arrays, which are copied so later changes to the caller's arrays don't leak in, or by
 * parsing the text that toString produces. The text is a comma-separated list of this object's
 * values, then a semicolon, then the mine status text. Getters hand out fresh copies of the
 * arrays, so the stored state never changes after construction.
 */
package tank2;

import java.io.Serializable;
import java.util.StringTokenizer;

public final class StatusSnapShot implements Serializable {
	/**
	 * Separates the individual values inside the first section of the text form.
	 */
	public static final String ITEM_SEPARATOR = ",";
	/**
	 * Separates the status values from the mine status text.
	 */
	public static final String SEPARATOR = ";";
	private final int            difficulty_;
	/**
	 * Parallel to the four int arrays below; equals and the getters index all five together, so
	 * each needs at least 11 entries.
	 */
	private final boolean[]      isCleared_;
	private final boolean        isSpecialAvailable_;
	private final boolean        isScoreValid_;
	private final int[]          addEnemyNum_;
	private final int[]          killEnemyNum_;
	private final int[]          damagedNum_;
	private final int[]          useBonusPointRatio_;
	private final int            gameoverNum_;
	private final MineStatusSnapShot mineStatus_;

	public StatusSnapShot(
			int difficulty,
			boolean[] isCleared,
			boolean isSpecialAvailable,
			boolean isScoreValid,
			int[] addEnemyNum,
			int[] killEnemyNum,
			int[] damagedNum,
			int[] useBonusPointRatio,
			int gameoverNum,
			MineStatusSnapShot mineStatus
	) {
		difficulty_ = difficulty;
		// Copies each array at its own length; the getters later copy exactly 11 entries, so
		// arrays shorter than 11 make them throw.
		isCleared_ = new boolean[isCleared.length];
		System.arraycopy(isCleared, 0, isCleared_, 0, isCleared_.length);
		isSpecialAvailable_ = isSpecialAvailable;
		isScoreValid_ = isScoreValid;
		addEnemyNum_ = new int[addEnemyNum.length];
		System.arraycopy(addEnemyNum, 0, addEnemyNum_, 0, addEnemyNum_.length);
		killEnemyNum_ = new int[killEnemyNum.length];
		System.arraycopy(killEnemyNum, 0, killEnemyNum_, 0, killEnemyNum_.length);
		damagedNum_ = new int[damagedNum.length];
		System.arraycopy(damagedNum, 0, damagedNum_, 0, damagedNum_.length);
		useBonusPointRatio_ = new int[useBonusPointRatio.length];
		System.arraycopy(useBonusPointRatio, 0, useBonusPointRatio_, 0, useBonusPointRatio_.length);
		gameoverNum_ = gameoverNum;
		mineStatus_ = mineStatus;
	}

	/**
	 * Parses the form toString writes when every array has 11 entries: 1 difficulty, 11 flags, 2
	 * flags, 4 × 11 counters and 1 game-over count, which makes 59 comma-separated values. The
	 * mine status text follows the semicolon.
	 */
	public StatusSnapShot(String cmd) {
		StringTokenizer st = new StringTokenizer(cmd, SEPARATOR);
		// StringTokenizer skips empty tokens, so the trailing comma before the semicolon in
		// toString output is harmless here. A missing value throws NoSuchElementException, and a
		// non-numeric one throws NumberFormatException.
		StringTokenizer s = new StringTokenizer(st.nextToken(), ITEM_SEPARATOR);
		difficulty_ = Integer.valueOf(s.nextToken()).intValue();
		isCleared_ = new boolean[11];
		for (int i = 0; i < isCleared_.length; i++) {
			// Only the exact token "1" means true; anything else, such as "0" or "true", reads as
			// false.
			isCleared_[i] = s.nextToken().equals("1");
		}
		isSpecialAvailable_ = s.nextToken().equals("1");
		isScoreValid_ = s.nextToken().equals("1");
		addEnemyNum_ = new int[11];
		for (int i = 0; i < addEnemyNum_.length; i++) {
			addEnemyNum_[i] = Integer.valueOf(s.nextToken()).intValue();
		}
		killEnemyNum_ = new int[11];
		for (int i = 0; i < killEnemyNum_.length; i++) {
			killEnemyNum_[i] = Integer.valueOf(s.nextToken()).intValue();
		}
		damagedNum_ = new int[11];
		for (int i = 0; i < damagedNum_.length; i++) {
			damagedNum_[i] = Integer.valueOf(s.nextToken()).intValue();
		}
		useBonusPointRatio_ = new int[11];
		for (int i = 0; i < useBonusPointRatio_.length; i++) {
			useBonusPointRatio_[i] = Integer.valueOf(s.nextToken()).intValue();
		}
		gameoverNum_ = Integer.valueOf(s.nextToken()).intValue();
		// Everything up to the next semicolon is handed whole to MineStatusSnapShot's own parser.
		mineStatus_ = new MineStatusSnapShot(st.nextToken());
	}

	public int getDifficulty() {
		return difficulty_;
	}
	/**
	 * Returns a copy of the first 11 entries, so callers can't change this snapshot.
	 */
	public boolean[] getIsCleared() {
		boolean[] ret = new boolean[11];
		System.arraycopy(isCleared_, 0, ret, 0, ret.length);
		return ret;
	}
	public boolean getIsSpecialAvailable() {
		return isSpecialAvailable_;
	}
	public boolean getIsScoreValid() {
		return isScoreValid_;
	}
	public int[] getAddEnemyNum() {
		int[] ret = new int[11];
		System.arraycopy(addEnemyNum_, 0, ret, 0, ret.length);
		return ret;
	}
	public int[] getKillEnemyNum() {
		int[] ret = new int[11];
		System.arraycopy(killEnemyNum_, 0, ret, 0, ret.length);
		return ret;
	}
	public int[] getDamagedNum() {
		int[] ret = new int[11];
		System.arraycopy(damagedNum_, 0, ret, 0, ret.length);
		return ret;
	}
	public int[] getUseBonusPointRatio() {
		int[] ret = new int[11];
		System.arraycopy(useBonusPointRatio_, 0, ret, 0, ret.length);
		return ret;
	}
	public int getGameoverNum() {
		return gameoverNum_;
	}
	public MineStatusSnapShot getMineStatus() {
		return mineStatus_;
	}
	/**
	 * Writes booleans as 1/0 and ends every status value with a comma, except the game-over count,
	 * which ends with the semicolon. That layout is the one the string constructor reads back.
	 */
	public String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append(difficulty_).append(ITEM_SEPARATOR);
		for (int i = 0; i < isCleared_.length; i++) {
			ret.append(isCleared_[i] ? 1 : 0).append(ITEM_SEPARATOR);
		}
		ret.append(isSpecialAvailable_ ? 1 : 0).append(ITEM_SEPARATOR);
		ret.append(isScoreValid_ ? 1 : 0).append(ITEM_SEPARATOR);
		for (int i = 0; i < addEnemyNum_.length; i++) {
			ret.append(addEnemyNum_[i]).append(ITEM_SEPARATOR);
		}
		for (int i = 0; i < killEnemyNum_.length; i++) {
			ret.append(killEnemyNum_[i]).append(ITEM_SEPARATOR);
		}
		for (int i = 0; i < damagedNum_.length; i++) {
			ret.append(damagedNum_[i]).append(ITEM_SEPARATOR);
		}
		for (int i = 0; i < useBonusPointRatio_.length; i++) {
			ret.append(useBonusPointRatio_[i]).append(ITEM_SEPARATOR);
		}
		ret.append(gameoverNum_).append(SEPARATOR);
		ret.append(mineStatus_.toString());
		return ret.toString();
	}
	/**
	 * Compares index by index up to this object's isCleared_ length across all five arrays, and
	 * returns false at the first difference. Only then does it check the scalar fields and the
	 * mine status.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof StatusSnapShot)) {
			return false;
		}
		StatusSnapShot target = (StatusSnapShot) obj;
		for (int i = 0; i < isCleared_.length; i++) {
			if (
					isCleared_[i] != target.isCleared_[i] ||
					addEnemyNum_[i] != target.addEnemyNum_[i] ||
					killEnemyNum_[i] != target.killEnemyNum_[i] ||
					damagedNum_[i] != target.damagedNum_[i] ||
					useBonusPointRatio_[i] != target.useBonusPointRatio_[i]
					) {
				return false;
			}
		}
		return (
				difficulty_ == target.difficulty_ &&
				isSpecialAvailable_ == target.isSpecialAvailable_ &&
				isScoreValid_ == target.isScoreValid_ &&
				gameoverNum_ == target.gameoverNum_ &&
				mineStatus_.equals(target.mineStatus_)
				);
	}
}
