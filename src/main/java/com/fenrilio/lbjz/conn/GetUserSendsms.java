/*
 * Requests an SMS for the telephone number passed to the constructor. It returns the reply's
 * "data" string when status is "1".
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.INLET_USER_SENDSMS)
public class GetUserSendsms extends LBJZAsyGet<String> {

    public String telephone;

    public GetUserSendsms(String telephone, AsyCallBack<String> back) {
        super(back);
        this.telephone = telephone;
    }

    @Override
    protected String successParser(JSONObject jsonObject) {
        return jsonObject.optString("data");
    }
}
