/*
 * Runs a small window that sends one score, with its info string, to a ranking script and shows
 * the outcome in its top label. Input arrives through actionPerformed, which validates and trims
 * the code name, then calls _sendScore. _sendScore skips the request unless the score beats the
 * last one sent, and maps the code returned by _connectScoreCGI to a message. isSending_ blocks
 * further actions while a send runs, and both closing the window and pressing the finish button go
 * through _finish, which tells the owning event that registration is over.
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Score registration dialog. The name and password fields start with the logged-in code name and
 * password that ConnectInfo keeps for every dialog (empty when the player has not logged in).
 */
final class ScoreFrame extends JFrame implements ActionListener {
	private JTextField uidTf_;
	private JPasswordField pwdTf_;
	private JButton sendScoreButton_;
	private JLabel mainLabel_;
	
	/**
	 * True only while actionPerformed is inside _sendScore; actionPerformed ignores every command
	 * while it is set.
	 */
	private boolean isSending_;
	private boolean isFinished_;
	
	// 前回送信したスコア。送信の必要があるのは、以前送信したスコアより大きい場合のみ
	private int sentScore_;
	
	// 送信内容
	private int score_;
	private String infoStr_;
	
	private String     scoreServer_;
	private EventBase event_;
	
	private String msg_;

	private JPanel mainLabelPanel_ = new JPanel();
	
