package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.lbjz.LBJZApplication;

import org.json.JSONObject;

@HttpInlet("User/modify_avatar")
public class PostUserModifyAvatar extends LBJZAsyPost<String> {

    public String uid = LBJZApplication.LBJZPreferences.readUid();

    public String avatar;

    public PostUserModifyAvatar(String avatar, AsyCallBack<String> back) {
        super(back);
        this.avatar = avatar;
    }

    @Override
    protected String successParser(JSONObject jsonObject) {
        return "http://203.0.113.10/" + jsonObject.optString("data");
    }
}
