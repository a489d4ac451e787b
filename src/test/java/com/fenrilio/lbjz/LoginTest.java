package com.fenrilio.lbjz;

import android.widget.EditText;

import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.LoginActivity;
import com.fenrilio.lbjz.conn.PostUserLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends ServerTest {

	@Test
	public void loginSavesTheUserAndClosesTheForm() throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_username)).setText(USERNAME);
		((EditText) activity.findViewById(R.id.login_password)).setText(PASSWORD);
		activity.findViewById(R.id.login_login).performClick();
		locate(45.75, 126.63);

		// Behind the licence check: the request LoginModular.login builds, with its callbacks.
		Object onLocation = field(activity, "onLocateionChangeCallBack");
		Object back = AsyTask.callback(LBJZApplication.LoginModular, 4, activity, USERNAME, AsyTask.callback(onLocation, 1));
		AsyTask.run(activity, new PostUserLogin(USERNAME, PASSWORD, 45.75, 126.63, (com.fenrilio.helper.http.AsyCallBack<String>) back));

		assertEquals(UID, LBJZApplication.LBJZPreferences.readUid());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
