/*
 * Stands in for the app's server: the HTTP API at http://203.0.113.10/index.php/Api/ (every inlet of
 * com.fenrilio.lbjz.conn.Conn), its images, and the agreement page on 203.0.113.1. The app reaches it
 * through Java's proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so requests come
 * with absolute URIs. State is kept in memory, loaded from the class-path resource /seed.json.
 */
package com.fenrilio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

/**
 * One handler for every request. Runs on the server's single dispatcher thread, so the state needs no
 * locking.
 */
public class LBJZServer implements HttpHandler {
	/**
	 * The path after this prefix is the inlet handed to api, so a request for
	 * /index.php/Api/User/login runs the "User/login" case.
	 */
	private static final String API = "/index.php/Api/";
	/**
	 * List names for the order tabs. Index k selects orders whose state is the string k, and index
	 * 0 selects every order. For example "Unpaid" is index 4, so it matches state "4". Order/index
	 * counts each list by this index, and Order/order_state looks the index up by name.
	 */
	private static final String[] LISTS = {"All", "Untreated", "Grab", "Processing", "Unpaid", "Carry", "Cancel"};
	/**
	 * Indexed by an order's state parsed as an int. Orders take states "1" to "6", so index 0 is
	 * unused by them.
	 */
	private static final String[] STATE_NAMES = {"", "未接单", "已接单", "进行中", "未付款", "已完成", "已取消"};
	/**
	 * Indexed from Sunday as 0; Reservation/add maps the formatter's day number onto it.
	 */
	private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	private final HttpServer server;
	/**
	 * The whole seed document, held as tables (arrays) under keys such as users, orders,
	 * addresses, helpers and types. Inlets read and change it in place, and nothing is written
	 * back to the resource.
	 */
	private final JSONObject db;
	/**
	 * Uploaded avatar bytes, keyed by request path with a leading slash; handle serves these
	 * before falling back to a generated placeholder.
	 */
	private final Map<String, byte[]> files = new HashMap<>();
	private final JSONArray feedback = new JSONArray();
	private final Random random = new Random();

