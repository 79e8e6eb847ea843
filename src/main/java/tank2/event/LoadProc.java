/*
 * Loads up to SaveHeader.SAVE_DATA_MAX save slots into data_, from local files or from a server,
 * and records which slot was saved last. Local loading reads a header and each flagged slot from
 * the working directory and from a second copy under manual/image. It keeps a slot only when both
 * copies are equal and the slot's hash matches the header, and it deletes both copies of anything
 * that fails. Server loading uses the credentials stored in ConnectInfo or asks for them in a
 * dialog, then parses the server's '+'-separated reply. Callers run load() and then read getData,
 * getDataNum and getLastSaveIndex.
 */
package tank2.event;

import java.applet.Applet;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * セーブデータを読み込むクラス
 */
final class LoadProc
{
    // ローカルからロードするか
    private final boolean isFromLocal_;
    private final String server_;
    private final Applet applet_;
    /**
     * Indexed by slot number; a null entry means the slot is empty.
     */
    private SaveData[] data_;
    /**
     * Stays 0 unless a load finds data.
     */
    private int lastSaveIndex_;

    LoadProc(String server, Applet applet, boolean isFromLocal)
    {
        server_ = server;
        applet_ = applet;
        isFromLocal_ = isFromLocal;
        data_ = new SaveData[SaveHeader.SAVE_DATA_MAX];
    }

    // ロードを行う
    boolean load()
    {
        // ローカルからロード
        if(isFromLocal_)
        {
            // Local loading reports success even when no slot survives, so callers must check
            // getDataNum to know whether anything was loaded.
            _loadFromLocal();
            // ローカルからのロードは常に成功扱いなのでtrue
            return true;
        }
        // サーバからロード
        else
        {
            return _loadFromServer();
        }
    }

    // サーバからロード
    private boolean _loadFromServer()
    {
        String userId = ConnectInfo.getUserId();
        String password = ConnectInfo.getPassword();

        // A one-element array serves as an out parameter, so _connectToServer can return a message
        // alongside its boolean result.
        String[] errorMsg = new String[1];

        // If either credential is missing, the user is asked for both.
        if(userId == null || password == null)
        {
            // ログインダイアログを表示させる
            CertificateDialog dialog =
                new CertificateDialog(new JFrame(), server_);
            dialog.setVisible(true);

            try
            {
                while(true)
                {
                    // Polls the dialog every 20 ms until the user has submitted or cancelled.
                    Thread.sleep(20);

                    if(dialog.isFinishedInput())
                    {
                        // キャンセルされた
                        if(dialog.isCanceled()){return false;}

                        // 成功するまで入力し続ける
                        String dialogId = dialog.getUserId();
                        String dialogPw = dialog.getPassword();

                        // ロードが成功したとき
                        if(_connectToServer(dialogId, dialogPw, errorMsg))
                        {
                            // メッセージがあれば表示
                            if(errorMsg[0] != null)
                            {
                                JOptionPane.showMessageDialog(
                                    dialog, errorMsg[0], "ロード",
                                    JOptionPane.WARNING_MESSAGE);
                            }

                            // Credentials are stored only after a successful load, so later loads
                            // skip the dialog.
                            dialog.dispose();

                            // ロード情報をセット
                            ConnectInfo.setUserId(dialogId);
                            ConnectInfo.setPassword(dialogPw);

                            return true;
                        }

                        // ロードが失敗した
                        // メッセージを表示
                        if(errorMsg[0] != null)
                        {
                            JOptionPane.showMessageDialog(
                                dialog, errorMsg[0], "ロードエラー",
                                JOptionPane.ERROR_MESSAGE);
                        }
                        // After a failed attempt the dialog is re-enabled, and the loop waits for
                        // the next submission.
                        dialog.setUIEnabled(true);
                    }
                }
            }
            catch(Exception e)
            {
            }
        }
        // 既に情報がある場合
        else
        {
            // ロード失敗
            if(_connectToServer(userId, password, errorMsg) == false)
            {
                if(errorMsg[0] != null)
                {
                    JOptionPane.showMessageDialog(
                            applet_, errorMsg[0], "ロードエラー",
                            JOptionPane.ERROR_MESSAGE);
                }
                // Rejected stored credentials are cleared, so the next load asks for them again.
                ConnectInfo.setUserId(null);
                ConnectInfo.setPassword(null);
                return false;
            }

            // ロード成功
            // メッセージがあれば表示
            if(errorMsg[0] != null)
            {
                JOptionPane.showMessageDialog(
                    applet_, errorMsg[0], "ロード",
                    JOptionPane.WARNING_MESSAGE);
            }
        }

        return true;
    }

