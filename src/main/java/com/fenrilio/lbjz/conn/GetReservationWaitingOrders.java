/*
 * For the id set by the caller, reads the order's id, rid and coordinates from "data". It also
 * reads a list of per-user coordinates from the top-level "data2" array.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.INLET_RESERVATION_WAITING_ORDERS)
public class GetReservationWaitingOrders extends LBJZAsyGet<GetReservationWaitingOrders.Info> {

    public String id;

    public GetReservationWaitingOrders(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info successParser(JSONObject jsonObject) {
        JSONObject object = jsonObject.optJSONObject("data");
        Info info = new Info();
        info.id = object.optString("id");
        info.rid = object.optString("rid");
        // optDouble with default 0 gives 0.0 for a missing or non-numeric value, so 0,0 cannot be
        // told apart from absent coordinates.
        info.lat = object.optDouble("lat", 0);
        info.lng = object.optDouble("lng", 0);
        // "data2" sits beside "data" in the reply, not inside it. When it is missing, list stays
        // empty.
        JSONArray array = jsonObject.optJSONArray("data2");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object2 = array.optJSONObject(i);
                AuntOrder order = new AuntOrder();
                order.uid = object2.optString("uid");
                order.co_lat = object2.optDouble("co_lat", 0);
                order.co_lng = object2.optDouble("co_lng", 0);
                info.list.add(order);
            }
        }
        return info;
    }

    public static class Info {
        public String id;
        public String rid;
        public double lat;
        public double lng;
        public List<AuntOrder> list = new ArrayList<>();
    }

    /**
     * One "data2" entry: a uid with its co_lat and co_lng, each 0.0 when absent.
     */
    public static class AuntOrder {
        public String uid;
        public double co_lat;
        public double co_lng;
    }
}
