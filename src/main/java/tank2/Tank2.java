/*
 * Starts the game either as a standalone window or as an applet, wrapping a GameMaster component
 * that does the real work. The constructor publishes this instance to GameCharacter's static field
 * and creates the GameMaster at the fixed view size. In standalone mode, main places the
 * GameMaster straight in a Frame, applies "-key=value" arguments, and calls start before init. In
 * applet mode, init reads FPS, language and score server from applet parameters instead. stop ends
 * the whole JVM only in standalone mode.
 */
package tank2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import solraVio.MApplet;

public final class Tank2 extends MApplet implements GameVariables {
	private boolean isApplication_;
	private final GameMaster game_;

	public static void main(String[] args) {
		final String[] fargs = args;
		// Overriding update to call paint directly skips AWT's default background clear before
		// each repaint.
		final Frame f = new Frame("Tank2") {
			public void update(Graphics g) {
				paint(g);
			}
		};
		final Tank2 app = new Tank2();
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				// Closing the window tells the game to quit before the frame is disposed.
				app.game_.quit();
				f.dispose();
			}
		});
		// Must be set before init runs, so init skips the applet-only layout and parameter
		// reading.
		app.isApplication_ = true;
		f.add(app.game_);
		f.pack();
		setCenter(f);
		f.setVisible(true);
		parseArgs(app, fargs);
		app.start();
		app.init();
		// A decorated frame takes only an opaque background.
		f.setBackground(new Color(0, 0, 0));
		f.setResizable(false);
	}

	/**
	 * Each argument is split on "=", and only -fps, -language and -server are acted on; other keys
	 * are ignored. A malformed argument such as "-fps" with no value, or "-fps=abc", throws inside
	 * the try, and its stack trace is printed before the loop moves on.
	 */
	public static final void parseArgs(Tank2 app, String[] args) {
		for (int i = 0; i < args.length; i++) {
			try {
				String[] sa = args[i].split("=");
				if (sa[0].equals("-fps")) {
					app.game_.setFPS(Integer.parseInt(sa[1]));
				} else if (sa[0].equals("-language")) {
					app.game_.setLanguage(sa[1]);
				} else if (sa[0].equals("-server")) {
					app.game_.setServer(sa[1]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clamps the window size to the screen so the offsets can't go negative. For example, a
	 * 640×480 window on a 1920×1080 screen is placed at (640, 300).
	 */
	public static final void setCenter(Window window) {
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension wndSize = window.getSize();
		wndSize.height = Math.min(wndSize.height, scrSize.height);
		wndSize.width = Math.min(wndSize.width, scrSize.width);
		window.setLocation((scrSize.width - wndSize.width) / 2,
				(scrSize.height - wndSize.height) / 2);
	}

	public Tank2() {
		// Stores this instance in a static field shared by every GameCharacter; bullet classes use
		// it to load images. The last Tank2 constructed wins.
		GameCharacter.tank2__ = this;
		game_ = new GameMaster(this);
		game_.setPreferredSize(new Dimension(VIEW_WIDTH, VIEW_HEIGHT));
	}

	public void init() {
		if (!isApplication_) {
			setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			add(game_);
			setBackground(new Color(0, 0, 0, 0));
			setBackground(new Color(0, 0, 0, 0));

			// Each parameter falls back to the GameMaster's current value when the applet doesn't
			// supply it.
			int fps = getParamInt("FPS", (int) game_.getFPS());
			String language = getParamString("LANGUAGE", game_.getLanguage());
			String server = getParamString("SCORE_SERVER", game_.getServer());

			addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent fe) {
					// Passes keyboard focus from the applet to the game component that handles
					// input.
					game_.requestFocus();
				}
			});

			game_.setFPS(fps);
			game_.setLanguage(language);
			game_.setServer(server);
		}
		game_.init();
	}

	public void start() {
		game_.start();
	}

	public void stop() {
		game_.stop();
		if (isApplication_) {
			System.exit(0);
		}
	}

	public boolean isApplication() {
		return isApplication_;
	}

	public void update(Graphics g) {
		paint(g);
	}
}
