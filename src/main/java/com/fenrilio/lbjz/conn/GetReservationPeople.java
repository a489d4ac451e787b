/*
 * Fetches a list and keeps only the flagname of each entry in the reply's "data" array, in server
 * order.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.INLET_RESERVATION_PEOPLE)
public class GetReservationPeople extends LBJZAsyGet<GetReservationPeople.Info> {

    public GetReservationPeople(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info successParser(JSONObject jsonObject) {
        // Info is created before the array check, so a missing "data" still gives an Info, just
        // with an empty flagnames list.
        Info info = new Info();
        JSONArray array = jsonObject.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // An entry without flagname adds "" instead of being skipped, so the list size
                // always matches the array length.
                info.flagnames.add(object.optString("flagname"));
            }
        }
        return info;
    }

    public static class Info {
        public List<String> flagnames = new ArrayList<>();
    }
}
