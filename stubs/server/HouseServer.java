// Stand-in for the home-automation server the app remotely controls (that server is not part of
// this project): it speaks the app's protocol as read off DataTransfer, KameraView and the object
// classes, on 127.0.0.1 port 2021 (login, objects, commands, history) and port 2023 (camera frames),
// and answers the current-weather resource the OpenWeather stand-in requests, over HTTP.
// Its house comes from house.txt beside this file; the camera image is camera.png beside house.txt.
// Run (from the project root): java stubs/server/HouseServer.java [datafile] [weatherPort]
// In-process (tests): HouseServer.start(2021, 2023, weatherPort, new File("stubs/server/house.txt")).
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HouseServer {

	public static final int MAIN_PORT = 2021;
	public static final int CAMERA_PORT = 2023;
	public static final int WEATHER_PORT = 2080;

	// frame types (DataTransfer)
	static final int MESSAGE = 1;
	static final int GRUPPE = 9;
	static final int BERECHTIGUNGMOBILE = 10;
	static final int CONFIGURATION = 11;
	static final int KAMERAFRAME = 16;
	static final int VERBINDUNGSSCHLUESSEL = 17;
	static final int BAP = 18;
	static final int ENCRYPTED = 20;
	static final int MESSAGE_OBJECT = 25;
	static final int TYPE_HISTORY = 8;

	/** One object of the house: its frame type and its values in the order readObject reads them. */
	static class Obj {
		final int type;
		final List<Object> v;

		Obj(int type, List<Object> v) {
			this.type = type;
			this.v = v;
		}
	}

	/** One history record: object id, time in ms, four values. */
	static class Rec {
		long id;
		long time;
		double[] v = new double[4];
	}

	private final List<Obj> objects = new ArrayList<>();
	private final List<Rec> history = new ArrayList<>();
	private final List<String> keys = new CopyOnWriteArrayList<>();
	private String[] weather;
	private byte[] cameraImage;

	private final List<String> messages = new ArrayList<>();
	private final List<String> frameKinds = new ArrayList<>();
	private final Map<String, byte[]> digests = new ConcurrentHashMap<>();
	private final List<Session> sessions = new CopyOnWriteArrayList<>();
	private ServerSocket mainSocket;
	private ServerSocket cameraSocket;
	private HttpServer http;
	private volatile boolean running = true;

	public static void main(String[] args) throws Exception {
		File data = new File(args.length > 0 ? args[0] : "stubs/server/house.txt");
		int weatherPort = args.length > 1 ? Integer.parseInt(args[1]) : WEATHER_PORT;
		start(MAIN_PORT, CAMERA_PORT, weatherPort, data);
		Thread.currentThread().join();
	}

	/** Loads the house from data and listens on 127.0.0.1; weatherPort 0 takes a free port. */
	public static HouseServer start(int port, int cameraPort, int weatherPort, File data) throws IOException {
		HouseServer server = new HouseServer();
		server.load(data);
		server.mainSocket = listen(port);
		server.cameraSocket = listen(cameraPort);
		server.accept(server.mainSocket, false);
		server.accept(server.cameraSocket, true);
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), weatherPort), 0);
		// Every request gets the same answer built from the weather line. The query is recorded
		// but not used: the place is not chosen from lat and lon, units has no effect, and the key
		// is never checked. OpenWeather, by contrast, answers for the coordinates, converts by
		// units and rejects a request without a valid key. The body holds only coord, weather,
		// main and name, while OpenWeather's current-weather answer also has fields such as wind,
		// clouds, sys and cod.
		server.http.createContext("/data/2.5/weather", exchange -> {
			server.log("weather <- GET " + exchange.getRequestURI());
			server.record("WEATHER?" + exchange.getRequestURI().getRawQuery(), "WEATHER");
			byte[] body = server.weatherJson().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.http.start();
		server.log("listening on 127.0.0.1:" + port + " (objects), :" + cameraPort + " (camera), :"
				+ server.http.getAddress().getPort() + " (weather); " + server.objects.size() + " objects, keys " + server.keys);
		return server;
	}

	public void stop() {
		running = false;
		try {
			mainSocket.close();
			cameraSocket.close();
		} catch (IOException e) {
		}
		for (Session s : sessions) {
			try {
				s.socket.close();
			} catch (IOException e) {
			}
		}
		http.stop(0);
		log("stopped");
	}

	/** Every MESSAGE string received on both ports, in order ("SENDALLOBJECTS", "COMMAND#F#11#0#1#1", "NEXT", ...),
	 * and each weather request as "WEATHER?" and its query ("WEATHER?lat=41.4993&lon=-81.6944&..."). */
	public List<String> getMessages() {
		synchronized (messages) {
			return new ArrayList<>(messages);
		}
	}

	/** The kind of every frame received, in order ("BERECHTIGUNGMOBILE", "ENCRYPTED/MESSAGE", "CAMERA:MESSAGE", "WEATHER"...). */
	public List<String> getFrameKinds() {
		synchronized (messages) {
			return new ArrayList<>(frameKinds);
		}
	}

	/** The keys a login is accepted with: those of the data file, then each key issued on ACTIVATE. */
	public List<String> getKeys() {
		return new ArrayList<>(keys);
	}

	private static ServerSocket listen(int port) throws IOException {
		ServerSocket socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		return socket;
	}

	private void accept(final ServerSocket serverSocket, final boolean camera) {
		Thread t = new Thread(() -> {
			while (running) {
				try {
					Session s = new Session(serverSocket.accept(), camera);
					sessions.add(s);
					Thread st = new Thread(s, camera ? "house-camera" : "house-session");
					st.setDaemon(true);
					st.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "house-accept-" + serverSocket.getLocalPort());
		t.setDaemon(true);
		t.start();
	}

	void log(String s) {
		System.out.println("[house] " + s);
	}

	private void record(String message, String kind) {
		synchronized (messages) {
			if (message != null) {
				messages.add(message);
			}
			if (kind != null) {
				frameKinds.add(kind);
			}
		}
	}

	// ---------------------------------------------------------------- data file

	/**
	 * Lines: "key K", "weather lat lon temp min max humidity description icon place",
	 * "history objectid minutesAgo v1 v2 v3 v4", or an object: its frame type, then typed values
	 * i:int l:long h:short d:double b:bool s:string and { ... } for a data block (int length, bytes).
	 * Indented lines continue the line before. # starts a comment line.
	 */
	private void load(File data) throws IOException {
		List<String> lines = Files.readAllLines(data.toPath(), StandardCharsets.UTF_8);
		long now = System.currentTimeMillis();
		for (int n = 0; n < lines.size(); n++) {
			String line = lines.get(n).trim();
			while (n + 1 < lines.size() && !lines.get(n + 1).isEmpty() && Character.isWhitespace(lines.get(n + 1).charAt(0))) {
				line += " " + lines.get(++n).trim();
			}
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			List<String> t = tokens(line);
			if (t.get(0).equals("key")) {
				keys.add(t.get(1));
			} else if (t.get(0).equals("weather")) {
				weather = t.subList(1, t.size()).toArray(new String[0]);
			} else if (t.get(0).equals("history")) {
				Rec r = new Rec();
				r.id = Long.parseLong(t.get(1));
				r.time = now - Long.parseLong(t.get(2)) * 60000L;
				for (int i = 0; i < 4; i++) {
					r.v[i] = Double.parseDouble(t.get(3 + i));
				}
				history.add(r);
			} else {
				int[] pos = {1};
				objects.add(new Obj(Integer.parseInt(t.get(0)), values(t, pos)));
			}
		}
		cameraImage = Files.readAllBytes(new File(data.getAbsoluteFile().getParentFile(), "camera.png").toPath());
	}

	/** Splits at blanks; "..." keeps blanks and is dropped from the token. */
	static List<String> tokens(String line) {
		List<String> out = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		boolean any = false;
		for (char c : line.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				any = true;
			} else if (Character.isWhitespace(c) && !quoted) {
				if (any) {
					out.add(sb.toString());
				}
				sb.setLength(0);
				any = false;
			} else {
				sb.append(c);
				any = true;
			}
		}
		if (any) {
			out.add(sb.toString());
		}
		return out;
	}

	static List<Object> values(List<String> t, int[] pos) {
		List<Object> v = new ArrayList<>();
		while (pos[0] < t.size()) {
			String s = t.get(pos[0]++);
			if (s.equals("}")) {
				break;
			}
			if (s.equals("{")) {
				v.add(values(t, pos));
				continue;
			}
			String x = s.substring(s.indexOf(':') + 1);
			switch (s.substring(0, s.indexOf(':') + 1)) {
			case "i:":
				v.add(Integer.valueOf(x));
				break;
			case "l:":
				v.add(Long.valueOf(x));
				break;
			case "h:":
				v.add(Short.valueOf(x));
				break;
			case "d:":
				v.add(Double.valueOf(x));
				break;
			case "b:":
				v.add(Boolean.valueOf(x));
				break;
			case "s:":
				v.add(x);
				break;
			default:
				throw new IllegalArgumentException("unknown value " + s);
			}
		}
		return v;
	}

	/** Writes the values as DataOutputStream and Tools.writeString/writeData do. */
	@SuppressWarnings("unchecked")
	static byte[] encode(List<Object> values) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (Object o : values) {
			if (o instanceof Integer) {
				out.writeInt((Integer) o);
			} else if (o instanceof Long) {
				out.writeLong((Long) o);
			} else if (o instanceof Short) {
				out.writeShort((Short) o);
			} else if (o instanceof Double) {
				out.writeDouble((Double) o);
			} else if (o instanceof Boolean) {
				out.writeBoolean((Boolean) o);
			} else if (o instanceof String) {
				writeString(out, (String) o);
			} else {
				byte[] block = encode((List<Object>) o);
				out.writeInt(block.length);
				out.write(block);
			}
		}
		return bytes.toByteArray();
	}

	static void writeString(DataOutputStream out, String s) throws IOException {
		out.writeInt(s.length());
		out.writeChars(s);
	}

	static String readString(DataInputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int len = in.readInt(); len > 0; len--) {
			sb.append(in.readChar());
		}
		return sb.toString();
	}

	/** Replaces the weather line's values (lat lon temp min max humidity description icon place). */
	public void setWeather(String... values) {
		weather = values;
	}

	/** An empty icon answers with an empty weather list. */
	private String weatherJson() {
		String[] w = weather;
		String entry = w[7].isEmpty() ? "" : String.format("{\"description\":\"%s\",\"icon\":\"%s\"}", w[6], w[7]);
		return String.format(Locale.ROOT, "{\"coord\":{\"lat\":%s,\"lon\":%s},\"weather\":[%s],"
				+ "\"main\":{\"temp\":%s,\"temp_min\":%s,\"temp_max\":%s,\"humidity\":%s},\"name\":\"%s\"}",
				w[0], w[1], entry, w[2], w[3], w[4], w[5], w[8]);
	}

	// ---------------------------------------------------------------- crypto

	static byte[] sha256(String s) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x));
		}
		return sb.toString();
	}

	/** BSCCrypt MODE_CBC: AES, CBC, zero IV, PKCS7 padding, the 32-byte digest as key. */
	static byte[] aes(int mode, byte[] data, byte[] key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		return cipher.doFinal(data);
	}

	// ---------------------------------------------------------------- commands

	private Obj find(int type, int idIndex, String id) {
		for (Obj o : objects) {
			if (o.type == type && String.valueOf(o.v.get(idIndex)).equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** Sets value i from text, keeping its type; a bool is true for 1, true, ON and STARTUP. */
	static void set(Obj o, int i, String s) {
		Object old = o.v.get(i);
		Object now;
		if (old instanceof Integer) {
			now = (int) Double.parseDouble(s);
		} else if (old instanceof Double) {
			now = Double.valueOf(s);
		} else if (old instanceof Long) {
			now = Long.valueOf(s);
		} else if (old instanceof Short) {
			now = Short.valueOf(s);
		} else if (old instanceof Boolean) {
			now = s.equals("1") || s.equalsIgnoreCase("true") || s.equals("ON") || s.equals("STARTUP");
		} else {
			now = s;
		}
		o.v.set(i, now);
	}

	/** Applies a command (without "COMMAND#") to the object it names and sends that object to every session. */
	private synchronized void command(String c) {
		String[] p = c.split("#");
		List<Obj> changed = new ArrayList<>();
		Obj o = null;
		switch (p[0]) {
		case "F":
			if (p.length == 8) {
				// TS1/TS2/MTB: F#id#typ#cmd#bap#value#false#false
				for (int type = 100; type <= 102 && o == null; type++) {
					o = find(type, 0, p[1]);
				}
				if (o != null) {
					int cmd = Integer.parseInt(p[3]);
					int i = cmd == 1 ? 5 : cmd == 2 ? 6 : cmd == 3 ? 7 : cmd == 8 ? 8 : cmd == 4 && o.type != 102 ? 9 : -1;
					if (i >= 0) {
						set(o, i, p[5]);
					}
					break;
				}
			}
			o = find(6, 0, p[1]);
			if (o != null) {
				funktion(o, p);
				changed.add(o);
				switches(o, changed);
			}
			break;
		case "S":
			o = find(4, 0, p[1]);
			if (o != null) {
				set(o, 11, p[2]);
			}
			break;
		case "M":
			o = find(7, 0, p[1]);
			break;
		case "T":
			o = find(27, 0, p[1]);
			if (o != null) {
				set(o, 3, p[2]);
			}
			break;
		case "SH":
		case "SHF":
			o = find(5, 1, p[1]);
			if (o != null && (Integer) o.v.get(0) != 89) {
				set(o, p[0].equals("SH") ? 12 : 13, p[3]);
			}
			break;
		case "PC":
			o = find(21, 0, p[1]);
			if (o != null) {
				set(o, 13, p[2]);
				changed.add(o);
				o = find(23, 0, String.valueOf(o.v.get(15)));
			}
			break;
		case "PCGRUPPE":
			o = find(23, 0, p[1]);
			for (Obj pc : objects) {
				if (pc.type == 21 && String.valueOf(pc.v.get(15)).equals(p[1])) {
					set(pc, 13, p[2]);
					changed.add(pc);
				}
			}
			break;
		case "E":
		case "K":
		case "A":
			// CONFIGURATION: [0 lfdnr, 1 mail, 2 bell, 3 alarm, ...]
			for (Obj x : objects) {
				if (x.type == CONFIGURATION && o == null) {
					o = x;
					set(o, p[0].equals("E") ? 1 : p[0].equals("K") ? 2 : 3, p[1]);
				}
			}
			break;
		default:
			break;
		}
		if (o != null && !changed.contains(o)) {
			changed.add(o);
		}
		if (changed.isEmpty()) {
			log("   no object for " + c);
		}
		for (Obj x : changed) {
			log("-> object " + x.type + " " + x.v.get(x.type == 5 ? 1 : 0));
			for (Session s : sessions) {
				if (!s.camera && s.digest != null) {
					s.sendObject(x);
				}
			}
		}
	}

	/** F#id#typ#bap#value[...] on a FUNKTION: [0 id, 1 bap, 2 group, 3 name, 4 typ, 5 state, 6 device, 7, 8, 9 n, n values, richtung]. */
	private static void funktion(Obj o, String[] p) {
		int device = (Integer) o.v.get(6);
		int state = (Integer) o.v.get(5);
		int richtung = 10 + (Integer) o.v.get(9);
		String x = p[4];
		if (x.startsWith("T")) {
			// end of a press: the blind stops
			if (device == 25) {
				set(o, richtung, "0");
			}
		} else if (device == 14) {
			// CCT: state = kelvin * 1000 + dim, dim 255 = off; "KKKKK101" off, "KKKKK102" on, else kelvin and dim
			int kelvin = state >= 1000 ? state / 1000 : 4000;
			int dim = state % 1000;
			if (x.length() == 8 && (x.endsWith("101") || x.endsWith("102"))) {
				int k = Integer.parseInt(x.substring(0, 5));
				kelvin = k > 0 ? k : kelvin;
				set(o, 5, String.valueOf(kelvin * 1000 + (x.endsWith("101") ? 255 : dim == 255 || dim == 0 ? 100 : dim)));
			} else {
				int n = Integer.parseInt(x);
				set(o, 5, String.valueOf(n >= 1000 ? n : kelvin * 1000 + n));
			}
		} else if (device == 16 || device == 17 || device == 19 || device == 24) {
			// dimmer: 0..100 percent, 255 off, 254 on
			set(o, 5, x.equals("254") ? "100" : x);
		} else if (device == 25) {
			// blind: percent, richtung 1 up, 2 down
			int n = Integer.parseInt(x);
			set(o, 5, n == 1 ? "100" : x);
			set(o, richtung, n == 0 ? "2" : n == 1 || n == 100 ? "1" : "0");
		} else if (p.length == 5) {
			// on/off: 80 on, 112 off
			set(o, 5, x.equals("0") ? "112" : "80");
		}
	}

	/**
	 * The switches joined to function f (SCHALTERFUNKTION 12: [0 schalterid, 1 typ, 2 funktionsid]) go out
	 * again; an on/off state (80, 112) becomes the switch's state [6], for a typ 2 switch also "an"/"aus" [20].
	 */
	private void switches(Obj f, List<Obj> changed) {
		int state = (Integer) f.v.get(5);
		for (Obj sf : objects) {
			Obj sc = sf.type == 12 && sf.v.get(2).equals(f.v.get(0)) ? find(4, 0, String.valueOf(sf.v.get(0))) : null;
			if (sc == null || changed.contains(sc)) {
				continue;
			}
			if (state == 80 || state == 112) {
				set(sc, 6, String.valueOf(state));
				if ((Integer) sc.v.get(19) == 2) {
					set(sc, 20, state == 80 ? "an" : "aus");
				}
			}
			changed.add(sc);
		}
	}

	static int rank(int type) {
		switch (type) {
		case GRUPPE:
			return 0;
		case CONFIGURATION:
			return 1;
		case BAP:
			return 2;
		case 12:
		case 13:
		case 14:
		case 15:
		case 22:
		case 24:
		case 26:
			// links after the objects they join
			return 4;
		default:
			return 3;
		}
	}

	private synchronized List<Obj> sorted() {
		List<Obj> all = new ArrayList<>(objects);
		all.sort(Comparator.comparingInt(o -> rank(o.type)));
		return all;
	}

	private synchronized byte[] historyData(long id, long from, long to) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		List<Rec> found = new ArrayList<>();
		for (Rec r : history) {
			if (r.id == id && r.time >= from && r.time <= to) {
				found.add(r);
			}
		}
		out.writeInt(found.size());
		for (Rec r : found) {
			out.writeLong(r.id);
			for (double d : r.v) {
				out.writeDouble(d);
			}
			out.writeLong(r.time);
		}
		return bytes.toByteArray();
	}

	// ---------------------------------------------------------------- sessions

	class Session implements Runnable {
		final Socket socket;
		final boolean camera;
		DataOutputStream out;
		volatile byte[] digest;
		int kameraId;

		Session(Socket socket, boolean camera) {
			this.socket = socket;
			this.camera = camera;
		}

		public void run() {
			String prefix = camera ? "CAMERA:" : "";
			try (Socket s = socket) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				out = new DataOutputStream(s.getOutputStream());
				while (running) {
					int type = in.readInt();
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					String kind = name(type);
					if (type == ENCRYPTED) {
						try {
							data = aes(Cipher.DECRYPT_MODE, data, digest);
						} catch (Exception e) {
							log(prefix + "ENCRYPTED frame dropped (cannot decrypt)");
							continue;
						}
						DataInputStream inner = new DataInputStream(new ByteArrayInputStream(data));
						type = inner.readInt();
						data = new byte[inner.readInt()];
						inner.readFully(data);
						kind += "/" + name(type);
					}
					record(null, prefix + kind);
					DataInputStream d = new DataInputStream(new ByteArrayInputStream(data));
					if (!(camera ? cameraFrame(type, d) : frame(type, d, prefix + kind))) {
						break;
					}
				}
			} catch (IOException e) {
				// connection closed
			} finally {
				sessions.remove(this);
				log(prefix + "session closed");
			}
		}

		private boolean frame(int type, DataInputStream d, String kind) throws IOException {
			if (type == BERECHTIGUNGMOBILE) {
				String name = readString(d);
				String imei = readString(d);
				String code = readString(d);
				log("<- " + kind + " name=" + name + " imei=" + imei);
				boolean ok = false;
				for (String key : keys) {
					ok |= code.equals("encrypted" + hex(sha256(imei + key)));
				}
				if (!ok) {
					sendMessage("WRONGKEY");
					return true;
				}
				digest = sha256(name + code.substring(9));
				digests.put(imei, digest);
				sendMessage("CONNECTED");
			} else if (type == MESSAGE) {
				String m = readString(d);
				log("<- " + kind + " " + m);
				record(m, null);
				if (m.equals("ACTIVATE")) {
					String key = newKey();
					keys.add(key);
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					writeString(new DataOutputStream(bytes), key);
					send(VERBINDUNGSSCHLUESSEL, bytes.toByteArray());
					log("-> VERBINDUNGSSCHLUESSEL " + key);
				} else if (m.equals("ACTIVATERECEIVED")) {
					sendMessage("ACTIVATED");
				} else if (m.equals("SENDALLOBJECTS")) {
					List<Obj> all = sorted();
					for (Obj o : all) {
						sendObject(o);
					}
					log("-> " + all.size() + " objects");
					sendMessage("COMPLETE");
				} else if (m.equals("COMMAND#quit")) {
					return false;
				} else if (m.startsWith("COMMAND#")) {
					command(m.substring(8));
				}
			} else if (type == MESSAGE_OBJECT) {
				d.readBoolean();
				long id = d.readLong();
				int messageType = d.readInt();
				readString(d);
				String command = readString(d);
				log("<- " + kind + " type " + messageType + " " + command);
				record("MESSAGE_OBJECT#" + messageType + "#" + command, null);
				if (messageType == TYPE_HISTORY) {
					String[] p = command.split("#");
					byte[] records = historyData(Long.parseLong(p[0]), Long.parseLong(p[1]), Long.parseLong(p[2]));
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					DataOutputStream out = new DataOutputStream(bytes);
					out.writeBoolean(false);
					out.writeLong(id);
					out.writeInt(messageType);
					writeString(out, "OK");
					writeString(out, command);
					out.writeInt(records.length);
					out.write(records);
					send(MESSAGE_OBJECT, bytes.toByteArray());
				}
			} else {
				log("<- " + kind + " ignored");
			}
			return true;
		}

		private boolean cameraFrame(int type, DataInputStream d) throws IOException {
			if (type != MESSAGE) {
				log("CAMERA:<- " + name(type) + " ignored");
				return true;
			}
			String m = readString(d);
			log("CAMERA:<- " + m);
			record(m, null);
			if (m.startsWith("CAMERA#")) {
				// CAMERA#id#width#height#stream#name#imei#
				String[] p = m.split("#");
				kameraId = Integer.parseInt(p[1]);
				digest = p.length > 6 ? digests.get(p[6]) : null;
			} else if (m.equals("NEXT")) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bytes);
				out.writeInt(kameraId);
				out.writeInt(cameraImage.length);
				out.write(cameraImage);
				try {
					send(KAMERAFRAME, bytes.toByteArray());
				} catch (IOException e) {
					// the app has closed the connection; what it sent before closing (OFF) is still read
					log("CAMERA:-> frame not sent: " + e.getMessage());
				}
			} else if (m.equals("OFF")) {
				return false;
			}
			return true;
		}

		void sendMessage(String m) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			writeString(new DataOutputStream(bytes), m);
			send(MESSAGE, bytes.toByteArray());
			log((camera ? "CAMERA:" : "") + "-> MESSAGE " + m);
		}

		void sendObject(Obj o) {
			try {
				byte[] data;
				synchronized (HouseServer.this) {
					data = encode(o.v);
				}
				send(o.type, data);
			} catch (IOException e) {
				log("send failed: " + e);
			}
		}

		/** Sends a frame; once the session has a digest, wrapped in an ENCRYPTED frame. */
		void send(int type, byte[] data) throws IOException {
			synchronized (this) {
				if (digest != null) {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					DataOutputStream inner = new DataOutputStream(bytes);
					inner.writeInt(type);
					inner.writeInt(data.length);
					inner.write(data);
					try {
						data = aes(Cipher.ENCRYPT_MODE, bytes.toByteArray(), digest);
					} catch (GeneralSecurityException e) {
						throw new IOException(e);
					}
					type = ENCRYPTED;
				}
				out.writeInt(type);
				out.writeInt(data.length);
				out.write(data);
				out.flush();
			}
		}
	}

	static String name(int type) {
		switch (type) {
		case MESSAGE:
			return "MESSAGE";
		case BERECHTIGUNGMOBILE:
			return "BERECHTIGUNGMOBILE";
		case ENCRYPTED:
			return "ENCRYPTED";
		case MESSAGE_OBJECT:
			return "MESSAGE_OBJECT";
		default:
			return "TYPE" + type;
		}
	}

	static String newKey() {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
