/*
 * Shows a paged list of orders filtered by a state passed in the intent. It loads page one on
 * create and on pull-down, and the next page when the list is scrolled to its end. One shared
 * GetOrderOrderState request carries the page and state fields. Its callback either replaces or
 * appends to the list the adapter is bound to, and it releases both refresh indicators when the
 * request ends. The currentInfo from the last success decides whether another page exists.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.adapter.OrderListAdapter;
import com.fenrilio.lbjz.conn.GetOrderOrderState;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends LBJZActivity {

    private PullToRefreshListView pullToRefreshListView;
    private OrderListAdapter adapter;
    /**
     * Backing list shared with the adapter by reference, so it is changed in place and never
     * replaced; replacing it would leave the adapter showing the old list.
     */
    private List<GetOrderOrderState.Order> list = new ArrayList<>();
    /**
     * Latest response, null until the first load succeeds; while it is null, pull-up requests
     * nothing.
     */
    private GetOrderOrderState.Info currentInfo;

    private GetOrderOrderState getOrderOrderState = new GetOrderOrderState(new AsyCallBack<GetOrderOrderState.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetOrderOrderState.Info info) throws Exception {
            currentInfo = info;
            // type 0 is a fresh load, anything else appends the next page
            if (type == 0) {
                list.clear();
            }
            list.addAll(info.list);
            // The adapter is handed the state filter along with the change notice.
            adapter.notifyDataSetChanged(getOrderOrderState.state);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both indicators are closed because onEnd cannot tell which gesture started the
            // request.
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.onPullDownRefreshComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setTitleCenterText(getIntent().getStringExtra("TitleName"));
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.order_list_list_view);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts at page one; this call passes no type, unlike the page load below,
                // which passes 1 so onSuccess appends instead of clearing.
                getOrderOrderState.page = "1";
                getOrderOrderState.execute(context, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Worked case: with page 2 of totalpage 3, page "3" is requested; at page 3 of 3
                // nothing is sent and the indicators are just closed.
                if (currentInfo != null && currentInfo.totalpage > currentInfo.page) {
                    getOrderOrderState.page = "" + (currentInfo.page + 1);
                    getOrderOrderState.execute(context, false, 1);
                }else {
                    pullToRefreshListView.onPullUpRefreshComplete();
                    pullToRefreshListView.onPullDownRefreshComplete();
                }
            }
        });
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setAdapter(adapter = new OrderListAdapter(this, list));
        // The state must be set before the first execute, because later reloads reuse it without
        // reading the intent again.
        getOrderOrderState.state = getIntent().getStringExtra("state");
        getOrderOrderState.page = "1";
        getOrderOrderState.execute(context);
    }
}
