/*
 * Request object holding an id and a uid, both passed to the constructor rather than read from
 * preferences. The parser returns an empty string, so nothing from the response body is kept.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 订单-取消已支付的预定
 * 
 */
@HttpInlet(Conn.INLET_ORDER_CANCEL_AUNTIE)
public class GetOrderCancelAuntie extends LBJZAsyGet {
	public String id;
	public String uid;

	public GetOrderCancelAuntie(String id, String uid,
			AsyCallBack callBack) {
		super(callBack);
		this.id = id;
		this.uid = uid;
	}

	@Override
	protected Object successParser(JSONObject data) {
		return "";
	}
}
