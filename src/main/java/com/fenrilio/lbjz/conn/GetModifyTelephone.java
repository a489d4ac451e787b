/*
 * Request object holding the new phone number in the field named username, set by the constructor,
 * with the uid read from preferences. The parser returns the response's 'data' value as a string.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.lbjz.LBJZApplication;

import org.json.JSONObject;

/**
 * 修改手机号
 * 
 */
@HttpInlet(Conn.INLET_MODIFY_TELEPHONE)
public class GetModifyTelephone extends LBJZAsyGet<String> {
	public String uid = LBJZApplication.LBJZPreferences.readUid();
	public String username;

	public GetModifyTelephone(String username, AsyCallBack<String> callBack) {
		super(callBack);
		this.username = username;
	}

	@Override
	protected String successParser(JSONObject data) {
		return data.optString("data");
	}

}
