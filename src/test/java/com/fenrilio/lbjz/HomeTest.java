package com.fenrilio.lbjz;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.AllClassifyActivity;
import com.fenrilio.lbjz.activity.HomeActivity;
import com.fenrilio.lbjz.activity.LoginActivity;
import com.fenrilio.lbjz.activity.MyOrderActivity;
import com.fenrilio.lbjz.activity.PriceDetailsActivity;
import com.fenrilio.lbjz.conn.GetHomeIndex;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ServerTest {

	private HomeActivity located() throws Exception {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		locate(45.75, 126.63);
		// Behind the licence check: the GetHomeIndex the location callback filled and sent.
		GetHomeIndex getHomeIndex = field(activity, "getHomeIndex");
		assertEquals("45.75", getHomeIndex.lat);
		AsyTask.run(activity, getHomeIndex);
		return activity;
	}

	/** Markers on the map, zoomed out so that the helpers scattered around the user are all in view. */
	private static int markers(AMap aMap) {
		aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
		return aMap.getMapScreenMarkers().size();
	}

	private static String started(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void aFailedHomeRequestClosesItsProgressAndSaysSo() throws Exception {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((JSONObject) field(server, "db")).remove("helpers"); // the server errs on the request
		AsyTask.run(activity, field(activity, "getHomeIndex"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("服务器连接异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeShowsTypesHelpersAddressAndOtherTypes() throws Exception {
		HomeActivity activity = located();

		RecyclerView bar = (RecyclerView) activity.findViewById(R.id.home_recycler_view);
		assertEquals(4, bar.getAdapter().getItemCount());
		// The first type is selected: the user and the 4 seeded helpers within 3 km are on the map.
		AMap aMap = field(activity, "aMap");
		assertEquals(5, markers(aMap));
		TextView address = (TextView) activity.findViewById(R.id.home_address);
		assertEquals("南岗区大直街道哈工大社区", address.getText().toString());
		// The top bar shows 菜单, the address and 其他 side by side, and 其他 takes its tap.
		assertTrue(address.getWidth() > 100);
		Forms.touch(activity.findViewById(R.id.home_other));
		View other = activity.findViewById(R.id.home_other_view);
		assertEquals(View.VISIBLE, other.getVisibility());
		GridView grid = (GridView) activity.findViewById(R.id.other_grid_view);
		assertEquals(4, grid.getAdapter().getCount());
		grid.performItemClick(null, 3, 3);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PriceDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("4", next.getStringExtra("sid"));
		assertEquals("月嫂", next.getStringExtra("flagname"));
		assertEquals(View.GONE, other.getVisibility());

		// Drawer rows: logged out, the login-only rows stay hidden and a gated row asks for a login.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.drawer_logout).getVisibility());
		activity.findViewById(R.id.drawer_my_order).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(MyOrderActivity.class, next.getSerializableExtra("Class"));
		activity.findViewById(R.id.drawer_all_classify).performClick();
		assertEquals(AllClassifyActivity.class.getName(), started(activity));
	}

	@Test
	public void onlyTheFirstTwoTypesAreMapTypes() throws Exception {
		HomeActivity activity = located();
		RecyclerView bar = (RecyclerView) activity.findViewById(R.id.home_recycler_view);
		AMap aMap = field(activity, "aMap");

		// A map type redraws the markers and becomes the one the billing button books.
		bar.getChildAt(1).findViewById(R.id.home_bar_name).performClick();
		assertEquals(5, markers(aMap));
		activity.findViewById(R.id.home_other_billing).performClick();
		assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("sid"));

		// Any other type opens its price details and leaves the highlight on the map type.
		bar.getChildAt(2).findViewById(R.id.home_bar_name).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PriceDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("sid"));
		idle();
		assertEquals(0xffff572e, ((TextView) bar.getChildAt(1).findViewById(R.id.home_bar_name)).getCurrentTextColor());
		assertEquals(0xff888888, ((TextView) bar.getChildAt(2).findViewById(R.id.home_bar_name)).getCurrentTextColor());
	}
}
