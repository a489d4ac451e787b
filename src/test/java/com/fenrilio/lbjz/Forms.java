package com.fenrilio.lbjz;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Form steps of the account screens' tests. */
final class Forms {

	private Forms() {
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the view showing this text (the buttons without an id). */
	static void tap(Activity activity, String text) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
	}

	/** The class name of the screen the activity started last. */
	static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}
}
