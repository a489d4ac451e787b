/*
 * Shows rows built from a fixed static list of image addresses. Tapping any row opens
 * PriceDetailsActivity for the service item passed in the intent.
 */
package com.fenrilio.lbjz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.adapter.PriceListAdapter;
import com.fenrilio.lbjz.conn.GetServiceIndex;

import java.util.ArrayList;
import java.util.List;

public class PriceListActivity extends LBJZActivity {

    /**
     * Eight identical entries, filled once by the static block below and shared by every instance
     * of this screen.
     */
    private static List<String> list = new ArrayList<>();

    static {
        list.add("http://www.yooyoo360.com/photo/2009-1-1/20090112125915658.jpg");
        list.add("http://www.yooyoo360.com/photo/2009-1-1/20090112125915658.jpg");
        list.add("http://www.yooyoo360.com/photo/2009-1-1/20090112125915658.jpg");
        list.add("http://www.yooyoo360.com/photo/2009-1-1/20090112125915658.jpg");
        list.add("http://www.yooyoo360.com/photo/2009-1-1/20090112125915658.jpg");
        list.add("http://www.yooyoo360.com/photo/2009-1-1/20090112125915658.jpg");
        list.add("http://www.yooyoo360.com/photo/2009-1-1/20090112125915658.jpg");
        list.add("http://www.yooyoo360.com/photo/2009-1-1/20090112125915658.jpg");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_list);
        setTitleCenterText("价格表");
        // Final so the click listener can capture it; it must be in the intent, because the
        // listener reads its fields.
        final GetServiceIndex.Item item = (GetServiceIndex.Item) getIntent().getSerializableExtra("GetServiceIndex.Item");
        ListView listView = (ListView) findViewById(R.id.price_list_list_view);
        listView.setAdapter(new PriceListAdapter(this, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is ignored, so every row opens the same details, titled with the
                // item's flagname and with item.id as the sid.
                startVerifyActivity(PriceDetailsActivity.class, new Intent().putExtra("flagname", item.flagname).putExtra("sid", item.id));
            }
        });
    }

}
