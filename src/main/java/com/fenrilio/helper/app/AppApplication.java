/*
 * Keeps a list of the activities registered with addActivity, so they can be finished one at a
 * time, by exact class, or all together. INSTANCE is set in onCreate and is null until it runs.
 */
package com.fenrilio.helper.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Application基类<br>
 * 记录存活的Activity，方便按类关闭或退出应用
 */
public class AppApplication extends Application {

	public static AppApplication INSTANCE;

	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Removes the activity from the list and finishes it unless it is already finishing.
	 */
	public void finishActivity(Activity activity) {
		activities.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/** 关闭所有属于这些类的Activity */
	public void finishActivity(Class<?>... classes) {
		List<Class<?>> list = Arrays.asList(classes);
		// Iterates over a copy because finishActivity removes entries from the live list. Matching
		// uses the exact class, so subclasses are not finished.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (list.contains(activity.getClass())) {
				finishActivity(activity);
			}
		}
	}

	public boolean hasActivity(Class<?> cls) {
		for (Activity activity : activities) {
			if (activity.getClass().equals(cls)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 退出应用：关闭所有Activity
	 */
	public void AppExit(Context context) {
		// This also iterates over a copy, since each finishActivity call shrinks the list.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			finishActivity(activity);
		}
	}
}
