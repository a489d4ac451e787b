/*
 * Tests the order counts screen and the order lists it opens. Counts come from running the
 * screen's getOrderIndex request, and lists from running OrderListActivity's getOrderOrderState.
 * Cancels and deletes first open and confirm the row's dialog, then the test runs the matching
 * request with a callback taken from that dialog. Rows are compared as strings of the state label
 * followed by letters for the visible buttons, so one assertion covers both.
 */
package com.fenrilio.lbjz;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.MyOrderActivity;
import com.fenrilio.lbjz.activity.OrderDetailsActivity;
import com.fenrilio.lbjz.activity.OrderListActivity;
import com.fenrilio.lbjz.conn.GetOrderCancelOrder;
import com.fenrilio.lbjz.conn.GetOrderDeleteOrder;
import com.module.pull.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderTest extends ServerTest {

	/** Counts, a list opened from them, a cancel there (leaves that list, counts refresh), a row opening its order and following it. */
	@Test
	public void countsOpenTheirListsAndARowOpensItsOrder() throws Exception {
		login();
		MyOrderActivity my = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		AsyTask.run(my, field(my, "getOrderIndex"));
		// Seven badges in the order listed in counts, each value followed by a space because all
		// are visible.
		assertEquals("7 2 1 1 1 1 1 ", counts(my));

		my.findViewById(R.id.my_order_untreated_order).performClick();
		OrderListActivity list = open(shadowOf(my).getNextStartedActivity());
		assertEquals("未处理订单", ((TextView) list.findViewById(R.id.title_center_text)).getText().toString());
		// Of seed orders 7..1 in states 1,6,5,4,3,2,1, only orders 7 and 1 are in state 1, hence
		// two rows.
		assertEquals(2, rows(list).getCount());
		assertEquals("未接单C", text(row(list, 0), R.id.order_list_statename) + buttons(row(list, 0)));
		Dialog dialog = confirm(row(list, 0), R.id.order_list_cancel);
		// Cancels order 7, the first row; it leaves this list because it no longer matches the
		// list's state.
		AsyTask.run(list, new GetOrderCancelOrder("7", AsyTask.callback(dialog, 1)));
		assertEquals(1, rows(list).getCount());
		AsyTask.run(my, field(my, "getOrderIndex"));
		// After reloading, the second badge falls from 2 to 1 and the last rises from 1 to 2,
		// while the first stays at 7 because a cancelled order is still counted.
		assertEquals("7 1 1 1 1 1 2 ", counts(my));

		// The only row left is order 1, which the extra checks.
		row(list, 0).performClick();
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("id"));
		// Cancelled on the details screen, the row shows it without a reload.
		OrderDetailsActivity a = Robolectric.buildActivity(OrderDetailsActivity.class, details).setup().get();
		AsyTask.run(a, field(a, "getOrderDetailOrder"));
		a.findViewById(R.id.order_details_button).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.alert_confirm).performClick();
		AsyTask.run(a, new GetOrderCancelOrder("1", AsyTask.callback(dialog, 1)));
		// The list built above is never reloaded, so the new label and the delete button must
		// reach its row from the cancel on the details screen.
		assertEquals("订单已取消D", text(row(list, 0), R.id.order_list_statename) + buttons(row(list, 0)));
	}

	/** Row buttons by state; a cancel keeps the order in "All" as state 6; delete drops it. */
	@Test
	public void rowButtonsFollowTheStateAndCancelOrDeleteUpdateTheList() throws Exception {
		login();
		OrderListActivity all = open(new Intent().putExtra("state", "All").putExtra("TitleName", "全部订单"));
		// Newest first: orders 7..1 in states 1,6,5,4,3,2,1.
		String shown = "";
		// Rows are read by index 0..6, which follows the newest-first order given above.
		for (int i = 0; i < 7; i++)
			shown += text(row(all, i), R.id.order_list_statename) + buttons(row(all, i)) + " ";
		assertEquals("未接单C 已取消D 已完成S 未付款S 进行中S 已接单(1/1)S 未接单(1/2)C ", shown);

		// Row 6 is order 1, still in state 1, so it offers cancel.
		Dialog dialog = confirm(row(all, 6), R.id.order_list_cancel);
		AsyTask.run(all, new GetOrderCancelOrder("1", AsyTask.callback(dialog, 1)));
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// The All list keeps the cancelled order, so the row count stays at 7.
		assertEquals(7, rows(all).getCount());
		assertEquals("订单已取消D", text(row(all, 6), R.id.order_list_statename) + buttons(row(all, 6)));

		// Row 1 is order 6, already cancelled, which is why it offers delete.
		dialog = confirm(row(all, 1), R.id.order_list_delete);
		AsyTask.run(all, new GetOrderDeleteOrder("6", AsyTask.callback(dialog, 1)));
		// After the delete the count drops to 6 and order 5 moves up to index 1.
		assertEquals(6, rows(all).getCount());
		assertEquals("已完成", text(row(all, 1), R.id.order_list_statename));
	}

	private OrderListActivity open(Intent intent) throws Exception {
		// setClass gives an intent built in the test a target component; the list's own load
		// request is then run so rows exist before returning.
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), OrderListActivity.class)).setup().get();
		AsyTask.run(list, field(list, "getOrderOrderState"));
		return list;
	}

	/** Each badge's count, "-" after a hidden one. */
	private static String counts(MyOrderActivity my) {
		// Each value is followed by " " when its badge is visible and "- " otherwise.
		String counts = "";
		for (int id : new int[] {R.id.my_order_all_num, R.id.my_order_untreated_num, R.id.my_order_grab_num, R.id.my_order_processing_num,
				R.id.my_order_unpaid_num, R.id.my_order_carry_num, R.id.my_order_cancel_num})
			counts += ((TextView) my.findViewById(id)).getText() + (my.findViewById(id).getVisibility() == View.VISIBLE ? " " : "- ");
		return counts;
	}

	private static ListView rows(OrderListActivity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.order_list_list_view)).getRefreshableView();
	}

	private static View row(OrderListActivity list, int i) {
		ListView view = rows(list);
		// A fresh view with no recycled view, so it reflects the adapter's data, not what is drawn
		// on screen.
		return view.getAdapter().getView(i, null, view);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** C cancel, S details, D delete: the buttons the row shows. */
	private static String buttons(View row) {
		// Letters come in the fixed order C, S, D, so a row showing only delete reads "D".
		return (row.findViewById(R.id.order_list_cancel).getVisibility() == View.VISIBLE ? "C" : "")
				+ (row.findViewById(R.id.order_list_details).getVisibility() == View.VISIBLE ? "S" : "")
				+ (row.findViewById(R.id.order_list_delete).getVisibility() == View.VISIBLE ? "D" : "");
	}

	/** Taps the row's button and confirms the dialog it opens; the dialog is the outer of the request's callback. */
	static Dialog confirm(View row, int button) {
		row.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.alert_confirm).performClick();
		return dialog;
	}
}
