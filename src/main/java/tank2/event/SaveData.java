/*
 * Holds one save slot: a save kind (normal save or interrupt), the creation time in epoch
 * milliseconds and a status snapshot. It converts to and from the text form "mode,millis;status".
 * Equality compares only the status snapshots and hashing uses only the status text, so two saves
 * of the same state match whatever their kind or date.
 */
package tank2.event;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import tank2.StatusSnapShot;

/**
 * セーブデータです。
 */
final class SaveData implements Serializable{
	
	/**
	 * セーブの種別－－セーブです。
	 */
	public static final int MODE_SAVE = 0;
	
	/**
	 * セーブの種別－－中断です。
	 */
	public static final int MODE_INTERRUPT = 1;
	

	/**
	 * セーブモードです。
	 */
	private final int saveMode_;
	
	
	/**
	 * セーブした日付です。
	 */
	private final long date_;
	
	/**
	 * The game state restored on load; toString, hashCode and equals all delegate to it.
	 */
	private final StatusSnapShot status_;

	/**
	 * 新しくセーブデータを作ります。
	 */
	SaveData(StatusSnapShot snapShot, int saveMode){
		saveMode_ = saveMode;
		status_ = snapShot;

		//作成日付は、つまり、今の日付です。
		date_ = System.currentTimeMillis();
	}

	/**
	 * フォーマットな文字列からセーブデータを生成します。
	 */
	SaveData(String strData){

		//セーブモードと、日付のヘッダーの部分を抽出です。
		String[] array = strData.split(";");

		//セーブスタイルと、セーブした日付の時間です。
		String[] saveStyleData = array[0].split(",");
		// Expects a header of mode and millis, then two ';'-separated status parts that are
		// rejoined for StatusSnapShot; a non-numeric header throws NumberFormatException.
		saveMode_ = Integer.parseInt(saveStyleData[0]);
		date_ = Long.parseLong(saveStyleData[1]);

		//あとはステータスに任せます。
		StringBuffer buffer = new StringBuffer(array[1]);
		buffer.append(";");
		buffer.append(array[2]);
		status_ = new StatusSnapShot(buffer.toString());
	}

	public int getSaveMode(){
		return saveMode_;
	}

	public String getDate(){
		// Formats the stored millis in the default time zone on each call.
		return (new SimpleDateFormat("yyyy/MM/dd HH:mm")).format(new Date(date_));
	}

	public StatusSnapShot getStatus(){
		return status_;
	}

	public String toString(){
		StringBuffer buff = new StringBuffer();
		buff.append(saveMode_);
		buff.append(",");
		buff.append(date_);
		buff.append(";");
		buff.append(status_.toString());
		return buff.toString();
	}

	public int hashCode(){
		int hash = status_.toString().hashCode();
		// Negative string hashes are negated so the result is non-negative.
		if(hash < 0){
			hash *= -1;
		}
		return hash;
	}

	public boolean equals(Object obj){
		if(! (obj instanceof SaveData)){
			return false;
		}
		// Ignores save kind and date; only the status snapshots are compared.
		return ((SaveData) obj).getStatus().equals(getStatus());
	}
}
