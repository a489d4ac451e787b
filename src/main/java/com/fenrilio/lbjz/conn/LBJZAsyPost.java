/*
 * Base for the POST requests here, with the same Conn.SERVICE_PATH binding and status handling as
 * LBJZAsyGet.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPost;
import com.fenrilio.helper.http.note.HttpServer;

import org.json.JSONObject;

@HttpServer(Conn.SERVICE_PATH)
public class LBJZAsyPost<T> extends AsyPost<T> {

    public LBJZAsyPost(AsyCallBack<T> back) {
        super(back);
    }

    @Override
    protected T parser(JSONObject jsonObject) {
        TOAST = jsonObject.optString("message");
        // Only a status string of "1" reaches successParser. Any other status, or none, gives
        // null.
        if (jsonObject.optString("status").equals("1")) {
            return successParser(jsonObject);
        } else {
            return null;
        }
    }
    protected T successParser(JSONObject jsonObject) {
        return null;
    }

}
