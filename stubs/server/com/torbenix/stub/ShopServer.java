package com.torbenix.stub;

/*
 * Stand-in for the shop's server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * takes the app's POSTed <dns> requests, dispatches on <mode> and answers in the XML that the
 * app's parsers read. Its catalogue comes from stubs/server/shop-catalog.xml; what users store
 * (accounts, addresses, orders, comments, questions, check-ins, weibo bindings) is kept in memory
 * while it runs. It also serves a plain placeholder picture for each picture name and the web
 * pages that its replies name (comments, votes, news, the web site).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ShopServer {

	/** The port that the app's settings (res/values/strings.xml) name. */
	public static final int PORT = 28080;

	private final Element catalog;
	private final String base;
	private final HttpServer server;

	// what users store
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, List<Post>> comments = new HashMap<String, List<Post>>();
	private final Map<String, List<Post>> questions = new HashMap<String, List<Post>>();
	private final Set<String> checkIns = new LinkedHashSet<String>();
	private int installs = 0;
	private String payType;
	private String version;
	private int nextId = 1000;

	static class User {
		String password;
		String email;
		final List<Map<String, String>> addresses = new ArrayList<Map<String, String>>();
		final List<Order> orders = new ArrayList<Order>();
		final Set<String> weibo = new LinkedHashSet<String>();
	}

	static class Order {
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		final List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	}

	static class Post {
		String id, dataId, tel, content, time, answer = "", answerTime = "";
		final List<Post> replies = new ArrayList<Post>();
	}

	public ShopServer(File catalogFile, int port) throws Exception {
		catalog = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(catalogFile)
				.getDocumentElement();
		base = "http://127.0.0.1:" + port;
		for (Element u : children(catalog, "user")) {
			User user = new User();
			user.password = u.getAttribute("password");
			user.email = u.getAttribute("email");
			users.put(u.getAttribute("tel"), user);
		}
		for (Element q : children(catalog, "question")) {
			Post post = post(q.getAttribute("data_id"), q.getAttribute("tel"), q.getAttribute("content"));
			post.answer = q.getAttribute("answer");
			post.answerTime = post.time;
			list(questions, post.dataId).add(post);
		}
		payType = child(catalog, "pay").getAttribute("type");
		version = catalog.getAttribute("version");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	/** The way the shop takes payments from now on: "umpay" (card) or "alipay". */
	public synchronized void setPayType(String type) {
		payType = type;
	}

	/** The newest version of the app that the shop offers from now on. */
	public synchronized void setVersion(String newest) {
		version = newest;
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		byte[] body = exchange.getRequestBody().readAllBytes();
		byte[] reply;
		String type = "text/xml; charset=utf-8";
		if (path.startsWith("/img/")) {
			reply = placeholder(path.substring(5));
			type = "image/png";
		} else if (path.startsWith("/page/")) {
			reply = webPage(path.substring(6), form(query)).getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		} else if (path.endsWith("/umpay")) {
			reply = payToken(form(new String(body, StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
		} else {
			reply = answer(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	/** The reply to one <dns> request, by its mode. */
	String answer(String text) {
		Element req;
		try {
			req = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)))
					.getDocumentElement();
		} catch (Exception e) {
			return refusal("the request isn't XML");
		}
		String mode = field(req, "mode");
		switch (String.valueOf(mode)) {
		case "business_1.1":
			if ("0".equals(field(req, "pid"))) {
				return menu();
			}
			if (String.valueOf(field(req, "pid")).startsWith("search-")) {
				String[] search = field(req, "pid").split("-", 3);
				return searchResults(search[1], search[2], req);
			}
			// any other pid: a page of the catalogue, as for the modes below
		case "business_1.1_1004":
		case "business_2.7":
		case "business_2.8":
		case "business_3.6":
		case "business_3.7":
		case "business_4.4":
		case "business_4.5":
		case "business_4.7":
		case "business_4.8":
		case "business_4.9":
			Element page = pageFor(field(req, "pid"), null);
			return page(page != null ? page : pageFor(null, mode), req, field(req, "category_id"));
		case "business_4.1":
			return shopList(product(field(req, "data_id")));
		case "business_4.2":
			Element company = child(catalog, "shops");
			return shopsNear(company.getAttribute("lat"), company.getAttribute("lng"), "", "", "", "", req);
		case "business_4.3":
			return shopsNear(field(req, "lat"), field(req, "lng"), field(req, "distance"),
					field(req, "keywords"), field(req, "city"), field(req, "contentId"), req);
		case "business_4.6":
			return shopInfo(field(req, "shop_id"));
		case "business_1.2":
			return searchResults(field(req, "sort"), field(req, "keyword"), req);
		case "business_1.3":
			return searchKeys(field(req, "sort"));
		case "business_1.4":
			return collection(field(req, "ids"), field(req, "sort"));
		case "2.3":
			return register(field(req, "tel"), field(req, "password"));
		case "2.4":
			return login(field(req, "tel"), field(req, "password"));
		case "2.5":
			return resetPassword(field(req, "userName"));
		case "business_2.3":
			return myCentre(field(req, "user_id"));
		case "business_3.5":
			return checkOrder(req);
		case "business_2.2":
			return submitOrder(req);
		case "business_2.4":
			return myOrders(field(req, "user_id"));
		case "business_2.5":
			return orderInfo(field(req, "user_id"), field(req, "order_num"));
		case "business_2.6":
			return cancelOrder(field(req, "user_id"), field(req, "order_num"), field(req, "order_state"));
		case "business_4.0":
			return addresses(field(req, "user_id"));
		case "business_3.9":
			return changeAddress(req);
		case "business_3.1":
			return "<dns><url>" + base + "/page/comments?data_id=" + field(req, "data_id") + "</url></dns>";
		case "business_3.2":
			return submit(comments, field(req, "data_id"), field(req, "tel"), field(req, "content"));
		case "business_3.3":
			return reply(field(req, "commentid"), field(req, "tel"), field(req, "content"));
		case "business_2.9":
			return questionList(req);
		case "business_3.0":
			return submit(questions, field(req, "data_id"), field(req, "tel"), field(req, "content"));
		case "business_3.8":
			return checkIn(field(req, "user_name"));
		case "business_3.4":
			installs++;
			return "<dns><result>true</result></dns>";
		case "9.1":
			return update(field(req, "version"));
		case "10.1":
			return weiboPost(field(req, "identify"), field(req, "weibo_type"), field(req, "content"));
		case "10.2":
			return weiboUnbind(field(req, "identify"), field(req, "weibo_type"));
		case "10.3":
			return weiboBindings(field(req, "identify"));
		default:
			return refusal("unknown mode " + mode);
		}
	}

	// ---- catalogue pages ----

	private String menu() {
		Element menu = child(catalog, "menu");
		StringBuilder sb = new StringBuilder("<dns><style_id>0</style_id>");
		for (String a : new String[] { "buy_way", "iscomment", "isask" }) {
			sb.append(leaf(a, menu.getAttribute(a)));
		}
		sb.append("<sort_list>");
		for (Element sort : children(menu, "sort")) {
			sb.append("<sort>").append(leaf("sort_id", sort.getAttribute("id")))
					.append(leaf("sort_name", sort.getAttribute("name"))).append("</sort>");
		}
		sb.append("</sort_list>");
		for (Element item : children(menu, "item")) {
			sb.append("<item>").append(leaf("id", item.getAttribute("id")))
					.append(leaf("title", item.getAttribute("name")))
					.append(leaf("icon", item.getAttribute("icon")))
					.append(leaf("item_style_id", item.getAttribute("style")))
					.append(leaf("visit_permission", "0")).append("</item>");
		}
		return sb.append("</dns>").toString();
	}

	/** The page of a pid (one of those its pid attribute lists), or with mode, the page that a mode asks for. */
	private Element pageFor(String pid, String mode) {
		for (Element p : children(catalog, "page")) {
			if (mode != null ? mode.equals(p.getAttribute("mode"))
					: (" " + p.getAttribute("pid") + " ").contains(" " + pid + " ")) {
				return p;
			}
		}
		return null;
	}

	/**
	 * A page of the catalogue: its plain fields and category buttons, then its records (the other
	 * children that hold fields of their own, or name an entry with ref) paged by page_num and
	 * count, with page_flag "down" while more follow. A category keeps only the records of that
	 * category; no category, the first. A pid that has no page but names an entry gets the
	 * entry's own page.
	 */
	private String page(Element page, Element req, String category) {
		if (page == null) {
			Element entry = entries().get(field(req, "pid"));
			return entry == null ? refusal("no such page") : detail(entry);
		}
		List<Element> categories = descendants(page, "category_id");
		if (blank(category) && !categories.isEmpty()) {
			category = categories.get(0).getTextContent();
		}
		StringBuilder sb = new StringBuilder("<dns>");
		if (!page.getAttribute("style").isEmpty()) {
			sb.append(leaf("style_id", page.getAttribute("style")));
		}
		List<Element> records = new ArrayList<Element>();
		for (Element e : elements(page)) {
			if (elements(e).isEmpty() && !e.hasAttribute("ref") || e.getTagName().equals("category_item")) {
				sb.append(copy(e));
			} else if (blank(category) || e.getAttribute("category").isEmpty()
					|| e.getAttribute("category").equals(category)) {
				records.add(e);
			}
		}
		int[] bounds = pageBounds(records.size(), req);
		Map<String, Element> entries = entries();
		for (Element e : records.subList(bounds[0], bounds[1])) {
			sb.append(e.hasAttribute("ref") ? record(e.getTagName(), entries.get(e.getAttribute("ref"))) : copy(e));
		}
		sb.append(leaf("page_num", "" + number(field(req, "page_num"), 1)));
		sb.append(leaf("page_flag", bounds[1] < records.size() ? "down" : "end"));
		return sb.append("</dns>").toString();
	}

	/** The first and the end index of the page of a list that the request asks for by page_num and count. */
	private static int[] pageBounds(int size, Element req) {
		int pageNum = number(field(req, "page_num"), 1);
		int count = number(field(req, "count"), 10);
		int from = Math.min(size, (pageNum - 1) * count);
		return new int[] { from, Math.min(size, from + count) };
	}

	/** The fields of an entry that a list shows, as one record. */
	private String record(String tag, Element entry) {
		StringBuilder sb = new StringBuilder("<" + tag + ">");
		sb.append(leaf("item_style_id", entry.getAttribute("style")));
		for (String name : tag.equals("up_item") ? UP_FIELDS : LIST_FIELDS) {
			if (entry.hasAttribute(name)) {
				sb.append(leaf(name, entry.getAttribute(name)));
			}
		}
		if (tag.equals("up_item") || tag.equals("down_item")) {
			sb.append(leaf(tag.equals("up_item") ? "img_up" : "img_down", entry.getAttribute("img")));
		}
		return sb.append("</" + tag + ">").toString();
	}

	/** A picture at the top of a gallery list carries only these. */
	private static final String[] UP_FIELDS = { "id", "title" };

	private static final String[] LIST_FIELDS = { "id", "title", "img", "descr", "content", "price",
			"original_price", "product_type", "start_time", "end_time", "status", "status_descr" };

	/** An entry's own page: all its fields, its children, and its comment and question counts. */
	private String detail(Element entry) {
		StringBuilder sb = new StringBuilder("<dns>");
		for (int i = 0; i < entry.getAttributes().getLength(); i++) {
			Node a = entry.getAttributes().item(i);
			if (!a.getNodeName().equals("style")) {
				sb.append(leaf(a.getNodeName(), a.getNodeValue()));
			}
		}
		for (Element e : elements(entry)) {
			sb.append(copy(e));
		}
		String id = entry.getAttribute("id");
		sb.append(leaf("commentcount", "" + list(comments, id).size()));
		sb.append(leaf("askcount", "" + list(questions, id).size()));
		return sb.append("</dns>").toString();
	}

	/** The catalogue's entries (products, news, atlases, coupons) by id. */
	private Map<String, Element> entries() {
		Map<String, Element> map = new LinkedHashMap<String, Element>();
		for (Element e : children(catalog, "entry")) {
			map.put(e.getAttribute("id"), e);
		}
		return map;
	}

	/** Whether an item belongs to a search sort: the sort names the item styles it holds. */
	private boolean inSort(Element item, String sortId) {
		for (Element sort : children(child(catalog, "menu"), "sort")) {
			if (sort.getAttribute("id").equals(sortId)) {
				return (" " + sort.getAttribute("styles") + " ").contains(" " + item.getAttribute("style") + " ");
			}
		}
		return false;
	}

	/** A page of the items of a sort whose title holds the key word; their further pages come under the pid "search-sort-keyword". */
	private String searchResults(String sort, String keyword, Element req) {
		keyword = String.valueOf(keyword).trim();
		List<Element> found = new ArrayList<Element>();
		for (Element item : entries().values()) {
			if (inSort(item, sort) && !keyword.isEmpty() && item.getAttribute("title").contains(keyword)) {
				found.add(item);
			}
		}
		int[] bounds = pageBounds(found.size(), req);
		StringBuilder sb = new StringBuilder("<dns><style_id>55</style_id>").append(leaf("pid", "search-" + sort + "-" + keyword));
		for (Element item : found.subList(bounds[0], bounds[1])) {
			sb.append(record("item", item));
		}
		return sb.append(leaf("page_flag", bounds[1] < found.size() ? "down" : "end")).append("</dns>").toString();
	}

	private String searchKeys(String sortId) {
		StringBuilder sb = new StringBuilder("<dns>");
		for (Element sort : children(child(catalog, "menu"), "sort")) {
			if (sort.getAttribute("id").equals(sortId)) {
				for (String key : sort.getAttribute("keys").split(",")) {
					sb.append("<item>").append(leaf("keyword", key)).append("</item>");
				}
			}
		}
		return sb.append("</dns>").toString();
	}

	private String collection(String ids, String sortId) {
		Map<String, Element> items = entries();
		StringBuilder sb = new StringBuilder("<dns>");
		for (String id : String.valueOf(ids).split(",")) {
			Element item = items.get(id.trim());
			if (item != null && inSort(item, sortId)) {
				sb.append(record("item", item));
			}
		}
		return sb.append("</dns>").toString();
	}

	// ---- shops ----

	/** The shops that sell a product (its shop_item entries), or for no product all the shops. */
	private String shopList(Element product) {
		StringBuilder sb = new StringBuilder("<dns>");
		if (product != null) {
			for (Element shop : children(product, "shop_item")) {
				sb.append(copy(shop));
			}
			return sb.append("</dns>").toString();
		}
		for (Element shop : children(child(catalog, "shops"), "shop")) {
			sb.append("<shop_item>").append(leaf("shop_name", shop.getAttribute("name")))
					.append(leaf("shop_tel", shop.getAttribute("tel")))
					.append(leaf("shop_address", shop.getAttribute("address")))
					.append(leaf("shop_latitude", shop.getAttribute("lat")))
					.append(leaf("shop_longitude", shop.getAttribute("lng"))).append("</shop_item>");
		}
		return sb.append("</dns>").toString();
	}

	/**
	 * The shops within the distance (metres; none given: all) of a point whose name has the key
	 * word, in the city and of one of the categories' contents (comma-separated) where given,
	 * nearest first.
	 */
	private String shopsNear(String lat, String lng, String distance, String keywords, String city,
			String contentIds, Element req) {
		List<String> contents = blank(contentIds) ? null : Arrays.asList(contentIds.split(","));
		double la = decimal(lat), ln = decimal(lng);
		double limit = decimal(distance) > 0 ? decimal(distance) : Double.MAX_VALUE;
		List<Object[]> found = new ArrayList<Object[]>();
		String key = keywords == null || keywords.equals("null") ? "" : keywords.trim();
		for (Element shop : children(child(catalog, "shops"), "shop")) {
			double d = metres(la, ln, decimal(shop.getAttribute("lat")), decimal(shop.getAttribute("lng")));
			if (d <= limit && (shop.getAttribute("name") + shop.getAttribute("address")).contains(key)
					&& (blank(city) || city.equals(shop.getAttribute("city")))
					&& (contents == null || contents.contains(field(shop, "type_id")))) {
				found.add(new Object[] { d, shop });
			}
		}
		found.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
		int[] bounds = pageBounds(found.size(), req);
		StringBuilder sb = new StringBuilder("<dns><style_id>16</style_id>");
		sb.append(leaf("page_num", "" + number(field(req, "page_num"), 1)))
				.append(leaf("page_flag", bounds[1] < found.size() ? "down" : "end"));
		sb.append(leaf("lat", lat)).append(leaf("lng", lng)).append(leaf("company_id", "1001"))
				.append(leaf("showStyle", "0"));
		for (Object[] f : found.subList(bounds[0], bounds[1])) {
			Element shop = (Element) f[1];
			sb.append("<chainStore>").append(leaf("chainStore_id", shop.getAttribute("id")))
					.append(leaf("chainStore_name", shop.getAttribute("name")))
					.append(leaf("chainStore_pic", picture(shop.getAttribute("pic"))))
					.append(leaf("chainStore_address", shop.getAttribute("address")))
					.append(leaf("chainStore_tel", shop.getAttribute("tel")))
					.append(leaf("chainStore_distance", "" + Math.round((Double) f[0])))
					.append(leaf("chainStore_short", shop.getAttribute("short")))
					.append(leaf("chainStore_remark", shop.getAttribute("remark")))
					.append(leaf("chain_lat", shop.getAttribute("lat")))
					.append(leaf("chain_lng", shop.getAttribute("lng"))).append("</chainStore>");
		}
		return sb.append("</dns>").toString();
	}

	private String shopInfo(String shopId) {
		for (Element shop : children(child(catalog, "shops"), "shop")) {
			if (shop.getAttribute("id").equals(shopId)) {
				StringBuilder sb = new StringBuilder("<dns>").append(leaf("shop_id", shopId))
						.append(leaf("title", shop.getAttribute("name")))
						.append(leaf("address", shop.getAttribute("address")))
						.append(leaf("tel", shop.getAttribute("tel")))
						.append(leaf("remark", shop.getAttribute("remark")))
						.append(leaf("comment_count", "" + list(comments, shopId).size()))
						.append(leaf("ask_count", "" + list(questions, shopId).size()));
				for (Element e : elements(shop)) {
					sb.append(copy(e));
				}
				return sb.append("</dns>").toString();
			}
		}
		return refusal("no such shop");
	}

	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000, p = Math.PI / 180;
		double a = Math.pow(Math.sin((lat2 - lat1) * p / 2), 2)
				+ Math.cos(lat1 * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lng2 - lng1) * p / 2), 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	// ---- accounts ----

	private String register(String tel, String password) {
		if (blank(tel) || blank(password)) {
			return "<dns><result>false</result><msg>手机号和密码不能为空</msg></dns>";
		}
		if (users.containsKey(tel)) {
			return "<dns><result>false</result><msg>该手机号已注册</msg></dns>";
		}
		User user = new User();
		user.password = password;
		user.email = tel.contains("@") ? tel : null;
		users.put(tel, user);
		return "<dns><result>true</result><msg>注册成功</msg></dns>";
	}

	private String login(String tel, String password) {
		User user = users.get(tel);
		if (user == null) {
			return "<dns><result>3</result><msg>该用户不存在</msg></dns>";
		}
		if (!user.password.equals(password)) {
			return "<dns><result>false</result><msg>密码错误</msg></dns>";
		}
		return "<dns><result>true</result><msg>登录成功</msg></dns>";
	}

	/** The new password goes to the user's e-mail ("y"); the user is named by phone or by that e-mail, else "n". */
	private String resetPassword(String userName) {
		// No e-mail is sent and no password is changed here: the answer only says whether some
		// user with an e-mail matches by phone number or by that e-mail, whereas the shop's own
		// server would send a new password to that address.
		boolean sent = false;
		for (Map.Entry<String, User> u : users.entrySet()) {
			sent |= !blank(u.getValue().email)
					&& (u.getKey().equals(userName) || u.getValue().email.equals(userName));
		}
		return "<dns><result>" + (sent ? "y" : "n") + "</result></dns>";
	}

	private String myCentre(String tel) {
		User user = users.get(tel);
		int orders = user == null ? 0 : user.orders.size();
		return "<dns>" + leaf("order_count", "" + orders) + leaf("comment_count", "" + countBy(comments, tel))
				+ leaf("ask_count", "" + countBy(questions, tel)) + leaf("url", base + "/page/comments?tel=" + tel) + "</dns>";
	}

	private static int countBy(Map<String, List<Post>> posts, String tel) {
		int n = 0;
		for (List<Post> list : posts.values()) {
			for (Post p : list) {
				n += p.tel.equals(tel) ? 1 : 0;
			}
		}
		return n;
	}

	// ---- orders and addresses ----

	/** A product of the catalogue: an entry of style 3001. */
	private Element product(String id) {
		Element entry = entries().get(id);
		return entry != null && entry.getAttribute("style").equals("3001") ? entry : null;
	}

	/** Each result is "yes", or the titles of the products that fail it, joined by 、. */
	private String checkOrder(Element req) {
		List<String> exists = new ArrayList<String>(), stock = new ArrayList<String>(),
				time = new ArrayList<String>(), price = new ArrayList<String>();
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		for (Element item : descendants(req, "item")) {
			String title = field(item, "data_name");
			Element product = product(field(item, "data_id"));
			if (product == null) {
				exists.add(title);
				continue;
			}
			if (number(field(item, "buy_amount"), 1) > number(product.getAttribute("stock"), Integer.MAX_VALUE)) {
				stock.add(title);
			}
			String end = product.getAttribute("end_time");
			if (!blank(end) && end.compareTo(today) < 0) {
				time.add(title);
			}
			if (decimal(field(item, "price")) != decimal(product.getAttribute("price"))) {
				price.add(title);
			}
		}
		StringBuilder sb = new StringBuilder("<dns>").append(leaf("delete_result", failing(exists)))
				.append(leaf("have_result", failing(stock))).append(leaf("time_result", failing(time)))
				.append(leaf("price_result", failing(price)));
		User user = users.get(field(req, "user_id"));
		if (user != null && !user.addresses.isEmpty()) {
			Map<String, String> a = user.addresses.get(0);
			sb.append("<deliveryAddress>").append(leaf("addressee", a.get("addressee")))
					.append(leaf("address", a.get("address"))).append(leaf("postCode", a.get("postCode")))
					.append(leaf("phoneNum", a.get("phoneNum"))).append(leaf("email", a.get("email")))
					.append("</deliveryAddress>");
		}
		return sb.append("</dns>").toString();
	}

	private static String failing(List<String> titles) {
		return titles.isEmpty() ? "yes" : String.join("、", titles);
	}

	private String submitOrder(Element req) {
		User user = users.get(field(req, "user_id"));
		if (user == null) {
			return "<dns><result>false</result></dns>";
		}
		Order order = new Order();
		String number = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + (nextId++);
		double goods = 0, freight = 0;
		int count = 0;
		for (Element item : descendants(req, "item")) {
			Element product = product(field(item, "id"));
			if (product == null) {
				return "<dns><result>false</result></dns>";
			}
			Map<String, String> line = new LinkedHashMap<String, String>();
			line.put("id", field(item, "id"));
			line.put("title", product.getAttribute("title"));
			line.put("price", product.getAttribute("price"));
			line.put("count", field(item, "count"));
			line.put("product_type", product.getAttribute("product_type"));
			line.put("custom_property", field(item, "custom_property"));
			line.put("img_url", picture(product.getAttribute("img")));
			order.items.add(line);
			goods += decimal(product.getAttribute("price")) * number(field(item, "count"), 1);
			count += number(field(item, "count"), 1);
			// as the cart counts it: only the highest freight of the catalogue's products
			freight = Math.max(freight, decimal(product.getAttribute("freight")));
		}
		String[] keep = { "pay_way", "send_time", "send_call", "tel", "receiver", "address", "postcode",
				"mail", "remarks" };
		order.fields.put("order_num", number);
		order.fields.put("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
		order.fields.put("goods_count", "" + count);
		order.fields.put("goods_sum", money(goods));
		order.fields.put("freight", money(freight));
		order.fields.put("total_sum", money(goods + freight));
		order.fields.put("order_state", "0");
		for (String k : keep) {
			order.fields.put(k, field(req, k));
		}
		Element pay = child(catalog, "pay");
		order.fields.put("payType", payType);
		order.fields.put("PartnerId", pay.getAttribute("partner"));
		order.fields.put("PayAccount", pay.getAttribute("account"));
		user.orders.add(0, order);
		return "<dns><result>true</result>" + leaf("order_num", number) + leaf("payType", payType)
				+ leaf("PartnerId", pay.getAttribute("partner")) + leaf("PayAccount", pay.getAttribute("account"))
				+ "</dns>";
	}

	private String myOrders(String tel) {
		User user = users.get(tel);
		StringBuilder unfinished = new StringBuilder(), canceled = new StringBuilder(), finished = new StringBuilder();
		for (Order order : user == null ? new ArrayList<Order>() : user.orders) {
			String state = order.fields.get("order_state");
			StringBuilder to = state.equals("3") ? finished : state.equals("4") || state.equals("5") ? canceled : unfinished;
			to.append("<item>");
			for (String k : new String[] { "order_num", "order_time", "total_sum", "pay_way", "order_state" }) {
				to.append(leaf(k, order.fields.get(k)));
			}
			to.append("</item>");
		}
		return "<dns><unfinished_list>" + unfinished + "</unfinished_list><canceled_list>" + canceled
				+ "</canceled_list><finished_list>" + finished + "</finished_list></dns>";
	}

	private Order order(String tel, String number) {
		User user = users.get(tel);
		for (Order order : user == null ? new ArrayList<Order>() : user.orders) {
			if (order.fields.get("order_num").equals(number)) {
				return order;
			}
		}
		return null;
	}

	private String orderInfo(String tel, String number) {
		Order order = order(tel, number);
		if (order == null) {
			return refusal("no such order");
		}
		StringBuilder sb = new StringBuilder("<dns>");
		for (Map.Entry<String, String> f : order.fields.entrySet()) {
			sb.append(leaf(f.getKey(), f.getValue()));
		}
		for (Map<String, String> line : order.items) {
			sb.append("<item>");
			for (Map.Entry<String, String> f : line.entrySet()) {
				sb.append(leaf(f.getKey(), f.getValue()));
			}
			sb.append("</item>");
		}
		return sb.append("</dns>").toString();
	}

	/** Cancels an order that is not yet sent. */
	private String cancelOrder(String tel, String number, String state) {
		Order order = order(tel, number);
		boolean done = order != null && "01".contains(order.fields.get("order_state"));
		if (done) {
			order.fields.put("order_state", "4");
		}
		return "<dns><result>" + done + "</result></dns>";
	}

	/** The answer to the card payment's form post: a token for the payment of a known order. */
	private String payToken(Map<String, String> form) {
		String orderId = form.get("orderId");
		for (User user : users.values()) {
			for (Order order : user.orders) {
				if (order.fields.get("order_num").equals(orderId)) {
					// No payment is opened here. The token and trade number are just the order
					// number with T or N in front. Paying never moves an order on, so an order
					// keeps state "0" unless cancelOrder sets it to "4". A real card payment
					// service issues its own token and records the payment.
					return "<dns>" + leaf("token", "T" + orderId) + leaf("tradeNo", "N" + orderId) + "</dns>";
				}
			}
		}
		return refusal("no such order");
	}

	private String addresses(String tel) {
		User user = users.get(tel);
		StringBuilder sb = new StringBuilder("<dns>");
		for (Map<String, String> a : user == null ? new ArrayList<Map<String, String>>() : user.addresses) {
			sb.append("<deliveryAddress>");
			for (Map.Entry<String, String> f : a.entrySet()) {
				sb.append(leaf(f.getKey(), f.getValue()));
			}
			sb.append("</deliveryAddress>");
		}
		return sb.append("</dns>").toString();
	}

	/** Adds, modifies or deletes an address; setDefault "0" puts it first, the default place. */
	private String changeAddress(Element req) {
		User user = users.get(field(req, "user_id"));
		String op = field(req, "operateType");
		if (user == null) {
			return "<dns><result>false</result></dns>";
		}
		Map<String, String> address = null;
		for (Map<String, String> a : user.addresses) {
			if (a.get("id").equals(field(req, "currId"))) {
				address = a;
			}
		}
		if ("delete".equals(op)) {
			return "<dns><result>" + (address != null && user.addresses.remove(address)) + "</result></dns>";
		}
		if ("add".equals(op)) {
			address = new LinkedHashMap<String, String>();
			address.put("id", "" + (nextId++));
			user.addresses.add(address);
		}
		if (address == null || blank(field(req, "addressee")) || blank(field(req, "address"))) {
			return "<dns><result>false</result></dns>";
		}
		for (String k : new String[] { "addressee", "address", "postCode", "phoneNum", "email" }) {
			address.put(k, field(req, k));
		}
		if ("0".equals(field(req, "setDefault"))) {
			user.addresses.remove(address);
			user.addresses.add(0, address);
		}
		return "<dns><result>true</result></dns>";
	}

	// ---- comments, questions, check-in ----

	private Post post(String dataId, String tel, String content) {
		Post post = new Post();
		post.id = "" + (nextId++);
		post.dataId = dataId;
		post.tel = blank(tel) ? "" : tel;
		post.content = content;
		post.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
		return post;
	}

	private static List<Post> list(Map<String, List<Post>> map, String key) {
		return map.computeIfAbsent(String.valueOf(key), k -> new ArrayList<Post>());
	}

	private String submit(Map<String, List<Post>> posts, String dataId, String tel, String content) {
		boolean ok = !blank(tel) && !blank(content);
		if (ok) {
			list(posts, dataId).add(0, post(dataId, tel, content));
		}
		return "<dns><issuccess>" + ok + "</issuccess></dns>";
	}

	private String reply(String commentId, String tel, String content) {
		for (List<Post> list : comments.values()) {
			for (Post p : list) {
				if (p.id.equals(commentId) && !blank(tel) && !blank(content)) {
					p.replies.add(post(p.dataId, tel, content));
					return "<dns><issuccess>true</issuccess></dns>";
				}
			}
		}
		return "<dns><issuccess>false</issuccess></dns>";
	}

	/** The posts under a data id, newest first; under none, the whole shop's; with a tel, that user's alone. */
	private static List<Post> postsOf(Map<String, List<Post>> posts, String dataId, String tel) {
		List<Post> found = new ArrayList<Post>();
		for (List<Post> list : posts.values()) {
			for (Post p : list) {
				if ((blank(dataId) || p.dataId.equals(dataId)) && (tel == null || p.tel.equals(tel))) {
					found.add(p);
				}
			}
		}
		found.sort((a, b) -> Integer.parseInt(b.id) - Integer.parseInt(a.id));
		return found;
	}

	private String questionList(Element req) {
		// data_type 3 asks for the user's own questions
		List<Post> found = postsOf(questions, field(req, "data_id"),
				"3".equals(field(req, "data_type")) ? String.valueOf(field(req, "tel")) : null);
		int[] bounds = pageBounds(found.size(), req);
		Map<String, Element> entries = entries();
		StringBuilder sb = new StringBuilder("<dns>");
		for (Post p : found.subList(bounds[0], bounds[1])) {
			Element entry = entries.get(p.dataId);
			String name = entry != null ? entry.getAttribute("title") : "";
			sb.append("<item>").append(leaf("id", p.id)).append(leaf("data_id", p.dataId))
					.append(leaf("data_name", name)).append(leaf("tel", p.tel))
					.append(leaf("content", p.content)).append(leaf("content_time", p.time))
					.append(leaf("answer", p.answer)).append(leaf("answer_time", p.answerTime)).append("</item>");
		}
		return sb.append(leaf("page_flag", bounds[1] < found.size() ? "down" : "end")).append("</dns>").toString();
	}

	/** One check-in a day for each user. */
	private String checkIn(String userName) {
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		if (blank(userName)) {
			return "<dns><result>请先登录</result></dns>";
		}
		return "<dns><result>" + (checkIns.add(userName + "@" + today) ? "true" : "今天已签到") + "</result></dns>";
	}

	// ---- update and weibo ----

	private String update(String version) {
		boolean newer = compareVersions(this.version, version) > 0;
		return "<dns>" + leaf("update", newer ? "yes" : "no") + leaf("describe", catalog.getAttribute("describe"))
				+ leaf("url", catalog.getAttribute("update-url")) + "</dns>";
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = String.valueOf(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(i < x.length ? x[i] : "0", 0) - number(i < y.length ? y[i] : "0", 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private User weiboUser(String identify) {
		return users.computeIfAbsent(String.valueOf(identify), k -> {
			User u = new User();
			u.password = "";
			return u;
		});
	}

	/** A post goes out only to a bound site; an unbound one answers where to bind it. */
	private String weiboPost(String identify, String type, String content) {
		if (!weiboUser(identify).weibo.contains(type)) {
			// The bind page this names is served by webPage's last branch. It shows the catalogue
			// page of mode "web:bind", or else just the word "bind", and it ignores the type. A
			// site becomes bound only through bindWeibo, whereas a real bind page would sign the
			// user in on that weibo site.
			return "<dns><result>false</result>" + leaf("msg", "未绑定") + leaf("url", base + "/page/bind?type=" + type)
					+ "</dns>";
		}
		// Nothing reaches the weibo site: a bound user with non-blank content gets "分享成功" at once,
		// whereas the shop's own server would share the text there.
		return "<dns><result>" + !blank(content) + "</result>" + leaf("msg", blank(content) ? "内容为空" : "分享成功")
				+ leaf("url", "") + "</dns>";
	}

	private String weiboUnbind(String identify, String type) {
		return "<dns><result>" + weiboUser(identify).weibo.remove(type) + "</result></dns>";
	}

	private String weiboBindings(String identify) {
		Set<String> bound = weiboUser(identify).weibo;
		return "<dns>" + leaf("weibo_sina", bound.contains("1") ? "1" : "0")
				+ leaf("weibo_163", bound.contains("2") ? "1" : "0") + leaf("weibo_qq", bound.contains("3") ? "1" : "0")
				+ "</dns>";
	}

	/** Binds a weibo site to a user, as the site's sign-in page would. */
	public synchronized void bindWeibo(String identify, String type) {
		weiboUser(identify).weibo.add(type);
	}

	// ---- web pages and pictures ----

	private String webPage(String name, Map<String, String> query) {
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
		if (name.equals("comments")) {
			sb.append("<h3>评论</h3>");
			for (Post p : postsOf(comments, query.get("data_id"), query.get("tel"))) {
				sb.append("<p id=\"").append(p.id).append("\">").append(html(p.tel)).append(": ")
						.append(html(p.content)).append(" ").append(appLink("comment", p.id, "回复")).append("</p>");
				for (Post r : p.replies) {
					sb.append("<p class=\"reply\">").append(html(r.tel)).append(": ").append(html(r.content))
							.append("</p>");
				}
			}
		} else if (name.equals("vote")) {
			for (Element vote : children(pageFor(null, "business_4.8"), "vote")) {
				if (field(vote, "id").equals(query.get("id"))) {
					sb.append("<h3>").append(html(field(vote, "name"))).append("</h3><p>").append(field(vote, "count"))
							.append("票</p>").append(appLink("vote", field(vote, "id"), "投票"));
				}
			}
			if (!blank(query.get("username"))) {
				sb.append("<p>").append(html(query.get("username"))).append("，欢迎投票</p>");
			}
		} else if (name.equals("news")) {
			Element entry = entries().get(query.get("id"));
			if (entry != null) {
				String img = entry.getAttribute("img");
				sb.append("<h3>").append(html(entry.getAttribute("title"))).append("</h3>")
						.append(appLink("showImg", picture(img) + "?valueId=news/" + img.substring(4) + "&enterpriseId=1001",
								"<img src=\"" + picture(img) + "\">"));
			}
		} else {
			Element page = pageFor(null, "web:" + name);
			sb.append(page == null ? "<p>" + html(name) + "</p>" : page.getTextContent());
		}
		return sb.append("</body></html>").toString();
	}

	/** A link that calls the app's JavaScript interface of that name with the argument. */
	private static String appLink(String name, String argument, String shown) {
		return "<a href=\"javascript:" + name + ".clickMethod('" + argument + "')\">" + shown + "</a>";
	}

	/** A plain placeholder picture: one solid square whose colour follows the name. */
	private static byte[] placeholder(String name) throws IOException {
		// Every picture is the same 64×64 square of one colour, not the shop's real picture. Its
		// hue is the low byte of the name's hash divided by 255. For example, a hash ending in
		// byte 0x80 gives a hue of 128/255, about 0.5. So one name always gets the same colour,
		// but different names may share one.
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f).getRGB();
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ---- XML helpers ----

	/** A catalogue value as the app sees it: "img:name" is a picture and "page:name" a web page that this server serves. */
	private String picture(String value) {
		if (value == null) {
			return "";
		}
		if (value.startsWith("img:")) {
			return base + "/img/" + value.substring(4) + ".png";
		}
		if (value.startsWith("page:")) {
			return base + "/page/" + value.substring(5);
		}
		return value;
	}

	private String copy(Element e) {
		List<Element> kids = elements(e);
		if (kids.isEmpty()) {
			return leaf(e.getTagName(), e.getTextContent());
		}
		StringBuilder sb = new StringBuilder("<" + e.getTagName() + ">");
		for (Element k : kids) {
			sb.append(copy(k));
		}
		return sb.append("</" + e.getTagName() + ">").toString();
	}

	private String leaf(String tag, String value) {
		return "<" + tag + ">" + escape(picture(value)) + "</" + tag + ">";
	}

	private static String refusal(String why) {
		return "<dns><result>false</result><msg>" + escape(why) + "</msg></dns>";
	}

	static String field(Element e, String tag) {
		NodeList nodes = e.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}

	private static List<Element> elements(Element parent) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		for (Element e : elements(parent)) {
			if (e.getTagName().equals(name)) {
				list.add(e);
			}
		}
		return list;
	}

	private static List<Element> descendants(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	private static Element child(Element parent, String name) {
		return children(parent, name).get(0);
	}

	private static Map<String, String> form(String text) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : String.valueOf(text).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty() || s.equals("null");
	}

	private static int number(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static double decimal(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String html(String text) {
		return escape(text);
	}

	/** Runs the server on its own: java com.torbenix.stub.ShopServer [catalogue file]. */
	public static void main(String[] args) throws Exception {
		File file = new File(args.length > 0 ? args[0] : "stubs/server/shop-catalog.xml");
		new ShopServer(file, PORT).start();
		System.out.println("shop server stand-in on http://127.0.0.1:" + PORT);
	}
}
