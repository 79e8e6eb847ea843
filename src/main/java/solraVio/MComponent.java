/*
 * Runs a fixed-rate animation loop on its own thread and draws each frame into an offscreen image
 * that is copied to the screen, shifted by the screen-shake offsets. Key handling and public
 * methods only set flags, and the loop applies them at the top of its next pass. start creates the
 * thread, and run builds the back image, calls _initBeforeLoop, then repeats frames until th_ is
 * replaced or quit is requested. _myRun, _myPaint, _runSuspended and _releaseResources are empty
 * protected hooks that run and paint call in that cycle.
 */
package solraVio;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;

public class MComponent extends Component implements Runnable {

	private double runMspf_ = 1000.0 / 60.0;

	protected double fps_ = 60.0;

	/**
	 * Milliseconds per frame, always recomputed from fps_; at 60 fps it is about 16.67.
	 */
	protected double mspf_ = 1000.0 / fps_;

	/**
	 * Slots 0 to 5 are up, down, left, right, decide and cancel, compared with key codes; letter
	 * key codes equal their uppercase characters.
	 */
	protected char[] key_ = { 'I', 'K', 'J', 'L', 'Z', 'X' };

	protected int fpsImageWidth_ = 140;

	protected int fpsImageHeight_ = 40;

	protected boolean isGoing_;

	protected boolean showFPS_;

	private boolean isQuit_;

	private boolean isReset_;

	private boolean isPause_;

	/**
	 * These flags are set by _isSystemEventKeyPushed and cleared by run once it has applied them.
	 */
	private boolean isSleepTimeUp_;

	private boolean isSleepTimeDown_;

	private boolean isSoundSwitched_;

	private boolean isBGMSwitched_;

	private boolean isPauseSwitched_;

	protected int imgNum_;

	protected int screenOffsetX_;

	protected int screenOffsetY_;

	/**
	 * run only decays offsets for type 0 (horizontal) and type 1 (vertical).
	 */
	protected int shakeType_;

	/**
	 * A positive value counts down running frames until the shake stops; -1 never counts down, so
	 * the shake ends only when the offset decays to zero.
	 */
	protected int shakeNum_;

	protected boolean isShake_;

	private String timerText_;

	/**
	 * 0 hides the timer text; from 1 it rises each running frame and wraps to 0 at 200, so the
	 * text shows for 199 frames.
	 */
	private int timerTextCount_;

	private final int TIMER_TEXT_COUNT_MAX = 200;

	protected Image offI_;

	private final MApplet applet_;

	/**
	 * Stays false until run starts, so paint calls before the loop draw nothing.
	 */
	private boolean doPaint_;

	long paintStartTime_, paintEndTime_;

	private Thread th_;

	public MComponent(MApplet applet) {
		applet_ = applet;
	}

	public void init() {
		screenOffsetY_ = 0;
		screenOffsetX_ = 0;
		shakeNum_ = 0;
		isShake_ = false;
	}

	public void initialize() {
		Graphics2D g2d = (Graphics2D) this.getGraphics();
		if (g2d != null) {
			g2d.setPaint(null);
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
			g2d.setTransform(new AffineTransform());
			g2d.setStroke(new BasicStroke());
			g2d.dispose();
		}
		isSleepTimeDown_ = false;
		isSleepTimeUp_ = false;
		isPause_ = false;
		isReset_ = false;
		isQuit_ = false;
		isPauseSwitched_ = false;
		isBGMSwitched_ = false;
		isSoundSwitched_ = false;
		timerTextCount_ = 0;
	}

	protected void _initBeforeLoop() {
	}

