/*
 * Tests the appointment form: filling its address from the server, picking a time, sending the
 * order, the result screen that follows, and the toasts that ask for missing input. The
 * default-address request is replayed with a callback from the activity's anonymous class 3. The
 * order request the form keeps in its getReservationAdd field is run after the next button has
 * filled it. The form's address callback is static, so it is cleared after each test.
 */
package com.fenrilio.lbjz;

import android.content.Intent;
import android.view.View;

import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.AppointmentActivity;
import com.fenrilio.lbjz.activity.OrderDetailsActivity;
import com.fenrilio.lbjz.activity.SubmitResultActivity;
import com.fenrilio.lbjz.conn.GetAddressTolerateress;
import com.fenrilio.lbjz.conn.GetReservationAdd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppointmentTest extends ServerTest {

	private AppointmentActivity open(String sid) {
		login();
		// The service goes as the sid extra; the server accepts 3 and refuses 9.
		return Robolectric.buildActivity(AppointmentActivity.class, new Intent().putExtra("sid", sid)).setup().get();
	}

	private static void pickTime(AppointmentActivity activity) {
		activity.findViewById(R.id.appointment_date).performClick();
		// Confirms the picker's preset value, which the form copies into the request's starttime.
		activity.findViewById(R.id.time_picker_confirm).performClick();
	}

	@After
	public void noWaitingForm() {
		AppointmentActivity.OnAddressChangeCallBack = null;
	}

	@Test
	public void appointmentIsSentThenTheResultOpensItsDetails() throws Exception {
		AppointmentActivity activity = open("3");
		AsyTask.run(activity, new GetAddressTolerateress(AsyTask.callback(activity, 3)));
		// The address line shows the default address's title followed by its full address.
		assertEquals("中央大街哈尔滨市道里区中央大街88号2单元301", Forms.text(activity, R.id.appointment_address));
		pickTime(activity);
		GetReservationAdd order = field(activity, "getReservationAdd");
		// The row must show the same moment the request sends as seconds.
		BillingTest.assertTimeShown(order.starttime, BillingTest.row(activity, R.id.appointment_date));
		activity.findViewById(R.id.appointment_next).performClick();
		AsyTask.run(activity, order);
		JSONArray orders = ((JSONObject) field(server, "db")).getJSONArray("orders");
		JSONObject sent = orders.getJSONObject(orders.length() - 1);
		// The order lands last in the db; rid 1 is the default address's id and sid 3 comes from
		// the extra.
		assertEquals("1/3/1个月", sent.get("rid") + "/" + sent.get("sid") + "/" + sent.get("killingtime"));
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubmitResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(sent.getString("id"), result.getStringExtra("id"));
		// On success the form opens the result screen with the new order's id and finishes itself.
		assertTrue(activity.isFinishing());

		SubmitResultActivity submit = Robolectric.buildActivity(SubmitResultActivity.class, result).setup().get();
		ArrayList<View> button = new ArrayList<>();
		// The button is found by its label through the decor view, not by an id.
		submit.getWindow().getDecorView().findViewsWithText(button, "查看订单", View.FIND_VIEWS_WITH_TEXT);
		button.get(0).performClick();
		Intent details = shadowOf(submit).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(sent.getString("id"), details.getStringExtra("id"));
		// The details intent carries the same id and the appointment flag set to true, and the
		// result screen then finishes.
		assertTrue(details.getBooleanExtra("appointment", false));
		assertTrue(submit.isFinishing());
	}

	@Test
	public void nextAsksForAddressAndTimeThenShowsTheServersRefusal() throws Exception {
		AppointmentActivity activity = open("9");
		View next = activity.findViewById(R.id.appointment_next);
		next.performClick();
		// Missing input is reported in turn: first the address, then, once AddressChange has
		// filled it, the time.
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
		AppointmentActivity.AddressChange("1", "13800138000", "中央大街", "", "");
		next.performClick();
		assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
		pickTime(activity);
		// Cleared so that a refused order can be shown to start nothing.
		shadowOf(activity).clearNextStartedActivities();
		next.performClick();
		AsyTask.run(activity, field(activity, "getReservationAdd"));
		// The server refuses service 9; its message is toasted and no result screen opens.
		assertEquals("服务类型不存在", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
