/*
 * STAND-IN for the browser page that hosts the game as an applet: the page's <param> values, its
 * document base (a page under the game server's URL, as on the author's site) and the browser's
 * AppletStub/AppletContext, with a Frame in place of the page. It builds the real tank2.Tank2 with
 * its no-argument constructor, as the browser's applet loader does, hands it this stub, and calls
 * init() then start(); closing the window calls stop() then destroy().
 *
 *   java -cp target/classes:target/test-classes standin.AppletHost http://127.0.0.1:8080/ \
 *        FPS=60 LANGUAGE=ja SCORE_SERVER=http://127.0.0.1:8080/
 *
 * The first argument is the server's URL; the document base is SERVER_URL + "java/tank2/tank2.html".
 * Every NAME=VALUE after it is a page parameter (names are matched ignoring case, like HTML's).
 */
package standin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import tank2.Tank2;

public final class AppletHost implements AppletStub, AppletContext {
	/** The applet's size on the page (the WIDTH and HEIGHT of the applet tag). */
	private static final int WIDTH = 608, HEIGHT = 608;

	private final URL documentBase;
	private final URL codeBase;
	private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, InputStream> streams = new HashMap<>();
	private Applet applet;
	private Frame frame;
	private volatile boolean active;

	AppletHost(String serverUrl, Map<String, String> params) throws Exception {
		String base = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
		codeBase = new URL(base + "java/tank2/");
		documentBase = new URL(codeBase, "tank2.html");
		this.params.putAll(params);
	}

	/** Shows the page and runs the applet as a browser does. */
	void run() {
		applet = new Tank2();
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(WIDTH, HEIGHT));
		frame = new Frame("Tank2 - " + documentBase);
		frame.setBackground(Color.BLACK);
		frame.add(applet, BorderLayout.CENTER);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				active = false;
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		frame.pack();
		frame.setResizable(false);
		frame.setVisible(true);
		applet.init();
		frame.validate(); // init adds the game's component to the applet
		applet.start();
		active = true;
		applet.requestFocus();
	}

	// ---- AppletStub ----
	public boolean isActive() { return active; }
	public URL getDocumentBase() { return documentBase; }
	public URL getCodeBase() { return codeBase; }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }

	public void appletResize(int width, int height) {
		applet.setPreferredSize(new Dimension(width, height));
		frame.pack();
	}

	// ---- AppletContext ----
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; } // the tag gives the applet no NAME
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }

	/** There is no browser to open a page in, so the request is only reported. */
	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String target) {
		System.out.println("showDocument " + url + " in " + target);
	}

	public void showStatus(String status) { frame.setTitle("Tank2 - " + status); }
	public void setStream(String key, InputStream stream) { streams.put(key, stream); }
	public InputStream getStream(String key) { return streams.get(key); }
	public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: standin.AppletHost SERVER_URL [NAME=VALUE ...]");
			System.exit(2);
		}
		Map<String, String> params = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq <= 0) {
				System.err.println("not NAME=VALUE: " + args[i]);
				System.exit(2);
			}
			params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		new AppletHost(args[0], params).run();
	}
}