	/**
	 * State is loaded and every seed order gets its address text and point before the server
	 * starts, so no request sees a half-built db. If the resource is absent, in is null and
	 * construction fails. A seed order whose rid names no address makes locate fail as well.
	 */
	private LBJZServer(int port) throws IOException, JSONException {
		try (InputStream in = LBJZServer.class.getResourceAsStream("/seed.json")) {
			db = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		JSONArray orders = db.getJSONArray("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			locate(o, find("addresses", "id", o.getString("rid")));
		}
		// Binds to loopback only. A backlog of 0 leaves the queue length to the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts on the given port (0 picks a free one). */
	public static LBJZServer start(int port) throws IOException, JSONException {
		return new LBJZServer(port);
	}

	/**
	 * Reports the port actually bound, which is how a caller learns the port after passing 0.
	 */
	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		// With no argument the server listens on 8089.
		LBJZServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("LBJZServer on 127.0.0.1:" + s.getPort());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			// Through a proxy the request URI is absolute and carries the host. A direct request
			// has only a path, so the Host header is used instead.
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			String path = uri.getPath();
			// split drops any ":port" suffix. Every path on the agreement host gets the same page.
			if (host != null && host.split(":")[0].equals("203.0.113.1")) {
				send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body>"
						+ db.getString("agreement") + "</body></html>").getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith(API)) {
				// Query parameters go in first and body parameters after. A key present in both
				// ends up with the body's value, because put overwrites.
				Map<String, String> p = new HashMap<>();
				form(uri.getRawQuery(), p);
				InputStream in = ex.getRequestBody();
				if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding")))
					in = new GZIPInputStream(in);
				form(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
				// An unknown inlet gives null from api and is answered 404 with a fail message,
				// keeping the same JSON shape as other answers.
				JSONObject answer = api(path.substring(API.length()), p);
				ex.getResponseHeaders().set("Cache-Control", "no-cache");
				send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8",
						(answer == null ? fail("接口不存在") : answer).toString().getBytes(StandardCharsets.UTF_8));
			} else {
				// An uploaded file is labelled JPEG when its first byte is 0xff and PNG otherwise.
				// Any other path gets a generated PNG, so image requests are never answered 404.
				byte[] b = files.get(path);
				send(ex, 200, b != null && (b[0] & 0xff) == 0xff ? "image/jpeg" : "image/png", b != null ? b : png(path));
			}
		} catch (Exception e) {
			// Any exception from a handler, including bad numbers or missing rows, becomes a 500
			// with the exception text. The exchange is always closed in finally.
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/**
	 * The caller is looked up from the uid parameter for every inlet and is null when it is absent
	 * or unknown. Each case returns ok or fail JSON, with status "1" or "0".
	 */
	private JSONObject api(String inlet, Map<String, String> p) throws Exception {
		JSONObject user = find("users", "id", p.get("uid"));
		switch (inlet) {
			case "User/login": {
				JSONObject u = find("users", "username", p.get("username"));
				if (u == null) return fail("该手机号未注册");
				// The password comparison ignores case. A successful login also stores the sent
				// position (0 when it is not a number) and returns the user id as data.
				if (!u.getString("password").equalsIgnoreCase(p.get("password"))) return fail("密码错误");
				u.put("lat", num(p.get("lat"))).put("lng", num(p.get("lng")));
				return ok("登录成功", u.getString("id"));
			}
			case "User/reg": {
				String phone = p.get("username");
				if (find("users", "username", phone) != null) return fail("该手机号已注册");
				// The new id is the table's highest id plus one. The display name is the prefix
				// plus the phone's last four digits: "13800001234" gives "用户1234", and a shorter
				// phone is used whole. A missing username fails here and ends as a 500.
				JSONObject u = new JSONObject().put("id", nextId("users")).put("username", phone)
						.put("password", p.get("password")).put("invite", p.get("invite"))
						.put("name", "用户" + phone.substring(Math.max(0, phone.length() - 4))).put("sex", "1")
						.put("avatar", "Uploads/avatar/default.png").put("lat", 0).put("lng", 0);
				db.getJSONArray("users").put(u);
				return ok("注册成功", u.getString("id"));
			}
			case "User/sendsms":
				// A zero-padded six-digit code is returned as data (4821 gives "004821"). It is
				// not stored, so no later inlet compares against it.
				return ok("验证码已发送", String.format("%06d", random.nextInt(1000000)));
			case "User/recover_sendsms":
				if (find("users", "username", p.get("telephone")) == null) return fail("该手机号未注册");
				return ok("验证码已发送", String.format("%06d", random.nextInt(1000000)));
			case "User/recoverpass":
				if (find("users", "username", p.get("username")) == null) return fail("该手机号未注册");
				// Only checks that the number is registered and echoes it back for the second
				// step.
				return ok("验证成功", p.get("username"));
			case "User/recoverpass2": {
				JSONObject u = find("users", "username", p.get("username"));
				if (u == null) return fail("该手机号未注册");
				// Sets the new password for any registered username sent.
				u.put("password", p.get("password"));
				return ok("密码修改成功", "");
			}
			case "User/changePassword":
				if (user == null) return fail("请先登录");
				// Compares case-insensitively, the same as login.
				if (!user.getString("password").equalsIgnoreCase(p.get("password"))) return fail("原密码错误");
				user.put("password", p.get("newpassword"));
				return ok("密码修改成功，请重新登录", "");
			case "User/myuser":
				if (user == null) return fail("用户不存在");
				// pick copies only these keys. A key the user lacks stays absent, because put with
				// a null value stores nothing.
				return ok("", pick(user, "id", "name", "avatar", "sex", "username"));
			case "User/modify_avatar": {
				if (user == null) return fail("请先登录");
				if (empty(p.get("avatar"))) return fail("请选择头像");
				// The id plus the current millis keeps each upload's path distinct. The bytes are
				// stored under "/"+path so that handle finds them when the app requests the
				// relative path. The MIME decoder accepts line breaks in the Base64 text.
				String path = "Uploads/avatar/" + user.getString("id") + "_" + System.currentTimeMillis() + ".jpg";
				files.put("/" + path, Base64.getMimeDecoder().decode(p.get("avatar")));
				user.put("avatar", path);
				return ok("头像上传成功", path);
			}
			case "User/modify_nickname":
				if (user == null) return fail("请先登录");
				if (empty(p.get("name"))) return fail("昵称不能为空");
				user.put("name", p.get("name"));
				return ok("昵称修改成功", p.get("name"));
			case "User/modify_sex":
				if (user == null) return fail("请先登录");
				// Only "1" and "2" are accepted.
				if (!"1".equals(p.get("sex")) && !"2".equals(p.get("sex"))) return fail("请选择性别");
				user.put("sex", p.get("sex"));
				return ok("性别修改成功", p.get("sex"));
			case "User/modify_telephone":
				if (user == null) return fail("请先登录");
				// Rejects any number already in use, the caller's own included.
				if (find("users", "username", p.get("username")) != null) return fail("该手机号已被使用");
				user.put("username", p.get("username"));
				return ok("手机号修改成功", p.get("username"));
			case "Home/index": {
				// A flat approximation at 111 km per degree, with longitude degrees shrunk by
				// cos(lat). For example, a helper 0.02° north gives dy = 2.22 and 4.93 ≤ 9, so it
				// counts. A helper 0.03° north gives 3.33 and 11.09, so it does not. Missing
				// coordinates read as 0.
				double lat = num(p.get("lat")), lng = num(p.get("lng"));
				JSONArray helpers = db.getJSONArray("helpers"), types = new JSONArray();
				int near = 0;
				for (int i = 0; i < helpers.length(); i++) {
					JSONObject h = helpers.getJSONObject(i);
					double dy = (h.getDouble("lat") - lat) * 111, dx = (h.getDouble("lng") - lng) * 111 * Math.cos(Math.toRadians(lat));
					if (dx * dx + dy * dy <= 9) near++; // within 3 km
				}
				JSONArray all = db.getJSONArray("types");
				for (int i = 0; i < all.length(); i++) types.put(pick(all.getJSONObject(i), "id", "flagname", "flagimg"));
				// The count of nearby helpers is sent as proportion.
				return ok("", new JSONObject().put("lat", lat).put("lng", lng).put("proportion", near).put("type", types));
			}
			case "Home/about":
				return ok("", db.getJSONObject("about"));
			case "Home/coordinate":
				if (user == null) return fail("请先登录");
				user.put("lat", num(p.get("lat"))).put("lng", num(p.get("lng")));
				return ok("", "");
			case "Address/index": {
				if (user == null) return fail("请先登录");
				JSONArray list = new JSONArray(), all = db.getJSONArray("addresses");
				// Only the caller's addresses are listed, in table order, ten to a page.
				for (int i = 0; i < all.length(); i++)
					if (all.getJSONObject(i).getString("uid").equals(user.getString("id")))
						list.put(pick(all.getJSONObject(i), "id", "title", "address", "detailed_address", "telephone", "state"));
				return page(list, p.get("page"));
			}
			case "Address/tolerateress": {
				if (user == null) return fail("请先登录");
				// Returns the caller's default address, the first one found with state "1".
				JSONObject a = defaultAddress(user.getString("id"));
				if (a == null) return fail("请先添加服务地址");
				return ok("", pick(a, "id", "title", "address", "detailed_address", "telephone"));
			}
			case "Address/add": {
				if (user == null) return fail("请先登录");
				// The caller's first address becomes the default ("1"). Later ones are added as
				// "0".
				JSONObject a = new JSONObject().put("id", nextId("addresses")).put("uid", user.getString("id"))
						.put("title", p.get("title")).put("address", p.get("address")).put("detailed_address", p.get("detailed_address"))
						.put("city", p.get("city")).put("telephone", p.get("telephone"))
						.put("lat", num(p.get("lat"))).put("lng", num(p.get("lng")))
						.put("state", defaultAddress(user.getString("id")) == null ? "1" : "0");
				db.getJSONArray("addresses").put(a);
				return ok("地址添加成功", "");
			}
			case "Address/tacitly": {
				JSONObject a = find("addresses", "id", p.get("id"));
				// The address must belong to the caller. All of that owner's addresses are cleared
				// before this one is set, which leaves exactly one default.
				if (user == null || a == null || !a.getString("uid").equals(user.getString("id"))) return fail("地址不存在");
				JSONArray all = db.getJSONArray("addresses");
				for (int i = 0; i < all.length(); i++)
					if (all.getJSONObject(i).getString("uid").equals(a.getString("uid"))) all.getJSONObject(i).put("state", "0");
				a.put("state", "1");
				return ok("默认地址设置成功", a.getString("id"));
			}
			case "Address/delete":
				// Removes the first address with this id. Orders keep their own copy of the
				// address text, so they are unaffected.
				if (!remove("addresses", p.get("id"))) return fail("地址不存在");
				return ok("地址已删除", "");
			case "Reservation/area":
				return ok("", db.getJSONArray("areas"));
			case "Reservation/people": {
				JSONArray list = new JSONArray(), all = db.getJSONArray("people");
				// The seed stores plain strings; each is wrapped as {"flagname": ...}.
				for (int i = 0; i < all.length(); i++) list.put(new JSONObject().put("flagname", all.getString(i)));
				return ok("", list);
			}
			case "Reservation/billing":
			case "Reservation/add": {
				// Both inlets create an order in state "1". Billing additionally needs an area and
				// at least one person. It records condition "1" and the area's hours. Add fixes
				// the headcount at "1", records condition "2" and takes killingtime from the
				// service type.
				boolean billing = inlet.equals("Reservation/billing");
				if (user == null) return fail("请先登录");
				JSONObject a = find("addresses", "id", p.get("rid")), type = find("types", "id", p.get("sid"));
				JSONObject area = find("areas", "id", p.get("aid"));
				if (a == null) return fail("请选择地址");
				if (type == null) return fail("服务类型不存在");
				if (empty(p.get("starttime"))) return fail("请选择服务时间");
				if (billing && area == null) return fail("请选择服务面积");
				if (billing && num(p.get("headcount")) < 1) return fail("请选择服务人数");
				// starttime is in Unix seconds. A value that is not a number throws and ends as a
				// 500.
				Date now = new Date(), start = new Date(Long.parseLong(p.get("starttime")) * 1000);
				String id = nextId("orders");
				JSONObject o = new JSONObject().put("id", id).put("uid", user.getString("id"))
						.put("sid", type.getString("id")).put("rid", a.getString("id"))
						.put("order_number", format("yyyyMMddHHmmss", now) + String.format("%03d", Integer.parseInt(id)))
						.put("headcount", billing ? p.get("headcount") : "1").put("condition", billing ? "1" : "2")
						.put("posttime", format("yyyy-MM-dd HH:mm", now)).put("starttime", format("yyyy-MM-dd HH:mm", start))
						.put("day", WEEK[Integer.parseInt(format("u", start)) % 7])
						.put("killingtime", billing ? area.getInt("hours") + "小时" : type.getString("killingtime"))
						.put("state", "1").put("remarks", p.getOrDefault("remarks", "")).put("signs", new JSONArray());
				locate(o, a);
				db.getJSONArray("orders").put(o);
				// Billing answers with the bare id, and add answers with the id and order number.
				if (billing) return ok("发单成功", id);
				return ok("预约成功", pick(o, "id", "order_number"));
			}
			case "Reservation/waiting_orders": {
				JSONObject o = find("orders", "id", p.get("id"));
				if (o == null) return fail("订单不存在");
				// Each sign's uid must name an existing helper. The list gives each helper's
				// position under the data2 key, which sits beside data.
				JSONArray signs = o.getJSONArray("signs"), list = new JSONArray();
				for (int i = 0; i < signs.length(); i++) {
					JSONObject h = find("helpers", "id", signs.getJSONObject(i).getString("uid"));
					list.put(new JSONObject().put("uid", h.getString("id")).put("co_lat", h.getDouble("lat")).put("co_lng", h.getDouble("lng")));
				}
				return ok("", pick(o, "id", "rid", "lat", "lng")).put("data2", list);
			}
			case "Order/index": {
				if (user == null) return fail("请先登录");
				JSONObject counts = new JSONObject();
				// One count per list name, computed with the same filter as Order/order_state.
				for (int k = 0; k < LISTS.length; k++) counts.put(LISTS[k], orders(user, k).length());
				return ok("", counts);
			}
			case "Order/order_state": {
				if (user == null) return fail("请先登录");
				// The state parameter must be a list name; for example "Processing" gives 3.
				int k = java.util.Arrays.asList(LISTS).indexOf(p.get("state"));
				if (k < 0) return fail("订单状态错误");
				JSONArray list = orders(user, k), out = new JSONArray();
				for (int i = 0; i < list.length(); i++) out.put(order(list.getJSONObject(i)));
				return page(out, p.get("page"));
			}
			case "Order/detail_order": {
				JSONObject o = find("orders", "id", p.get("id"));
				if (o == null) return fail("订单不存在");
				JSONArray signs = o.getJSONArray("signs"), list = new JSONArray();
				for (int i = 0; i < signs.length(); i++) {
					JSONObject s = signs.getJSONObject(i), h = find("helpers", "id", s.getString("uid"));
					// Each sign's own fields are merged with that helper's profile.
					list.put(pick(s, "id", "uid", "posttime", "starttime", "endtime", "gtime", "money", "totalmoney", "evaluation")
							.put("name", h.get("name")).put("age", h.get("age")).put("avatar", h.get("avatar"))
							.put("service_times", h.get("service_times")).put("score", h.get("score"))
							.put("username", h.get("username")).put("lat", h.get("lat")).put("lng", h.get("lng")));
				}
				// The signs go at the top level under "sign", beside data.
				return ok("", order(o).put("remarks", o.getString("remarks"))).put("sign", list);
			}
			case "Order/cancel_order": {
				JSONObject o = find("orders", "id", p.get("id"));
				if (o == null) return fail("订单不存在");
				// Only orders in state "1" or "2" can be cancelled; they move to "6".
				if (!o.getString("state").equals("1") && !o.getString("state").equals("2")) return fail("该订单当前状态不能取消");
				o.put("state", "6");
				return ok("订单已取消", "");
			}
			case "Order/delete_order":
				if (!remove("orders", p.get("id"))) return fail("订单不存在");
				return ok("订单已删除", "");
			case "Order/cancel_auntie": {
				JSONObject o = find("orders", "id", p.get("id"));
				if (o == null) return fail("订单不存在");
				// The uid parameter here is a helper id, not the caller's id. After the sign is
				// removed, the order goes back to state "1".
				int i = sign(o, p.get("uid"));
				if (i < 0) return fail("该阿姨未接此单");
				if (!o.getString("state").equals("1") && !o.getString("state").equals("2")) return fail("服务已开始，不能取消阿姨");
				o.getJSONArray("signs").remove(i);
				o.put("state", "1");
				return ok("已取消阿姨抢单", "");
			}
			case "Evaluation/index":
			case "Evaluation/add": {
				JSONObject o = find("orders", "id", p.get("id"));
				// uid is a helper id here too. A missing order short-circuits to -1.
				int i = o == null ? -1 : sign(o, p.get("uid"));
				if (i < 0) return fail("未找到该服务记录");
				JSONObject s = o.getJSONArray("signs").getJSONObject(i), h = find("helpers", "id", s.getString("uid"));
				if (inlet.equals("Evaluation/index"))
					return ok("", new JSONObject().put("name", h.get("name")).put("avatar", h.get("avatar")).put("sid", s.get("id")));
				// The app offers "去评价" where evaluation is "2", so "2" is the one still open.
				if (!s.getString("evaluation").equals("2")) return fail("已评价过该阿姨");
				// A score that is missing or not a number reads as 0 and is rejected.
				if (num(p.get("score")) < 1) return fail("请选择评分");
				if (empty(p.get("content"))) return fail("请填写评价内容");
				// Setting evaluation to "1" makes a second Evaluation/add for this sign fail.
				s.put("score", p.get("score")).put("content", p.get("content")).put("evaluation", "1");
				return ok("评价成功", "");
			}
			case "Message/index": {
				if (user == null) return fail("请先登录");
				JSONArray list = new JSONArray(), all = db.getJSONArray("messages");
				// The caller's messages are returned as whole seed objects, ten to a page.
				for (int i = 0; i < all.length(); i++)
					if (all.getJSONObject(i).getString("uid").equals(user.getString("id"))) list.put(all.getJSONObject(i));
				return page(list, p.get("page"));
			}
			case "Service/index": {
				JSONArray list = new JSONArray(), all = db.getJSONArray("types");
				for (int i = 0; i < all.length(); i++) list.put(pick(all.getJSONObject(i), "id", "flagname", "flagimg", "flagdesc"));
				return ok("", list).put("banner", db.getJSONArray("banners"));
			}
			case "Service/detailed": {
				JSONObject t = find("types", "id", p.get("sid"));
				if (t == null) return fail("服务类型不存在");
				// Each price row is a two-element array that becomes field_a and field_b. Each
				// scope entry's con strings are wrapped as {"con": ...}.
				JSONArray prices = new JSONArray(), rows = t.getJSONArray("prices"), scope = new JSONArray(), s = t.getJSONArray("scope");
				for (int i = 0; i < rows.length(); i++)
					prices.put(new JSONObject().put("field_a", rows.getJSONArray(i).get(0)).put("field_b", rows.getJSONArray(i).get(1)));
				for (int i = 0; i < s.length(); i++) {
					JSONArray con = new JSONArray(), c = s.getJSONObject(i).getJSONArray("con");
					for (int j = 0; j < c.length(); j++) con.put(new JSONObject().put("con", c.get(j)));
					scope.put(pick(s.getJSONObject(i), "title", "picurl", "content").put("con", con));
				}
				JSONObject data = pick(t, "name_a", "name_b", "banner").put("type", t.get("flagname"));
				return ok("", data).put("pricelist", prices).put("scope", scope)
						.put("special", db.getJSONArray("special")).put("security", db.getJSONArray("security"));
			}
			case "Feedback/message":
				if (empty(p.get("content"))) return fail("请输入反馈内容");
				// The uid is kept as sent, with or without a matching user. The feedback list is
				// only appended to.
				feedback.put(new JSONObject().put("uid", p.get("uid")).put("content", p.get("content")));
				return ok("感谢您的反馈", "");
		}
		// No inlet matched; handle turns this into a 404.
		return null;
	}

	/** The user's orders in list k of LISTS: 0 is every order, k is state k. */
	private JSONArray orders(JSONObject user, int k) throws JSONException {
		JSONArray list = new JSONArray(), all = db.getJSONArray("orders");
		// Walks backwards, so the most recently appended orders come first.
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject o = all.getJSONObject(i);
			if (o.getString("uid").equals(user.getString("id")) && (k == 0 || o.getString("state").equals(String.valueOf(k))))
				list.put(o);
		}
		return list;
	}