	public final void run() {
		_initBackImage();
		_initBeforeLoop();
		this.requestFocus();
		doPaint_ = true;
		int count = 0;
		Thread thisThread = Thread.currentThread();
		long currentTime = System.currentTimeMillis();
		// stop sets th_ to null, which fails this identity check and ends the loop.
		while (thisThread == th_) {
			if (isQuit_) {
				applet_.stopAllSounds();
				_paint();
				sleep(50);
				break;
			}
			// initialize clears isReset_, and continue skips frame timing for this pass.
			if (isReset_) {
				initialize();
				count++;
				continue;
			}
			if (isSleepTimeUp_) {
				increaseFPS();
				isSleepTimeUp_ = false;
			}
			if (isSleepTimeDown_) {
				decreaseFPS();
				isSleepTimeDown_ = false;
			}
			if (isSoundSwitched_) {
				applet_.setPlaySound(!applet_.getPlaySound());
				isSoundSwitched_ = false;
			}
			if (isBGMSwitched_) {
				applet_.setPlayBGM(!applet_.getPlayBGM());
				isBGMSwitched_ = false;
			}
			if (isPauseSwitched_) {
				isPause_ = !isPause_; // 反転
				isPauseSwitched_ = false;
			}

			if (isGoing_ && !isPause_) {
				_myRun();
				// Each frame moves the offset one step toward zero and flips its side: -15 becomes
				// 14, then -13, then 12, and so on. It reaches 0 after 15 frames, and the next
				// frame turns the shake off.
				if (isShake_) {
					switch (shakeType_) {
					case 0:
						if (screenOffsetX_ > 0) {
							screenOffsetX_--;
							screenOffsetX_ *= -1;
						}
						else if (screenOffsetX_ < 0) {
							screenOffsetX_++;
							screenOffsetX_ *= -1;
						}
						else {
							setScreenShake(false);
						}
						break;
					case 1:
						if (screenOffsetY_ > 0) {
							screenOffsetY_--;
							screenOffsetY_ *= -1;
						}
						else if (screenOffsetY_ < 0) {
							screenOffsetY_++;
							screenOffsetY_ *= -1;
						}
						else {
							setScreenShake(false);
						}
						break;
					default:
						break;
					}
					if (shakeNum_ > 0) {
						shakeNum_--;
						if (shakeNum_ == 0) {
							setScreenShake(false);
						}
					}
				}
				if (timerTextCount_ > 0) {
					timerTextCount_++;
					if (timerTextCount_ >= TIMER_TEXT_COUNT_MAX) {
						timerTextCount_ = 0;
					}
				}
				repaint();
				final long frameEndTime = System.currentTimeMillis();
				// Pads the frame to mspf_; at 1000/60 a frame that took 6 ms sleeps about 10
				// ms.
				if (frameEndTime - currentTime < mspf_) {
					sleep(mspf_ - (frameEndTime - currentTime));
				}
				// Restarting the clock after the sleep makes the next frame's budget include
				// _myRun and the repaint request.
				currentTime = System.currentTimeMillis();
			}
			else {
				// While suspended or paused, the loop paints directly at about 20 passes a second
				// instead of the frame rate.
				_runSuspended();
				_paint();
				sleep(50);
			}
			count++;
		}

		if (offI_ != null) {
			offI_.flush();
		}
		_releaseResources();
		applet_.stop();
	}

	/**
	 * Returns true when the key is a system key. Only F3 acts at once; the rest take effect on the
	 * loop's next pass. F8 toggles rather than sets, so two presses before the loop reads it
	 * cancel out.
	 */
	protected boolean _isSystemEventKeyPushed(int keyCode) {
		switch (keyCode) {
		case KeyEvent.VK_ESCAPE:
			isQuit_ = true;
			return true;
		case KeyEvent.VK_F1:
			isSleepTimeDown_ = true;
			return true;
		case KeyEvent.VK_F2:
			isSleepTimeUp_ = true;
			return true;
		case KeyEvent.VK_F3:
			setShowFPS(!getShowFPS());
			return true;
		case KeyEvent.VK_F4:
			isSoundSwitched_ = true;
			return true;
		case KeyEvent.VK_F5:
			isBGMSwitched_ = true;
			return true;
		case KeyEvent.VK_F7:
			isReset_ = true;
			return true;
		case KeyEvent.VK_F8:
			isPauseSwitched_ = !isPauseSwitched_;
			return true;
		default:
			return false;
		}
	}

	public final void reset() {
		isReset_ = true;
	}

	public final void quit() {
		isQuit_ = true;
	}

	protected void _myRun() {
	}

	protected void _runSuspended() {
	}

	protected void _releaseResources() {
	}

	private final void _flip(Graphics g) {
		if (offI_ != null) {
		 	// Drawing at the shake offsets shifts the whole frame.
		 	g.drawImage(offI_, screenOffsetX_, screenOffsetY_, this);
		}
	}

