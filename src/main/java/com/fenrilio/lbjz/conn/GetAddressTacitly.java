/*
 * Request object that marks the address with the given id as the default for the uid read from
 * preferences. The parser returns the response's top-level 'data' value as a string, or an empty
 * string when that key is absent.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.lbjz.LBJZApplication;

import org.json.JSONObject;

/**
 * 地址-设置默认地址
 * 
 */
@HttpInlet(Conn.INLET_ADDRESS_TACITLY)
public class GetAddressTacitly extends LBJZAsyGet<String> {
	public String uid = LBJZApplication.LBJZPreferences.readUid();
	public String id;

	public GetAddressTacitly(String id, AsyCallBack<String> callBack) {
		super(callBack);
		this.id = id;
	}

	@Override
	protected String successParser(JSONObject data) {
		return data.optString("data");
	}

}
