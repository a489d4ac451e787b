/*
 * Posts the username given to the constructor. It returns the reply's "data" string, or null when
 * status is not "1".
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.INLET_USER_RECOVERPASS1)
public class PostUserRecoverpass1 extends LBJZAsyPost<String> {

    public String username;

    public PostUserRecoverpass1(String username, AsyCallBack<String> back) {
        super(back);
        this.username = username;
    }

    @Override
    protected String successParser(JSONObject jsonObject) {
        return jsonObject.optString("data");
    }
}
