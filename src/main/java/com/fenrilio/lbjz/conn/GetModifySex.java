/*
 * Request object for changing sex, with uid read from preferences. The constructor does not set
 * sex, so the caller assigns it; otherwise it stays null. The parser returns the 'data' string.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.lbjz.LBJZApplication;

import org.json.JSONObject;

/**
 * 修改性别
 * 
 */
@HttpInlet(Conn.INLET_MODIFY_SEX)
public class GetModifySex extends LBJZAsyGet<String> {
	public String uid = LBJZApplication.LBJZPreferences.readUid();
	public String sex;

	public GetModifySex(AsyCallBack<String> callBack) {
		super(callBack);
	}

	@Override
	protected String successParser(JSONObject data) {
		return data.optString("data");
	}

}
