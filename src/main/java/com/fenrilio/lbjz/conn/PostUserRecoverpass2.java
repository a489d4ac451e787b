/*
 * Posts a username together with a new password and returns the reply's "data" string.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilMD5;

import org.json.JSONObject;

@HttpInlet(Conn.INLET_USER_RECOVERPASS2)
public class PostUserRecoverpass2 extends LBJZAsyPost<String> {

    public String password;
    public String username;

    public PostUserRecoverpass2(String username, String password, AsyCallBack<String> back) {
        super(back);
        this.username = username;
        // Encoded with the same MD5EncodeCount call and count of 2 used by login and registration,
        // so the field holds the encoded form rather than the text passed in.
        this.password = UtilMD5.MD5EncodeCount(password, "UTF_8", 2);
    }

    @Override
    protected String successParser(JSONObject jsonObject) {
        return jsonObject.optString("data");
    }
}
