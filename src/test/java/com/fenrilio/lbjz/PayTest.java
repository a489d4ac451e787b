/*
 * Tests the payment screen opened from unpaid order 4. PayAction.paid and WXPay.paid are static
 * switches that decide whether the Alipay and WeChat paths report success; the @After method
 * resets both so each test starts unpaid. The pay button becomes unclickable on a tap, and the
 * tests check that it comes back when payment fails or is cancelled, while success closes the
 * screens after a delay advanced on the main looper.
 */
package com.fenrilio.lbjz;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.OrderDetailsActivity;
import com.fenrilio.lbjz.activity.PayActivity;
import com.fenrilio.lbjz.conn.GetOrderDetailOrder;
import com.fenrilio.lbjz.wxapi.WXPayEntryActivity;
import com.module.weixin.WXPay;
import com.module.zfb.PayAction;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends ServerTest {

	@After
	public void unpaid() {
		// Static flags outlive a test in the same JVM, so they are reset after each one.
		PayAction.paid = false;
		WXPay.paid = false;
	}

	@Test
	public void alipayUnpaidReopensTheButtonAndPaidCloses() throws Exception {
		PayActivity pay = payForOrder4();
		assertEquals("99.00", ((TextView) pay.findViewById(R.id.pay_money)).getText().toString());
		// With no WeChat tap first, this press goes down the path that PayAction.paid controls.
		pay.findViewById(R.id.pay_pay).performClick();
		assertFalse(pay.findViewById(R.id.pay_pay).isClickable());
		// Once pending work has run, the unpaid result must make the button clickable again
		// without closing the screen.
		idle();
		assertTrue(pay.findViewById(R.id.pay_pay).isClickable());
		assertFalse(pay.isFinishing());

		PayAction.paid = true;
		pay.findViewById(R.id.pay_pay).performClick();
		// Advancing the main looper by 500 ms lets the delayed close after a successful payment
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(pay.isFinishing());
	}

	/** WeChat answers in WXPayEntryActivity: cancelled gives the button back, paid closes both screens after 3 s. */
	@Test
	public void weChatResultScreen() throws Exception {
		PayActivity pay = payForOrder4();
		pay.findViewById(R.id.pay_wx).performClick();
		// With WXPay.paid false the result screen toasts, closes at once and gives the pay button
		// back.
		WXPayEntryActivity result = payWithWeChat(pay);
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		assertTrue(result.isFinishing());
		assertTrue(pay.findViewById(R.id.pay_pay).isClickable());

		WXPay.paid = true;
		result = payWithWeChat(pay);
		assertFalse(result.isFinishing());
		// A successful WeChat payment closes both screens only after three seconds of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(result.isFinishing());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void anOrderWithoutNumberIsNotPaid() throws Exception {
		GetOrderDetailOrder.Info info = new GetOrderDetailOrder.Info();
		// An empty order number must be refused before any payment starts, leaving the button
		// clickable.
		info.order_number = "";
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
				.putExtra("GetOrderDetailOrder.Info", info)).setup().get();
		pay.findViewById(R.id.pay_wx).performClick();
		pay.findViewById(R.id.pay_pay).performClick();
		assertEquals("订单号为空", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.findViewById(R.id.pay_pay).isClickable());
	}

	/** The pay screen as the details of unpaid order 4 open it. */
	private static PayActivity payForOrder4() throws Exception {
		OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("id", "4")).setup().get();
		AsyTask.run(details, field(details, "getOrderDetailOrder"));
		// Reusing the intent that order 4's details start keeps the Info extra exactly as that
		// screen built it.
		details.findViewById(R.id.order_details_button).performClick();
		return Robolectric.buildActivity(PayActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
	}

	private static WXPayEntryActivity payWithWeChat(PayActivity pay) {
		pay.findViewById(R.id.pay_pay).performClick();
		assertFalse(pay.findViewById(R.id.pay_pay).isClickable());
		// The WeChat result screen is started through the application, so the next intent is read
		// from the application's shadow rather than from pay's.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(WXPayEntryActivity.class, started).setup().get();
	}
}
