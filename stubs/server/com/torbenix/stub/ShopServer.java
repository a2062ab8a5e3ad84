package com.torbenix.stub;

/*
 * Stand-in for the shop's server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * takes the app's POSTed <dns> requests, dispatches on <mode> and answers in the XML that the
 * app's parsers read, from the catalogue in stubs/server/shop-catalog.xml. It also serves a plain
 * placeholder picture for each item.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ShopServer {

	/** The port that the app's settings (res/values/strings.xml) name. */
	public static final int PORT = 28080;

	private final Element catalog;
	private final String base;
	private HttpServer server;

	public ShopServer(File catalogFile, int port) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(catalogFile);
		catalog = doc.getDocumentElement();
		base = "http://127.0.0.1:" + port;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] reply;
		String type = "text/xml; charset=utf-8";
		if (path.startsWith("/img/")) {
			reply = picture(path.substring(5));
			type = "image/png";
		} else {
			String request = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			reply = answer(request).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	/** The reply to one request, by its mode. */
	String answer(String request) {
		String mode = field(request, "mode");
		if ("business_1.1".equals(mode)) {
			String pid = field(request, "pid");
			return "0".equals(pid) ? menu() : page(pid, request);
		} else if ("9.1".equals(mode)) {
			return update(field(request, "version"));
		}
		return "<dns><result>false</result><msg>unknown mode " + escape(mode) + "</msg></dns>";
	}

	private String menu() {
		Element menu = child(catalog, "menu");
		StringBuilder sb = new StringBuilder("<dns><style_id>0</style_id>");
		sb.append("<buy_way>").append(menu.getAttribute("buy_way")).append("</buy_way>");
		sb.append("<iscomment>").append(menu.getAttribute("iscomment")).append("</iscomment>");
		sb.append("<isask>").append(menu.getAttribute("isask")).append("</isask>");
		for (Element item : children(menu, "item")) {
			sb.append("<item><id>").append(item.getAttribute("id")).append("</id>");
			sb.append("<title>").append(escape(item.getAttribute("name"))).append("</title>");
			sb.append("<icon>").append(item.getAttribute("icon")).append("</icon>");
			sb.append("<item_style_id>").append(item.getAttribute("style")).append("</item_style_id>");
			sb.append("<visit_permission>0</visit_permission></item>");
		}
		return sb.append("</dns>").toString();
	}

	/** One page of a catalogue page's items, with page_flag "down" while more pages follow. */
	private String page(String pid, String request) {
		Element page = null;
		for (Element p : children(catalog, "page")) {
			if (p.getAttribute("pid").equals(pid)) {
				page = p;
			}
		}
		if (page == null) {
			return "<dns><result>false</result><msg>no page " + escape(pid) + "</msg></dns>";
		}
		int pageNum = number(field(request, "page_num"), 1);
		int count = number(field(request, "count"), 10);
		List<Element> items = children(page, "item");
		int from = Math.min(items.size(), (pageNum - 1) * count);
		int to = Math.min(items.size(), from + count);
		StringBuilder sb = new StringBuilder("<dns><style_id>").append(page.getAttribute("style"))
				.append("</style_id>");
		for (Element item : items.subList(from, to)) {
			sb.append("<item><id>").append(item.getAttribute("id")).append("</id>");
			sb.append("<title>").append(escape(item.getAttribute("name"))).append("</title>");
			sb.append("<img>").append(base).append("/img/").append(item.getAttribute("img"))
					.append(".png</img>");
			sb.append("<item_style_id>").append(item.getAttribute("style")).append("</item_style_id></item>");
		}
		sb.append("<page_flag>").append(to < items.size() ? "down" : "end").append("</page_flag>");
		return sb.append("</dns>").toString();
	}

	/** Whether the catalogue holds a newer version than the app's. */
	private String update(String version) {
		boolean newer = compareVersions(catalog.getAttribute("version"), version) > 0;
		return "<dns><update>" + (newer ? "yes" : "no") + "</update><url>"
				+ escape(catalog.getAttribute("update-url")) + "</url></dns>";
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(i < x.length ? x[i] : "0", 0) - number(i < y.length ? y[i] : "0", 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** A plain placeholder picture: one solid square whose colour follows the name. */
	private static byte[] picture(String name) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static String field(String xml, String tag) {
		Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	private static int number(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Element child(Element parent, String name) {
		return children(parent, name).get(0);
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getParentNode() == parent) {
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		return in.readAllBytes();
	}

	/** Runs the server on its own: java com.torbenix.stub.ShopServer [catalogue file]. */
	public static void main(String[] args) throws Exception {
		File file = new File(args.length > 0 ? args[0] : "stubs/server/shop-catalog.xml");
		new ShopServer(file, PORT).start();
		System.out.println("shop server stand-in on http://127.0.0.1:" + PORT);
	}
}
