/*
 * Loads the person to be rated for a detail id and user id, both passed to the constructor. It
 * reads name, avatar and sid from the response's 'data' object.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 评价阿姨
 * 
 */
@HttpInlet(Conn.INLET_EVALUATION_INDEX)
public class GetEvaluationIndex extends LBJZAsyGet<GetEvaluationIndex.Info> {
	public String id;// 明细单id
	public String uid;// 用戶UID

	public GetEvaluationIndex(String id, String uid,
			AsyCallBack<Info> callBack) {
		super(callBack);
		this.id = id;
		this.uid = uid;
	}

	@Override
	protected Info successParser(JSONObject data) {
		JSONObject o = data.optJSONObject("data");
		Info info = new Info();
		info.name = o.optString("name");
		// The avatar comes back as a relative path and is joined to Conn.SERVICE: 'img/a.jpg'
		// becomes SERVICE + 'img/a.jpg'. A missing key gives SERVICE alone.
		info.avatar = Conn.SERVICE + o.optString("avatar");
		info.sid = o.optString("sid");
		return info;
	}

	public static class Info {
		public String name;// 阿姨名字
		public String avatar;// 阿姨头像
		public String sid;// 明细单id

	}

}
