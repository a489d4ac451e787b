/*
 * Tests the registration screen, which @Before builds fresh for each test. code types a number,
 * taps get-code and runs the SMS request with the screen's callback; the screen keeps the issued
 * code in currentCode, which the tests read and type back. register runs PostUserReg with the
 * chain LoginModular.register would build, ending in the screen's own callback. The tests cover a
 * registration that goes on to address creation, two registrations with logouts in one run, the
 * client-side form checks in order, and a number the server already has.
 */
package com.fenrilio.lbjz;

import android.view.View;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.CreateAddressActivity;
import com.fenrilio.lbjz.activity.HomeActivity;
import com.fenrilio.lbjz.activity.RegisterActivity;
import com.fenrilio.lbjz.conn.GetUserSendsms;
import com.fenrilio.lbjz.conn.PostUserReg;
import com.fenrilio.lbjz.widget.AgreementView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.fenrilio.lbjz.Forms.started;
import static com.fenrilio.lbjz.Forms.text;
import static com.fenrilio.lbjz.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends ServerTest {

	/**
	 * A number other than USERNAME, so the server accepts it as new.
	 */
	private static final String PHONE = "13900001111";

	private RegisterActivity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	/** Asks for a code for the number behind the licence check; the code the screen then keeps. */
	private String code(String phone) throws Exception {
		type(activity, R.id.register_username, phone);
		View getCode = activity.findViewById(R.id.register_get_code);
		getCode.performClick();
		// The get-code button itself is handed to the callback along with the activity.
		AsyTask.run(activity, new GetUserSendsms(phone, AsyTask.callback(activity, 1, getCode)));
		// Read by reflection, so the test types back exactly what the screen will compare against.
		return field(activity, "currentCode");
	}

	private void fill(String code, String password, String again) {
		type(activity, R.id.register_code, code);
		type(activity, R.id.register_password, password);
		type(activity, R.id.register_repassword, again);
		// Every fill ends with a tap on next, so each call triggers the checks.
		activity.findViewById(R.id.register_next).performClick();
	}

	/** The register request LoginModular.register sends, behind the licence check. */
	private void register(String phone) throws Exception {
		AsyCallBack<String> back = AsyTask.callback(LBJZApplication.LoginModular, 5, activity, phone, AsyTask.callback(activity, 2));
		// The password and the empty third field are fixed here, independent of what fill typed.
		AsyTask.run(activity, new PostUserReg(phone, "654321", "", back));
	}

	@Test
	public void registerWithTheTextedCodeThenCreateAnAddress() throws Exception {
		String code = code(PHONE);
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		// After a code is sent the button shows a 60-second countdown and cannot be tapped.
		assertEquals("60秒", text(activity, R.id.register_get_code));
		assertFalse(activity.findViewById(R.id.register_get_code).isClickable());

		activity.findViewById(R.id.register_agreement_view).performClick();
		fill(code, "654321", "654321");
		register(PHONE);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Registering also logs the new user in, so the stored uid becomes the new account's.
		assertEquals("2", LBJZApplication.LBJZPreferences.readUid());
		assertTrue(activity.isFinishing());
		assertEquals(CreateAddressActivity.class.getName(), started(activity));
	}

	@Test
	public void eachRegistrationInARunShowsTheLoggedInRows() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Two different numbers in one run check that a second registration after a logout shows
		// the logged-in rows again.
		for (String phone : new String[]{PHONE, "13900003333"}) {
			register(phone);
			// The location upload LoginModular sends on the next fix, behind the licence check.
			AsyTask.run(activity, field(LBJZApplication.LoginModular, "getHomeCoordinate"));
			assertEquals(View.VISIBLE, home.findViewById(R.id.drawer_logout).getVisibility());
			LBJZApplication.LoginModular.logout(home);
			// Logout hides the row as INVISIBLE, not GONE.
			assertEquals(View.INVISIBLE, home.findViewById(R.id.drawer_logout).getVisibility());
		}
	}

	@Test
	public void formChecks() throws Exception {
		String code = code(PHONE);
		// The toast count before the first tap proves the tap below adds none.
		int shown = ShadowToast.shownToastCount();
		// Without the agreement the button only ticks it.
		fill(code, "654321", "654321");
		// The first tap only ticks the agreement, so every later fill reaches the field checks.
		assertTrue(((AgreementView) activity.findViewById(R.id.register_agreement_view)).isCheck());
		assertEquals(shown, ShadowToast.shownToastCount());

		// Each toast differs from the one before, so a check that lets the form through fails here.
		String[][] cases = {{"", code, "654321", "654321", "请输入手机号"}, {"1390000111", code, "654321", "654321", "手机号输入错误"},
				{PHONE, "", "654321", "654321", "请输入验证码"}, {"12900001111", code, "654321", "654321", "手机号输入错误"},
				{PHONE, code + "1", "654321", "654321", "验证输入码错误"}, {PHONE, code, "", "", "请输入密码"},
				{PHONE, code, "12345", "12345", "密码不能小于6位"}, {PHONE, code, "654321", "", "请再次输入密码"},
				{PHONE, code, "654321", "654320", "两次密码输入不同"}};
		// Each row gives number, code, password, repeat and the expected toast; for example
		// "1390000111" has 10 digits and "12900001111" has 11 but starts with 12, and both are
		// refused as wrong numbers.
		for (String[] c : cases) {
			type(activity, R.id.register_username, c[0]);
			fill(c[1], c[2], c[3]);
			assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[4], ShadowToast.getTextOfLatestToast());
		}
		// No case may pass every check, so the screen stays open.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aTakenNumberIsRefused() throws Exception {
		activity.findViewById(R.id.register_agreement_view).performClick();
		// Client-side checks pass for USERNAME; only the server can refuse it as taken.
		fill(code(USERNAME), "654321", "654321");
		register(USERNAME);
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		// A refused registration must not log anyone in or close the form.
		assertFalse(LBJZApplication.LoginModular.isLogin());
		assertFalse(activity.isFinishing());
	}
}
