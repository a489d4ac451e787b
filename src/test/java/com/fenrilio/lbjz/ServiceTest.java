/*
 * Tests the service screens against the per-test server of ServerTest: the list of all service
 * types with its banner, the price details of one type, and the price list. Each test builds a
 * screen with Robolectric and runs the request that screen sends through AsyTask.run, with a
 * callback bound to the screen, so the answer is shown before the asserts. Then it checks the
 * views and the intent the screen started. Only priceDetailsShowFourPricesUntilMore logs in, and
 * that decides where the details screen's button leads.
 */
package com.fenrilio.lbjz;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.AllClassifyActivity;
import com.fenrilio.lbjz.activity.AppointmentActivity;
import com.fenrilio.lbjz.activity.BillingActivity;
import com.fenrilio.lbjz.activity.LoginActivity;
import com.fenrilio.lbjz.activity.PriceDetailsActivity;
import com.fenrilio.lbjz.activity.PriceListActivity;
import com.fenrilio.lbjz.conn.GetServiceDetailed;
import com.fenrilio.lbjz.conn.GetServiceIndex;
import com.fenrilio.lbjz.widget.PriceFormView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ServiceTest extends ServerTest {

	@Test
	public void allServicesListTypesUnderTheBanner() throws Exception {
		AllClassifyActivity activity = Robolectric.buildActivity(AllClassifyActivity.class).setup().get();
		// Request code 1 ties this answer to the screen's own handling of the index request.
		AsyTask.run(activity, new GetServiceIndex(AsyTask.callback(activity, 1)));

		ListView list = (ListView) activity.findViewById(R.id.all_classify_list_view);
		// The adapter count includes the header view, so this is one header plus the four types in
		// the server's data.
		assertEquals(1 + 4, list.getAdapter().getCount());
		ViewGroup banner = (ViewGroup) activity.findViewById(R.id.all_classify_banner_view);
		// The banner's first child is a pager with two pages, and its second child holds two
		// views, one per page.
		assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount());

		// Cleared so the checks below see only what the clicks start.
		shadowOf(activity).clearNextStartedActivities();
		// Position 0 is the header row.
		list.performItemClick(null, 0, 0); // the header opens nothing
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Row 2 under the header is the second type.
		list.performItemClick(null, 2, 2);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PriceDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The sid and flagname of the clicked type travel on to the details screen.
		assertEquals("2", next.getStringExtra("sid"));
		assertEquals("深度保洁", next.getStringExtra("flagname"));
	}

	/**
	 * Opens the details screen with a placeholder flagname "?" and then loads the sid's details
	 * for one city. The later title check shows the title comes from that answer, not from the
	 * intent.
	 */
	private PriceDetailsActivity details(String sid) throws Exception {
		PriceDetailsActivity activity = Robolectric.buildActivity(PriceDetailsActivity.class,
				new Intent().putExtra("sid", sid).putExtra("flagname", "?")).setup().get();
		AsyTask.run(activity, new GetServiceDetailed("哈尔滨市", sid, AsyTask.callback(activity, 1)));
		return activity;
	}

	/**
	 * The wrapped adapter leaves out the form's header and its "more" footer, so this counts price
	 * rows only.
	 */
	private static int rows(PriceFormView form) {
		return ((HeaderViewListAdapter) form.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void priceDetailsShowFourPricesUntilMore() throws Exception {
		login();
		PriceDetailsActivity activity = details("1");
		assertEquals("小时工", ((TextView) activity.findViewById(R.id.title_center_text)).getText().toString());
		PriceFormView form = (PriceFormView) activity.findViewById(R.id.price_details_price_form);
		assertEquals("服务项目", ((TextView) form.findViewById(R.id.price_form_name_a)).getText().toString());
		// Six prices arrive, four are shown, and "more" shows all six and removes its footer.
		assertEquals(4, rows(form));
		form.findViewById(R.id.price_form_more).performClick();
		assertEquals(6, rows(form));
		assertEquals(0, form.getFooterViewsCount());

		TextView next = (TextView) activity.findViewById(R.id.price_details_next);
		assertEquals("立即发单", next.getText().toString());
		next.performClick();
		Intent billing = shadowOf(activity).getNextStartedActivity();
		// Logged in, type 1 goes straight to billing with the same sid.
		assertEquals(BillingActivity.class.getName(), billing.getComponent().getClassName());
		assertEquals("1", billing.getStringExtra("sid"));
	}

	@Test
	public void otherTypesAreBookedByAppointmentAndShortTablesHaveNoMore() throws Exception {
		PriceDetailsActivity activity = details("3");
		PriceFormView form = (PriceFormView) activity.findViewById(R.id.price_details_price_form);
		// Type 3 has only two prices, too few for a "more" footer.
		assertEquals(2, rows(form));
		assertEquals(0, form.getFooterViewsCount());
		TextView next = (TextView) activity.findViewById(R.id.price_details_next);
		assertEquals("立即预约", next.getText().toString());
		// Logged out, the appointment waits behind the login form.
		next.performClick();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent carries the screen to open after login under the "Class" extra.
		assertEquals(AppointmentActivity.class, login.getSerializableExtra("Class"));
	}

	@Test
	public void priceListShowsOnePictureRowPerPrice() throws Exception {
		GetServiceIndex.Item item = new GetServiceIndex.Item();
		item.id = "2";
		item.flagname = "深度保洁";
		// The type is handed over whole as an extra, and no request is run here.
		Activity activity = Robolectric.buildActivity(PriceListActivity.class, new Intent().putExtra("GetServiceIndex.Item", item)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.price_list_list_view);
		// Eight rows for type 2, each one built with its picture view.
		assertEquals(8, list.getAdapter().getCount());
		assertNotNull(list.getAdapter().getView(0, null, list).findViewById(R.id.price_list_image));
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PriceDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("sid"));
		assertEquals("深度保洁", next.getStringExtra("flagname"));
	}
}
