/*
 * Runs SaveProc, LoadProc and ScoreFrame against GameServer on a loopback port, with one server
 * shared by the whole class. Login goes through ConnectInfo's static user id and password: _login
 * sets them, and the @After clears them so that no test runs as the previous test's user. The
 * server keeps its accounts and scores in memory across tests, so each test uses its own code
 * names. ScoreFrame is driven on the Swing event thread by finding its fields, buttons and labels
 * by type and text.
 */
package tank2.event;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;

import org.junit.*;

import standin.GameServer;
import tank2.MineStatusSnapShot;
import tank2.StatusSnapShot;

/**
 * The applet's server save, load and score registration, through SaveProc, LoadProc and
 * ScoreFrame, against the game server stand-in (stubs/) on a free loopback port.
 */
public class ServerStandInTest {

	private static GameServer server__;
	private static String url__;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and url() reports the port that was actually
		// bound.
		server__ = GameServer.start(0);
		url__ = server__.url();
	}

	@AfterClass
	public static void stopServer() { server__.stop(); }

	@After
	public void logOut() { _login(null, null); }

	@Test
	public void aSaveLoadsBackAndAClearedSlotIsGone() {
		_login("saver", "pw1");
		SaveData data = _data(2, 17);
		// The server stores slot 2 and records 2 as the last saved index.
		assertTrue(new SaveProc(url__, false).save(data, 2));

		LoadProc load = new LoadProc(url__, null, false);  // no dialog: logged in, no error message
		assertTrue(load.load());
		assertEquals(1, load.getDataNum());
		assertEquals(2, load.getLastSaveIndex());
		// The server keeps the SaveData's text form, so the text is compared first and then the
		// parsed object.
		assertEquals(data.toString(), load.getData()[2].toString());
		assertEquals(data, load.getData()[2]);

		// Loading suspended data clears its slot as OpeningEvent does: save(null, index).
		assertTrue(new SaveProc(url__, false).save(null, 2));
		load = new LoadProc(url__, null, false);
		assertTrue(load.load());
		// When every slot is empty the server answers ERR_NO_DATA, and the test expects load still
		// to succeed with a count of 0.
		assertEquals(0, load.getDataNum());
	}

	@Test
	public void aWrongPasswordGetsTheCertificateError() throws Exception {
		_login("owner", "right");
		assertTrue(new LoadProc(url__, null, false).load()); // first use makes the account

		String[] msg = new String[1];
		LoadProc load = new LoadProc(url__, null, false);
		// The account already exists with "right", so the server's login fails and answers
		// ERR_CERT_FAILED (-4).
		assertFalse(load._connectToServer("owner", "wrong", msg));
		assertEquals(ConnectInfo.getCodeMessage(ConnectInfo.ERR_CERT_FAILED), msg[0]);
		// The login dialog retries with the same array: a right password then shows no message.
		assertTrue(load._connectToServer("owner", "right", msg));
		assertNull(msg[0]);

		_login("owner", "wrong");
		SaveProc save = new SaveProc(url__, false);
		assertFalse(save.save(_data(1, 0), 0));
		assertEquals(ConnectInfo.getCodeMessage(ConnectInfo.ERR_CERT_FAILED), save.getErrorMessage());
		assertNull(ConnectInfo.getUserId()); // a failed save logs out

		// A non-empty wrong password for an existing account is refused at score registration too.
		ScoreFrame frame = new ScoreFrame(new EventBase(), url__, 100, "1,0,11,0,0,0,0");
		assertEquals(ConnectInfo.getCodeMessage(ConnectInfo.ERR_CERT_FAILED), _send(frame, "owner", "wrong"));
		frame.dispose();
	}

	@Test
	public void aScoreGetsItsRankOnce() throws Exception {
		boolean[] finished = new boolean[1];
		EventBase ending = new EventBase() {
			public void finishScoreRegistration() { finished[0] = true; }
		};
		// The name "ace" is sent with an empty password, which makes it a guest entry; no account
		// holds that name and no other score is recorded, so the rank is 1.
		ScoreFrame frame = new ScoreFrame(ending, url__, 211000, "1,0,11,0,0,0,0");
		assertTrue(_send(frame, "ace", "").contains("1位"));
		// The server would answer 0 (not above the last one) if this were sent again.
		assertTrue(_send(frame, "ace", "").contains("1位"));
		// An empty code name gets this message from the frame.
		assertEquals("コードネームが入力されていません。", _send(frame, "", ""));

		ScoreFrame second = new ScoreFrame(ending, url__, 150000, "1,20,11,0,0,0,0");
		// 150000 is below ace's 211000, so one score ranks higher and the rank is 2.
		assertTrue(_send(second, "bee", "").contains("2位"));
		second.dispose();
		// The end button is clicked on the event thread, and the overridden
		// finishScoreRegistration records that the ending was told.
		SwingUtilities.invokeAndWait(() -> _button(frame, "終了").doClick());
		assertTrue("the ending hears that registration finished", finished[0]);
	}

	private static void _login(String id, String password) {
		ConnectInfo.setUserId(id);
		ConnectInfo.setPassword(password);
	}

	private static SaveData _data(int difficulty, int bonusPoint) {
		boolean[] cleared = new boolean[11];
		// Stages 0 and 4 are cleared, and every per-stage array has 11 entries.
		cleared[0] = cleared[4] = true;
		int[] counts = {30, 25, 0, 0, 40, 0, 0, 0, 0, 0, 0};
		boolean[] seven = {true, false, false, false, false, false, false};
		MineStatusSnapShot mine = new MineStatusSnapShot(1.2, 1.1, 1.0, 1.0, 1.3, 1.0,
				seven, seven, seven, 0, 0, 0, bonusPoint);
		StatusSnapShot status = new StatusSnapShot(difficulty, cleared, false, true,
				counts, counts, new int[11], new int[11], 1, mine);
		return new SaveData(status, SaveData.MODE_SAVE);
	}

	/** Types into the frame and presses its send button as a player does; returns the message. */
	private static String _send(ScoreFrame frame, String name, String password) throws Exception {
		String[] message = new String[1];
		// invokeAndWait runs the block on the event thread and waits for it, so message[0] is
		// already set when it is returned.
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : _all(frame.getContentPane())) {
				// JPasswordField extends JTextField, so it has to be tested first; otherwise the
				// password field would be given the name.
				if (c instanceof JPasswordField) ((JPasswordField) c).setText(password);
				else if (c instanceof JTextField) ((JTextField) c).setText(name);
			}
			_button(frame, "送信").doClick();
			for (Component c : _all(frame.getContentPane())) {
				String text = c instanceof JLabel ? ((JLabel) c).getText() : null;
				// The two caption labels are skipped, and when several other labels have text, the
				// last one found is returned.
				if (text != null && !text.equals("コードネーム") && !text.equals("パスワード")) message[0] = text;
			}
		});
		return message[0];
	}

	private static AbstractButton _button(ScoreFrame frame, String text) {
		for (Component c : _all(frame.getContentPane())) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
		}
		throw new AssertionError("no button " + text);
	}

	private static List<Component> _all(Container root) {
		List<Component> list = new ArrayList<>();
		// Depth first, with each container listed before its children, so nested panels are
		// searched as well.
		for (Component c : root.getComponents()) {
			list.add(c);
			if (c instanceof Container) list.addAll(_all((Container) c));
		}
		return list;
	}
}
