/*
 * Tests login and the login gate in front of screens. The login request is replayed by hand: the
 * test builds the same callback chain the login path would, runs PostUserLogin through AsyTask
 * against the test server, and then checks the stored uid, the toast and that the form closes. The
 * gate test calls startVerifyActivity on one home instance before and after login() and checks
 * where each call lands. The last test sends a wrong password and then the right one to a form
 * opened with a gated target.
 */
package com.fenrilio.lbjz;

import android.content.Intent;
import android.widget.EditText;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.AboutUsActivity;
import com.fenrilio.lbjz.activity.AddressManagementActivity;
import com.fenrilio.lbjz.activity.AppointmentActivity;
import com.fenrilio.lbjz.activity.BillingActivity;
import com.fenrilio.lbjz.activity.FeedbackActivity;
import com.fenrilio.lbjz.activity.HomeActivity;
import com.fenrilio.lbjz.activity.LoginActivity;
import com.fenrilio.lbjz.activity.MessageCenterActivity;
import com.fenrilio.lbjz.activity.MyOrderActivity;
import com.fenrilio.lbjz.activity.UserInfoActivity;
import com.fenrilio.lbjz.conn.GetHomeCoordinate;
import com.fenrilio.lbjz.conn.PostUserLogin;
import com.fenrilio.lbjz.modular.LoginModular;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.fenrilio.lbjz.Forms.started;
import static com.fenrilio.lbjz.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ServerTest {

	@Test
	public void loginSavesTheUserAndClosesTheForm() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_username)).setText(USERNAME);
		((EditText) activity.findViewById(R.id.login_password)).setText(PASSWORD);
		activity.findViewById(R.id.login_login).performClick();
		// Feeds the same coordinates that are passed to PostUserLogin below, so the replayed
		// request matches what the screen would send after this fix.
		locate(45.75, 126.63);

		// Behind the licence check: the request LoginModular.login builds, with its callbacks.
		Object onLocation = field(activity, "onLocateionChangeCallBack");
		// The outer callback comes from LoginModular and is given the activity, the user name and,
		// innermost, a callback taken from the screen's location listener; send below builds the
		// same chain.
		Object back = AsyTask.callback(LBJZApplication.LoginModular, 4, activity, USERNAME, AsyTask.callback(onLocation, 1));
		AsyTask.run(activity, new PostUserLogin(USERNAME, PASSWORD, 45.75, 126.63, (com.fenrilio.helper.http.AsyCallBack<String>) back));

		assertEquals(UID, LBJZApplication.LBJZPreferences.readUid());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		// Each location upload after the login is accepted, and each acceptance tells the listeners.
		final int[] told = {0};
		// The one-element array lets the anonymous listener raise a count from inside its method.
		LBJZApplication.LoginModular.addOnLoginChangeCallBack(new LoginModular.OnLoginChangeCallBack() {
			@Override
			public void onLogin(boolean isLogin) {
				told[0]++;
			}
		});
		// The upload is the request object LoginModular holds, so running it twice reuses one
		// instance.
		GetHomeCoordinate upload = field(LBJZApplication.LoginModular, "getHomeCoordinate");
		AsyTask.run(activity, upload);
		AsyTask.run(activity, upload);
		// The expected 3 is one more than the two uploads run here; the assertion pins that total,
		// so any change in when listeners are told shows up here.
		assertEquals(3, told[0]);
	}

	/**
	 * Each class here must be routed through login while signed out and opened directly once
	 * signed in; AboutUsActivity is the counter-example below.
	 */
	private static final Class<?>[] GATED = {MyOrderActivity.class, MessageCenterActivity.class, AddressManagementActivity.class,
			FeedbackActivity.class, BillingActivity.class, AppointmentActivity.class};

	@Test
	public void gatedScreensNeedALogin() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		for (Class<?> target : GATED) {
			home.startVerifyActivity(target);
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
			// The target class travels as the serializable "Class" extra, which the last test
			// relies on to see login forward to it.
			assertEquals(target, next.getSerializableExtra("Class"));
		}
		// A screen outside GATED opens directly even when signed out.
		home.startVerifyActivity(AboutUsActivity.class);
		assertEquals(AboutUsActivity.class.getName(), started(home));
		home.findViewById(R.id.drawer_login_and_user_info).performClick();
		assertEquals(LoginActivity.class.getName(), started(home));

		// The same home instance is reused, so the gate must read the login state at each call
		// rather than once at creation.
		login();
		for (Class<?> target : GATED) {
			home.startVerifyActivity(target);
			assertEquals(target.getName(), started(home));
		}
		// The drawer's user entry follows the same rule: login while signed out, user info
		// afterwards.
		home.findViewById(R.id.drawer_login_and_user_info).performClick();
		assertEquals(UserInfoActivity.class.getName(), started(home));
	}

	@Test
	public void aWrongPasswordIsRefusedAndALoginOpensTheGatedScreen() throws Exception {
		// Builds the intent startVerifyActivity would send for BillingActivity.
		Intent gate = new Intent().putExtra("Class", BillingActivity.class);
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
		type(activity, R.id.login_username, USERNAME);
		// A wrong password must leave the user signed out and the form open.
		send(activity, "654321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(LBJZApplication.LoginModular.isLogin());
		assertFalse(activity.isFinishing());

		// On success the form starts the class from its "Class" extra and closes, instead of only
		// closing.
		send(activity, PASSWORD);
		assertEquals(BillingActivity.class.getName(), started(activity));
		assertTrue(activity.isFinishing());
	}

	/** The login request the screen sends once located, behind the licence check. */
	private void send(LoginActivity activity, String password) throws Exception {
		// Only the password varies between calls; user name and coordinates stay fixed.
		Object onLocation = field(activity, "onLocateionChangeCallBack");
		AsyCallBack<String> back = AsyTask.callback(LBJZApplication.LoginModular, 4, activity, USERNAME, AsyTask.callback(onLocation, 1));
		AsyTask.run(activity, new PostUserLogin(USERNAME, password, 45.75, 126.63, back));
	}
}
