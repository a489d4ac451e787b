/*
 * Checks password change and logout. change() logs in, fills the three password fields and taps
 * 确定. Form errors leave the screen open with a toast. For server outcomes, the test runs
 * PostUserChangePassword itself with the screen's callback, then checks the toast, the login state
 * and the next screen.
 */
package com.fenrilio.lbjz;

import android.view.View;

import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.EditPasswordActivity;
import com.fenrilio.lbjz.activity.HomeActivity;
import com.fenrilio.lbjz.activity.LoginActivity;
import com.fenrilio.lbjz.conn.PostUserChangePassword;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.fenrilio.lbjz.Forms.started;
import static com.fenrilio.lbjz.Forms.tap;
import static com.fenrilio.lbjz.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Change password and logout. */
public class EditPasswordTest extends ServerTest {

	/**
	 * Logs in again and builds a new screen on every call, so each formChecks row starts from an
	 * empty form.
	 */
	private EditPasswordActivity change(String old, String password, String again) throws Exception {
		login();
		EditPasswordActivity activity = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
		type(activity, R.id.edit_old_password, old);
		type(activity, R.id.edit_new_password, password);
		type(activity, R.id.edit_re_new_password, again);
		tap(activity, "确定");
		return activity;
	}

	@Test
	public void aNewPasswordLogsOutToTheLoginForm() throws Exception {
		// PASSWORD is the account's current password, so the server accepts the change.
		EditPasswordActivity activity = change(PASSWORD, "654321", "654321");
		// The request carries the same old and new passwords typed into the form.
		AsyTask.run(activity, new PostUserChangePassword(PASSWORD, "654321", AsyTask.callback(activity, 1)));
		assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		assertFalse(LBJZApplication.LoginModular.isLogin());
		assertTrue(activity.isFinishing());
		// After logout, the finished screen's last started activity must be the login form.
		assertEquals(LoginActivity.class.getName(), started(activity));
	}

	@Test
	public void logoutFromTheDrawer() {
		login();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.drawer_logout).getVisibility());
		home.findViewById(R.id.drawer_logout).performClick();
		assertFalse(LBJZApplication.LoginModular.isLogin());
		// Logout keeps the saved username, so the login form can still show it.
		assertEquals(USERNAME, LBJZApplication.LBJZPreferences.readUsername());
		// Login-only drawer rows become INVISIBLE, not GONE, so they keep their space.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.drawer_logout).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.drawer_edit_password).getVisibility());
	}

	@Test
	public void formChecks() throws Exception {
		// Each row holds old, new and repeat passwords plus the expected toast. The checks run in
		// that order, so each row breaks only the first rule it means to test.
		String[][] cases = {{"", "654321", "654321", "请输入旧密码"}, {"12345", "654321", "654321", "旧密码不少于6位"},
				{PASSWORD, "", "", "请输入新密码"}, {PASSWORD, "65432", "65432", "新码不少于6位"},
				{PASSWORD, "654321", "", "请再次输入新密码"}, {PASSWORD, "654321", "654320", "两次新密码输入不同"}};
		for (String[] c : cases) {
			assertFalse(change(c[0], c[1], c[2]).isFinishing());
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aWrongOldPasswordIsRefused() throws Exception {
		// 654321 is not the account's current password, so the server refuses the change.
		EditPasswordActivity activity = change("654321", "1234567", "1234567");
		AsyTask.run(activity, new PostUserChangePassword("654321", "1234567", AsyTask.callback(activity, 1)));
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		// A refused change keeps the user logged in and the form open.
		assertTrue(LBJZApplication.LoginModular.isLogin());
		assertFalse(activity.isFinishing());
	}
}
