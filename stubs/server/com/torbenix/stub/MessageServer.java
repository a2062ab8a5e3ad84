package com.torbenix.stub;

/*
 * Stand-in for the message server, which can't be had here: a TCP server on 127.0.0.1 that takes
 * a client's Login packet, answers it, and pushes to the logged-in users the messages handed to
 * it, by push() or as lines "UID text" (or "UID text | picture-url") on its standard input when it
 * runs on its own. A packet is "Key:Value" lines ending with "\r\n.\r\n"; Cnt is Base64 of UTF-8.
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageServer {

	/** The port that the app's message client (InstantMessage) uses. */
	public static final int PORT = 9088;

	private static final String END = "\r\n.\r\n";

	private final ServerSocket socket;
	private final Map<String, OutputStream> users = new ConcurrentHashMap<String, OutputStream>();

	public MessageServer(int port) throws IOException {
		socket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
	}

	public void start() {
		Thread accept = new Thread(() -> {
			while (!socket.isClosed()) {
				try {
					Socket client = socket.accept();
					Thread reader = new Thread(() -> serve(client));
					reader.setDaemon(true);
					reader.start();
				} catch (IOException e) {
					return;
				}
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	/** Whether a user is logged in. */
	public boolean isLoggedIn(String uid) {
		return users.containsKey(uid);
	}

	/** Pushes a text message, or a picture message when pictureUrl is given, to a logged-in user. */
	public boolean push(String uid, String text, String pictureUrl) {
		OutputStream out = users.get(uid);
		if (out == null) {
			return false;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
		String cnt = Base64.getEncoder().encodeToString((text + "###" + time).getBytes(StandardCharsets.UTF_8));
		StringBuilder packet = new StringBuilder("Cmd:").append(pictureUrl == null ? "Message" : "Picture")
				.append("\r\nType:M\r\nUID:").append(uid).append("\r\nCnt:").append(cnt);
		if (pictureUrl != null) {
			// the app puts back the colon that the packet's fields can't carry
			packet.append("\r\nUrl:").append(pictureUrl.replaceFirst("http:", "http"));
		}
		return send(uid, out, packet.append(END).toString());
	}

	private boolean send(String uid, OutputStream out, String packet) {
		try {
			synchronized (out) {
				out.write(packet.getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
			return true;
		} catch (IOException e) {
			users.remove(uid);
			return false;
		}
	}

	private void serve(Socket client) {
		String uid = null;
		try (InputStream in = client.getInputStream(); OutputStream out = client.getOutputStream()) {
			StringBuilder data = new StringBuilder();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				data.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
				for (int end; (end = data.indexOf(END)) >= 0;) {
					String packet = data.substring(0, end);
					data.delete(0, end + END.length());
					if ("Login".equals(field(packet, "Cmd")) && !field(packet, "UID").isEmpty()) {
						uid = field(packet, "UID");
						users.put(uid, out);
						send(uid, out, "Cmd:Login\r\nErr:0\r\nUID:" + uid + END);
					}
				}
			}
		} catch (IOException e) {
			// the client left
		} finally {
			if (uid != null) {
				users.remove(uid);
			}
		}
	}

	private static String field(String packet, String key) {
		for (String line : packet.split("\r\n")) {
			if (line.startsWith(key + ":")) {
				return line.substring(key.length() + 1);
			}
		}
		return "";
	}

	/** Runs on its own; each line "UID text" (or "UID text | picture-url") on standard input is pushed. */
	public static void main(String[] args) throws Exception {
		MessageServer server = new MessageServer(PORT);
		server.start();
		System.out.println("message server stand-in on 127.0.0.1:" + PORT);
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = stdin.readLine()) != null;) {
			String[] parts = line.split(" ", 2);
			String[] text = parts.length > 1 ? parts[1].split(" \\| ", 2) : new String[] { "" };
			System.out.println(server.push(parts[0], text[0], text.length > 1 ? text[1] : null) ? "sent" : "not logged in");
		}
	}
}
