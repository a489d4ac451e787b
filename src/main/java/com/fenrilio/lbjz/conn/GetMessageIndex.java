/*
 * Fetches one page of messages for the uid read from preferences. It keeps totalpage and page, and
 * collects only the 'content' string of each element of the 'data' array, in array order.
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
 * 消息-列表
 * 
 */
@HttpInlet(Conn.INLET_MESSAGE_INDEX)
public class GetMessageIndex extends LBJZAsyGet<GetMessageIndex.Info> {
	public String uid = LBJZApplication.LBJZPreferences.readUid();
	/**
	 * Defaults to the first page.
	 */
	public String page = "1";// 当前页码

	public GetMessageIndex(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	@Override
	protected Info successParser(JSONObject data) {
		Info info = new Info();
		info.totalpage = data.optInt("totalpage");
		info.page = data.optInt("page");
		JSONArray array = data.optJSONArray("data");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				// Other keys in each element are dropped, and a missing content key adds an empty
				// string.
				info.contents.add(o.optString("content"));
			}
		}
		return info;
	}

	public static class Info {
		public int totalpage;
		public int page;
		public List<String> contents = new ArrayList<String>();
	}

}
