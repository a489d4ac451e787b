/*
 * Fetches order counts per category for the uid read from preferences. It copies seven integers
 * from the response's 'data' object into Info, whose field names match the JSON keys exactly,
 * capitals included.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.lbjz.LBJZApplication;

import org.json.JSONObject;

/**
 * 订单-订单列表
 * 
 */
@HttpInlet(Conn.INLET_ORDER_INDEX)
public class GetOrderIndex extends LBJZAsyGet<GetOrderIndex.Info> {
	public String uid = LBJZApplication.LBJZPreferences.readUid();// 用戶UID

	public GetOrderIndex(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	@Override
	protected Info successParser(JSONObject data) {
		JSONObject o = data.optJSONObject("data");
		Info info = new Info();
		// optInt gives 0 for a missing key, so a category absent from the response shows as zero
		// orders.
		info.All = o.optInt("All");// 所有订单
		info.Untreated = o.optInt("Untreated");// 未处理
		info.Grab = o.optInt("Grab");// 已处理-待接单
		info.Processing = o.optInt("Processing");// 已处理-进行中
		info.Unpaid = o.optInt("Unpaid");// 进行中-未支付
		info.Carry = o.optInt("Carry");// 进行中-进行中
		info.Cancel = o.optInt("Cancel");// 已取消
		return info;
	}

	public static class Info {
		public int All;
		public int Untreated;
		public int Grab;
		public int Processing;
		public int Unpaid;
		public int Carry;
		public int Cancel;
	}

}
