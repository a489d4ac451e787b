/*
 * Loads the detail of one service for the city and sid given to the constructor. successParser
 * reads the header fields from the "data" object, then four top-level arrays: pricelist, scope,
 * special and security. Each array fills its own list in Info, and one array variable is reused
 * for all four. Image paths become full addresses by prefixing Conn.SERVICE.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.INLET_SERVICE_DETAILED)
public class GetServiceDetailed extends LBJZAsyGet<GetServiceDetailed.Info> {

    public String city;
    public String sid;

    public GetServiceDetailed(String city, String sid, AsyCallBack<Info> back) {
        super(back);
        this.city = city;
        this.sid = sid;
    }

    @Override
    protected Info successParser(JSONObject jsonObject) {
        Info info = new Info();
        JSONObject object = jsonObject.optJSONObject("data");
        info.type = object.optString("type");
        info.name_a = object.optString("name_a");
        info.name_b = object.optString("name_b");
        // The prefix is added even when banner is missing, in which case the result is
        // Conn.SERVICE alone, not an empty string.
        info.banner = Conn.SERVICE + object.optString("banner");

        // These arrays are siblings of "data" in the reply. Each one that is missing simply leaves
        // its list empty.
        JSONArray array = jsonObject.optJSONArray("pricelist");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object2 = array.optJSONObject(i);
                Price price = new Price();
                price.field_a = object2.optString("field_a");
                price.field_b = object2.optString("field_b");
                info.prices.add(price);
            }
        }

        array = jsonObject.optJSONArray("scope");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object2 = array.optJSONObject(i);
                Scope scope = new Scope();
                scope.title = object2.optString("title");
                scope.picurl = Conn.SERVICE + object2.optString("picurl");
                scope.content = object2.optString("content");
                // The nested con entries are flattened into one string, and each line ends in a
                // newline, the last included. For example, entries "a" and "b" give cons
                // "●a\n●b\n".
                JSONArray arr = object2.optJSONArray("con");
                if (arr != null) {
                    for (int j = 0; j < arr.length(); j++) {
                        JSONObject o = arr.optJSONObject(j);
                        scope.cons += "●" + o.optString("con") + "\n";
                    }
                }
                info.scopes.add(scope);
            }
        }

        array = jsonObject.optJSONArray("special");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object2 = array.optJSONObject(i);
                Special special = new Special();
                special.title = object2.optString("title");
                special.picurl = Conn.SERVICE + object2.optString("picurl");
                special.content = object2.optString("content");
                info.specials.add(special);
            }
        }

        array = jsonObject.optJSONArray("security");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object2 = array.optJSONObject(i);
                Security security = new Security();
                security.title = object2.optString("title");
                security.picurl = Conn.SERVICE + object2.optString("picurl");
                security.content = object2.optString("content");
                info.securities.add(security);
            }
        }

        return info;
    }

    /**
     * All four lists are created up front, so callers can iterate them without null checks even
     * when the reply lacks an array.
     */
    public static class Info {
        public List<Price> prices = new ArrayList<>();
        public List<Scope> scopes = new ArrayList<>();
        public List<Special> specials = new ArrayList<>();
        public List<Security> securities = new ArrayList<>();
        public String type;
        public String name_a;
        public String name_b;
        public String banner;
    }

    public static class Price {
        public String field_a;
        public String field_b;
    }

    public static class Scope {
        public String title;
        public String picurl;
        public String content;
        /**
         * Starts as "" so the concatenation in successParser never begins with the text "null".
         */
        public String cons = "";
    }

    /**
     * Special and Security have the same fields as Scope minus cons and are filled the same way,
     * picurl prefix included.
     */
    public static class Special {
        public String title;
        public String picurl;
        public String content;
    }

    public static class Security {
        public String title;
        public String picurl;
        public String content;
    }
}
