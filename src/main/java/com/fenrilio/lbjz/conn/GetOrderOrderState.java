/*
 * Requests one page of orders filtered by a state code, for the uid read from preferences, and
 * turns the JSON reply into an Info holding the paging numbers and a list of Order rows. The
 * caller sets state and page before the request runs. The inherited parser calls successParser
 * only when the reply's status is "1". successParser then reads this object's state field again to
 * choose the display label for every row.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.lbjz.LBJZApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.INLET_ORDER_ORDER_STATE)
public class GetOrderOrderState extends LBJZAsyGet<GetOrderOrderState.Info> {

    /**
     * Read once when the object is built, so a uid saved to preferences later is not seen by an
     * existing instance.
     */
    public String uid = LBJZApplication.LBJZPreferences.readUid();
    public String state;
    public String page;

    public GetOrderOrderState(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info successParser(JSONObject jsonObject) {
        Info info = new Info();
        // optInt yields 0 for a missing key, so a reply without paging fields gives totalpage 0
        // and page 0.
        info.totalpage = jsonObject.optInt("totalpage");
        info.page = jsonObject.optInt("page");
        JSONArray array = jsonObject.optJSONArray("data");
        // A missing or non-array "data" leaves list empty rather than null.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                Order order = new Order();
                order.id = object.optString("id");
                order.sid = object.optString("sid");
                order.rid = object.optString("rid");
                order.order_number = object.optString("order_number");
                order.headcount = object.optString("headcount");
                order.posttime = object.optString("posttime");
                order.starttime = object.optString("starttime");
                order.condition = object.optString("condition");
                order.state = object.optString("state");
                // The label depends on this request's state field, not on the row's own state.
                // With "All" the server's statename is kept. Any other filter replaces it with
                // getStateName(state), so all rows get the same label. state must therefore be
                // non-null by the time a reply is parsed.
                order.statename = state.equals("All") ? object.optString("statename") : getStateName(state);
                order.sign_headcount = object.optString("sign_headcount");
                order.type = object.optString("type");
                order.address = object.optString("address");
                order.killingtime = object.optString("killingtime");
                order.day = object.optString("day");
                info.list.add(order);
            }
        }
        return info;
    }

    /**
     * Maps each of six known state codes to a fixed display label. Any other code, including
     * "All", matches no case and yields the empty string.
     */
    private String getStateName(String state) {
        String statename = "";
        switch (state) {
            case "Untreated":
                statename = "未接单";
                break;
            case "Grab":
                statename = "已抢单";
                break;
            case "Processing":
                statename = "进行中";
                break;
            case "Unpaid":
                statename = "未付款";
                break;
            case "Carry":
                statename = "已完成";
                break;
            case "Cancel":
                statename = "已取消";
                break;
        }
        return statename;
    }

    public static class Info {
        public int totalpage;
        public int page;
        public List<Order> list = new ArrayList<>();
    }

    /**
     * All fields are read with optString, so absent keys appear as "" rather than null.
     */
    public static class Order implements Serializable {
        public String id;
        public String sid;
        public String rid;
        public String order_number;
        public String headcount;
        public String posttime;
        public String starttime;
        public String condition;
        public String address;
        public String state;
        public String statename;
        public String sign_headcount;
        public String type;
        public String killingtime;
        public String day;
    }
}
