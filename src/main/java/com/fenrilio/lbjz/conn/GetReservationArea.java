/*
 * Fetches a list of areas, each an id and a flagname, and needs no request fields of its own. It
 * is the only request here marked with the helper's HttpCache annotation (MAX_STALE, 600).
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyType;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.INLET_RESERVATION_AREA)
@HttpCache(name = AsyType.MAX_STALE, time = 600)
public class GetReservationArea extends LBJZAsyGet<List<GetReservationArea.Info>> {

    public GetReservationArea(AsyCallBack<List<Info>> back) {
        super(back);
    }

    @Override
    protected List<Info> successParser(JSONObject jsonObject) {
        // A new list is built on each parse. A missing "data" array gives an empty list, whereas a
        // failed status still makes the inherited parser return null.
        List<Info> list = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                Info info = new Info();
                info.id = object.optString("id");
                info.flagname = object.optString("flagname");
                list.add(info);
            }
        }
        return list;
    }

    public static class Info {
        public String id;
        public String flagname;
    }
}
