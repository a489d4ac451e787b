/*
 * Robolectric tests, built on ServerTest, of three helper behaviours: the application's activity
 * list, how the scale helper applies view tag strings, and mobile-number checking. Each test
 * builds real activities or views and asserts on their state after the helper calls.
 */
package com.fenrilio.helper;

import android.app.Activity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.activity.AppActivity;
import com.fenrilio.helper.scale.ScaleScreenHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.ServerTest;
import com.fenrilio.lbjz.activity.AboutUsActivity;
import com.fenrilio.lbjz.activity.AllClassifyActivity;
import com.fenrilio.lbjz.activity.FeedbackActivity;
import com.fenrilio.lbjz.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The helper library's rules the screens rest on: activity list, scaling tags, phone check. */
public class HelperTest extends ServerTest {

	@Test
	public void activityListFinishesByClassAndOnExit() {
		Activity classify = Robolectric.buildActivity(AllClassifyActivity.class).setup().get();
		Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		ActivityController<FeedbackActivity> feedback = Robolectric.buildActivity(FeedbackActivity.class).setup();
		LBJZApplication app = (LBJZApplication) LBJZApplication.INSTANCE;
		assertTrue(app.hasActivity(AllClassifyActivity.class));

		// No HomeActivity was built, so only the classify screen is finished, and the about screen
		// is left alone.
		app.finishActivity(HomeActivity.class, AllClassifyActivity.class);
		assertTrue(classify.isFinishing());
		assertFalse(about.isFinishing());
		assertFalse(app.hasActivity(AllClassifyActivity.class));

		// A destroyed screen leaves the list.
		feedback.pause().stop().destroy();
		assertFalse(app.hasActivity(FeedbackActivity.class));
		assertTrue(app.hasActivity(AboutUsActivity.class));

		// AppExit finishes the screens still listed, here the about screen, and removes them from
		// the list.
		app.AppExit(app);
		assertTrue(about.isFinishing());
		assertFalse(app.hasActivity(AboutUsActivity.class));

		// Destroying an earlier screen leaves the shared instance on the latest one.
		ActivityController<AboutUsActivity> earlier = Robolectric.buildActivity(AboutUsActivity.class).setup();
		Activity latest = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		earlier.destroy();
		assertEquals(latest, AppActivity.INSTANCE);
	}

	/**
	 * The licence check refuses here, so every positive design size scales to 0; the layout constants
	 * -1/-2 stay, which shows where each tag value lands.
	 */
	@Test
	public void scaleTagsReachTheirTargets() {
		// Made with the arguments 720 and 1.1f; the next assertion shows 720 mapping to 0.
		ScaleScreenHelper scale = ScaleScreenHelperFactory.create(RuntimeEnvironment.getApplication(), 720, 1.1f);
		assertEquals(0, scale.getWidthHeight(720));
		LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
		// Each view starts with padding 5, text size 15 px and 7 by 7 params with margin 5, so any
		// asserted value that differs shows what its tag changed.
		TextView a = text(root, "st(100,-2)[1,2,3]"), b = text(root, "t(-1,20,30)[1,2,3,4]{1,2,3,4}"), c = text(root, "(30)");
		assertEquals(root, scale.loadView(root));

		// After loading, a has scale X 0 and alpha 1; its 100 becomes width 0 and -2 stays
		// WRAP_CONTENT, while padding and text size keep 5 and 15.
		assertEquals(0f, a.getScaleX(), 0);
		assertEquals(1f, a.getAlpha(), 0);
		assertEquals(0, a.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, a.getLayoutParams().height);
		assertEquals(5, a.getPaddingLeft());
		assertEquals(15f, a.getTextSize(), 0);

		// In b, -1 stays MATCH_PARENT as width and 20 becomes height 0, while text size, left
		// padding and left margin all drop to 0.
		assertEquals(1f, b.getScaleX(), 0);
		assertEquals(0f, b.getAlpha(), 0);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, b.getLayoutParams().width);
		assertEquals(0, b.getLayoutParams().height);
		assertEquals(0f, b.getTextSize(), 0);
		assertEquals(0, b.getPaddingLeft());
		assertEquals(0, ((ViewGroup.MarginLayoutParams) b.getLayoutParams()).leftMargin);

		// A single value in parentheses reaches the text size, not the width, which keeps its 7.
		assertEquals(0f, c.getTextSize(), 0);
		assertEquals(7, c.getLayoutParams().width);
	}

	private static TextView text(LinearLayout root, String tag) {
		TextView view = new TextView(root.getContext());
		view.setTag(tag);
		view.setPadding(5, 5, 5, 5);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(7, 7);
		params.setMargins(5, 5, 5, 5);
		root.addView(view, params);
		return view;
	}

	@Test
	public void mobileIsElevenDigitsFrom13To19() {
		// Both ends of the 3 to 9 second digit pass; the failures cover second digit 2, ten and
		// twelve digits, and a letter.
		assertTrue(UtilMatches.checkMobile("13800138000"));
		assertTrue(UtilMatches.checkMobile("19912345678"));
		assertFalse(UtilMatches.checkMobile("12800138000"));
		assertFalse(UtilMatches.checkMobile("1380013800"));
		assertFalse(UtilMatches.checkMobile("138001380001"));
		assertFalse(UtilMatches.checkMobile("1380013800a"));
	}
}
