/*
 * Wraps one private SharedPreferences file of the given name. Each put opens its own editor and
 * calls apply, which updates memory at once and writes to disk in the background.
 */
package com.fenrilio.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的封装
 */
public class AppPreferences {

	private SharedPreferences preferences;

	public AppPreferences(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}
}
