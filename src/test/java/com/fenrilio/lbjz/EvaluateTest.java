/*
 * Evaluates the helper of finished order 5. The details screen is loaded by running its own
 * request, and the evaluate screen is built from the intent that a row button starts. Each submit
 * taps 提交评价 through FeedbackTest.click, then runs GetEvaluationAdd with the screen's callback.
 * Afterwards, reloading the details hides the row's button.
 */
package com.fenrilio.lbjz;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.EvaluateActivity;
import com.fenrilio.lbjz.activity.OrderDetailsActivity;
import com.fenrilio.lbjz.conn.GetEvaluationAdd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EvaluateTest extends ServerTest {

	/** From "去评价" on finished order 5: empty text is refused on the screen, no star by the server (the form stays), then stars and text are sent. */
	@Test
	public void evaluateTheHelperOfAFinishedOrder() throws Exception {
		// details() has already run the order request, so the adapter has rows to draw.
		OrderDetailsActivity details = details();
		ListAdapter rows = field(details, "adapter");
		// This row button, under its cancel id, starts the evaluate screen for a finished order.
		rows.getView(0, null, null).findViewById(R.id.order_details_cancel).performClick();
		EvaluateActivity e = Robolectric.buildActivity(EvaluateActivity.class, org.robolectric.Shadows.shadowOf(details).getNextStartedActivity()).setup().get();
		assertEquals("李阿姨", ((TextView) e.findViewById(R.id.evaluate_name)).getText().toString());

		FeedbackTest.click(e, "提交评价");
		assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());

		((EditText) e.findViewById(R.id.evaluate_content)).setText("准时，干净");
		// With no star tapped, score 0 is refused by the server and the form stays open.
		send(e, "0");
		assertFalse(e.isFinishing());

		((ViewGroup) e.findViewById(R.id.evaluate_start)).getChildAt(3).performClick();
		send(e, "4");
		assertTrue(e.isFinishing());
		// A freshly loaded details screen must hide the button once the order is evaluated.
		rows = field(details(), "adapter");
		assertEquals(View.GONE, rows.getView(0, null, null).findViewById(R.id.order_details_cancel).getVisibility());
	}

	private static void send(EvaluateActivity e, String score) throws Exception {
		FeedbackTest.click(e, "提交评价");
		// Sends order 5 with the score as a string and the same text typed into the form.
		AsyTask.run(e, new GetEvaluationAdd("5", "102", score, "准时，干净", (AsyCallBack) AsyTask.callback(e, 2)));
	}

	private static OrderDetailsActivity details() throws Exception {
		OrderDetailsActivity a = Robolectric.buildActivity(OrderDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("id", "5")).setup().get();
		// Runs the screen's own order-detail request at once, so the adapter is filled before
		// return.
		AsyTask.run(a, field(a, "getOrderDetailOrder"));
		return a;
	}
}
