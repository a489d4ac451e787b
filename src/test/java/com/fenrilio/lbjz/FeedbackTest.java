/*
 * Sends feedback twice: empty text gets the server's refusal and leaves the form open, while
 * filled text is sent and the form closes. click and find are shared with EvaluateTest and press a
 * button by its shown text.
 */
package com.fenrilio.lbjz;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.FeedbackActivity;
import com.fenrilio.lbjz.conn.GetFeedbackMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedbackTest extends ServerTest {

	/** Empty feedback is refused with the server's toast and the form stays; filled in it is sent and the form closes. */
	@Test
	public void feedbackIsSentAndEmptyIsRefused() throws Exception {
		login();
		FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Empty text is still sent to the server, and the refusal toast comes back from it.
		send(f, "");
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(f.isFinishing());
		send(f, "希望增加夜间服务");
		// Success shows two toasts, so the first is checked with showedToast and the second as the
		// latest.
		assertTrue(ShadowToast.showedToast("提交成功"));
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(f.isFinishing());
	}

	private static void send(FeedbackActivity f, String text) throws Exception {
		((EditText) f.findViewById(R.id.feedback_content)).setText(text);
		click(f, "提交");
		AsyTask.run(f, new GetFeedbackMessage(text, (AsyCallBack) AsyTask.callback(f, 1)));
	}

	/** Clicks the view showing this text, as a tap on a button the layout wires to onClick. */
	static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		// Fails the test clearly when no view shows the text, instead of with a null pointer.
		assertFalse(view == null);
		view.performClick();
	}

	/**
	 * Depth-first search in pre-order that returns the first match. contentEquals compares the
	 * text as a CharSequence, so styled text also matches.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return view;
		// The instanceof test in the loop condition skips children for views that are not groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}
}
