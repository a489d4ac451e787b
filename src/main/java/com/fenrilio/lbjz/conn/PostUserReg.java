/*
 * Posts a registration with username, password and invite code, and returns the reply's "data"
 * string.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilMD5;

import org.json.JSONObject;

@HttpInlet(Conn.INLET_USER_REG)
public class PostUserReg extends LBJZAsyPost<String> {

    public String username;
    public String password;
    public String invite;

    public PostUserReg(String username, String password, String invite, AsyCallBack<String> back) {
        super(back);
        this.username = username;
        // Only the password is encoded, with the same MD5EncodeCount call and count of 2 as login.
        // username and invite are stored exactly as given.
        this.password = UtilMD5.MD5EncodeCount(password, "UTF_8", 2);
        this.invite = invite;
    }

    @Override
    protected String successParser(JSONObject jsonObject) {
        return jsonObject.optString("data");
    }
}
