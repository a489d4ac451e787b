/*
 * Request object holding the feedback text given to the constructor, together with the uid read
 * from preferences at construction. The parser discards the response and returns an empty string.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.lbjz.LBJZApplication;

import org.json.JSONObject;

/**
 * 反馈意见
 * 
 */
@HttpInlet(Conn.INLET_FEEDBACK_MESSAGE)
public class GetFeedbackMessage extends LBJZAsyGet {
	public String uid = LBJZApplication.LBJZPreferences.readUid();
	public String content;

	public GetFeedbackMessage(String content, AsyCallBack callBack) {
		super(callBack);
		this.content = content;
	}

	@Override
	protected Object successParser(JSONObject data) {
		return "";
	}

}
