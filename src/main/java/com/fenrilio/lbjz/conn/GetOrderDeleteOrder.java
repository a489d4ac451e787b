/*
 * Request object for deleting the order whose id is given to the constructor. It holds no uid, and
 * the parser keeps nothing from the response.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 订单-删除订单
 * 
 */
@HttpInlet(Conn.INLET_ORDER_DELETE_ORDER)
public class GetOrderDeleteOrder extends LBJZAsyGet {
	public String id;

	public GetOrderDeleteOrder(String id, AsyCallBack callBack) {
		super(callBack);
		this.id = id;
	}

	@Override
	protected Object successParser(JSONObject data) {
		return "";
	}
}
