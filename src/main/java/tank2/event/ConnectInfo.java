/*
 * Holds the code name and password in static fields shared by every caller. CertificateDialog
 * reads these fields to prefill its inputs. The class also holds the server error codes with a
 * Japanese title and message for each, a check for characters that names must not contain, and a
 * method that sends text to a URL and returns the last line of the reply. The private constructor
 * prevents instances, so everything is used statically.
 */
package tank2.event;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;

/*******************************************************************
 * 接続情報
 *******************************************************************/
final class ConnectInfo {
    // エラーコード
    public static final int ERR_UNDER_RECORD = 0;       // 前の記録を上回らない
    /**
     * Every error code is zero or negative, and NO_ERROR is -99, which keeps it apart from them.
     */
    public static final int ERR_RANK_OUT = -1;          // ランクインしない
    public static final int ERR_CONNECT_DB = -2;        // DB接続失敗
    public static final int ERR_CONNECTION = -3;        // 接続エラー
    public static final int ERR_CERT_FAILED = -4;       // 認証失敗
    public static final int ERR_DUP_NAME = -5;          // 名前重複
    public static final int ERR_DECRYPTION = -6;        // 復号化失敗
    public static final int ERR_DATA_FORMAT = -7;       // データ形式不正
    public static final int ERR_NO_DATA = -8;           // データなし
    public static final int NO_ERROR = -99;             // OK 正常処理

    /**
     * CertificateDialog uses this as the width of its fields and as the length the user id is cut
     * to.
     */
    public static final int NAME_MAX = 16;  // 名前の最大長（半角）
    public static final char DATA_SEPARATOR = '+';  // データの分離文字
    /**
     * "%2B" is the percent-encoded form of DATA_SEPARATOR '+'.
     */
    public static final String URL_DATA_SEPARATOR = "%2B";// URL用のデータ分離文字
    public static final char SEND_DATA_SEPARATOR = '\t';// 送信時データ分離文字
    public static final char EMPTY_DATA = '-';  // 空白用文字

    /**
     * Both fields are null until their setters are called.
     */
    private static String uid__;  // ユーザID
    private static String pwd__;  // パスワード

    private ConnectInfo(){}  // 生成禁止クラス

    /*******************************************************************
     * ユーザーID
     * @return ユーザーID
     *******************************************************************/
    public static String getUserId(){
        return uid__;
    }

    /*******************************************************************
     * ユーザーID設定
     * @param u ユーザーID
     *******************************************************************/
    public static void setUserId( String u ){
        uid__ = u;
    }


    /*******************************************************************
     * パスワードを取得
     * @return パスワード
     *******************************************************************/
    public static String getPassword(){
        return pwd__;
    }

    /*******************************************************************
     * パスワードを設定
     * @param p パスワード
     *******************************************************************/
    public static void setPassword( String p ){
        pwd__ = p;
    }

    /*******************************************************************
     * URLとして使用不可でなおかつここで使用している文字をしているか？
     * @param str テスト文字列
     * @return 入っていたらtrue
     *******************************************************************/
    public static boolean includesInvalidLetter( String str ){
        // URLとして使用不可でなおかつここで使用している文字。
        char[] invalid = { ',', '.', ':', ';', '+', '*', '!', '\"', '#',
                '$', '%', '&', '\'', '`','\\', '?', '<', SEND_DATA_SEPARATOR
        };
        // Returns true as soon as any listed character is found with indexOf. The list includes
        // '+' and the tab used as separators, so user text cannot be mistaken for a separator. The
        // space is not in the list. A null str throws NullPointerException.
        for( int i = invalid.length - 1; i >= 0; --i ){
            if( str.indexOf( invalid[i] ) != -1 ){
                return true;
            }
        }
        return false;
    }

