/*
 * Request object holding a uid read from preferences, plus lat and lng set by the caller as
 * strings. The parser ignores the response body and returns an empty string.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.lbjz.LBJZApplication;

import org.json.JSONObject;

/**
 * 上传坐标
 * 
 */
@HttpInlet(Conn.INLET_HOME_COORDINATE)
public class GetHomeCoordinate extends LBJZAsyGet {
	public String uid = LBJZApplication.LBJZPreferences.readUid();
	public String lat;
	public String lng;

	public GetHomeCoordinate(AsyCallBack callBack) {
		super(callBack);
	}

	@Override
	protected Object successParser(JSONObject data) {
		return "";
	}

}
