/*
 * Checks the order details screen for each order state and for each action. open builds the
 * activity with an id extra and runs its own getOrderDetailOrder against seeded data, so every
 * view reflects the server. The state test folds four parts into one string split by "|": the
 * bottom button, the title-bar action, the footer total or "-", and the first helper row's action.
 * Action tests tap and confirm, then run the cancel or delete request with a callback taken from
 * the dialog, checking the toast and whether the screen closes. Changes stay on the server within
 * a test, which the refused second cancel depends on.
 */
package com.fenrilio.lbjz;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.AuntieLocationActivity;
import com.fenrilio.lbjz.activity.EvaluateActivity;
import com.fenrilio.lbjz.activity.OrderDetailsActivity;
import com.fenrilio.lbjz.activity.PayActivity;
import com.fenrilio.lbjz.conn.GetOrderCancelAuntie;
import com.fenrilio.lbjz.conn.GetOrderCancelOrder;
import com.fenrilio.lbjz.conn.GetOrderDeleteOrder;
import com.fenrilio.lbjz.conn.GetOrderDetailOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.fenrilio.lbjz.Forms.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailsTest extends ServerTest {

	/** Seed orders 1..6 are in states 1..6: bottom button | title-bar action | footer | first helper row's action. */
	@Test
	public void actionsFollowTheOrderState() throws Exception {
		// Indexed by state minus one; for example state 4 gives a bottom label, no title action, a
		// footer total of 99.00 and no helper action.
		String[] expected = {"取消订单||-|取消阿姨抢单", "地图查看阿姨位置|取消订单|-|取消阿姨抢单", "||-|",
				"去支付||F 99.00|", "|删除订单|F 300.00|去评价", "删除订单||F 0.00|"};
		for (int state = 1; state <= 6; state++) {
			OrderDetailsActivity a = open(String.valueOf(state));
			View footer = field(a, "footer");
			ListAdapter rows = field(a, "adapter");
			// With no helper rows the last part stays empty; getView is called with a null parent,
			// which the adapter must accept.
			View row = rows.isEmpty() ? null : rows.getView(0, null, null);
			TextView action = row == null ? null : (TextView) row.findViewById(R.id.order_details_cancel);
			assertEquals("state " + state, expected[state - 1],
					(shown(a, R.id.order_details_button_layout) ? text(a, R.id.order_details_button) : "") + "|"
							+ (shown(a, R.id.title_right_text) ? text(a, R.id.title_right_text) : "") + "|"
							+ (footer.getVisibility() == View.VISIBLE ? "F " + ((TextView) footer.findViewById(R.id.order_details_total_moneys)).getText() : "-") + "|"
							+ (action != null && action.getVisibility() == View.VISIBLE ? action.getText() : ""));
		}
	}

	@Test
	public void buttonsCancelOpenMapPayEvaluateAndDelete() throws Exception {
		// Order 2's bottom button opens the map screen for that order id.
		OrderDetailsActivity a = open("2");
		a.findViewById(R.id.order_details_button).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(AuntieLocationActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("2", map.getStringExtra("id"));

		// Order 4's bottom button opens payment with the whole detail Info as a serializable
		// extra.
		a = open("4");
		a.findViewById(R.id.order_details_button).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("20250528150000004", ((GetOrderDetailOrder.Info) pay.getSerializableExtra("GetOrderDetailOrder.Info")).order_number);

		// Order 5's first helper row opens evaluation with both the order id and that helper's
		// Sign, whose uid is 102.
		a = open("5");
		ListAdapter rows = field(a, "adapter");
		rows.getView(0, null, null).findViewById(R.id.order_details_cancel).performClick();
		Intent evaluate = shadowOf(a).getNextStartedActivity();
		assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
		assertEquals("5", evaluate.getStringExtra("id"));
		assertEquals("102", ((GetOrderDetailOrder.Sign) evaluate.getSerializableExtra("GetOrderDetailOrder.Sign")).uid);

		// Cancel from the bottom button; the reload then offers delete, which closes the screen.
		a = open("1");
		AsyTask.run(a, new GetOrderCancelOrder("1", AsyTask.callback(confirm(a, R.id.order_details_button), 1)));
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// Running the details request again brings the cancelled state, after which the bottom
		// button offers delete.
		AsyTask.run(a, field(a, "getOrderDetailOrder"));
		assertEquals("删除订单", text(a, R.id.order_details_button));
		AsyTask.run(a, new GetOrderDeleteOrder("1", AsyTask.callback(confirm(a, R.id.order_details_button), 1)));
		assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	/** Title-bar cancel and delete, a cancel the server refuses (the order changed meanwhile) toasted, a helper taken off. */
	@Test
	public void titleBarActionsRefusalAndCancelHelper() throws Exception {
		OrderDetailsActivity a = open("2");
		AsyTask.run(a, new GetOrderCancelOrder("2", AsyTask.callback(confirm(a, R.id.title_right_text), 1)));
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// The first cancel moved order 2 to cancelled, so the same request a second time is
		// refused with a toast.
		AsyTask.run(a, new GetOrderCancelOrder("2", AsyTask.callback(confirm(a, R.id.title_right_text), 1)));
		assertEquals("该订单当前状态不能取消", ShadowToast.getTextOfLatestToast());
		a = open("5");
		AsyTask.run(a, new GetOrderDeleteOrder("5", AsyTask.callback(confirm(a, R.id.title_right_text), 2)));
		assertTrue(a.isFinishing());

		a = open("1");
		ListAdapter rows = field(a, "adapter");
		rows.getView(0, null, null).findViewById(R.id.order_details_cancel).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.alert_confirm).performClick();
		// Takes helper 101 off order 1, then the reload shows zero helpers and hides the helper
		// title.
		AsyTask.run(a, new GetOrderCancelAuntie("1", "101", AsyTask.callback(dialog, 1)));
		assertEquals("已取消阿姨抢单", ShadowToast.getTextOfLatestToast());
		AsyTask.run(a, field(a, "getOrderDetailOrder"));
		assertEquals("共计0人", text(a, R.id.order_details_number));
		assertEquals(View.GONE, ((View) field(a, "damaTitle")).getVisibility());
	}

	@Test
	public void anOrderThatIsGoneClosesTheScreen() throws Exception {
		// No seeded order has id 99, so loading it must toast and close the screen.
		OrderDetailsActivity a = open("99");
		assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	private static OrderDetailsActivity open(String id) throws Exception {
		OrderDetailsActivity a = Robolectric.buildActivity(OrderDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("id", id)).setup().get();
		// Every test opens through here, so each starts from data loaded from the server.
		AsyTask.run(a, field(a, "getOrderDetailOrder"));
		return a;
	}

	/** Taps the action and confirms its dialog; the dialog is the outer of the request's callback. */
	private static Dialog confirm(OrderDetailsActivity a, int id) {
		a.findViewById(id).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.alert_confirm).performClick();
		return dialog;
	}

	private static boolean shown(OrderDetailsActivity a, int id) {
		// INVISIBLE and GONE both count as not shown.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
