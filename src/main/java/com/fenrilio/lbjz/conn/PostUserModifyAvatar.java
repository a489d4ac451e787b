/*
 * Posts a new avatar value for the uid in preferences. It returns the reply's "data" path prefixed
 * with Conn.SERVICE.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.lbjz.LBJZApplication;

import org.json.JSONObject;

@HttpInlet(Conn.INLET_USER_MODIFY_AVATAR)
public class PostUserModifyAvatar extends LBJZAsyPost<String> {

    public String uid = LBJZApplication.LBJZPreferences.readUid();

    public String avatar;

    public PostUserModifyAvatar(String avatar, AsyCallBack<String> back) {
        super(back);
        this.avatar = avatar;
    }

    @Override
    protected String successParser(JSONObject jsonObject) {
        // The prefix is added even when data is missing, giving Conn.SERVICE alone.
        return Conn.SERVICE + jsonObject.optString("data");
    }
}
