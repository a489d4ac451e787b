/*
 * Checks how the app's request classes turn their public fields into an okhttp Request, and how
 * Http's task turns each answer into callbacks. Building is tested by calling buildRequest through
 * build without running anything. Outcomes are tested by giving a request a Record callback,
 * driving it with AsyTask.run and comparing the ordered callback entries. The nested Odd, Image,
 * Zipped and Refused classes are request types whose annotations and servers set up one case each.
 * The last test shows that the normal execute path calls nothing here.
 */
package com.fenrilio.helper.http;

import com.fenrilio.helper.http.note.HttpEncoder;
import com.fenrilio.helper.http.note.HttpGZIP;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpNew;
import com.fenrilio.helper.http.note.HttpNull;
import com.fenrilio.helper.http.note.HttpSeparator;
import com.fenrilio.helper.http.note.HttpServer;
import com.fenrilio.helper.db.SQLite;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.sign.SignVerifier;
import com.fenrilio.helper.sign.SignatureCheck;
import com.fenrilio.helper.util.UtilAsyncSDCardBitmap;
import com.fenrilio.helper.view.rebound.ReboundListView;
import com.fenrilio.lbjz.ServerTest;
import com.fenrilio.lbjz.conn.GetAddressIndex;
import com.fenrilio.lbjz.conn.GetFeedbackMessage;
import com.fenrilio.lbjz.conn.GetReservationArea;
import com.fenrilio.lbjz.conn.LBJZAsyGet;
import com.fenrilio.lbjz.conn.LBJZAsyPost;
import com.fenrilio.lbjz.conn.PostUserLogin;
import com.squareup.okhttp.Request;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** AsyGet/AsyPost request building, the status/message parsing of the app's requests and Http's task outcomes. */
public class RequestTest extends ServerTest {

	/**
	 * Prefix of the app's request URLs; a request's HttpInlet path is appended to it, as the Odd
	 * and address URLs below show.
	 */
	private static final String API = "http://203.0.113.10/index.php/Api/";

	/** Custom separators and a charset the JVM lacks: its string values go empty, its null too. */
	@HttpInlet("Odd")
	@HttpNull(true)
	@HttpSeparator(value_separator = ":", element_separator = ";", url_separator = "/")
	@HttpEncoder(charset = "no-such")
	public static class Odd extends LBJZAsyGet<String> {
		/**
		 * With the missing charset this value comes out empty, so the URL shows a: with nothing
		 * after the value separator.
		 */
		public String a = "x y";
		/**
		 * Not a string, so it keeps its value and prints as n:3.
		 */
		public int n = 3;
		public String z;

		public Odd(AsyCallBack<String> back) {
			super(back);
		}
	}

	/** A 200 answer that is no JSON (the server's image files). */
	@HttpServer("http://203.0.113.10/")
	@HttpInlet("a.png")
	public static class Image extends LBJZAsyGet<String> {
		public Image(AsyCallBack<String> back) {
			super(back);
		}
	}

	/** A form posted gzipped on the shared client. */
	@HttpInlet("User/login")
	@HttpGZIP(true)
	@HttpNew(false)
	public static class Zipped extends LBJZAsyPost<String> {
		public String username = USERNAME;

		public Zipped(AsyCallBack<String> back) {
			super(back);
		}
	}

	/** A closed local port: execute throws. */
	@HttpServer("http://127.0.0.1:1/")
	public static class Refused extends Zipped {
		public Refused(AsyCallBack<String> back) {
			super(back);
		}
	}

	/** Records the callbacks in order, with the message each one gets. */
	static class Record extends AsyCallBack<Object> {
		/**
		 * Each entry is the callback's name plus, for every callback but onStart, the toast it
		 * got, so an empty message leaves a trailing space, as in "success ".
		 */
		final List<String> calls = new ArrayList<>();
		/**
		 * Whatever the last onSuccess received; it stays null if no success came.
		 */
		Object data;

