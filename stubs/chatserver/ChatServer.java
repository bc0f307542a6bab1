/* Stand-in for the chat library's server: Debian's prosody (accounts, login, in-band registration, routing, offline messages with delay stamps) run on loopback from a config written under target/chatserver/, plus the workgroup component (XEP-0114: join, queue, agents, relay, acks, rating, FAQ, tags, validate) and the upload folder behind chat.upload.url. */
package chatserver;

import com.sun.net.httpserver.HttpServer;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Agents are ordinary accounts named in workgroups.properties; an agent serves a workgroup while its directed
 * presence to wg@workgroup.DOMAIN is available (away/dnd: busy). A visitor's messages reach the agent from
 * wg@workgroup.DOMAIN/visitor; what the agent sends there reaches the visitor from wg@workgroup.DOMAIN with the
 * agent as subject (stored by prosody while the visitor is offline). Answers to requests are headlines.
 */
public class ChatServer {
	static final String WG = "urn:zaltetro:workgroup", FAQ = "urn:zaltetro:faq", TAG = "urn:zaltetro:tag";

	public final String domain;
	public final int c2sPort, componentPort, uploadPort;
	/** The ratings received: workgroup, visitor, agent, rate, comment. */
	public final List<String[]> ratings = new CopyOnWriteArrayList<>();
	private final Properties settings, data;
	private final List<String> workgroups;
	private final Map<String, String> online = new HashMap<>(), sessions = new HashMap<>();
	private final Map<String, List<String>> queues = new HashMap<>();
	private final Map<String, Map<String, String>> tags = new HashMap<>();
	private final String secret = UUID.randomUUID().toString();
	private final CountDownLatch ready = new CountDownLatch(1);
	private Process prosody;
	private HttpServer http;
	private Socket socket;
	private Writer out;
	private int ids;
	private volatile boolean stopped;

	/**
	 * Ports from the settings (xmpp.port, xmpp.component.port, chat.upload.url), or free ones, which then
	 * override those settings as system properties for the app.
	 */
	public static ChatServer start(boolean freePorts) throws IOException {
		ChatServer server = new ChatServer(freePorts);
		try {
			server.run();
		} catch (IOException | RuntimeException e) {
			server.stop();
			throw e;
		}
		return server;
	}

