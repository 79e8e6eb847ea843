/*
 * Holds one int per save slot, where a negative value marks the slot empty, plus the index of the
 * last save. Slot getters and setters ignore indexes outside 0 to SAVE_DATA_MAX - 1, and getHash
 * returns INVALID_INDEX for them. equals compares only the slot values.
 */
package tank2.event;

import java.io.Serializable;

// SaveHeader
//	Keeps track of which save slots hold data.

final class SaveHeader implements Serializable{
	public static final String SEARCH_DIR1 = "./";
	public static final String SEARCH_DIR2 = "manual/image/";
	public static final String HEADER_FILENAME = "SaveHeader.data";
	public static final String SAVEDATA_FILENAME_SUFFIX = ".data";

	public static final int SAVE_DATA_MAX = 4;
	public static final int INVALID_INDEX = -1;

	/**
	 * Static, so the slot chosen survives between save screens. It stays INVALID_INDEX until a
	 * slot is recorded.
	 */
	public static int lastSelectedIndex__ = INVALID_INDEX;

	private int[] hash_;
	private int lastSaveIndex_;

	SaveHeader(){
		hash_ = new int[SAVE_DATA_MAX];

		for( int i = 0; i < hash_.length; i++ ) hash_[i] = INVALID_INDEX;
	}

	int getHash( int index ){
		if( index < 0 || index >= SAVE_DATA_MAX ) return INVALID_INDEX;

		return hash_[index];
	}

	void setHash( int index, int hash ){
		if( index < 0 || index >= SAVE_DATA_MAX ) return;

		hash_[index] = hash;
	}

	int getLastSaveIndex(){
		return lastSaveIndex_;
	}

	void setLastSaveIndex( int lastSaveIndex ){
		lastSaveIndex_ = lastSaveIndex;
	}

	boolean isExist( int index ){
		if( index < 0 || index >= SAVE_DATA_MAX ) return false;

		// Any negative value counts as empty, and the constructor starts every slot at -1.
		return ( hash_[index] >= 0 ) ? true : false;
	}

	/**
	 * lastSaveIndex_ is left out, so headers that differ only in it compare equal.
	 */
	public boolean equals( Object object ){
		if( !( object instanceof SaveHeader ) ) return false;
		SaveHeader header = ( SaveHeader )object;

		for( int i = 0; i < SAVE_DATA_MAX; i++ ){
			if( hash_[i] != header.hash_[i] ) return false;
		}

		return true;
	}
}
