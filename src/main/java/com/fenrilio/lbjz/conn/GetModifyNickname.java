/*
 * Request object holding a new nickname, given to the constructor, along with the uid read from
 * preferences. The parser returns the response's 'data' value as a string, empty when the key is
 * missing.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.lbjz.LBJZApplication;

import org.json.JSONObject;

/**
 * 修改昵称
 * 
 */
@HttpInlet(Conn.INLET_MODIFY_NICKNAME)
public class GetModifyNickname extends LBJZAsyGet<String> {
	public String uid = LBJZApplication.LBJZPreferences.readUid();
	public String name;

	public GetModifyNickname(String name, AsyCallBack<String> callBack) {
		super(callBack);
		this.name = name;
	}

	@Override
	protected String successParser(JSONObject data) {
		return data.optString("data");
	}

}