		public void onStart(int type) {
			calls.add("start");
		}

		public void onSuccess(String toast, int type, Object t) {
			calls.add("success " + toast);
			data = t;
		}

		public void onFail(String toast, int type) {
			calls.add("fail " + toast);
		}

		public void onEnd(String toast, int type) {
			calls.add("end " + toast);
		}
	}

	/**
	 * Reads the Request straight from buildRequest, so URL, headers and body can be checked
	 * without running a task.
	 */
	private static Request build(Asy<?> asy) {
		return asy.buildRequest();
	}

	/**
	 * Casts Record, an AsyCallBack<Object>, through the raw type so it fits a request whose
	 * callback has a narrower type; the cast is unchecked, so a mismatch would only show once the
	 * callback runs.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static <C> C cb(Record r) {
		return (C) (AsyCallBack) r;
	}

	@Test
	public void getQueryTakesTheConcreteFieldsEncodedWithoutNulls() throws Exception {
		// login() comes first because the asserted query carries uid=1.
		login();
		Request request = build(new GetAddressIndex(null));
		assertEquals("GET", request.method());
		assertEquals(API + "Address/index?uid=1&page=1", request.urlString());
		// This request asks for no-cache, while the area request below asks for max-stale=600, so
		// the Cache-Control value depends on the request class.
		assertEquals("no-cache", request.header("Cache-Control"));
		// Worked encoding: the Chinese text becomes its percent-encoded UTF-8 bytes, the space
		// becomes + and the & inside the value becomes %26, so it can't split the query.
		assertEquals(API + "Feedback/message?uid=1&content=%E6%84%8F%E8%A7%81+a%26b",
				build(new GetFeedbackMessage("意见 a&b", null)).urlString());

		Request area = build(new GetReservationArea(null));
		// A request with no fields still gets the separator, leaving a URL that ends in ?.
		assertEquals(API + "Reservation/area?", area.urlString());
		assertEquals("max-stale=600", area.header("Cache-Control"));

		// Null fields are left out (HttpNull's default), other values go through String.valueOf.
		assertEquals(API + "Feedback/message?uid=1", build(new GetFeedbackMessage(null, null)).urlString());
		// Traced through Odd: the url_separator / replaces ?, each field is its name, then :, then
		// its value, and fields are joined by ;, giving a: then n:3 then z:.
		assertEquals(API + "Odd/a:;n:3;z:", build(new Odd(null)).urlString());
	}

	@Test
	public void postFormTakesTheConcreteFields() throws Exception {
		// The form body holds username, password, lat and lng in that order, joined by &, with the
		// doubles printed as 45.75 and 126.63.
		Request request = build(new PostUserLogin(USERNAME, PASSWORD, 45.75, 126.63, null));
		assertEquals("POST", request.method());
		assertEquals(API + "User/login", request.urlString());
		Buffer body = new Buffer();
		request.body().writeTo(body);
		// The password goes as MD5 of MD5, as the server's users are stored.
		assertEquals("username=13800138000&password=14285bca89f1ad3426e0b3ffcfd88b2a&lat=45.75&lng=126.63", body.readUtf8());
	}

	@Test
	public void statusOneGivesTheDataOtherStatusesFailWithTheServersMessage() throws Exception {
		login();
		Record r = new Record();
		// A status-one answer with no message still calls onSuccess and onEnd, each with an empty
		// toast, and hands over the parsed Info.
		AsyTask.run(RuntimeEnvironment.getApplication(), new GetAddressIndex(cb(r)));
		assertEquals(List.of("start", "success ", "end "), r.calls);
		assertEquals("中央大街", ((GetAddressIndex.Info) r.data).addresses.get(0).title);

		r = new Record();
		// Here the server's message comes along on success, and onEnd repeats it.
		AsyTask.run(RuntimeEnvironment.getApplication(), new GetFeedbackMessage("好", cb(r)));
		assertEquals(List.of("start", "success 感谢您的反馈", "end 感谢您的反馈"), r.calls);

		r = new Record();
		// The same request class refused by the server goes to onFail instead, and onEnd gets the
		// same text.
		AsyTask.run(RuntimeEnvironment.getApplication(), new GetFeedbackMessage("", cb(r)));
		assertEquals(List.of("start", "fail 请输入反馈内容", "end 请输入反馈内容"), r.calls);

		r = new Record();
		// A wrong password fails the same way, with the server's message passed through unchanged.
		AsyTask.run(RuntimeEnvironment.getApplication(), new PostUserLogin(USERNAME, "654321", 0, 0, cb(r)));
		assertEquals(List.of("start", "fail 密码错误", "end 密码错误"), r.calls);
	}

	@Test
	public void httpErrorsAndBadAnswersFailWithTheirOwnMessage() throws Exception {
		Record r = new Record();
		// Odd's URL meets an HTTP error, which is reported with Http's own connection text rather
		// than anything from the server.
		AsyTask.run(RuntimeEnvironment.getApplication(), new Odd(cb(r)));
		assertEquals(List.of("start", "fail 服务器连接异常", "end 服务器连接异常"), r.calls);

		r = new Record();
		// A 200 whose body isn't JSON gets a different fixed text from the HTTP error, the same
		// text the refused connection below gets.
		AsyTask.run(RuntimeEnvironment.getApplication(), new Image(cb(r)));
		assertEquals(List.of("start", "fail 网络请求异常", "end 网络请求异常"), r.calls);
	}

	@Test
	public void gzipBodiesGoCompressedAndTheSharedClientKeepsNoInterceptor() throws Exception {
		// A proxy that only notes each request's Content-Encoding.
		List<String> encodings = new ArrayList<>();
		// Port 0 lets the system pick a free port, which is read back from getAddress for the
		// proxy setting.
		com.sun.net.httpserver.HttpServer proxy = com.sun.net.httpserver.HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", ex -> {
			encodings.add(ex.getRequestHeaders().getFirst("Content-Encoding"));
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		proxy.start();
		// With http.proxyPort pointing here, the Zipped post reaches this listener, as the
		// recorded header shows; the 404 just ends that exchange.
		System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
		AsyTask.run(RuntimeEnvironment.getApplication(), new Zipped(cb(new Record())));
		// One entry per request seen, so a single gzip entry means exactly one post went out,
		// compressed.
		proxy.stop(0);
		assertEquals(List.of("gzip"), encodings);

		Record r = new Record();
		// Refused's server is a closed local port, so execute throws, and the failure is reported
		// like a non-JSON answer.
		AsyTask.run(RuntimeEnvironment.getApplication(), new Refused(cb(r)));
		assertEquals(List.of("start", "fail 网络请求异常", "end 网络请求异常"), r.calls);
		// After both runs on the shared client (HttpNew(false)), the client has no interceptors,
		// so gzip handling left none on it.
		assertTrue(Http.getInstance().interceptors().isEmpty());
	}

	@Test
	public void theLicenceCheckRefusesHereSoNothingIsSent() throws Exception {
		// verify returns false under Robolectric, which is why the other tests run the task
		// through AsyTask.
		assertFalse(SignVerifier.verify(RuntimeEnvironment.getApplication(), Http.getInstance()));
		Record r = new Record();
		// execute is the normal entry point; after idling, no callback at all has run, not even
		// onStart.
		new GetReservationArea(cb(r)).execute(RuntimeEnvironment.getApplication(), false);
		idle();
		// An empty list shows the refusal happens before the task starts.
		assertTrue(r.calls.isEmpty());

		// Every class whose code runs the check carries the value, so a correctly signed app passes.
		for (Class<?> checked : new Class<?>[]{Http.class, SQLite.class, ReboundListView.class, UtilAsyncSDCardBitmap.class, ScaleScreenHelperFactory.class})
			assertNotNull(checked.getName(), checked.getAnnotation(SignatureCheck.class));
	}
}
