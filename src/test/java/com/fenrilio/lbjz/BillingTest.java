/*
 * Tests the billing form and the waiting screen that follows it. Requests run through AsyTask.run:
 * the default address with a callback from the activity's anonymous class 3, the area and people
 * lists through choose, and the order from the form's getReservationBilling field. choose opens a
 * row's dialog, runs the list request that dialog holds, then taps a line. row and assertTimeShown
 * are shared with AppointmentTest. The waiting screen is checked for a new order, an unknown one
 * and one already taken.
 */
package com.fenrilio.lbjz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.BillingActivity;
import com.fenrilio.lbjz.activity.OrderDetailsActivity;
import com.fenrilio.lbjz.activity.OrderResponseActivity;
import com.fenrilio.lbjz.conn.GetAddressTolerateress;
import com.fenrilio.lbjz.conn.GetReservationBilling;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.fenrilio.lbjz.Forms.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillingTest extends ServerTest {

	@After
	public void noWaitingForm() {
		// The field is static, so a form left waiting would receive later tests' picks.
		BillingActivity.OnAddressChangeCallBack = null;
	}

	private BillingActivity open() {
		login();
		// sid 1 is the service the order will carry.
		return Robolectric.buildActivity(BillingActivity.class, new Intent().putExtra("sid", "1")).setup().get();
	}

	/** The chosen value a form row shows beside its label. */
	static String row(Activity activity, int id) {
		// Reads the row's second child, which must be a TextView or the cast fails.
		return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).getText().toString();
	}

	/** The picked time as the form row shows it, and as the request sends it (seconds since 1970). */
	static void assertTimeShown(String starttime, String shown) {
		// The seconds are multiplied by 1000 because Date takes milliseconds, and the pattern
		// matches what the row shows.
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日 HH时mm分").format(new Date(Long.parseLong(starttime) * 1000)), shown);
	}

	/** Opens the row's dialog, runs the list request it built, and taps a line. */
	private static void choose(BillingActivity activity, int row, String dialog, String request, int list, int line) throws Exception {
		activity.findViewById(row).performClick();
		// The click builds the dialog and keeps it in the named activity field; its list request
		// is read from the dialog's own field.
		Dialog d = field(activity, dialog);
		AsyTask.run(activity, field(d, request));
		// The dialog must still be showing after loading, so the tap reaches a shown list.
		assertTrue(d.isShowing());
		((ListView) d.findViewById(list)).performItemClick(null, line, line);
	}

	@Test
	public void billingSendsTheOrderAndTheWaitingMapShowsIt() throws Exception {
		BillingActivity activity = open();
		AsyTask.run(activity, new GetAddressTolerateress(AsyTask.callback(activity, 3)));
		assertEquals("13800138000", text(activity, R.id.billing_phone));
		assertEquals("中央大街哈尔滨市道里区中央大街88号2单元301", text(activity, R.id.billing_address));

		activity.findViewById(R.id.billing_date).performClick();
		activity.findViewById(R.id.time_picker_confirm).performClick();
		GetReservationBilling order = field(activity, "getReservationBilling");
		assertTimeShown(order.starttime, row(activity, R.id.billing_date));

		// Position 1 is each list's second entry: the 60-90 m² band, then 2 people.
		choose(activity, R.id.billing_acreage, "acreageDialog", "getReservationArea", R.id.acreage_list_view, 1);
		assertEquals("60-90平米（约3小时）", row(activity, R.id.billing_acreage));
		choose(activity, R.id.billing_number_people, "numberPeopleDialog", "getReservationPeople", R.id.number_people_list_view, 1);
		assertEquals("2人", row(activity, R.id.billing_number_people));

		activity.findViewById(R.id.billing_next).performClick();
		AsyTask.run(activity, order);
		JSONArray orders = ((JSONObject) field(server, "db")).getJSONArray("orders");
		JSONObject sent = orders.getJSONObject(orders.length() - 1);
		// The stored order carries rid 1 from the default address, sid 1 from the extra, headcount
		// 2, and the 3 hours of the chosen area.
		assertEquals("1/1/2/3小时", sent.get("rid") + "/" + sent.get("sid") + "/" + sent.get("headcount") + "/" + sent.get("killingtime"));
		// The order lists and details show the time as it was picked.
		assertEquals(row(activity, R.id.billing_date).replaceAll("(.+)年(.+)月(.+)日 (.+)时(.+)分", "$1-$2-$3 $4:$5"), sent.getString("starttime"));
		// The form then opens the waiting screen with the new order's id and finishes.
		Intent waiting = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderResponseActivity.class.getName(), waiting.getComponent().getClassName());
		assertEquals(sent.getString("id"), waiting.getStringExtra("id"));
		assertTrue(activity.isFinishing());

		OrderResponseActivity response = Robolectric.buildActivity(OrderResponseActivity.class, waiting).setup().get();
		// An order not yet taken shows the waiting title, the delete option and the searching
		// text.
		AsyTask.run(response, field(response, "getReservationWaitingOrders"));
		assertEquals("等待接单", text(response, R.id.title_center_text));
		assertEquals("删除订单", text(response, R.id.title_right_text));
		assertEquals("正在为您寻找阿姨", text(response, R.id.order_response_next));
	}

	@Test
	public void nextAsksForAddressTimeAreaAndPeopleInTurn() throws Exception {
		((JSONObject) field(server, "db")).put("addresses", new JSONArray());
		// The server's address list was emptied first, so no default exists for the form to fill.
		BillingActivity activity = open();
		AsyTask.run(activity, new GetAddressTolerateress(AsyTask.callback(activity, 3))); // refused: no address yet
		View next = activity.findViewById(R.id.billing_next);
		next.performClick();
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

		// Fills the address through the static entry point, as a pick from the address list would.
		BillingActivity.AddressChange("1", "13800138000", "中央大街", "", "");
		next.performClick();
		assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.billing_date).performClick();
		activity.findViewById(R.id.time_picker_confirm).performClick();
		next.performClick();
		assertEquals("请选择服务面积", ShadowToast.getTextOfLatestToast());
		// Area 0 is chosen but people are left unset, so next now asks for the headcount.
		choose(activity, R.id.billing_acreage, "acreageDialog", "getReservationArea", R.id.acreage_list_view, 0);
		next.performClick();
		assertEquals("请选择服服务人数", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedWaitingRequestClosesItsProgressAndSaysSo() throws Exception {
		OrderResponseActivity response = Robolectric.buildActivity(OrderResponseActivity.class, new Intent().putExtra("id", "99")).setup().get();
		// Order 99 is unknown to the server: the progress dialog is closed and the server's
		// message toasted.
		AsyTask.run(response, field(response, "getReservationWaitingOrders"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void waitingMapTurnsToDetailsOnceAHelperSigns() throws Exception {
		login();
		OrderResponseActivity response = Robolectric.buildActivity(OrderResponseActivity.class, new Intent().putExtra("id", "1")).setup().get();
		shadowOf(response).clearNextStartedActivities();
		View next = response.findViewById(R.id.order_response_next);
		// Order 1 is already taken in the db, but before its request runs the screen doesn't know
		// that.
		next.performClick(); // not yet known as taken: nothing opens
		assertNull(shadowOf(response).getNextStartedActivity());
		AsyTask.run(response, field(response, "getReservationWaitingOrders"));
		// Once loaded, the title changes, the delete option is hidden and next becomes a link to
		// the details.
		assertEquals("已接单", text(response, R.id.title_center_text));
		assertEquals(View.GONE, response.findViewById(R.id.title_right_text).getVisibility());
		assertEquals("查看订单详情", text(response, R.id.order_response_next));
		next.performClick();
		Intent details = shadowOf(response).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The details open for the same order id.
		assertEquals("1", details.getStringExtra("id"));
	}
}
