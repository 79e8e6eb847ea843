/*
 * STAND-IN for the author's game server: the three CGIs under java/tank2/ that the game posts to
 * (load_data.cgi from LoadProc, save_data.cgi from SaveProc, register_score.cgi from ScoreFrame),
 * which cannot be reached from here. Plain JDK HTTP server on the loopback only; everything is
 * kept in memory and lost when it stops.
 *
 *   java -cp target/classes:target/test-classes standin.GameServer 8080
 *
 * The game's URL for it is then http://127.0.0.1:8080/ (-server= or SCORE_SERVER).
 *
 * Protocol, as ConnectInfo.connectURL sends it: a POST whose body is "arg=" then tab-separated
 * fields (URL-encoded, so "%2B" stands for the '+' between save slots); the reply's last line is
 * a ConnectInfo result code, load data or a rank.
 *
 * Accounts: nothing in the client registers one (the dialogs send the author's site for that), so
 * the first use of a new code name with a non-empty password creates it, with that password.
 * Later a different password gets ERR_CERT_FAILED (-4). A score sent with an empty password is a
 * guest entry, refused with ERR_DUP_NAME (-5) when the name belongs to an account.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public final class GameServer {
	// Result codes, the values of tank2.event.ConnectInfo's constants.
	static final int ERR_UNDER_RECORD = 0, ERR_CERT_FAILED = -4, ERR_DUP_NAME = -5,
			ERR_DATA_FORMAT = -7, ERR_NO_DATA = -8, NO_ERROR = -99;
	static final int SLOTS = 4;

	private static final class Account {
		final String password;
		final String[] slots = new String[SLOTS]; // SaveData.toString() text, null when empty
		int lastSaveIndex = -1;

		Account(String password) {
			this.password = password;
		}
	}

	/** The client writes with the platform charset (PrintStream) and so is read here. */
	private static final Charset CHARSET = Charset.defaultCharset();

	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, Integer> scores = new HashMap<>(); // name -> last registered score
	private final HttpServer http;

	private GameServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/java/tank2/load_data.cgi", ex -> answer(ex, "load"));
		http.createContext("/java/tank2/save_data.cgi", ex -> answer(ex, "save"));
		http.createContext("/java/tank2/register_score.cgi", ex -> answer(ex, "score"));
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free one (see {@link #url()}). */
	public static GameServer start(int port) throws IOException {
		GameServer server = new GameServer(port);
		server.http.start();
		return server;
	}

	/** The game server URL to hand the game, e.g. "http://127.0.0.1:8080/". */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private void answer(HttpExchange ex, String cgi) throws IOException {
		String reply;
		if (!"POST".equals(ex.getRequestMethod())) {
			reply = String.valueOf(ERR_DATA_FORMAT);
		} else {
			String body = new String(ex.getRequestBody().readAllBytes(), CHARSET);
			body = body.replaceAll("[\r\n]+$", "");
			reply = handle(cgi, body);
		}
		byte[] out = (reply + "\n").getBytes(CHARSET);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=" + CHARSET.name());
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Computes the reply line for one request body. */
	synchronized String handle(String cgi, String body) {
		String[] f;
		try {
			if (!body.startsWith("arg=")) return String.valueOf(ERR_DATA_FORMAT);
			f = URLDecoder.decode(body.substring(4), CHARSET).split("\t", -1);
		} catch (IllegalArgumentException e) { // a stray '%'
			return String.valueOf(ERR_DATA_FORMAT);
		}
		String reply;
		if (cgi.equals("load") && f.length == 2) reply = load(f[0], f[1]);
		else if (cgi.equals("save") && f.length == 3) reply = save(f[0], f[1], f[2]);
		else if (cgi.equals("score") && f.length == 4) reply = score(f[0], f[1], f[2], f[3]);
		else reply = String.valueOf(ERR_DATA_FORMAT);
		System.out.println(cgi + " " + (f.length > 0 ? f[0] : "") + " -> "
				+ (reply.length() > 40 ? reply.substring(0, 40) + "..." : reply));
		return reply;
	}

	/** The account, created on first use; null when the name or password does not fit. */
	private Account login(String name, String password) {
		if (name.isEmpty() || password.isEmpty()) return null;
		Account a = accounts.computeIfAbsent(name, n -> new Account(password));
		return a.password.equals(password) ? a : null;
	}

	/** Reply: "last+slot0+slot1+slot2+slot3" with '-' for an empty slot, or a code. */
	private String load(String name, String password) {
		Account a = login(name, password);
		if (a == null) return String.valueOf(ERR_CERT_FAILED);
		StringBuilder sb = new StringBuilder().append(a.lastSaveIndex);
		boolean any = false;
		for (String s : a.slots) {
			sb.append('+').append(s == null ? "-" : s);
			any |= s != null;
		}
		return any ? sb.toString() : String.valueOf(ERR_NO_DATA);
	}

	/** data is "index+d0+d1+d2+d3": the indexed field is stored, or cleared when it is "-". */
	private String save(String name, String password, String data) {
		String[] parts = data.split("\\+", -1);
		int index;
		try {
			index = Integer.parseInt(parts[0]);
		} catch (NumberFormatException e) {
			return String.valueOf(ERR_DATA_FORMAT);
		}
		if (parts.length != SLOTS + 1 || index < 0 || index >= SLOTS
				|| parts[index + 1].isEmpty()) {
			return String.valueOf(ERR_DATA_FORMAT);
		}
		Account a = login(name, password);
		if (a == null) return String.valueOf(ERR_CERT_FAILED);
		String slot = parts[index + 1];
		if (slot.equals("-")) {
			a.slots[index] = null; // a cleared slot leaves the last saved index as it was
		} else {
			a.slots[index] = slot;
			a.lastSaveIndex = index;
		}
		return String.valueOf(NO_ERROR);
	}

	/** Reply: the rank (1 = best) among the names' scores, 0 when not above the name's last one. */
	private String score(String name, String password, String scoreText, String info) {
		int score;
		try {
			score = Integer.parseInt(scoreText);
		} catch (NumberFormatException e) {
			return String.valueOf(ERR_DATA_FORMAT);
		}
		if (name.isEmpty() || score < 0) return String.valueOf(ERR_DATA_FORMAT);
		if (password.isEmpty()) {
			if (accounts.containsKey(name)) return String.valueOf(ERR_DUP_NAME);
		} else if (login(name, password) == null) {
			return String.valueOf(ERR_CERT_FAILED);
		}
		Integer last = scores.get(name);
		if (last != null && score <= last) return String.valueOf(ERR_UNDER_RECORD);
		scores.put(name, score);
		int rank = 1;
		for (Map.Entry<String, Integer> e : scores.entrySet()) {
			if (!e.getKey().equals(name) && e.getValue() > score) rank++;
		}
		System.out.println("score " + name + " " + score + " (" + info + ") rank " + rank);
		return String.valueOf(rank);
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 1) {
			System.err.println("usage: standin.GameServer PORT");
			System.exit(2);
		}
		GameServer server = start(Integer.parseInt(args[0]));
		System.out.println("Tank2 game server stand-in at " + server.url());
	}
}