	private ChatServer(boolean freePorts) throws IOException {
		// The project folder: the tests' working folder is it or links its src folder.
		Path root = Paths.get("src").toRealPath().getParent();
		settings = load(root.resolve("src/main/assets/settings.properties"));
		data = load(root.resolve("stubs/chatserver/workgroups.properties"));
		domain = setting("xmpp.domain");
		workgroups = Arrays.asList(setting("chat.workgroups").split(","));
		URL upload = new URL(setting("chat.upload.url"));
		c2sPort = freePorts ? freePort() : Integer.parseInt(setting("xmpp.port"));
		componentPort = freePorts ? freePort() : Integer.parseInt(setting("xmpp.component.port"));
		uploadPort = freePorts ? freePort() : upload.getPort();
		if (freePorts) {
			System.setProperty("xmpp.port", String.valueOf(c2sPort));
			System.setProperty("chat.upload.url", new URL("http", upload.getHost(), uploadPort, upload.getPath()).toString());
		}
		File dir = new File("target/chatserver/" + c2sPort).getAbsoluteFile();
		File files = new File(dir, "uploads");
		deleteTree(dir);
		files.mkdirs();
		String config = new String(Files.readAllBytes(root.resolve("stubs/chatserver/prosody.cfg.lua")), StandardCharsets.UTF_8)
				.replace("${dir}", dir.getPath()).replace("${c2s}", String.valueOf(c2sPort))
				.replace("${component}", String.valueOf(componentPort)).replace("${domain}", domain).replace("${secret}", secret);
		Files.write(new File(dir, "prosody.cfg.lua").toPath(), config.getBytes(StandardCharsets.UTF_8));

		String path = upload.getPath();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", uploadPort), 0);
		http.createContext(path, ex -> {
			File file = new File(files, new File(URLDecoder.decode(ex.getRequestURI().getRawPath().substring(path.length()), "UTF-8")).getName());
			if (ex.getRequestMethod().equals("PUT")) {
				Files.copy(ex.getRequestBody(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				ex.sendResponseHeaders(201, -1);
			} else if (file.isFile()) {
				ex.sendResponseHeaders(200, file.length());
				Files.copy(file.toPath(), ex.getResponseBody());
			} else {
				ex.sendResponseHeaders(404, -1);
			}
			ex.close();
		});
		http.start();
		try {
			prosody = new ProcessBuilder("prosody", "-F", "--config", new File(dir, "prosody.cfg.lua").getPath())
					.redirectErrorStream(true).redirectOutput(new File(dir, "prosody.out")).start();
		} catch (IOException e) {
			http.stop(0);
			throw new IllegalStateException("prosody is not installed (apt-get install prosody)", e);
		}
		Runtime.getRuntime().addShutdownHook(new Thread(prosody::destroy));
		for (long end = System.currentTimeMillis() + 10000; socket == null;) {
			try {
				new Socket("127.0.0.1", c2sPort).close();
				socket = new Socket("127.0.0.1", componentPort);
			} catch (IOException e) {
				if (!prosody.isAlive() || System.currentTimeMillis() > end) {
					stop();
					throw new IllegalStateException("prosody did not start, see " + dir + "/prosody.log and prosody.out");
				}
				sleep(50);
			}
		}
	}

	/** Connects the component and waits for prosody to accept it. */
	private void run() throws IOException {
		out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		send("<stream:stream xmlns='jabber:component:accept' xmlns:stream='http://etherx.jabber.org/streams' to='workgroup." + domain + "'>");
		Thread reader = new Thread(this::read, "workgroup-component");
		reader.setDaemon(true);
		reader.start();
		try {
			if (!ready.await(10, TimeUnit.SECONDS)) {
				throw new IllegalStateException("prosody did not accept the workgroup component");
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		stopped = true;
		try {
			if (socket != null) socket.close();
		} catch (IOException e) {
			// closing anyway
		}
		if (http != null) http.stop(0);
		if (prosody != null) {
			prosody.destroy();
			try {
				prosody.waitFor(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				prosody.destroyForcibly();
			}
		}
	}

	/** The agent serving this visitor in the workgroup, or null. */
	public synchronized String agentOf(String workgroup, String visitor) {
		return sessions.get(workgroup + "/" + visitor);
	}

	private void read() {
		try {
			XmlPullParser p = new MXParser();
			p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			p.setInput(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			while (p.next() != XmlPullParser.START_TAG) ;
			String digest = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1")
					.digest((p.getAttributeValue(null, "id") + secret).getBytes(StandardCharsets.UTF_8))));
			send("<handshake>" + digest + "</handshake>");
			for (int e; (e = p.next()) != XmlPullParser.END_TAG && e != XmlPullParser.END_DOCUMENT;) {
				if (e == XmlPullParser.START_TAG) {
					El stanza = El.read(p);
					if (stanza.name.equals("handshake")) {
						ready.countDown();
					} else {
						handle(stanza);
					}
				}
			}
		} catch (Exception e) {
			if (!stopped) e.printStackTrace();
		}
	}

	private synchronized void handle(El s) {
		String from = s.attrs.get("from"), to = s.attrs.get("to"), type = s.attrs.get("type");
		String user = part(from, 0), wg = to.contains("@") ? part(to, 0) : null, wgJid = wg + "@workgroup." + domain;
		if ("error".equals(type)) return;
		if (s.name.equals("iq")) {
			iq(s, from, to, user);
		} else if (wg != null && !workgroups.contains(wg)) {
			if (s.name.equals("message")) message(to, from, "headline", ext("validate", "urn:zaltetro:validate", "result", "false"));
		} else if (s.name.equals("presence")) {
			if (!agents(wg).contains(user)) return;
			String show = s.value("show");
			if ("unavailable".equals(type)) online.remove(wg + "/" + user);
			else online.put(wg + "/" + user, show == null || show.equals("chat") ? "" : show);
			List<String> queue = queue(wg);
			while (!queue.isEmpty() && pick(wg) != null) join(wg, part(queue.get(0), 0), queue.remove(0));
			for (String visitor : queue) waiting(wg, visitor);
		} else if (!s.name.equals("message")) {
			return;
		} else if (wg != null && agents(wg).contains(user)) {
			String visitor = to.contains("/") ? part(to, 2) : null;
			if (s.value("body") != null && visitor != null) {
				message(wgJid, visitor + "@" + domain, "chat", "<subject>" + esc(user) + "</subject><body>" + esc(s.value("body")) + "</body>");
			}
		} else if (s.value("body") != null) {
			String agent = wg == null ? null : sessions.get(wg + "/" + user);
			if (agent == null) return; // no session: neither delivered nor acknowledged
			message(wgJid + "/" + user, agent + "@" + domain, "chat", "<body>" + esc(s.value("body")) + "</body>");
			message(wgJid, from, "headline", ext("message-ack", WG, "agent", agent, "msgpacketid", s.attrs.get("id")));
		} else {
			for (El e : s.kids) request(wg, user, from, to, e);
		}
	}

	/** Answers come from the address asked (a workgroup, or the component for FAQ items). */
	private void request(String wg, String user, String from, String to, El e) {
		switch (e.name) {
		case "join-chat-session":
			join(wg, user, from);
			break;
		case "leave-chat-session":
		case "close-chat-session":
			sessions.remove(wg + "/" + user);
			queue(wg).remove(from);
			break;
		case "rate-agent":
			ratings.add(new String[] { wg, user, e.value("agentname"), e.value("rate"), e.value("comment") });
			break;
		case "query-faq":
			String sections = data.getProperty(wg + ".faq", "");
			for (String id : sections.split(",")) {
				message(to, from, "headline", sections.isEmpty() ? ext("faq", FAQ, "id", "none", "content", "暂无常见问题")
						: ext("faq", FAQ, "id", id, "content", data.getProperty("faq." + id)));
			}
			break;
		case "query-faq-items":
			String section = "faq." + e.value("sectionid") + ".";
			for (int i = 1; data.containsKey(section + i); i++) {
				String[] qa = data.getProperty(section + i).split("\\|", 2);
				message(to, from, "headline", ext("faq-items", FAQ, "id", String.valueOf(i), "question", qa[0], "answer", qa[1]));
			}
			break;
		}
	}

	/** Joins the visitor to an agent, or queues it. */
	private void join(String wg, String user, String from) {
		String key = wg + "/" + user, agent = sessions.containsKey(key) ? sessions.get(key) : pick(wg), wgJid = wg + "@workgroup." + domain;
		List<String> queue = queue(wg);
		queue.remove(from);
		if (agent != null) {
			sessions.put(key, agent);
			message(wgJid, from, "headline", ext("join-chat-session-response", WG, "agent", agent, "sessionid", key));
		} else {
			queue.add(from);
			waiting(wg, from);
		}
	}

	/** Tells a queued visitor its place: queue-status while agents are busy, no-agent-available while none is on. */
	private void waiting(String wg, String visitor) {
		int position = queue(wg).indexOf(visitor) + 1;
		boolean anyOn = online.keySet().stream().anyMatch(k -> k.startsWith(wg + "/"));
		message(wg + "@workgroup." + domain, visitor, "headline", anyOn ? ext("queue-status", WG, "position", String.valueOf(position),
				"time", String.valueOf(60 * position)) : ext("no-agent-available", WG));
	}

	/** The available agent of the workgroup with the fewest visitors, or null. */
	private String pick(String wg) {
		String best = null;
		for (String agent : agents(wg)) {
			if ("".equals(online.get(wg + "/" + agent)) && (best == null || load(wg, agent) < load(wg, best))) best = agent;
		}
		return best;
	}

	private long load(String wg, String agent) {
		return sessions.entrySet().stream().filter(e -> e.getKey().startsWith(wg + "/") && e.getValue().equals(agent)).count();
	}

	private List<String> agents(String wg) {
		return Arrays.asList(data.getProperty(wg + ".agents", "").split(","));
	}

	private List<String> queue(String wg) {
		return queues.computeIfAbsent(wg, k -> new ArrayList<>());
	}

	/** Tags are set (update-user-tag) and asked for (query-user-tag: an IQ result, then a message with all seven). */
	private void iq(El s, String from, String to, String user) {
		String type = s.attrs.get("type"), id = esc(s.attrs.get("id"));
		El q = s.kids.isEmpty() ? null : s.kids.get(0);
		if (!"get".equals(type) && !"set".equals(type)) return;
		String head = "<iq from='" + esc(to) + "' to='" + esc(from) + "' id='" + id + "' type=";
		if (q == null || !TAG.equals(q.ns) || !(q.name.equals("update-user-tag") || q.name.equals("query-user-tag"))) {
			send(head + "'error'><error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
			return;
		}
		send(head + "'result'/>");
		if (q.name.equals("update-user-tag")) {
			for (El tag : q.kids) tags(user).put(tag.name, tag.text.toString());
		} else {
			Map<String, String> t = tags(q.value("jid") == null ? user : part(q.value("jid"), 0));
			String[] pairs = { "nickname", null, "sex", null, "language", null, "city", null, "province", null, "country", null, "other", null };
			for (int i = 0; i < pairs.length; i += 2) pairs[i + 1] = t.get(pairs[i]);
			message(to, from, "headline", ext("query-user-tag", TAG, pairs));
		}
	}

	private Map<String, String> tags(String user) {
		return tags.computeIfAbsent(user, k -> new HashMap<>());
	}

	private void message(String from, String to, String type, String inner) {
		send("<message from='" + esc(from) + "' to='" + esc(to) + "' type='" + type + "' id='wg" + (++ids) + "'>" + inner + "</message>");
	}

	private synchronized void send(String xml) {
		try {
			out.write(xml);
			out.flush();
		} catch (IOException e) {
			if (!stopped) e.printStackTrace();
		}
	}

	/** <name xmlns="ns"><key>value</key>...</name>, flat, as the client's listeners read it. */
	static String ext(String name, String ns, String... pairs) {
		StringBuilder sb = new StringBuilder("<" + name + " xmlns='" + ns + "'>");
		for (int i = 0; i < pairs.length; i += 2) {
			sb.append('<').append(pairs[i]).append('>').append(esc(pairs[i + 1] == null ? "" : pairs[i + 1])).append("</").append(pairs[i]).append('>');
		}
		return sb.append("</").append(name).append('>').toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
	}

	/** Part 0 (local, lower case), 1 (domain) or 2 (resource) of a JID. */
	static String part(String jid, int which) {
		int at = jid.indexOf('@'), slash = jid.indexOf('/');
		String bare = slash < 0 ? jid : jid.substring(0, slash);
		return which == 0 ? (at < 0 ? bare : bare.substring(0, at)).toLowerCase() : which == 1 ? bare.substring(at + 1) : jid.substring(slash + 1);
	}

	private String setting(String key) {
		return System.getProperty(key, settings.getProperty(key));
	}

	private static Properties load(Path file) throws IOException {
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(file.toFile()), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		return p;
	}

	/**
	 * A free loopback port below the system's ephemeral range: the start polls prosody's ports with connects, and a
	 * connect given the very port it dials (an ephemeral one) connects to itself and keeps prosody from binding it.
	 */
	private static int freePort() throws IOException {
		int below = Integer.parseInt(Files.readAllLines(Paths.get("/proc/sys/net/ipv4/ip_local_port_range")).get(0).trim().split("\\s+")[0]);
		for (int port = 10000 + (int) (Math.random() * (below - 10000));; port = port + 1 < below ? port + 1 : 10000) {
			try (ServerSocket s = new ServerSocket()) {
				s.setReuseAddress(false);
				s.bind(new InetSocketAddress("127.0.0.1", port));
				return port;
			} catch (IOException e) {
				// taken: try the next one
			}
		}
	}

	private static void deleteTree(File f) {
		File[] kids = f.listFiles();
		if (kids != null) for (File k : kids) deleteTree(k);
		f.delete();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** An element of the component stream. */
	static final class El {
		final String name, ns;
		final Map<String, String> attrs = new HashMap<>();
		final List<El> kids = new ArrayList<>();
		final StringBuilder text = new StringBuilder();

		El(String name, String ns) {
			this.name = name;
			this.ns = ns;
		}

		static El read(XmlPullParser p) throws Exception {
			El el = new El(p.getName(), p.getNamespace());
			for (int i = 0; i < p.getAttributeCount(); i++) el.attrs.put(p.getAttributeName(i), p.getAttributeValue(i));
			for (int e; (e = p.next()) != XmlPullParser.END_TAG;) {
				if (e == XmlPullParser.START_TAG) el.kids.add(read(p));
				else if (e == XmlPullParser.TEXT) el.text.append(p.getText());
			}
			return el;
		}

		String value(String name) {
			for (El k : kids) if (k.name.equals(name)) return k.text.toString();
			return null;
		}
	}
}
