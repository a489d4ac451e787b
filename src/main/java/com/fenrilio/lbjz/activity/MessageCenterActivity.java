/*
 * Shows a paged message list that reloads from the first page on pull-down and loads the next page
 * when scrolled to the end. One GetMessageIndex request object fetches every page. Its callback
 * either replaces or extends the shared list, depending on the request type, and keeps the last
 * Info so the next page number can be worked out. A static callback is set when the screen is
 * created and cleared on destroy, and through Change() other code can ask for a first-page reload.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.adapter.MessageCenterAdapter;
import com.fenrilio.lbjz.conn.GetMessageIndex;
import com.fenrilio.lbjz.widget.AlertView;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends LBJZActivity {

	/**
	 * Backing list shared with the adapter; it is changed only in onSuccess, and each change is
	 * followed by notifyDataSetChanged.
	 */
	private List<String> list = new ArrayList<>();
	private PullToRefreshListView pullToRefreshListView;
	private MessageCenterAdapter adapter;

	/**
	 * Last page result, null until the first success; its page and totalpage decide whether a
	 * pull-up fetches more.
	 */
	private GetMessageIndex.Info currentInfo;
	private GetMessageIndex getMessageIndex = new GetMessageIndex(new AsyCallBack<GetMessageIndex.Info>() {
		@Override
		public void onSuccess(String toast, int type, GetMessageIndex.Info info) throws Exception {
			// Type 2 is the load-more request sent from pull-up and appends; any other type, such
			// as pull-down's 1, replaces the list with the fetched page.
			if (type != 2) {
				list.clear();
			}
			list.addAll((currentInfo = info).contents);
			adapter.notifyDataSetChanged();
			AlertView.setAlert(context, false);
		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			UtilToast.show(context, toast);
		}

		@Override
		public void onEnd(String toast, int type) throws Exception {
			// Both indicators are closed so the gesture that started the request stops spinning,
			// whether the request succeeded or failed.
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.onPullDownRefreshComplete();
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		setTitleCenterText("消息中心");

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.message_center_list_view);
		pullToRefreshListView.setPullRefreshEnabled(true);
		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(false);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getMessageIndex.page = "1";
				getMessageIndex.execute(context, false, 1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: at page 2 of totalpage 3 this requests "3"; at page 3 of 3, or before
				// any result, no request is sent and the indicators are just closed.
				if (currentInfo != null && currentInfo.totalpage > currentInfo.page) {
					getMessageIndex.page = String.valueOf(currentInfo.page + 1);
					getMessageIndex.execute(context, false, 2);
				} else {
					pullToRefreshListView.onPullUpRefreshComplete();
					pullToRefreshListView.onPullDownRefreshComplete();
				}
			}
		});
		ListView listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setAdapter(adapter = new MessageCenterAdapter(this, list));

		(OnMessageChangeCallBack = new OnMessageChangeCallBack() {
			// Stored in the static field and invoked at once, so the initial load and later
			// Change() calls share this first-page reload.
			@Override
			public void onMessageChange() {
				getMessageIndex.page = "1";
				getMessageIndex.execute(context);
			}
		}).onMessageChange();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, Change() finds no screen and returns false.
		OnMessageChangeCallBack = null;
	}

	private static OnMessageChangeCallBack OnMessageChangeCallBack;

	public interface OnMessageChangeCallBack {
		void onMessageChange();
	}

	/**
	 * Returns true only when a screen was registered and was asked to reload.
	 */
	public static boolean Change() {
		boolean hasActivity = OnMessageChangeCallBack != null;
		if (hasActivity) {
			OnMessageChangeCallBack.onMessageChange();
		}
		return hasActivity;
	}
}
