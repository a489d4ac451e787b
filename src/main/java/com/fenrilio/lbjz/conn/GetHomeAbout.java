/*
 * Loads one article (picture, title, source, author and content) from the response's 'data'
 * object. It takes no request fields.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * ABOUT 关于我们
 * 
 */
@HttpInlet(Conn.INLET_HOME_ABOUT)
public class GetHomeAbout extends LBJZAsyGet<GetHomeAbout.Info> {

	public GetHomeAbout(AsyCallBack<Info> callBack) {
		super(callBack);
	}

	@Override
	protected Info successParser(JSONObject data) {
		JSONObject o = data.optJSONObject("data");
		Info info = new Info();
		// picurl is joined to Conn.SERVICE to form a full image address; a missing key gives
		// SERVICE alone.
		info.picurl = Conn.SERVICE + o.optString("picurl");
		info.title = o.optString("title");
		info.source = o.optString("source");
		info.author = o.optString("author");
		info.content = o.optString("content");
		return info;
	}

	/**
	 * Serializable, and all its fields are Strings, so the whole object can be serialized as is.
	 */
	public static class Info implements Serializable {
		public String picurl;// 图片路径
		public String title;// 文章标题
		public String source;// 来源
		public String author;// 作者
		public String content;// 文章内容
	}

}
