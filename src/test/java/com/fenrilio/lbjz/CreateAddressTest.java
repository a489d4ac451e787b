/*
 * Drives the new-address form and its map picker against the ServerTest server. A fixed position
 * is fed in, and the picker is opened from the intent the form started, so the picker's confirm
 * reports back into that same form. The picker's nearby-place list, tip search and confirm button
 * are checked first. The test then builds the form's save request itself, runs it, and reads the
 * stored record back. A third test walks the form's validation toasts, one rule per tap.
 */
package com.fenrilio.lbjz;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.CreateAddressActivity;
import com.fenrilio.lbjz.activity.ServiceAddressActivity;
import com.fenrilio.lbjz.adapter.ServiceAddressAdapter;
import com.fenrilio.lbjz.conn.GetAddressAdd;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.fenrilio.lbjz.Forms.keyIn;
import static com.fenrilio.lbjz.Forms.tap;
import static com.fenrilio.lbjz.Forms.touch;
import static com.fenrilio.lbjz.Forms.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateAddressTest extends ServerTest {

	@Test
	public void mapPickerFillsTheFormAndTheAddressIsSaved() throws Exception {
		login();
		locate(45.7502, 126.6302);
		CreateAddressActivity form = Robolectric.buildActivity(CreateAddressActivity.class).setup().get();
		form.findViewById(R.id.create_address_set_location).performClick();
		ServiceAddressActivity map = Robolectric.buildActivity(ServiceAddressActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		// Lets queued results reach the screen before anything is asserted.
		idle();
		assertEquals("哈工大社区", text(map, R.id.service_address_search)); // the centre, reverse-geocoded
		ListView pois = (ListView) map.findViewById(R.id.service_address_list_view);
		assertEquals("哈尔滨工业大学", ((ServiceAddressAdapter.Info) pois.getItemAtPosition(0)).title);
		// Each nearby place is listed once, and a later fix at the same point keeps it so.
		assertEquals(NEARBY, titles(pois));
		// The same position is fed in a second time; the list must still equal NEARBY, four titles
		// with none repeated.
		locate(45.7502, 126.6302);
		idle();
		assertEquals(NEARBY, titles(pois));

		// Text the screen sets itself starts no tip search: the places stay on top.
		ListView tips = (ListView) map.findViewById(R.id.service_address_search_list);
		// Nothing has been typed yet, so the tip list must still be hidden.
		assertEquals(View.GONE, tips.getVisibility());

		// Typing opens the tips, and 返回 closes them again, back to the chosen place.
		EditText search = (EditText) map.findViewById(R.id.service_address_search);
		typeTips(map, search);
		// Forms.tap clicks the first view with this text; the picker must not finish, because 返回
		// only closes the open tips here.
		tap(map, "返回");
		assertEquals(View.GONE, tips.getVisibility());
		assertFalse(map.isFinishing());
		assertEquals("哈工大社区", search.getText().toString());

		// A picked tip moves the map there and closes the list.
		typeTips(map, search);
		// touch sends a real down and up at the row's centre, so it reaches the tip only while the
		// tip list is visible and on top.
		touch(tips.getChildAt(0));
		idle();
		assertEquals(View.GONE, tips.getVisibility());
		assertEquals("哈工大家属区", search.getText().toString());
		// The chosen place is read from the screen; its latitude must match the camera target to
		// within 1e-6.
		ServiceAddressAdapter.Info picked = field(map, "currentInfo");
		assertEquals(picked.latLonPoint.getLatitude(), ((AMap) field(map, "aMap")).getCameraPosition().target.latitude, 1e-6);
		// The title bar's right text confirms the choice, which finishes the picker and fills the
		// form.
		map.findViewById(R.id.title_right_text).performClick();
		assertTrue(map.isFinishing());
		assertEquals("哈工大家属区", text(form, R.id.create_address_title));
		assertEquals("南岗区", text(form, R.id.create_address_content));

		((EditText) form.findViewById(R.id.create_address_detailed_address)).setText("3栋501");
		((EditText) form.findViewById(R.id.create_address_phone)).setText("13900139000");
		form.findViewById(R.id.create_address_confirm).performClick();
		// Behind the licence check: the request the confirm button built, with its callback.
		GetAddressAdd add = new GetAddressAdd(AsyTask.callback(form, 2));
		// City, lat and lng are copied from the form's own fields, so the request carries exactly
		// what the picker set.
		add.city = field(form, "city");
		add.title = "哈工大家属区";
		add.address = "南岗区";
		add.detailed_address = "3栋501";
		add.telephone = "13900139000";
		add.lat = String.valueOf((Double) field(form, "lat"));
		add.lng = String.valueOf((Double) field(form, "lng"));
		// Runs the request at once with the form's callback, which shows the toast and finishes
		// the form.
		AsyTask.run(form, add);
		assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		// The new address is expected as entry 2 of the server's address array.
		JSONObject saved = ((JSONObject) field(server, "db")).getJSONArray("addresses").getJSONObject(2);
		assertEquals("哈尔滨市", saved.getString("city"));
		// 45.7496 is the picked tip's latitude, not the 45.7502 fix, which shows the form sent the
		// place that was chosen.
		assertEquals(45.7496, saved.getDouble("lat"), 1e-9);
	}

	/**
	 * Compared against List.toString output, so both the order and any duplicate title make the
	 * check fail.
	 */
	private static final String NEARBY = "[哈尔滨工业大学, 西大直街公交站, 哈工大家属区, 南岗邮政支局]";

	/**
	 * Walks the adapter items through getItemAtPosition up to getCount, so off-screen rows count
	 * too; an empty list gives "[]".
	 */
	private static String titles(ListView pois) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < pois.getCount(); i++)
			titles.add(((ServiceAddressAdapter.Info) pois.getItemAtPosition(i)).title);
		return titles.toString();
	}

	/** Clears the field and types as a user does; the tip list then shows its one tip. */
	private static void typeTips(ServiceAddressActivity map, EditText search) {
		// The clean button empties the field first, so the text committed at the cursor leaves
		// exactly 家属.
		map.findViewById(R.id.service_address_clean).performClick();
		// Typed through the input connection, unlike setText, because text the screen sets itself
		// must start no tip search.
		keyIn(search, "家属");
		idle();
		ListView tips = (ListView) map.findViewById(R.id.service_address_search_list);
		assertEquals(View.VISIBLE, tips.getVisibility());
		// Exactly one tip is expected; callers then touch child 0 to pick it.
		assertEquals(1, tips.getCount());
	}

	@Test
	public void aNearbyPlaceTakesATap() throws Exception {
		locate(45.7502, 126.6302);
		CreateAddressActivity form = Robolectric.buildActivity(CreateAddressActivity.class).setup().get();
		form.findViewById(R.id.create_address_set_location).performClick();
		ServiceAddressActivity map = Robolectric.buildActivity(ServiceAddressActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		idle();
		// Touching the first nearby row alone finishes the picker and fills the form, with no
		// confirm tap.
		touch(((ListView) map.findViewById(R.id.service_address_list_view)).getChildAt(0));
		assertTrue(map.isFinishing());
		assertEquals("哈尔滨工业大学", text(form, R.id.create_address_title));
	}

	@Test
	public void formAsksForAPlaceADoorAndAValidPhone() throws Exception {
		login();
		ServiceAddressActivity map = Robolectric.buildActivity(ServiceAddressActivity.class).setup().get();
		// The picker is opened with no intent and no idle, so no place is chosen when confirm is
		// tapped.
		map.findViewById(R.id.title_right_text).performClick(); // no fix, nothing chosen
		assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());

		CreateAddressActivity form = Robolectric.buildActivity(CreateAddressActivity.class).setup().get();
		View confirm = form.findViewById(R.id.create_address_confirm);
		// Each tap surfaces one rule, in order: location, door number, phone presence, phone
		// format. Each step satisfies one rule so the next one shows.
		confirm.performClick();
		assertEquals("请选择定位", ShadowToast.getTextOfLatestToast());
		ServiceAddressAdapter.Info info = new ServiceAddressAdapter.Info();
		info.title = "中央大街";
		info.latLonPoint = new LatLonPoint(45.7735, 126.6177);
		// The place is delivered through the form's static location callback, without opening the
		// picker.
		CreateAddressActivity.OnLocationCallBack.onLocation(info);
		confirm.performClick();
		assertEquals("请输入楼号门牌号", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.create_address_detailed_address)).setText("88号");
		confirm.performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.create_address_phone)).setText("1380013800");
		confirm.performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
	}
}
