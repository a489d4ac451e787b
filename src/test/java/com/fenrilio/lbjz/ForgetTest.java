/*
 * Walks the forgotten-password flow. A code is requested on ForgetActivity and entered, and
 * PostUserRecoverpass1 then starts ForgetEditPasswordActivity with the username.
 * PostUserRecoverpass2 finishes both screens and puts the username in the login form, and the new
 * password then logs in. Each server step is run by the test with the screen's callback. A fresh
 * ForgetActivity is built before every test and shared by the helpers.
 */
package com.fenrilio.lbjz;

import android.content.Intent;
import android.view.View;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.ForgetActivity;
import com.fenrilio.lbjz.activity.ForgetEditPasswordActivity;
import com.fenrilio.lbjz.activity.LoginActivity;
import com.fenrilio.lbjz.conn.GetRecoverSendsms;
import com.fenrilio.lbjz.conn.PostUserLogin;
import com.fenrilio.lbjz.conn.PostUserRecoverpass1;
import com.fenrilio.lbjz.conn.PostUserRecoverpass2;
import com.fenrilio.lbjz.modular.LoginModular;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.fenrilio.lbjz.Forms.tap;
import static com.fenrilio.lbjz.Forms.text;
import static com.fenrilio.lbjz.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetTest extends ServerTest {

	/**
	 * Rebuilt by open() before each test; code() and next() both act on it.
	 */
	private ForgetActivity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(ForgetActivity.class).setup().get();
	}

	/** Asks for a code for the number behind the licence check; the code the screen then keeps. */
	private String code(String phone) throws Exception {
		type(activity, R.id.forget_username, phone);
		View getCode = activity.findViewById(R.id.forget_get_code);
		getCode.performClick();
		// The callback is given the code button, whose clickability the countdown toggles.
		AsyTask.run(activity, new GetRecoverSendsms(phone, AsyTask.callback(activity, 1, getCode)));
		// For an unknown number the tests expect this field empty.
		return field(activity, "currentCode");
	}

	/**
	 * Leaves the phone field as it is and only fills the code and taps next.
	 */
	private void next(String code) {
		type(activity, R.id.forget_code, code);
		activity.findViewById(R.id.forget_next).performClick();
	}

	private ForgetEditPasswordActivity newPassword(String password, String again) throws Exception {
		// Built directly with a username extra, so its form checks run without the earlier steps.
		ForgetEditPasswordActivity editor = Robolectric.buildActivity(ForgetEditPasswordActivity.class,
				new Intent().putExtra("username", USERNAME)).setup().get();
		type(editor, R.id.forget_edit_new_password, password);
		type(editor, R.id.forget_edit_re_new_password, again);
		tap(editor, "完成");
		return editor;
	}

	@Test
	public void aTextedCodeLetsTheUserSetANewPassword() throws Exception {
		// The login screen is built first so it exists to receive the username when the flow ends.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		next(code(USERNAME));
		// Runs after next() has accepted the code; its callback starts the editor.
		AsyTask.run(activity, new PostUserRecoverpass1(USERNAME, AsyTask.callback(activity, 2)));
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(ForgetEditPasswordActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(USERNAME, edit.getStringExtra("username"));

		ForgetEditPasswordActivity editor = newPassword("654321", "654321");
		AsyTask.run(editor, new PostUserRecoverpass2(USERNAME, "654321", AsyTask.callback(editor, 1)));
		assertTrue(editor.isFinishing());
		assertTrue(activity.isFinishing());
		assertEquals(USERNAME, text(login, R.id.login_username));

		// The new password logs in.
		LoginModular.OnLoginCallBack done = () -> { };
		// Logs in through LoginModular's callback with a no-op completion; the stored uid shows
		// the new password worked.
		AsyCallBack<String> back = AsyTask.callback(LBJZApplication.LoginModular, 4, login, USERNAME, done);
		AsyTask.run(login, new PostUserLogin(USERNAME, "654321", 45.75, 126.63, back));
		assertEquals(UID, LBJZApplication.LBJZPreferences.readUid());
	}

	@Test
	public void formChecks() throws Exception {
		// One valid code is fetched, then each row changes a single input away from valid.
		String code = code(USERNAME);
		String[][] cases = {{"", code, "请输入手机号"}, {"1380013800", code, "手机号输入错误"},
				{USERNAME, "", "请输入验证码"}, {USERNAME, code + "1", "验证输入码错误"}};
		for (String[] c : cases) {
			type(activity, R.id.forget_username, c[0]);
			next(c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// After all four refused rows, the screen is still open.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void newPasswordFormChecks() throws Exception {
		String[][] cases = {{"", "654321", "请输入密码"}, {"654321", "", "请再次输入密码"}, {"654321", "654320", "两次密码输入不同"}};
		for (String[] c : cases) {
			assertFalse(newPassword(c[0], c[1]).isFinishing());
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void anUnknownNumberGetsNoCodeAndACodeExpiresAfterAMinute() throws Exception {
		View getCode = activity.findViewById(R.id.forget_get_code);
		// An unregistered number gets no code and a toast.
		assertEquals("", code("13900009999"));
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		// No code was sent, so the button stays clickable.
		assertTrue(getCode.isClickable());

		String code = code(USERNAME);
		// While the countdown runs, the button is disabled.
		assertFalse(getCode.isClickable());
		// Sixty-one seconds is past the one-minute countdown, so the button's text and
		// clickability return.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", text(activity, R.id.forget_get_code));
		assertTrue(getCode.isClickable());
		next(code);
		// After expiry, the once-valid code is refused with the same toast as a wrong code.
		assertEquals("验证输入码错误", ShadowToast.getTextOfLatestToast());
	}
}
