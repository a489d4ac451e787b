/*
 * Posts a password change for the uid read from preferences and returns the reply's "data" string.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.util.UtilMD5;
import com.fenrilio.lbjz.LBJZApplication;

import org.json.JSONObject;

@HttpInlet(Conn.INLET_USER_CHANGEPASSWORD)
public class PostUserChangePassword extends LBJZAsyPost<String> {

    public String uid = LBJZApplication.LBJZPreferences.readUid();
    public String password;
    public String newpassword;

    public PostUserChangePassword(String password, String newpassword, AsyCallBack<String> back) {
        super(back);
        // Both passwords are encoded here with MD5EncodeCount and a count of 2, so the fields hold
        // the encoded form. Assigning them directly later would skip that encoding.
        this.password = UtilMD5.MD5EncodeCount(password, "UTF_8", 2);
        this.newpassword = UtilMD5.MD5EncodeCount(newpassword, "UTF_8", 2);
    }

    @Override
    protected String successParser(JSONObject jsonObject) {
        return jsonObject.optString("data");
    }
}
