/*
 * Lists all service categories from one GetServiceIndex request. The success callback fills a
 * ListView with a scaled banner header and the category items, and tapping an item opens
 * PriceDetailsActivity with its flagname and id. Everything is built in that callback, so on
 * failure the list stays empty and only a toast appears.
 */
package com.fenrilio.lbjz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.adapter.AllClassifyAdapter;
import com.fenrilio.lbjz.conn.GetServiceIndex;
import com.fenrilio.lbjz.widget.AllClassifyBannerView;

public class AllClassifyActivity extends LBJZActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_classify);
		
		setTitleCenterText("全部分类");
		
		new GetServiceIndex(new AsyCallBack<GetServiceIndex.Info>() {
			@Override
			public void onSuccess(String toast, int type, final GetServiceIndex.Info info) throws Exception {
				ListView listView = ((ListView)findViewById(R.id.all_classify_list_view));
				
				// The header is scaled before being added, and it is added before setAdapter so it
				// sits at position 0; older Android versions reject headers added after the
				// adapter.
				View head = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup)getLayoutInflater().inflate(R.layout.header_all_classify, null));
				listView.addHeaderView(head);
				
				listView.setAdapter(new AllClassifyAdapter(context,info.items));
				
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (position == 0) return; // the header
						// Positions are shifted by the single header: tapping position 3 opens
						// info.items.get(2).
						GetServiceIndex.Item item = info.items.get(position - 1);
						
						startActivity(new Intent(context,PriceDetailsActivity.class)
							.putExtra("flagname", item.flagname)
							.putExtra("sid",item.id));
					}
				});
				
				// The banner view is inside the header, so it can only be found through the
				// ListView once the header is attached.
				AllClassifyBannerView allClassifyBannerView = (AllClassifyBannerView) listView.findViewById(R.id.all_classify_banner_view);
				allClassifyBannerView.setItemList(info.banners); 
			}
			
			@Override
			public void onFail(String toast, int type) throws Exception {
				UtilToast.show(context, toast);
			}
		}).execute(this);
	}
}