	private JSONObject order(JSONObject o) throws JSONException {
		// The sign count is sent as a string. The state must parse to an index of STATE_NAMES, and
		// sid must name an existing type, or this throws.
		return pick(o, "id", "sid", "rid", "order_number", "headcount", "condition", "posttime", "starttime", "state", "address", "killingtime", "day")
				.put("sign_headcount", String.valueOf(o.getJSONArray("signs").length()))
				.put("statename", STATE_NAMES[Integer.parseInt(o.getString("state"))])
				.put("type", find("types", "id", o.getString("sid")).getString("flagname"));
	}

	/**
	 * Returns the index of the helper's sign in the order, or -1 when that helper has no sign.
	 */
	private int sign(JSONObject order, String helperId) throws JSONException {
		JSONArray signs = order.getJSONArray("signs");
		for (int i = 0; i < signs.length(); i++)
			if (signs.getJSONObject(i).getString("uid").equals(helperId)) return i;
		return -1;
	}

	/** Copies the address text and point into the order, so they outlive the address. */
	private void locate(JSONObject order, JSONObject a) throws JSONException {
		// Joins the three parts with no separator.
		order.put("address", a.getString("title") + a.getString("address") + a.getString("detailed_address"))
				.put("lat", a.getDouble("lat")).put("lng", a.getDouble("lng"));
	}

