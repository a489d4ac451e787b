/*
 * Request object for submitting a rating. The detail id, user id, score and comment text all come
 * in through the constructor as strings, and the parser returns an empty string whatever the
 * response holds.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 评价阿姨-添加评价
 */
@HttpInlet(Conn.INLET_EVALUATION_ADD)
public class GetEvaluationAdd extends LBJZAsyGet {
	public String id;// 明细单id
	public String uid;// 用戶UID
	public String score;// 阿姨评分
	public String content;// 阿姨评语

	public GetEvaluationAdd(String id, String uid, String score,
			String content, AsyCallBack callBack) {
		super(callBack);
		this.id = id;
		this.uid = uid;
		this.score = score;
		this.content = content;
	}

	@Override
	protected Object successParser(JSONObject data) {
		return "";
	}
}
