/*
 * Drives the first-launch flow under Robolectric. The guide pager must keep its seen flag false
 * while paging and set it only on a swipe past the last page, which also starts the home screen. A
 * later launch in the same test reads that flag and forwards straight to home, then finishes. A
 * second test checks that home asks again for a permission whose rationale the package manager
 * reports as due.
 */
package com.fenrilio.lbjz;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fenrilio.lbjz.activity.GuideActivity;
import com.fenrilio.lbjz.activity.HomeActivity;
import com.fenrilio.lbjz.widget.GuideView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends ServerTest {

	@Test
	public void guideFirstThenHomeOnLaterStarts() {
		// setup() takes the activity through create, start and resume, so the pager exists and
		// holds its adapter before any touch is sent.
		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
		GuideView guide = (GuideView) activity.findViewById(R.id.guide_guide_view);
		assertEquals(3, guide.getAdapter().getCount());

		// A swipe left on the first page only pages; past the last page it ends the guide.
		swipeLeft(guide);
		assertFalse(LBJZApplication.LBJZPreferences.readIsGuide());
		// Jumps without animation to index 2, the last of the three pages, so the next swipe is
		// the one past the end.
		guide.setCurrentItem(2, false);
		swipeLeft(guide);
		assertTrue(LBJZApplication.LBJZPreferences.readIsGuide());
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// This second launch sees the flag written above, so it must forward to home at once
		// instead of showing the pages.
		GuideActivity later = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
		assertTrue(later.isFinishing());
	}

	@Test
	public void aPermissionDeniedBeforeIsAskedForAgain() {
		// A due rationale is how an earlier denial appears to the app; home's setup must then
		// request exactly this one permission.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CHANGE_NETWORK_STATE, true);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertArrayEquals(new String[] {Manifest.permission.CHANGE_NETWORK_STATE}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
	}

	/**
	 * Sends a down at x=600 and an up at x=100 on the same row 50 ms later, a 500-pixel leftward
	 * drag with no move events between, so the guide has to read the pair alone as a swipe.
	 */
	private static void swipeLeft(GuideView guide) {
		long t = SystemClock.uptimeMillis();
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 100, 0));
		guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
	}
}
