/*
 * Fetches one page of saved addresses for the uid read from preferences. It turns the response
 * into an Info holding totalpage, page and one Address per element of the 'data' array, in array
 * order.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.lbjz.LBJZApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址-地址列表
 * 
 */
@HttpInlet(Conn.INLET_ADDRESS_INDEX)
public class GetAddressIndex extends LBJZAsyGet<GetAddressIndex.Info> {
	public String uid = LBJZApplication.LBJZPreferences.readUid();
	/**
	 * Defaults to the first page; assign another value before the call to ask for a later page.
	 */
	public String page = "1";// 当前页码

	public GetAddressIndex(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	@Override
	protected Info successParser(JSONObject data) {
		Info info = new Info();
		// optInt yields 0 when the key is missing or not numeric, so an absent totalpage reads as
		// 0.
		info.totalpage = data.optInt("totalpage");
		info.page = data.optInt("page");
		JSONArray array = data.optJSONArray("data");
		// A missing or non-array 'data' leaves addresses empty instead of failing.
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				Address address = new Address();
				address.id = o.optString("id");
				address.title = o.optString("title");
				address.address = o.optString("address");
				address.detailed_address = o.optString("detailed_address");
				address.telephone = o.optString("telephone");
				// state is kept as the raw string; this class does not interpret which value marks
				// the default address.
				address.state = o.optString("state");
				info.addresses.add(address);
			}
		}
		return info;
	}

	public static class Info {
		public int totalpage;
		public int page;
		public List<Address> addresses = new ArrayList<Address>();
	}

	public static class Address {
		public String id;// 地址ID
		public String title;// 标题
		public String address;// 地址
		public String detailed_address;// 精确地址
		public String telephone;// 联系方式
		public String state;// 默认地址标识
	}

}
