/*
 * Sends JPush broadcasts to the receiver the manifest declares and checks what each does. A
 * received message raises home's badge, a notification while an order's details are open hides it
 * again, and an opened notification with a JSON extra starts details for that id. An extra that is
 * not JSON starts nothing. Static hooks on the refreshing screens are cleared first, because they
 * outlive the activities of earlier tests.
 */
package com.fenrilio.lbjz;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.fenrilio.lbjz.activity.AuntieLocationActivity;
import com.fenrilio.lbjz.activity.HomeActivity;
import com.fenrilio.lbjz.activity.MessageCenterActivity;
import com.fenrilio.lbjz.activity.MyOrderActivity;
import com.fenrilio.lbjz.activity.OrderDetailsActivity;
import com.fenrilio.lbjz.activity.OrderResponseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends ServerTest {

	/** As the push service sends it: an action of the manifest's filter, in the app's category. */
	private static void push(String action, String extra) {
		// The extra is added only when given, since the received-message cases send none.
		Intent intent = new Intent(action).addCategory("com.fenrilio.lbjz");
		if (extra != null)
			intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// idle() lets the broadcast reach the receiver before the caller checks anything.
		idle();
	}

	@Test
	public void pushRaisesTheBadgeUnlessAScreenRefreshesAndOpensItsOrder() throws Exception {
		// Screens that refresh on a push keep static hooks; none is open at the start.
		for (Class<?> c : new Class<?>[] {MyOrderActivity.class, MessageCenterActivity.class, OrderResponseActivity.class, AuntieLocationActivity.class})
			for (Field f : c.getDeclaredFields())
				if (f.getName().startsWith("On") && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
					// Only static fields whose names start with "On" are cleared; setAccessible
					// lets private ones be set to null.
					f.setAccessible(true);
					f.set(null, null);
				}
		Application app = RuntimeEnvironment.getApplication();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View badge = home.findViewById(R.id.view_alert_alert);
		// The badge must start hidden, or the first push would prove nothing.
		assertEquals(View.GONE, badge.getVisibility());

		push("cn.jpush.android.intent.MESSAGE_RECEIVED", null);
		assertEquals(View.VISIBLE, badge.getVisibility());

		// With an order's details open, that screen reloads and the badge goes.
		Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("id", "1")).setup();
		push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", null);
		assertEquals(View.GONE, badge.getVisibility());

		// The extra carries the order id as JSON, which must become the "id" extra of the started
		// details screen.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"id\":\"3\"}");
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("3", open.getStringExtra("id"));

		// Extras that are not JSON open nothing.
		shadowOf(app).clearNextStartedActivities();
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "id=3");
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