	private JSONObject defaultAddress(String uid) throws JSONException {
		JSONArray all = db.getJSONArray("addresses");
		for (int i = 0; i < all.length(); i++) {
			JSONObject a = all.getJSONObject(i);
			if (a.getString("uid").equals(uid) && a.getString("state").equals("1")) return a;
		}
		return null;
	}

	/**
	 * A linear scan returning the first match. A null value never matches, so it gives null.
	 * getString throws if a row lacks the key.
	 */
	private JSONObject find(String table, String key, String value) throws JSONException {
		JSONArray all = db.getJSONArray(table);
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString(key).equals(value)) return all.getJSONObject(i);
		return null;
	}

	/**
	 * Removes only the first row with this id and reports whether one was found.
	 */
	private boolean remove(String table, String id) throws JSONException {
		JSONArray all = db.getJSONArray(table);
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("id").equals(id)) {
				all.remove(i);
				return true;
			}
		return false;
	}

	private String nextId(String table) throws JSONException {
		JSONArray all = db.getJSONArray(table);
		int max = 0;
		// Ids must be numeric strings. After the highest row is deleted its id is handed out
		// again: with ids 1, 2 and 3, deleting 3 makes the next id 3.
		for (int i = 0; i < all.length(); i++) max = Math.max(max, Integer.parseInt(all.getJSONObject(i).getString("id")));
		return String.valueOf(max + 1);
	}

	private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : keys) o.put(k, from.opt(k));
		return o;
	}

	/** Ten a page; page counts from 1. */
	private static JSONObject page(JSONArray list, String page) throws JSONException {
		// The page number is at least 1, and total is the page count rounded up. With 23 items
		// total is 3, and page 3 holds items 20 to 22. A page past the end gives an empty list,
		// and an empty list gives total 0.
		int n = Math.max(1, (int) num(page)), total = (list.length() + 9) / 10;
		JSONArray out = new JSONArray();
		for (int i = (n - 1) * 10; i < Math.min(list.length(), n * 10); i++) out.put(list.get(i));
		return ok("", out).put("page", n).put("totalpage", total);
	}

	private static JSONObject ok(String message, Object data) throws JSONException {
		return new JSONObject().put("status", "1").put("message", message).put("data", data);
	}

	private static JSONObject fail(String message) throws JSONException {
		return new JSONObject().put("status", "0").put("message", message);
	}

	private static boolean empty(String s) {
		// Whitespace-only text counts as empty.
		return s == null || s.trim().isEmpty();
	}

	/**
	 * null or unparsable text reads as 0, because the exception from parseDouble is caught.
	 */
	private static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private static String format(String pattern, Date date) {
		// A new formatter each call, fixed to Shanghai time, so the strings do not depend on the
		// host's time zone.
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(date);
	}

	private static void form(String s, Map<String, String> p) {
		// Pairs are split on "&". A pair without "=", or with an empty key, is skipped. The
		// decoder also turns "+" into a space.
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** A 64x64 placeholder in a colour taken from the path. */
	private byte[] png(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		// The hue comes from the low eight bits of the path's hash, so the same path always gets
		// the same colour.
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.95f);
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// The exact body length is declared, so no chunked encoding is used.
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
