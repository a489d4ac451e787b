/*
 * Request object for adding an address. uid is read from preferences when the object is built, and
 * the caller fills the remaining fields. successParser ignores the response body and returns an
 * empty string.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.lbjz.LBJZApplication;

import org.json.JSONObject;

/**
 * 地址-添加地址
 * 
 */
@HttpInlet(Conn.INLET_ADDRESS_ADD)
public class GetAddressAdd extends LBJZAsyGet {
	public String uid = LBJZApplication.LBJZPreferences.readUid();
	public String title;// 标题
	public String address;// 地址
	public String detailed_address;
	public String city;
	public String telephone;
	public String lat;
	public String lng;

	public GetAddressAdd(AsyCallBack callBack) {
		super(callBack);
	}

	@Override
	protected Object successParser(JSONObject data) {
		return "";
	}

}
