/*
 * Stores a save slot either as serialized files on disk or by posting it to a server script,
 * chosen once by the constructor flag. Locally, a header object holding per-slot hashes and the
 * last saved slot is read, updated and written back before the slot's own file is written or, for
 * null data, deleted. The server path packs the slot into a request through ConnectInfo. On any
 * server failure it logs the user out and leaves the text in errorMessage_.
 */
package tank2.event;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

final class SaveProc {
	// ローカルファイルのセーブ、またはサーバーへのセーブ。
	
	private final boolean isToLocal_;
	private final String server_;

	/**
	 * Set only by a failed server save and never cleared here, so after a later success it may
	 * still hold an older message.
	 */
	private String errorMessage_;
	
	SaveProc(String server, boolean isToLocal) {
		server_ = server;
		isToLocal_ = isToLocal;
	}
	

	boolean save(SaveData data, int saveIndex) {
		if (isToLocal_) return _saveToLocal(data, saveIndex);
		else            return _saveToServer(data, saveIndex);
	}


	private boolean _saveToLocal(SaveData data, int saveIndex) {
		SaveHeader header = null;
		
		ObjectInputStream ois = null;
		try {
			 ois = new ObjectInputStream(new FileInputStream("./SaveHeader.data"));
			 header = (SaveHeader)ois.readObject();
			 ois.close();
		}
		catch (Exception e) {
			try { if (ois != null) ois.close(); } catch (Exception e2) {}
			// A missing or unreadable header file starts a fresh header rather than failing the
			// save.
			header = new SaveHeader();
		}
		
		// Null data marks the slot empty: its hash becomes INVALID_INDEX, the last-save index is
		// left as it was, and both copies of the slot file are deleted below.
		int hash_val = data == null ? SaveHeader.INVALID_INDEX : data.hashCode();
		header.setHash(saveIndex, hash_val);
		
		if (data != null) header.setLastSaveIndex(saveIndex);
		
		
		ObjectOutputStream oos = null;
		try {
			// ヘッダセーブ
			oos = new ObjectOutputStream(new FileOutputStream("./" + "SaveHeader" + ".data"));
			oos.writeObject(header);
			oos.close();
			
			// Each file is written twice, under the working directory and under manual/image, with
			// the same content; if a later write throws, files already written stay as they are
			// and false is returned.
			oos = new ObjectOutputStream(new FileOutputStream("manual/image/" + "SaveHeader" + ".data"));
			oos.writeObject(header);
			oos.close();
			
			if (data == null) {
				File file = new File("./" + saveIndex + ".data");
				if (file.exists()) file.delete();
				
				file = new File("manual/image/" + saveIndex + ".data");
				if (file.exists()) file.delete();
			}
			else {
				// セーブファイル本体をセーブ
				oos = new ObjectOutputStream(new FileOutputStream("./" + saveIndex + ".data"));
				oos.writeObject(data);
				oos.close();
				
				oos = new ObjectOutputStream(new FileOutputStream("manual/image/" + saveIndex + ".data"));
				oos.writeObject(data);
				oos.close();
			}
		}
		catch (Exception e) {
			try { if (oos != null) oos.close(); } catch (Exception e2) {}
			return false;
		}
		
		if (data != null) SaveHeader.lastSelectedIndex__ = saveIndex;
		
		return true;
	}

	private boolean _saveToServer(SaveData data, int saveIndex) {
		String connectCGI = "java/tank2/save_data.cgi";
		StringBuffer bfData = new StringBuffer();
		bfData.append(saveIndex);
		// Builds saveIndex followed by SAVE_DATA_MAX fields, each led by %2B, the URL encoding of
		// '+'; only the field at saveIndex carries data, the rest hold '-'. With saveIndex 1 and
		// three slots: 1%2B-%2B<data>%2B-.
		for (int i=0; i<SaveHeader.SAVE_DATA_MAX; ++i) {
			bfData.append("%2B");
			if (i==saveIndex && data!=null) bfData.append(data.toString());
			else                            bfData.append('-');
		}
		String sendStr = "arg=" + ConnectInfo.getUserId() + '\t' + ConnectInfo.getPassword() + '\t' + bfData.toString();
		String connectResult = ConnectInfo.connectURL(server_, connectCGI, sendStr);
		
		int resultCode;
		if (connectResult == null) {
			errorMessage_ = ConnectInfo.getCodeMessage(ConnectInfo.ERR_DATA_FORMAT);
			
			// セーブに失敗した場合はログイン状態が不明になるので、セーブ後ログイン状態をログアウトにする。
			ConnectInfo.setUserId(null);
			ConnectInfo.setPassword(null);
			
			return false;
		}
		
		try {
			resultCode = Integer.parseInt(connectResult);
		}
		catch (Exception e) {
			resultCode = ConnectInfo.ERR_DATA_FORMAT;
		}
		
		// -99 がセーブ成功を表す
		if (resultCode != ConnectInfo.NO_ERROR) {
			errorMessage_ = ConnectInfo.getCodeMessage(resultCode);
			
			// セーブに失敗した場合はログイン状態が不明になるので、セーブ後ログイン状態をログアウトにする。
			ConnectInfo.setUserId(null);
			ConnectInfo.setPassword(null);
			
			return false;
		}
		
		return true;
	}
	
	String getErrorMessage() {
		return errorMessage_;
	}

}
