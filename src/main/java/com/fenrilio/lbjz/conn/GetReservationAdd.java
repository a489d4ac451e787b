/*
 * Creates a reservation from the uid in preferences plus caller-set rid, sid, times and remarks.
 * It returns the id and order number found in the reply's "data" object.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.lbjz.LBJZApplication;

import org.json.JSONObject;

@HttpInlet(Conn.INLET_RESERVATION_ADD)
public class GetReservationAdd extends LBJZAsyGet<GetReservationAdd.Info> {

    public String uid = LBJZApplication.LBJZPreferences.readUid();
    /**
     * These fields default to empty strings, so any the caller leaves unset hold "" and never
     * null.
     */
    public String rid = "";
    public String sid = "";
    public String starttime = "";
    public String endtime = "";
    public String remarks = "";

    public GetReservationAdd(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info successParser(JSONObject jsonObject) {
        // Only the nested "data" object is read; a missing id or order_number there comes back as
        // "".
        JSONObject object = jsonObject.optJSONObject("data");
        Info info = new Info();
        info.id = object.optString("id");
        info.order_number = object.optString("order_number");
        return info;
    }

    public static class Info {
        public String id;
        public String order_number;
    }
}
