/*
 * Tests the address list screen: showing the loaded addresses, moving the default, deleting,
 * picking one for a waiting order form, and paging. open logs in, builds the screen and runs the
 * list request it built through AsyTask.run. Actions whose request is built inside an anonymous
 * listener are replayed with a fresh request of the same class, whose callback AsyTask.callback
 * builds from that listener's own anonymous class. The order forms keep their address callback in
 * static fields, so each test clears them before and after.
 */
package com.fenrilio.lbjz;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.AddressManagementActivity;
import com.fenrilio.lbjz.activity.AppointmentActivity;
import com.fenrilio.lbjz.activity.BillingActivity;
import com.fenrilio.lbjz.conn.GetAddressDelete;
import com.fenrilio.lbjz.conn.GetAddressIndex;
import com.fenrilio.lbjz.conn.GetAddressTacitly;
import com.fenrilio.lbjz.conn.GetReservationBilling;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends ServerTest {

	/** No order form waits for a pick (the forms' callbacks are static, so they outlive a test). */
	@Before
	@After
	public void noWaitingForm() {
		BillingActivity.OnAddressChangeCallBack = null;
		AppointmentActivity.OnAddressChangeCallBack = null;
	}

	/** The address list loaded, in management mode unless an order form waits for a pick. */
	private AddressManagementActivity open(Intent intent) throws Exception {
		login();
		AddressManagementActivity activity = Robolectric.buildActivity(AddressManagementActivity.class, intent).setup().get();
		// Runs the screen's own list request, so the rows come from the server's db before any
		// assertion.
		AsyTask.run(activity, field(activity, "getAddressIndex"));
		return activity;
	}

	private static ListView list(AddressManagementActivity activity) {
		// The pull-to-refresh wrapper holds the real ListView; counts and rows are read from it.
		return ((PullToRefreshListView) activity.findViewById(R.id.address_management_list_view)).getRefreshableView();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listMovesTheDefaultAndDeletes() throws Exception {
		AddressManagementActivity activity = open(null);
		ListView list = list(activity);
		// The db starts with two addresses, the first of them the default.
		assertEquals(2, list.getCount());
		assertEquals("中央大街", text(list.getChildAt(0), R.id.item_address_management_title));
		assertEquals("✔ 默认", text(list.getChildAt(0), R.id.item_address_management_right));
		assertEquals("设为默认", text(list.getChildAt(1), R.id.item_address_management_right));

		View right = list.getChildAt(1).findViewById(R.id.item_address_management_right);
		right.performClick();
		// The click alone sends nothing here, so the set-default request for id 2 is rebuilt with
		// anonymous class 1 of the row's click listener, letting the list's own success handling
		// run.
		AsyTask.run(activity, new GetAddressTacitly("2", AsyTask.callback(shadowOf(right).getOnClickListener(), 1)));
		assertEquals("设为默认", text(list.getChildAt(0), R.id.item_address_management_right));
		// The tick moves: the first row goes back to the plain label and the second shows the
		// default mark.
		assertEquals("✔ 默认", text(list.getChildAt(1), R.id.item_address_management_right));
		assertEquals("默认地址设置成功", ShadowToast.getTextOfLatestToast());

		list.getChildAt(0).performLongClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.alert_confirm).performClick();
		// The delete for id 1 gets its callback from the confirm dialog's anonymous class 1, built
		// with the dialog as its outer instance.
		AsyTask.run(activity, new GetAddressDelete("1", AsyTask.callback(dialog, 1)));
		// Deleting the first row leaves one row, the former second address.
		assertEquals(1, list.getCount());
		assertEquals("哈尔滨工业大学", text(list.getChildAt(0), R.id.item_address_management_title));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickFillsTheWaitingOrderForm() throws Exception {
		login();
		BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
		billing.findViewById(R.id.billing_location).performClick();
		// The billing form's location click started the list screen; passing that intent puts the
		// list in pick mode.
		AddressManagementActivity activity = open(shadowOf(billing).getNextStartedActivity());
		View row = list(activity).getChildAt(1);
		// In pick mode the set-default control is hidden but keeps its space (INVISIBLE, not
		// GONE).
		assertEquals(View.INVISIBLE, row.findViewById(R.id.item_address_management_right).getVisibility());

		// Tapping a row fills the billing form at once, with no request run.
		row.performClick();
		assertEquals("13800138000", ((TextView) billing.findViewById(R.id.billing_phone)).getText().toString());
		assertEquals("哈尔滨工业大学哈尔滨市南岗区西大直街92号家属楼5栋", ((TextView) billing.findViewById(R.id.billing_address)).getText().toString());
		// The order's rid becomes the picked row's id, 2.
		assertEquals("2", ((GetReservationBilling) field(billing, "getReservationBilling")).rid);
		// The list screen finishes after handing over the pick.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pagingAppendsUntilTheLastPageAndRefreshStartsOver() throws Exception {
		JSONArray all = ((JSONObject) field(server, "db")).getJSONArray("addresses");
		// Eleven copies of the second address, with ids 3 to 13, bring the db to 2 + 11 = 13
		// addresses, so a 10-row first page leaves 3 for page 2.
		for (int i = 3; i <= 13; i++)
			all.put(new JSONObject(all.getJSONObject(1).toString()).put("id", String.valueOf(i)));
		AddressManagementActivity activity = open(null);
		PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.address_management_list_view);
		// The listener is read from its private field so both refresh directions can be called
		// without gestures.
		PullToRefreshBase.OnRefreshListener<ListView> refresh = field(pull, "onRefreshListener");
		GetAddressIndex request = field(activity, "getAddressIndex");
		assertEquals(10, list(activity).getCount());

		refresh.onPullUpToRefresh(pull);
		assertEquals("2", request.page);
		// Run with type 1 the results are appended: 10 + 3 = 13 rows.
		AsyTask.run(activity, request, 1);
		assertEquals(13, list(activity).getCount());

		refresh.onPullUpToRefresh(pull); // page 2 of 2: nothing more is asked for
		assertEquals("2", request.page);

		refresh.onPullDownToRefresh(pull);
		assertEquals("1", request.page);
		// Pull-down reset the page to 1, and with the default type 0 the list is replaced, back to
		// 10 rows.
		AsyTask.run(activity, request);
		assertEquals(10, list(activity).getCount());
	}
}
