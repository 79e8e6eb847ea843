/*
 * Shows a Swing dialog that asks for a code name and a password, with the fields prefilled from
 * the values stored in ConnectInfo. Pressing OK, or Enter in either field, checks the input,
 * stores the id (cut to NAME_MAX characters) and the password, locks the inputs and marks input as
 * finished. Cancel and the window close box both mark the dialog canceled and dispose it. Callers
 * can read isFinishedInput, isCanceled, getUserId and getPassword. setUIEnabled(true) unlocks the
 * inputs and clears the finished flag so another round of input can start. Validation errors
 * replace the top message, and the dialog is then repacked and recentered.
 */
package tank2.event;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/*******************************************************************
 * 認証用ダイアログ
 * ユーザーID とパスワードの設定
 *******************************************************************/
final class CertificateDialog extends JDialog
        implements ActionListener {

    private JTextField    uidTf_;          // User ID設定用
    private JPasswordField   pwdTf_;       // Password設定用
    private JButton       connectButton_;  // 送信ボタン
    private JLabel mainLabel_;        // メッセージ表示用
    /**
     * While this is true, actionPerformed ignores every command, including explain and cancel. It
     * is set after a valid OK and cleared by setUIEnabled.
     */
    private boolean isConnecting_;     // 接続中か
    /**
     * Set to true by a valid OK or by a cancel. Only setUIEnabled(true) sets it back to false.
     */
    private boolean isFinishedInput_;   // 入力終了したか
    /**
     * Only _finish sets this. Nothing in this class clears it.
     */
    private boolean isCanceled_;            // キャンセルされたか
    private JPanel mainLabelPanel_;    // メインラベルのパネル

    /**
     * Assigned only after every validation check passes, so it stays null until the first valid
     * OK.
     */
    private String userId_;      // ユーザーID
    private String password_;    // パスワード

    /*******************************************************************
     * コンストラクタ
     * @param parent 親 Frame
     * @param title ダイアログのタイトル（未使用）
     *******************************************************************/
    CertificateDialog( JFrame parent, String title ){
        super( parent );
        // The panel is created before _setup because _setup puts the message label in it, and
        // _resize later removes the panel and adds it again.
        mainLabelPanel_ = new JPanel();

        _setup();
        // Besides enabling the inputs, this sets the title and clears the connecting and finished
        // flags.
        setUIEnabled( true );  // UIの入力許可
    }


    /*******************************************************************
    * GUIセットアップ
     * （コンストラクタ内で使用）
     *******************************************************************/
    private void _setup(){

        Container cont = getContentPane();
        cont.setLayout( new BorderLayout() );

        // メッセージラベルをパネル内に作成
        mainLabel_ = new JLabel( "以下のデータを入力してください。" );
        mainLabelPanel_.add( mainLabel_ );
        cont.add( mainLabelPanel_, BorderLayout.NORTH );

        // テキストボックス用パネル
        JPanel p = new JPanel( new BorderLayout() );

        // ラベル（説明ラベル）用パネルを作成
        JPanel topP = new JPanel( new GridLayout(2, 1) );
        // テキストボックスパネル
        JPanel botP = new JPanel( new GridLayout(2, 1) );

        // 説明用ラベル、照合用ユーザーID
        JLabel label = new JLabel( "コードネーム" );
        // 照合用ユーザーID作成、文字数はNAME_MAX（半角文字換算）
        uidTf_ = new JTextField( ConnectInfo.getUserId(),
                ConnectInfo.NAME_MAX );
        // NAME_MAX only sets the visible column count and does not limit typing. The id is cut to
        // NAME_MAX characters when OK is handled.
        uidTf_.addActionListener( this );
        // アクションコマンドは「ok」にする
        uidTf_.setActionCommand( "ok" );
        topP.add( label );
        botP.add( uidTf_ );

        // 説明ラベル：パスワード
        label = new JLabel( "パスワード" );
        // パスワード設定、文字数はNAME_MAX（半角文字換算）、エコーを*に
        pwdTf_ = new JPasswordField( ConnectInfo.getPassword(),
                ConnectInfo.NAME_MAX );
        // Each typed character is shown as '*'.
        pwdTf_.setEchoChar( '*' );
        pwdTf_.addActionListener( this );
        pwdTf_.setActionCommand( "ok" );
        topP.add( label );
        botP.add( pwdTf_ );

        // The labels sit in the WEST column and the fields in CENTER. Both grids have two rows, so
        // each label lines up with its field.
        p.add( topP, BorderLayout.WEST );
        p.add( botP, BorderLayout.CENTER );
        cont.add( p, BorderLayout.CENTER );


        // 送信ボタンとキャンセルボタンの作成
        p = new JPanel();
        connectButton_ = new JButton( "OK" );
        connectButton_.setActionCommand( "ok" );
        connectButton_.addActionListener( this );
        p.add( connectButton_ );

        // 説明ボタンの作成
        JButton button = new JButton( "説明" );
        button.setActionCommand( "explain" );
        button.addActionListener( this );
        p.add( button );

        // キャンセルボタンの作成
        button = new JButton( "キャンセル" );
        // Cancel sends "finish", which takes the same path as closing the window.
        button.setActionCommand( "finish" );
        button.addActionListener( this );
        p.add( button );

        cont.add( p, BorderLayout.SOUTH );


        // _centering packs again before it reads the size, so the position is based on the final
        // layout.
        pack();
        _centering( this );

        // ウィンドウを閉じる処理
        addWindowListener(
                new WindowAdapter(){
                    public void windowClosing( WindowEvent e){
                        // Closing from the title bar counts as a cancel.
                        _finish();
                    }
                });
    }

    /*******************************************************************
     * パックと画面中央へのセットを行っている
     * @param w 処理対象のウィンドウ
     *******************************************************************/
    private void _centering( Window w ){
        w.pack();
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension ss = w.getSize();
        // Centers the window, then moves it 20 pixels up. For example, a 400x200 dialog on a
        // 1920x1080 screen goes to x 760 and y 420.
        w.setLocation( ( size.width - ss.width ) >> 1,
                ( ( size.height - ss.height ) >> 1 ) - 20 );
    }

    /*******************************************************************
     * さらにUIを使用するか
     * @return さらに継続するならfalse, 終了ならtrue
     *******************************************************************/
    public boolean isFinishedInput(){
        return isFinishedInput_;
    }

    /*******************************************************************
     * 設定をキャンセルされたか
     * @return キャンセルされたならtrue
     *******************************************************************/
    public boolean isCanceled(){
        return isCanceled_;
    }

    /*******************************************************************
     * ラベル変更に応じてリサイズ
     *******************************************************************/
    private void _resize(){
        // The label panel is taken out and added back, and then pack() resizes the dialog to fit
        // the new message text.
        remove( mainLabelPanel_ );
        getContentPane().add( mainLabelPanel_, BorderLayout.NORTH );
        pack();
        _centering( this );
    }

    /*******************************************************************
     * メニュー・ボタン等の実行コマンド
     * @param e イベント
     *******************************************************************/
    public void actionPerformed( ActionEvent e ){
        // Nothing is done during a connection, so explain and cancel also have no effect until
        // setUIEnabled is called.
        if( isConnecting_ ){  // 接続確認中なら何もしない
            return;
        }
        String command = e.getActionCommand();
        if( command.equals( "explain" ) ){  // 説明ボタン

            // 説明用ラベルの作成
            JLabel elabel = new JLabel();
            elabel.setBackground( new Color( 210, 210, 210 ) );
            elabel.setFont( new Font( "Monospaced", Font.PLAIN, 14 ) );
            elabel.setText( "<html>データのセーブ・ロードには、Mine's"
                    + "ゲームのユーザ登録（無料）が必要です。<br>"
                    + "<br>すでにユーザ登録をされている方は、コードネ"
                    + "ームとパスワードを入力して<br>OKボタンを"
                    + "押してください。<br><br>"
                    + "ユーザ登録をされていない方は、作者ホー"
                    + "ムページでユーザ登録をしてください。<br><br>"
                    + "データのセーブやロードをやめる場合はキ"
                    + "ャンセルボタンを押してください。<br>"
                    + "<br>"
                    + "<b>注意</b><br>"
                    + "&nbsp;&nbsp;・OKボタンを押す前に、インターネット"
                    + "に接続してください。<br>"
                    + "</html>" );

            JOptionPane.showMessageDialog( this, elabel,
                    "入力の説明", JOptionPane.INFORMATION_MESSAGE );
        }
        else if( command.equals("finish") ){  // キャンセル
            // 終了
            _finish();
        }
        else if( command.equals("ok") ){  // OKボタンかテキスト欄でのEnter
            // 入力した文字列を取得しー
            String uname = uidTf_.getText();        // ユーザIDを取得
            // The password arrives as a char array, and an empty or null array becomes the empty
            // string.
            char[] cpass = pwdTf_.getPassword();  // パスワード取得
            String password;
            if( cpass == null || cpass.length == 0 ){
                password = "";
            }
            else{
                password = new String( cpass );
            }
            // The checks run in order: empty id, empty password, forbidden characters, then blank
            // id. The first one that fails shows its message and returns, and the fields stay
            // editable.
            if( uname == null || uname.length() == 0 ){
                mainLabel_.setText( "コードネームが入力されていません。" );
                _resize();
                return;
            }
            if( password == null || password.length() == 0 ){
                mainLabel_.setText( "パスワードが入力されていません。" );
                _resize();
                return;
            }
            if( ConnectInfo.includesInvalidLetter( uname ) ){
                mainLabel_.setText( "使用不可の文字があります。" );
                _resize();
                return;
            }
            // Copies at most NAME_MAX characters, so a 20-character name keeps its first 16. Only
            // the copied part is checked for being blank, and only ' ' counts as blank. For
            // example, "  " is rejected, but " a" is accepted with its leading space.
            int len = uname.length();
            boolean isAllSpace = true;
            StringBuffer buf = new StringBuffer();
            char ch;
            for( int i = 0; i < len && i < ConnectInfo.NAME_MAX; ++i ){
                ch = uname.charAt( i );
                if( ch != ' ' ){  // 同じ長さで空白だけの状態を除く
                    isAllSpace = false;
                }
                buf.append( ch );
            }
            if( isAllSpace ){
                mainLabel_.setText( "空白のみの名前は無効です。" );
                _resize();
                return;
            }
            // The stored id is the cut-down copy, while the password is kept at its full length.
            userId_ = buf.toString();
            password_ = password;

            // 接続中にしてUIをロック
            // Only the fields and OK are disabled; the explain and cancel buttons stay enabled but
            // are ignored while isConnecting_. setUIEnabled resets the title and isConnecting_, so
            // it comes first.
            setUIEnabled( false );
            setTitle( "通信中..." );
            isConnecting_ = true;
            // Finished but not canceled tells the caller that getUserId and getPassword now hold
            // the accepted input.
            isFinishedInput_ = true;
        }
    }


    /*******************************************************************
     * ユーザーIDを取得
     * @return ユーザーID
     *******************************************************************/
    String getUserId(){
        return userId_;
    }

    /*******************************************************************
     * パスワードを取得
     * @return パスワード
     *******************************************************************/
    String getPassword(){
        return password_;
    }


    /*******************************************************************
     * UI変更
     * @param isEnabled 有効なら true
     *******************************************************************/
    public void setUIEnabled( boolean isEnabled ){
        // Whatever the argument, the title goes back to "認証" and isConnecting_ is cleared. The
        // finished flag is reset only when enabling, so disabling keeps it as it was.
        uidTf_.setEnabled( isEnabled );
        pwdTf_.setEnabled( isEnabled );
        connectButton_.setEnabled( isEnabled );
        setTitle( "認証" );
        isConnecting_ = false;
        if( isEnabled ){
            isFinishedInput_ = false;
        }
    }

    /*******************************************************************
     * 終了
     *******************************************************************/
    private void _finish(){
        // Both flags are set so a caller that polls sees finished and canceled, and dispose()
        // closes the window.
        isCanceled_ = true;
        isFinishedInput_ = true;
        dispose();
    }

}
