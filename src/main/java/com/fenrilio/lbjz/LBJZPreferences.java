/*
 * Typed accessors over AppPreferences for the guide flag, the username and the uid; each save/read
 * pair shares one key.
 */
package com.fenrilio.lbjz;

import android.content.Context;

import com.fenrilio.helper.app.AppPreferences;

public class LBJZPreferences extends AppPreferences {

	public LBJZPreferences(Context context, String name) {
		super(context, name);
	}
	
	public void saveIsGuide(boolean isGuide){
		putBoolean("IsGuide", isGuide);
	}
	
	/**
	 * Returns false when nothing was saved; the string readers likewise fall back to an empty
	 * string.
	 */
	public boolean readIsGuide(){
		return getBoolean("IsGuide", false);
	}

	public void saveUsername(String username) {
		putString("username", username);
	}
	
	public String readUsername(){
		return getString("username","");
	}

	public void saveUid(String uid) {
		putString("uid", uid);
	}
	
	public String readUid(){
		return getString("uid","");
	}
}
