/*
 * Fetches a single address record for the uid read from preferences and copies five of its fields
 * into an Info. uid is the only request field.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.lbjz.LBJZApplication;

import org.json.JSONObject;

/**
 * 地址-正在服务的阿姨
 * 
 */
@HttpInlet(Conn.INLET_ADDRESS_TOLERATERESS)
public class GetAddressTolerateress extends
		LBJZAsyGet<GetAddressTolerateress.Info> {
	public String uid = LBJZApplication.LBJZPreferences.readUid();

	public GetAddressTolerateress(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	@Override
	protected Info successParser(JSONObject data) {
		// Expects 'data' to be an object. optString then gives an empty string for each of the
		// five keys that is absent.
		JSONObject o = data.optJSONObject("data");
		Info info = new Info();
		info.id = o.optString("id");
		info.title = o.optString("title");
		info.address = o.optString("address");
		info.detailed_address = o.optString("detailed_address");
		info.telephone = o.optString("telephone");
		return info;
	}

	public static class Info {
		public String id;// 地址id
		public String title;// 标题
		public String address;// 地址
		public String detailed_address;// 详细地址
		public String telephone;// 联系方式
	}

}
