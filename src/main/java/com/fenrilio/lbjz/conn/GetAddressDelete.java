/*
 * Request object for deleting the address whose id is passed to the constructor. It holds no uid,
 * and its parser keeps nothing from the response.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 地址-删除地址
 * 
 */
@HttpInlet(Conn.INLET_ADDRESS_DELETE)
public class GetAddressDelete extends LBJZAsyGet {
	public String id;// 地址ID

	public GetAddressDelete(String id, AsyCallBack callBack) {
		super(callBack);
		this.id = id;
	}

	@Override
	protected Object successParser(JSONObject data) {
		return "";
	}

}
