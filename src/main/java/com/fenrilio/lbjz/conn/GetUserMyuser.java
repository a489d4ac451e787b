/*
 * Fetches a user's profile from the reply's "data" object and returns its id, name, avatar, sex
 * and username.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.INLET_USER_MYUSER)
public class GetUserMyuser extends LBJZAsyGet<GetUserMyuser.Info> {

    /**
     * Unlike the requests here that read uid from preferences, this one starts null and is left
     * for the caller to set.
     */
    public String uid;

    public GetUserMyuser(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info successParser(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject("data");
        Info info = new Info();
        info.id = object.optString("id");
        info.name = object.optString("name");
        // Prefixed with Conn.SERVICE to form a full address, even when avatar is absent.
        info.avatar = Conn.SERVICE + object.optString("avatar");
        info.sex = object.optString("sex");
        info.username = object.optString("username");
        return info;
    }

    public static class Info {
        public String id;
        public String name;
        public String avatar;
        public String sex;
        public String username;
    }
}