	/**
	 * The buffer is sized once, from the component size when run begins.
	 */
	private final void _initBackImage() {
		final Dimension d = getSize();
		offI_ = this.createImage(d.width, d.height);
	}

	private final void _paint(Graphics g) {
		if (doPaint_ == false) {
			return;
		}
		paintStartTime_ = System.currentTimeMillis();
		// paintEndTime_ is set at the end of each paint; _paint() zeroes it so forced paints
		// always pass this check.
		if (paintStartTime_ < paintEndTime_) {
			return;
		}
		final Graphics offG = offI_.getGraphics();
		// The quit screen replaces everything else, including the FPS and timer text.
		if (isQuit_) {
			_paintQuit(offG);
			offG.dispose();
			_flip(g);
			return;
		}
		if (isPause_) {
			_paintPause(offG);
		}
		else {
			_myPaint(offG);
		}
		if (showFPS_) {
			_showFPS(offG);
		}
		// Timer text is drawn at the same spot as the FPS counter, which is why increaseFPS and
		// decreaseFPS set it only while the counter is hidden.
		if (timerTextCount_ > 0) {
			offG.setColor(Color.red);
			offG.setFont(new Font("Halvetica", Font.PLAIN, 20));
			offG.drawString(timerText_, 5, 30);
		}
		offG.dispose();
		_flip(g);
		paintEndTime_ = System.currentTimeMillis();
	}

	/**
	 * Paints through getGraphics from the loop thread; the quit and suspended paths use it instead
	 * of repaint.
	 */
	private final void _paint() {
		paintEndTime_ = 0L;
		final Graphics g = getGraphics();
		if (g != null) {
			_paint(g);
			g.dispose();
		}
	}

	protected void _myPaint(Graphics g) {
	}

