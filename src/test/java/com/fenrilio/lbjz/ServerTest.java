package com.fenrilio.lbjz;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.fenrilio.helper.http.Http;
import com.fenrilio.server.LBJZServer;
import com.squareup.okhttp.ConnectionPool;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh replacement server for each test, reached through Java's proxy
 * setting as the app's fixed address, and a device position the location stand-in reports.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	/** The demo user of stubs/data/seed.json. */
	protected static final String UID = "1", USERNAME = "13800138000", PASSWORD = "123456";

	protected LBJZServer server;

	@Before
	public void startServer() throws Exception {
		// Bugly's crash handler ends the whole test JVM on an uncaught exception; JUnit reports it instead.
		Thread.setDefaultUncaughtExceptionHandler(null);
		server = LBJZServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// Connections are pooled by address, not by proxy: a fresh pool, so none leads to an earlier
		// test's server (picture downloads of that test may still hand theirs back).
		Http.getInstance().setConnectionPool(new ConnectionPool(5, 60000));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logged in as LoginModular leaves it: the uid and username saved. */
	protected void login() {
		LBJZApplication.LBJZPreferences.saveUsername(USERNAME);
		LBJZApplication.LBJZPreferences.saveUid(UID);
	}

	/** A fix as the device reports it, then the main looper runs what it posted. */
	protected void locate(double lat, double lng) {
		Context context = RuntimeEnvironment.getApplication();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** A private field of the screen, e.g. the request it keeps. */
	@SuppressWarnings("unchecked")
	protected static <V> V field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); ; c = c.getSuperclass())
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (V) field.get(owner);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null)
					throw e;
			}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
