/*
 * Paged list of the user's service addresses, with pull-down refresh and pull-up loading. One
 * GetAddressIndex request is reused: its page field is set before each execute. The callback
 * clears the list on type 0, appends on other types, and stores the response as currentInfo for
 * paging; the load-more call passes type 1 so its results append. The static OnAddAddressCallBack
 * lets other code reload page 1 while this screen exists, and onDestroy clears it.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.adapter.AddressManagementAdapter;
import com.fenrilio.lbjz.conn.GetAddressIndex;

import java.util.ArrayList;
import java.util.List;

public class AddressManagementActivity extends LBJZActivity {

	private List<GetAddressIndex.Address> list = new ArrayList<>();

	private GetAddressIndex.Info currentInfo;

	private PullToRefreshListView pullToRefreshListView;

	private AddressManagementAdapter adapter;

	private GetAddressIndex getAddressIndex = new GetAddressIndex(new AsyCallBack<GetAddressIndex.Info>() {
		@Override
		public void onSuccess(String toast, int type, GetAddressIndex.Info info) throws Exception {
			if (type == 0) {
				list.clear();
			}

			list.addAll((currentInfo = info).addresses);

			adapter.notifyDataSetChanged();
		}

		@Override
		public void onEnd(String toast, int type) throws Exception {
			// Both indicators are completed whichever direction started the request.
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.onPullDownRefreshComplete();
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_management);

		setTitleCenterText("服务地址管理");

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.address_management_list_view);

		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getAddressIndex.page = "1";
				getAddressIndex.execute(context, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: at page 2 of totalpage 3, page "3" is requested with type 1 so its rows
				// append. On the last page, or before the first response, the indicators are just
				// reset.
				if (null != currentInfo && currentInfo.totalpage > currentInfo.page) {
					getAddressIndex.page = String.valueOf(currentInfo.page + 1);
					getAddressIndex.execute(context, false, 1);
				} else {
					pullToRefreshListView.onPullUpRefreshComplete();
					pullToRefreshListView.onPullDownRefreshComplete();
				}
			}
		});

		ListView listView = pullToRefreshListView.getRefreshableView();

		listView.setDivider(null);
		listView.setAdapter(adapter = new AddressManagementAdapter(this, list));

		// Assigned before the call just below, which performs the first page-1 load through the
		// same path a later add-address reload uses.
		OnAddAddressCallBack = new OnAddAddressCallBack() {
			@Override
			public void onAddAddress() {
				getAddressIndex.page = "1";
				getAddressIndex.execute(context);
			}
		};

		OnAddAddressCallBack.onAddAddress();
	}

	@Override
	public void onClick(View v) {
		// Any click that reaches this handler opens CreateAddressActivity, whichever view was
		// clicked.
		startVerifyActivity(CreateAddressActivity.class);
	}

	@Override
	protected void onDestroy() {
		OnAddAddressCallBack = null;
		super.onDestroy();
	}

	/**
	 * It is null whenever this screen is not alive, so callers have to check it before use.
	 */
	public static OnAddAddressCallBack OnAddAddressCallBack;

	public static interface OnAddAddressCallBack {
		public void onAddAddress();
	}
}