    // ローカルからロード
    private void _loadFromLocal()
    {
        ObjectInputStream headerOis = null;
        ObjectInputStream headerImageOis = null;

        // 全てを一旦読み込む
        SaveHeader saveHeader = null;
        SaveHeader saveHeaderImage = null;

        // セーブヘッダ、そのイメージの取得
        try
        {
            // The header is read from the working directory and from its copy under manual/image;
            // if the two differ, both copies are deleted and no slot is loaded.
            headerOis = new ObjectInputStream(
                new FileInputStream("./SaveHeader.data"));
            saveHeader = (SaveHeader)headerOis.readObject();
            headerOis.close();

            headerImageOis = new ObjectInputStream(
                new FileInputStream("manual/image/SaveHeader.data"));
            saveHeaderImage = (SaveHeader)headerImageOis.readObject();
            headerImageOis.close();

            // セーブヘッダファイルの中身が改竄?されていた場合
            if(saveHeader.equals(saveHeaderImage) == false)
            {
                // 以降のセーブデータファイルをロードさせずにロード終了
                _deleteFiles("SaveHeader.data");
                return;
            }
        }
        // セーブヘッダファイルが存在しない
        // もしくはヘッダファイルが読み込めない場合
        // 他のファイルをロードさせずにロード終了
        catch(Exception e)
        {
            try
            {
                if(headerOis != null){headerOis.close();}
            }
            catch(Exception e1){}
            try
            {
                if(headerImageOis != null){headerImageOis.close();}
            }
            catch(Exception e1){}
            // A missing or unreadable header also deletes both header copies and skips every slot.
            _deleteFiles("SaveHeader.data");
            return;
        }

        // Counts the slots that pass every check; lastSaveIndex_ is updated only if this ends
        // above zero.
        int loadNum = 0;

        // セーブデータの取得
        for(int i = 0; i < SaveHeader.SAVE_DATA_MAX; i++)
        {
            // セーブデータが最初から存在しない場合
            if(saveHeader.isExist(i) == false){continue;}

            // imageファイル、ファイル名の設定
            String fileName = i+".data";

            ObjectInputStream fileOis = null;
            ObjectInputStream imageOis = null;

            try
            {
                fileOis = new ObjectInputStream(
                    new FileInputStream("./" + fileName));
                SaveData data = (SaveData)fileOis.readObject();
                fileOis.close();

                imageOis = new ObjectInputStream(
                    new FileInputStream("manual/image/" + fileName));
                SaveData dataImage = (SaveData)imageOis.readObject();
                imageOis.close();

                // セーブデータの中身が改竄?されていた場合
                if(data.equals(dataImage) == false)
                {
                    // When the two copies of a slot differ, both are deleted and the loop moves on
                    // to the next slot.
                    _deleteFiles(fileName);
                    continue;
                }

                // ヘッダ情報と照らし合わせる
                if(saveHeader.getHash(i) != data.hashCode())
                {
                    // The slot must also match the hash that the header stored for that index.
                    _deleteFiles(fileName);
                    continue;
                }

                data_[i] = data;
                loadNum++;
            }
            // ファイルが読み込めない場合
            catch(Exception e)
            {
                try
                {
                    if(fileOis != null){fileOis.close();}
                }
                catch(Exception e1){}
                try
                {
                    if(imageOis != null){imageOis.close();}
                }
                catch(Exception e1){}
                // 問題のあるファイルを全て消去
                _deleteFiles(fileName);
            }
        }

        if(loadNum > 0){lastSaveIndex_ = saveHeader.getLastSaveIndex();}
    }

