/*
 * Posts a login with a username, a password encoded in the constructor, and a position. It returns
 * the reply's "data" string.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilMD5;

import org.json.JSONObject;

@HttpInlet(Conn.INLET_USER_LOGIN)
public class PostUserLogin extends LBJZAsyPost<String> {

    public String username;
    public String password;
    public String lat;
    public String lng;

    public PostUserLogin(String username, String password, double lat, double lng, AsyCallBack<String> back) {
        super(back);
        this.username = username;
        this.password = UtilMD5.MD5EncodeCount(password, "UTF_8", 2);
        // Coordinates are stored as text via String.valueOf, so 30.5 becomes "30.5" and 0 becomes
        // "0.0".
        this.lat = String.valueOf(lat);
        this.lng = String.valueOf(lng);
    }

    @Override
    protected String successParser(JSONObject jsonObject) {
        return jsonObject.optString("data");
    }
}