	ScoreFrame(EventBase evt, String score_server, int score, String info_str) {
		super("スコア登録 (" + score + "点)");

		scoreServer_ = score_server;
		event_ = evt;
		
		score_ = score;
		infoStr_ = info_str;
		
		// Starting below any non-negative score lets the first send go through; afterwards only a
		// higher score is resent.
		sentScore_ = -1;
		
		_setup();
	}
	
	
	private void _setup() {
		Container cp = this.getContentPane();
		cp.setLayout(new BorderLayout());
		
		mainLabel_ = new JLabel("以下のデータを入力してください。");
		mainLabelPanel_.add(mainLabel_);
		cp.add(mainLabelPanel_, BorderLayout.NORTH);
		
		// 入力部分
		JPanel main_panel = new JPanel(new BorderLayout());
		JPanel label_panel = new JPanel(new GridLayout(2, 1));
		JPanel tf_panel = new JPanel(new GridLayout(2, 1));
		// uid
		JLabel label = new JLabel("コードネーム");
		uidTf_ = new JTextField(ConnectInfo.getUserId(), ConnectInfo.NAME_MAX);
		uidTf_.addActionListener(this);
		// Pressing Enter in either field uses the same command as the send button.
		uidTf_.setActionCommand("send_score");
		label_panel.add(label);
		tf_panel.add(uidTf_);
		// pwd
		label = new JLabel("パスワード");
		pwdTf_ = new JPasswordField(ConnectInfo.getPassword(), ConnectInfo.NAME_MAX);
		pwdTf_.setEchoChar('*');
		pwdTf_.addActionListener(this);
		pwdTf_.setActionCommand("send_score");
		label_panel.add(label);
		tf_panel.add(pwdTf_);
		
		main_panel.add(label_panel, BorderLayout.WEST);
		main_panel.add(tf_panel, BorderLayout.CENTER);
		cp.add(main_panel, BorderLayout.CENTER);
		
		// ボタン部分
		JPanel button_panel = new JPanel();
		
		sendScoreButton_ = new JButton("送信");
		sendScoreButton_.setActionCommand("send_score");
		sendScoreButton_.addActionListener(this);
		button_panel.add(sendScoreButton_);
		
		JButton ins_button = new JButton("説明");
		ins_button.setActionCommand("explain");
		ins_button.addActionListener(this);
		button_panel.add(ins_button);

		JButton fin_butotn = new JButton("終了");
		fin_butotn.setActionCommand("finish");
		fin_butotn.addActionListener(this);
		button_panel.add(fin_butotn);
		
		cp.add(button_panel, BorderLayout.SOUTH);

		this.pack();
		_centering(this);
		
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				_finish();
			}
		});
	}
	
	
	// 送信結果を返す。1以上は順位、それ以外は ConnectInfo の結果コード
	private int _connectScoreCGI(String userId, String password) {
		String connectCGI = "java/tank2/register_score.cgi";
		String sendStr = "arg=" + userId + '\t' + password + '\t' + score_ + '\t' + infoStr_;
		String connectResult = ConnectInfo.connectURL(scoreServer_, connectCGI, sendStr);
		
		if (connectResult == null) return ConnectInfo.ERR_CONNECTION;
		
		int resultCode = 0;
		try {
			resultCode = Integer.parseInt(connectResult);
		}
		catch (Exception e) {
			resultCode = ConnectInfo.ERR_CONNECTION;
		}
		
		return resultCode;
	}
	
	
	private void _sendScore(String userId, String password) {
		String title = "スコア送信結果";
		
		// 今回のスコアが前回の送信スコア以下の場合は、送信不要
		if (score_ > sentScore_) {
			int ret = _connectScoreCGI(userId, password);
			// ret が返す結果コードにより、場合を分ける。
			switch (ret) {
			case ConnectInfo.ERR_DECRYPTION:
				title = ConnectInfo.getCodeTitle(ret);
				msg_  = ConnectInfo.getCodeMessage(ret);
				break;
				
			case ConnectInfo.ERR_DUP_NAME:
				title = ConnectInfo.getCodeTitle(ret);
				msg_  = ConnectInfo.getCodeMessage(ret);
				break;
				
			case ConnectInfo.ERR_CERT_FAILED:
				title = ConnectInfo.getCodeTitle(ret);
				msg_  = ConnectInfo.getCodeMessage(ret);
				break;
				
			case ConnectInfo.ERR_CONNECTION:
				title = ConnectInfo.getCodeTitle(ret);
				msg_  = ConnectInfo.getCodeMessage(ret);
				break;
				
			case ConnectInfo.ERR_CONNECT_DB:
				title = ConnectInfo.getCodeTitle(ret);
				msg_  = ConnectInfo.getCodeMessage(ret);
				break;
				
			// Rank-out and under-record results keep the default title and set only the message.
			case ConnectInfo.ERR_RANK_OUT:
				msg_  = ConnectInfo.getCodeMessage(ret);
				break;
				
			case ConnectInfo.ERR_UNDER_RECORD:
				msg_  = ConnectInfo.getCodeMessage(ret);
				break;
				
			// Any code not listed above lands here and is read as a rank: 1 gets the
			// congratulation, anything below 11 the best-ten text, the rest the plain rank text.
			// Only this branch records the score as sent, so after an error the same score can be
			// sent again.
			default:
				if (ret == 1)
				     msg_ = "ランキング" + ret + "位です！  おめでとうございます！";
				else if (ret < 11)
				     msg_ = "ランキング" + ret + "位です。ベストテン入りしました！";
				else msg_ = ret + "位にランクインしました。";
				
				sentScore_ = score_;
				break;
			}
		}
		// When no request was made, msg_ keeps the previous message and the title becomes the
		// plain result title.
		this.setTitle(title);
		mainLabel_.setText(msg_);
		_resize();
		_centering(this);
		
		isSending_ = false;
		
		uidTf_.requestFocus();
	}
	
	private void _centering(Window w) {
		w.pack();
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screen_size = tk.getScreenSize();
		Dimension my_size = w.getSize();
		
		// Halving with >>1 centers the window, then it is lifted 20 pixels. A 400x200 window on a
		// 1024x768 screen goes to 312, 264.
		w.setLocation((screen_size.width-my_size.width)>>1, ((screen_size.height-my_size.height)>>1)-20);
	}
	
	public boolean isFinished() {
		return isFinished_;
	}
	
	
	private void _resize() {
		// Removing and re-adding the label panel before pack lets the frame resize to fit the new
		// label text.
		this.remove(mainLabelPanel_);
		this.getContentPane().add(mainLabelPanel_, BorderLayout.NORTH);
		this.pack();
		_centering(this);
	}



	
	
	///////////////////////////////////////
	// ActionListener Interface Method
	///////////////////////////////////////
	public void actionPerformed(ActionEvent e) {
		// The fields and send button are disabled during a send, and this check also drops any
		// event that still reaches the listener.
		if (isSending_) return;
		
		String cmd = e.getActionCommand();
		if (cmd.equals("explain")) {
			JLabel ins_label = new JLabel();
			ins_label.setBackground(new Color(210, 210, 210));
			ins_label.setFont(new Font("Monospaced", Font.PLAIN, 14));
			ins_label.setText("<html>Example'sゲームのユーザ登録をされている方は、コードネームとパスワードを入力して<br>送信ボタンを押してください。<br><br>ユーザ登録をされていない方は、コードネーム欄にお名前（全角16文字以内、本名以外）<br>を入力し、パスワード欄には何も入力せずに登録ボタンを押してください。<br><br>なおユーザ登録されていない方の記録は、登録月の間のみ保存されます。<br><br><b>注意</b><br>&nbsp;&nbsp;・送信ボタンを押す前に、インターネットに接続してください。<br>&nbsp;&nbsp;・名前に記号（!,.;:+*\"#$%&'`\\?&lt;）やタブは使用できません。<br>&nbsp;&nbsp;・空白のみの名前は使用できません。</html>");
			JOptionPane.showMessageDialog(this, ins_label, "入力の説明", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		if (cmd.equals("finish")) {
			_finish();
			return;
		}
		
		String userId = uidTf_.getText();
		char[] passwordAry = pwdTf_.getPassword();
		// An empty password field yields an empty string, which is sent as is.
		String password = (passwordAry == null || passwordAry.length == 0) ? "" : new String(passwordAry);
		
		if (userId == null || userId.length() == 0) {
			mainLabel_.setText("コードネームが入力されていません。");
			_resize();
			return;
		}
		
		if (ConnectInfo.includesInvalidLetter(userId)) {
			mainLabel_.setText("使用不可の文字があります。");
			_resize();
			return;
		}
		
		// 16文字以上の名前は16文字までとし、また空白のみの名前は無効
		int cnt = userId.length();
		boolean all_space = true;
		StringBuffer bf = new StringBuffer();
		// Only the first NAME_MAX characters are kept. The blank test looks at just those and
		// counts only the ' ' character as blank, so a name of two spaces is rejected.
		for (int i=0; i<cnt && i<ConnectInfo.NAME_MAX; ++i) {
			char c = userId.charAt(i);
			if (c != ' ') all_space = false;
			bf.append(c);
		}
		if (all_space) {
			mainLabel_.setText("空白のみの名前は無効です。");
			_resize();
			return;
		}
		userId = bf.toString();
		
		setTitle("通信中...");
		isSending_ = true;
		uidTf_.setEnabled(false);
		pwdTf_.setEnabled(false);
		sendScoreButton_.setEnabled(false);
		// This runs on the Swing event thread, so the window does not respond until the server
		// reply arrives and the controls are re-enabled.
		_sendScore(userId, password);
		sendScoreButton_.setEnabled(true);
		uidTf_.setEnabled(true);
		pwdTf_.setEnabled(true);
	}
	
	private void _finish() {
		// isFinished_ is set before dispose and before notifying the owning event, so isFinished
		// already reads true when that event is told.
		isFinished_ = true;
		this.dispose();
		event_.finishScoreRegistration();
	}
}