    // ファイルの消去
    private void _deleteFiles(String fileName)
    {
        // Always deletes both the working copy and the copy under manual/image, since loading
        // needs the two to agree.
        File file = new File("./" + fileName);
        if(file.exists()){file.delete();}
        File image = new File("manual/image/" + fileName);
        if(image.exists()){image.delete();}
    }

    // 実際にCGIと接続する
    public boolean _connectToServer(
        String userId, String password, String[] errorMsg)
    {
        // The dialog loop passes the same array on every try: forget the last try's message.
        errorMsg[0] = null;
        String filePath = "java/tank2/load_data.cgi";
        // The credentials are sent as one tab-separated arg value.
        String arg ="arg="+userId+'\t'+password;

        String responce =
            ConnectInfo.connectURL(server_, filePath, arg);

        // サーバとの接続でエラーが起きたならば
        if(responce == null)
        {
            // 内部エラーを表すコードをセット
            errorMsg[0] =
                ConnectInfo.getCodeMessage(ConnectInfo.ERR_DATA_FORMAT);
            // A null reply, which means the connection failed, is reported as a data-format error.
            return false;
        }

        // データが空の場合
        if(responce.indexOf('+') == -1)
        {
            try
            {
                // A reply without '+' must be a bare numeric code.
                int code = Integer.parseInt(responce);

                // データなしの場合はロード終了
                if(code == ConnectInfo.ERR_NO_DATA)
                {
                    // ERR_NO_DATA counts as a successful load that found no slots.
                    return true;
                }
                // それ以外のエラーコードはコード対応のメッセージをセット
                else
                {
                    errorMsg[0] = ConnectInfo.getCodeMessage(code);
                }
            }
            catch(Exception e)
            {
                // 内部エラーを表すコードをセット
                errorMsg[0] =
                ConnectInfo.getCodeMessage(ConnectInfo.ERR_DATA_FORMAT);
            }

            return false;
        }

        // データがある場合
        try
        {
            // データを取得
            String[] datas = responce.split("\\+");

            // 最終セーブ番号と4スロット分のデータがあるはず
            if(datas.length != 5)
            {
                errorMsg[0] =
                    ConnectInfo.getCodeMessage(ConnectInfo.ERR_DATA_FORMAT);
                return false;
            }
            // Part i goes to slot i-1, and "-" leaves the slot empty. For example, the reply
            // "2+-+a+-+b" gives lastSaveIndex_ 2, slots 0 and 2 empty, and data_[1] and data_[3]
            // built from "a" and "b".
            for(int i = 1; i < datas.length; i++)
            {
                // 存在するスロットの場合
                if(datas[i].equals("-") == false)
                {
                    // 値をそのまま渡す
                    data_[i - 1] = new SaveData(datas[i]);
                }
            }

            // 最後にセーブを行ったインデックス
            lastSaveIndex_ = Integer.parseInt(datas[0]);

            return true;
        }
        catch(Exception e)
        {
            // エラー発生
            for(int i = 0; i < data_.length; i++)
            {
                // Clears every slot, so a reply that fails partway never leaves slots half filled.
                data_[i] = null;
            }

            errorMsg[0] =
                ConnectInfo.getCodeMessage(ConnectInfo.ERR_DATA_FORMAT);
            return false;
        }
    }

    // セーブデータ自身を渡す
    SaveData[] getData(){return data_;}

    // データ数を数える
    int getDataNum()
    {
        // データ数を数える
        int num = 0;
        // Returns the number of non-null slots; this is 0 when nothing was loaded.
        for(int i = 0; i < data_.length; i++)
        {
            if(data_[i] != null){num++;}
        }

        return num;
    }

    int getLastSaveIndex(){return lastSaveIndex_;}
}
