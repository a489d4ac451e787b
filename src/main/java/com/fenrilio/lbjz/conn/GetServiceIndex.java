/*
 * Loads the service index. The "data" array becomes a list of Items and the "banner" array a list
 * of Banners, both in server order, with image paths prefixed by Conn.SERVICE.
 */
package com.fenrilio.lbjz.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.INLET_SERVICE_INDEX)
public class GetServiceIndex extends LBJZAsyGet<GetServiceIndex.Info> {

    public GetServiceIndex(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info successParser(JSONObject jsonObject) {
        Info info = new Info();
        // A missing array leaves its list empty. The same variable is reassigned for the banner
        // pass below.
        JSONArray array = jsonObject.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                Item item = new Item();
                item.id = object.optString("id");
                item.flagname = object.optString("flagname");
                // flagimg gets the prefix even when absent, and then equals Conn.SERVICE alone.
                item.flagimg = Conn.SERVICE + object.optString("flagimg");
                item.flagdesc = object.optString("flagdesc");
                info.items.add(item);
            }
        }
        array = jsonObject.optJSONArray("banner");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                Banner banner = new Banner();
                banner.title = object.optString("title");
                banner.picurl = Conn.SERVICE + object.optString("picurl");
                info.banners.add(banner);
            }
        }
        return info;
    }

    public static class Info {
        public List<Item> items = new ArrayList<>();
        public List<Banner> banners = new ArrayList<>();
    }

    public static class Banner {
        public String title;
        public String picurl;
    }

    /**
     * Unlike Banner, Item implements Serializable, so it can be used where Java serialization is
     * required.
     */
    public static class Item implements Serializable {
        public String id;
        public String flagname;
        public String flagimg;
        public String flagdesc;
    }

}
