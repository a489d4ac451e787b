/*
 * Tests the profile screen and its editors (nickname, sex, avatar, phone) against the per-test
 * server, as the seed user. Before each test, open() logs in and fills the profile through
 * LoginModular's own request object, so the screen starts with the seed data. Each flow clicks a
 * profile button and builds the started editor from the recorded intent. It then types and taps,
 * runs the matching request itself through AsyTask.run, and checks the toast and the profile
 * screen. Some codes and requests are read out of the screens' private fields with
 * ServerTest.field.
 */
package com.fenrilio.lbjz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.helper.util.UtilBase64;
import com.fenrilio.lbjz.activity.EditNicknameActivity;
import com.fenrilio.lbjz.activity.EditPhoneOneActivity;
import com.fenrilio.lbjz.activity.EditPhoneTwoActivity;
import com.fenrilio.lbjz.activity.LoginActivity;
import com.fenrilio.lbjz.activity.UserInfoActivity;
import com.fenrilio.lbjz.conn.GetModifyNickname;
import com.fenrilio.lbjz.conn.GetModifyTelephone;
import com.fenrilio.lbjz.conn.GetRecoverSendsms;
import com.fenrilio.lbjz.conn.GetUserMyuser;
import com.fenrilio.lbjz.conn.GetUserSendsms;
import com.fenrilio.lbjz.conn.PostUserModifyAvatar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.fenrilio.lbjz.Forms.tap;
import static com.fenrilio.lbjz.Forms.text;
import static com.fenrilio.lbjz.Forms.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoTest extends ServerTest {

	/**
	 * A number the seed user does not have. It has 11 digits, while the 10-digit variant in
	 * phoneChangeChecks is refused.
	 */
	private static final String PHONE = "13900002222";

	private UserInfoActivity activity;

	@Before
	public void open() throws Exception {
		login();
		// The profile LoginModular loads for a logged-in uid, behind the licence check.
		GetUserMyuser profile = field(LBJZApplication.LoginModular, "getUserMyuser");
		// The request object is reused as LoginModular holds it, with the uid set before it runs.
		profile.uid = UID;
		AsyTask.run(LBJZApplication.INSTANCE, profile);
		// Built after the profile loaded, so the screen shows the seed values.
		activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
	}

	private static <A extends Activity> A open(Class<A> screen, Activity from) {
		// The screen is built from the last intent that from started, with that intent's extras.
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	@Test
	public void nickname() throws Exception {
		activity.findViewById(R.id.user_info_edit_nickname).performClick();
		EditNicknameActivity edit = open(EditNicknameActivity.class, activity);
		// The editor starts with the current nickname.
		assertEquals("小王", text(edit, R.id.edit_nickname));
		// An empty name is refused and the editor stays.
		for (String[] c : new String[][]{{"", "昵称不能为空"}, {"小李", "昵称修改成功"}}) {
			// Checked at the top of each pass, so it proves that the refused empty name left the
			// editor open.
			assertFalse(edit.isFinishing());
			type(edit, R.id.edit_nickname, c[0]);
			tap(edit, "保存");
			AsyTask.run(edit, new GetModifyNickname(c[0], AsyTask.callback(edit, 1)));
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// Only the successful change closes the editor and updates the profile screen.
		assertTrue(edit.isFinishing());
		assertEquals("小李", text(activity, R.id.user_info_nickname));
	}

	@Test
	public void sex() throws Exception {
		assertEquals("男", text(activity, R.id.user_info_sex));
		activity.findViewById(R.id.user_info_edit_sex).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.picture_women).performClick();
		// The dialog keeps the request for the chosen sex, and it is run from here.
		AsyTask.run(activity, field(dialog, "getModifySex"));
		assertEquals("性别修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("女", text(activity, R.id.user_info_sex));
	}

	/** Picks from the dialog, answers the picker and the crop, then sends the cropped file; the crop request. */
	private Intent pick(int source, String action, Intent answer) throws Exception {
		activity.findViewById(R.id.user_info_edit_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		// Each source starts its own picker, checked by its action.
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(action, picker.getAction());
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, answer);
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request names the file to write, and the test writes four bytes there as the
		// crop's result.
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(cropped.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2});
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
		// resultPhotoPath sent the cropped file, behind the licence check.
		AsyTask.run(activity, new PostUserModifyAvatar(UtilBase64.encodeBase64File(cropped.getPath()), AsyTask.callback(activity, 4)));
		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
		// LoginModular's saved profile now points at an uploaded avatar whose name starts with the
		// uid.
		GetUserMyuser.Info info = field(LBJZApplication.LoginModular, "currentInfo");
		assertTrue(info.avatar.startsWith("http://203.0.113.10/Uploads/avatar/1_"));
		// Returned so a caller can check what was handed to the crop.
		return crop;
	}

	@Test
	public void avatarFromCameraOrAlbum() throws Exception {
		// The camera answers with no intent.
		pick(R.id.picture_camera, MediaStore.ACTION_IMAGE_CAPTURE, null);

		// An album picture is copied to a file first, and that copy is cropped.
		File album = File.createTempFile("album", ".jpg");
		Files.write(album.toPath(), new byte[]{5, 6, 7});
		Intent crop = pick(R.id.picture_album, Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(album)));
		// The crop works on the copy, which holds the album file's bytes.
		assertArrayEquals(new byte[]{5, 6, 7}, Files.readAllBytes(new File(crop.getData().getPath()).toPath()));
	}

	@Test
	public void phoneChange() throws Exception {
		activity.findViewById(R.id.user_info_edit_phone).performClick();
		EditPhoneOneActivity one = open(EditPhoneOneActivity.class, activity);
		// Step one shows the current number, which is the seed username.
		assertEquals("原有手机号码：" + USERNAME, text(one, R.id.edit_phone_one_phone));
		View getCode = one.findViewById(R.id.edit_phone_one_get_code);
		getCode.performClick();
		AsyTask.run(one, new GetRecoverSendsms(USERNAME, AsyTask.callback(one, 2, getCode)));
		// The code is read from the screen, so the test needs no knowledge of how the server makes
		// it.
		type(one, R.id.edit_phone_code, field(one, "currentCode"));
		one.findViewById(R.id.edit_phone_one_next).performClick();

		EditPhoneTwoActivity two = open(EditPhoneTwoActivity.class, one);
		String code = twoCode(two, PHONE);
		complete(two, PHONE, code);
		assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(PHONE, text(activity, R.id.user_info_phone));
		// The next change asks for a code for the new number, and the login form offers it.
		EditPhoneOneActivity again = Robolectric.buildActivity(EditPhoneOneActivity.class).setup().get();
		AsyTask.run(again, new GetRecoverSendsms(LBJZApplication.LBJZPreferences.readUsername(),
				AsyTask.callback(again, 2, again.findViewById(R.id.edit_phone_one_get_code))));
		// A code was issued for the new number, and its length is six.
		assertEquals(6, ServerTest.<String>field(again, "currentCode").length());
		assertEquals(PHONE, text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.login_username));
	}

	/**
	 * Types the number, asks for a code, runs the send request, and returns the code the screen
	 * kept.
	 */
	private static String twoCode(EditPhoneTwoActivity two, String phone) throws Exception {
		type(two, R.id.edit_phone_two_phone, phone);
		View getCode = two.findViewById(R.id.edit_phone_two_get_code);
		getCode.performClick();
		AsyTask.run(two, new GetUserSendsms(phone, AsyTask.callback(two, 1, getCode)));
		return field(two, "currentCode");
	}

	/**
	 * Retypes both fields because a check case may have changed them, then taps complete and runs
	 * the change with request code 2.
	 */
	private static void complete(EditPhoneTwoActivity two, String phone, String code) throws Exception {
		type(two, R.id.edit_phone_two_phone, phone);
		type(two, R.id.edit_phone_two_code, code);
		two.findViewById(R.id.edit_phone_two_complete).performClick();
		AsyTask.run(two, new GetModifyTelephone(phone, AsyTask.callback(two, 2)));
	}

	@Test
	public void phoneChangeChecks() throws Exception {
		EditPhoneOneActivity one = Robolectric.buildActivity(EditPhoneOneActivity.class).setup().get();
		// This screen never asked for a code, so an empty code and a typed six-digit code are each
		// refused.
		for (String[] c : new String[][]{{"", "请输入验证码"}, {"123456", "验证输入码错误"}}) {
			type(one, R.id.edit_phone_code, c[0]);
			one.findViewById(R.id.edit_phone_one_next).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}

		EditPhoneTwoActivity two = Robolectric.buildActivity(EditPhoneTwoActivity.class).setup().get();
		String code = twoCode(two, PHONE);
		// Each case makes exactly one field wrong (empty number, ten digits, empty code, code with
		// an extra digit), and the other field holds a valid value.
		String[][] cases = {{"", code, "请输入手机号"}, {"1390000222", code, "手机号输入错误"}, {PHONE, "", "请输入验证码"}, {PHONE, code + "1", "验证输入码错误"}};
		for (String[] c : cases) {
			type(two, R.id.edit_phone_two_phone, c[0]);
			type(two, R.id.edit_phone_two_code, c[1]);
			two.findViewById(R.id.edit_phone_two_complete).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// The server refuses a number already in use.
		complete(two, USERNAME, code);
		assertEquals("该手机号已被使用", ShadowToast.getTextOfLatestToast());
		// After the refusal, the profile screen still shows the old number.
		assertEquals(USERNAME, text(activity, R.id.user_info_phone));
	}
}
