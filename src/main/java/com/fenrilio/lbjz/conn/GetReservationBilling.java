/*
 * Submits a billing reservation built from the uid in preferences and caller-set fields, and
 * returns the reply's "data" string.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.lbjz.LBJZApplication;

import org.json.JSONObject;

/**
 * Reservation/billing
 */
@HttpInlet(Conn.INLET_RESERVATION_BILLING)
public class GetReservationBilling extends LBJZAsyGet<String> {

    public String uid = LBJZApplication.LBJZPreferences.readUid();
    /**
     * Each caller-set field starts as "", so an unset one holds an empty string and never null.
     */
    public String rid = "";
    public String sid = "";
    public String starttime = "";
    public String remarks = "";
    public String aid = "";
    public String headcount = "";

    public GetReservationBilling(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String successParser(JSONObject jsonObject) {
        return jsonObject.optString("data");
    }
}