    /*******************************************************************
     * サーバーへ接続
     * @param host 接続先URLの前半
     * @param path 接続先URLの後半
     * @param send 送信データ
     * @return 受信されたデータ（最後の行）
     *******************************************************************/
    public static String connectURL( String host, String path, String send ){
        String result = null;
        try{
            // host and path are joined directly, with nothing inserted between them.
            URL url = new URL( host + path );
            URLConnection conn = url.openConnection();
            // With output enabled, an HTTP connection sends the body written below as a POST
            // request.
            conn.setDoOutput( true );      // 送信を行う
            conn.setDoInput( true );      // 応答を受け取る
            conn.setUseCaches( false ); // キャッシュ未使用
            conn.setRequestProperty( "Content-type","text/plain" );

            // データ送信
            PrintStream ps = new PrintStream( conn.getOutputStream() );
            ps.print( send );
            ps.flush();
            // The output stream is closed before the response is read, so the request is complete
            // when the server answers.
            ps.close();

            BufferedReader br;
            br = new BufferedReader( new InputStreamReader(
                    conn.getInputStream() ) );
            String line;
            try{
                // Each line read replaces result, so only the last line is kept. An empty response
                // leaves result null.
                while( ( line = br.readLine() ) != null ){
                    // 最後の行を結果とする
                    result = line;
                }
                br.close();
            }
            catch( Exception e ){
                // A read error is only logged. result keeps the last line read before the failure.
                System.err.println( "ConnectInfo connectURL() "
                        + e.getMessage() );
                e.printStackTrace();
            }
        }
        catch( Exception e ){
            if( result != null ){
                System.out.println( "Error in ConnectInfo.connectURL(): "
                        + "send error : " + result );
            }
            System.err.println( "ConnectInfo connectURL():send "
                    + e.getMessage() );
        }
        // The result is null when the URL, the connection or the send fails, or when the response
        // is empty, so callers must check for null.
        return result;
    }


    /*******************************************************************
     * エラーコードの題名取得
     * @param code エラーコード
     * @return 題名
     *******************************************************************/
    public static String getCodeTitle( int code ){
        // Returns null for ERR_RANK_OUT, ERR_UNDER_RECORD and any code that is not defined here.
        String str;
        if( code == NO_ERROR )          str = "正常処理";
        else if( code == ERR_NO_DATA )  str = "データがありません";
        else if( code == ERR_DATA_FORMAT ) str = "サーバが不調です";
        else if( code == ERR_DECRYPTION )str = "受信拒否されました";
        else if( code == ERR_DUP_NAME ) str = "そのお名前はすでに使われています";
        else if( code == ERR_CERT_FAILED ) str = "認証されませんでした";
        else if( code == ERR_CONNECTION ) str = "サーバに接続できません";
        else if( code == ERR_CONNECT_DB ) str = "サーバが混雑しています";
        else str = null;

        return str;
    }

    /*******************************************************************
     * エラーコードからメッセージを取得
     * @param code エラーコード
     * @return メッセージ
     *******************************************************************/
    public static String getCodeMessage( int code ){
        // Every defined code has a message. ERR_DATA_FORMAT and ERR_DECRYPTION share the same
        // text, and any other code gives null.
        String str;
        if( code == NO_ERROR )          str = "正常に処理されました。";
        else if( code == ERR_NO_DATA )  str = "データが登録されていません。";
        else if( code == ERR_DATA_FORMAT ){
            str = "現在サーバが不調です。少し待ってもう一度試してください。";
        }
        else if( code == ERR_DECRYPTION ){
            str = "現在サーバが不調です。少し待ってもう一度試してください。";
        }
        else if( code == ERR_DUP_NAME ){
            str = "そのお名前はすでに使われています。別の名前にしてください。";
        }
        else if( code == ERR_CERT_FAILED ){
            str = "コードネームかパスワードが違います。";
        }
        else if( code == ERR_CONNECTION ){
            str = "インターネットに接続しているか確認してください。";
        }
        else if( code == ERR_CONNECT_DB ){
            str = "少し待ってもう一度試してください。";
        }
        else if( code == ERR_RANK_OUT )  str = "ランクインしませんでした。";
        else if( code == ERR_UNDER_RECORD ){
            str = "前の記録を上回りませんでした。";
        }
        else str = null;
        return str;
    }

}