	protected void _paintQuit(Graphics g) {

		Dimension d = getSize();

		int gray = 255;
		// Each pass draws a 3-pixel band above and below the centre line, 3 pixels further out,
		// with gray falling by 3 per band (255, 252, ...) and clamped at 0.
		for (int i = 0; i <= d.width / 2 + 3 * 2; i += 3) {
			g.setColor(new Color(gray, gray, gray));
			g.fillRect(0, (d.height / 2) + i + 3, d.width, 3);
			g.fillRect(0, (d.height / 2) - i, d.width, 3);
			gray -= 3;
			if (gray < 0) {
				gray = 0;
			}
		}

		g.setFont(new Font("Serif", Font.BOLD, 26));
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.red);
		g.drawString("See you again!", (d.width - fm.stringWidth("See you again!")) / 2, d.height / 2 + fm.getDescent());
	}

	protected void _paintPause(Graphics offG) {
		Dimension d = getSize();
		offG.setColor(Color.white);
		offG.setFont(new Font("Serif", Font.BOLD, 32));
		FontMetrics fm = offG.getFontMetrics();
		// A black copy offset by +2 and a white copy offset by -1 frame the orange text.
		offG.setColor(Color.black);
		offG.drawString("Pause", (d.width - fm.stringWidth("Pause")) / 2 + 2, d.height / 2 + fm.getDescent() + 2);
		offG.setColor(Color.white);
		offG.drawString("Pause", (d.width - fm.stringWidth("Pause")) / 2 - 1, d.height / 2 + fm.getDescent() - 1);
		offG.setColor(new Color(255, 140, 0));
		offG.drawString("Pause", (d.width - fm.stringWidth("Pause")) / 2, d.height / 2 + fm.getDescent());
	}

	protected void _setTimerText(String s) {
		timerText_ = s;
		// A count of 1 starts the display that run advances.
		timerTextCount_ = 1;
	}

	protected void _paintLoadImages(int loadedCnt, int imageCnt) {
	}

	public final void paint(Graphics g) {
		if (offI_ != null) {
			_paint(g);
		}
	}

	public final void update(Graphics g) {
		// Routes update straight to paint so every repaint goes through the offscreen image.
		paint(g);
	}

	public final void setScreenShake(boolean value, int type, int num) {
		isShake_ = value;
		shakeType_ = type;

		// Turning the shake off zeroes both offsets; turning it on starts one offset at -15, which
		// run then decays.
		if (value == false) {
			shakeNum_ = 0;
			screenOffsetY_ = 0;
			screenOffsetX_ = 0;
		}
		else {
			shakeNum_ = num;
			switch (type) {
			case 0:
			case 2:
				// 横ブレは負の方向から使用
				screenOffsetX_ = -15;
				break;
			case 1:
			case 3:
				screenOffsetY_ = -15;
				break;
			default:
				break;
			}
		}
	}

	public final void setScreenShake(boolean value, int type) {
		setScreenShake(value, type, -1); // 連続使用型
	}

	public final void setScreenShake(boolean value) {
		setScreenShake(value, 0, -1); // 連続使用型
	}

	public final void setShowFPS(boolean b) {
		showFPS_ = b;
	}

	public final boolean getShowFPS() {
		return showFPS_;
	}

	public final void increaseFPS() {
		if (fps_ < 999.0) {
			fps_++;
			mspf_ = 1000.0 / fps_;
			if (showFPS_ == false) {
				_setTimerText("FPS : " + (int) getFPS());
			}
		}
	}

	public final void decreaseFPS() {
		// Lowering stops at 11 fps and raising stops at 999; setFPS accepts only values strictly
		// between 1 and 999.
		if (fps_ > 11.0) {
			fps_--;
			mspf_ = 1000.0 / fps_;
			if (showFPS_ == false) {
				_setTimerText("FPS : " + (int) getFPS());
			}
		}
	}

	public final void setFPS(double fps) {
		if (1.0 < fps && fps < 999.0) {
			this.fps_ = fps;
			mspf_ = 1000.0 / fps_;
		}
	}

	public final double getFPS() {
		return fps_;
	}

	protected void _showFPS(Graphics g) {
		g.setColor(Color.red);
		g.setFont(new Font("Halvetica", Font.PLAIN, 20));
		g.drawString("FPS : " + (int) getFPS(), 5, 30);
	}

	public final void setKey(int num, char c) {
		// num must be 0 to 5, or the array access throws.
		key_[num] = c;
	}

	public final void setKey(int num, String s) {
		// A single character is stored as given, and SHIFT or CTRL in any case store their key
		// codes; any other string leaves the slot unchanged.
		if (s.length() == 1) {
			key_[num] = s.charAt(0);
		}
		if (s.equalsIgnoreCase("SHIFT")) {
			key_[num] = (char) KeyEvent.VK_SHIFT;
		}
		if (s.equalsIgnoreCase("CTRL")) {
			key_[num] = (char) KeyEvent.VK_CONTROL;
		}
	}

	public final char getKey(int num) {
		return key_[num];
	}

	public boolean isDecideKey(int keyCode) {
		return keyCode == key_[4] || keyCode == KeyEvent.VK_SPACE;
	}

	public boolean isCancelKey(int keyCode) {
		return keyCode == key_[5];
	}

	public boolean isUpKey(int keyCode) {
		return keyCode == KeyEvent.VK_UP || keyCode == key_[0];
	}

	public boolean isDownKey(int keyCode) {
		return keyCode == KeyEvent.VK_DOWN || keyCode == key_[1];
	}

	public boolean isLeftKey(int keyCode) {
		return keyCode == KeyEvent.VK_LEFT || keyCode == key_[2];
	}

	public boolean isRightKey(int keyCode) {
		return keyCode == KeyEvent.VK_RIGHT || keyCode == key_[3];
	}

	public final void start() {
		// The thread is created only once; later calls just set isGoing_ again.
		if (th_ == null) {
			th_ = new Thread(this);
			th_.start();
		}
		isGoing_ = true;
	}

	public final void stop() {
		quit();
		applet_.stopAllSounds();
		// Clearing th_ ends run, which then flushes the back image, calls _releaseResources and
		// stops applet_.
		th_ = null;
		isGoing_ = false;
	}

	public final void resume() {
		isGoing_ = true;
	}

	public final void suspend() {
		isGoing_ = false;
	}

	public final boolean isSuspended() {
		return !isGoing_;
	}

	private final void sleep(double ms) {
		try {
			// The delay is truncated to whole milliseconds, and an interrupt only cuts the sleep
			// short.
			Thread.sleep((int) ms);
		}
		catch (InterruptedException e) {
		}
	}
}
