/*
 * Request object for cancelling the order whose id is passed to the constructor. On a parsed
 * success it returns an empty string.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 订单-取消预定
 * 
 */
@HttpInlet(Conn.INLET_ORDER_CANCEL_ORDER)
public class GetOrderCancelOrder extends LBJZAsyGet {
	public String id;

	public GetOrderCancelOrder(String id, AsyCallBack callBack) {
		super(callBack);
		this.id = id;
	}

	@Override
	protected Object successParser(JSONObject data) {
		// Assigns the inherited TOAST field a cancellation message before returning.
		TOAST = "订单已取消";
		return "";
	}
}
