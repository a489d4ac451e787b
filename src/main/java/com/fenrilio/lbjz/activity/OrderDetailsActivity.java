/*
 * Shows one order's details in three parts: a list header, the order's sign entries as rows, and a
 * footer. A bottom button and a title-bar action change with the order state. GetOrderDetailOrder
 * loads the order by id, and its success callback fills the header, picks the actions and reports
 * the result to the static OnOrderCancelDeleteCallBack given to StartActivity. After a cancel, the
 * screen is refreshed; after a delete, it is closed; both then notify that callback and
 * MyOrderActivity. A broadcast receiver lets the static helpers refetch or switch the order id,
 * and the static IsShow flag decides whether the refresh happens at once.
 */
package com.fenrilio.lbjz.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.adapter.OrderDetailsAdapter;
import com.fenrilio.lbjz.conn.GetOrderCancelOrder;
import com.fenrilio.lbjz.conn.GetOrderDeleteOrder;
import com.fenrilio.lbjz.conn.GetOrderDetailOrder;
import com.fenrilio.lbjz.dialog.AlertDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends LBJZActivity {

	/**
	 * True while the screen is shown: set in onCreate and onResume, cleared in onPause.
	 */
	private static boolean IsShow;

	private PullToRefreshListView pullToRefreshListView;
	private View damaTitle, footer, buttonLayout;
	private TextView orderNumber, posttime, type, statename, time, address, remark, popNumber, moneys, button;

	/**
	 * Last loaded order, null until the first success; the click handlers do nothing while it is
	 * null.
	 */
	private GetOrderDetailOrder.Info info;

	private List<GetOrderDetailOrder.Sign> list = new ArrayList<>();
	private OrderDetailsAdapter adapter;

	private GetOrderDetailOrder getOrderDetailOrder = new GetOrderDetailOrder(new AsyCallBack<GetOrderDetailOrder.Info>() {
		// Formats totalmoney with two decimals, so 12.5 is shown as "12.50".
		private DecimalFormat decimalFormat = new DecimalFormat("0.00");

		@Override
		public void onStart(int type) throws Exception {
			// The actions stay hidden for the whole request; only onSuccess shows them again for
			// the new state.
			setTitleRightText("");// 清空顶部条右边文本
			buttonLayout.setVisibility(View.GONE);// 清空底部按钮条
		}

		@Override
		public void onSuccess(String toast, int type, GetOrderDetailOrder.Info info) throws Exception {
			OrderDetailsActivity.this.info = info;
			orderNumber.setText("订单编号：" + info.order_number);
			posttime.setText("下单时间：" + info.posttime);
			OrderDetailsActivity.this.type.setText(info.type);
			statename.setText(info.statename);
			// Builds a value like killingtime, then day in parentheses, then starttime.
			time.setText(info.killingtime + "(" + info.day + ") " + info.starttime);
			address.setText(info.address);
			remark.setText(info.remarks);
			popNumber.setText("共计" + info.list.size() + "人");
			moneys.setText(decimalFormat.format(info.totalmoney));
			setStateActions(info, button, buttonLayout, footer);
			list.clear();
			list.addAll(info.list);
			// The section title is shown only when the order has at least one sign entry.
			damaTitle.setVisibility(info.list.size() > 0 ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged(info.id, info.type, info.state, info.condition);
			// Reports condition and head counts to the caller's callback after every successful
			// load, pull-down refreshes included.
			Change(info.condition, info.sign_headcount, info.headcount);
		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			UtilToast.show(context, toast);
			// A failed load closes the screen, even when it was a pull-down refresh.
			finish();
		}

		@Override
		public void onEnd(String toast, int type) throws Exception {
			pullToRefreshListView.onPullDownRefreshComplete();
		}

		// 根据订单状态设置顶部条右边文本、底部按钮和尾布局
		private void setStateActions(GetOrderDetailOrder.Info info, TextView button, View buttonLayout, View footer) {
			setTitleRightText("");// 清空顶部条右边文本
			footer.setVisibility(View.GONE);// 隐藏尾布局
			buttonLayout.setVisibility(View.GONE);
			// Any state other than 1, 2, 4, 5 and 6 leaves the title text, footer and button all
			// hidden, as reset above.
			switch (info.state) {
				case "1":
					button.setText("取消订单");
					buttonLayout.setVisibility(View.VISIBLE);
					break;
				case "2":
					button.setText("地图查看阿姨位置");
					buttonLayout.setVisibility(View.VISIBLE);
					setTitleRightText("取消订单");
					break;
				case "4":
					footer.setVisibility(View.VISIBLE);
					button.setText("去支付");
					buttonLayout.setVisibility(View.VISIBLE);
					break;
				case "5":
					setTitleRightText("删除订单");
					footer.setVisibility(View.VISIBLE);
					break;
				case "6":
					button.setText("删除订单");
					buttonLayout.setVisibility(View.VISIBLE);
					footer.setVisibility(View.VISIBLE);
					break;
			}
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		setTitleCenterText("订单详情");

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.order_details_list_view);
		pullToRefreshListView.setPullRefreshEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(false);
		// Only pull-down is enabled, which is why the pull-up listener below is empty.
		pullToRefreshListView.setScrollLoadEnabled(false);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getOrderDetailOrder.execute(context, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		ListView listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(null);
		// 头
		listView.addHeaderView(LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) getLayoutInflater().inflate(R.layout.header_order_details, null)));
		// 尾
		listView.addFooterView(footer = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) getLayoutInflater().inflate(R.layout.footer_order_details, null)));
		// adapter
		listView.setAdapter(adapter = new OrderDetailsAdapter(context, list));

		// The header and footer belong to the list, so these views are looked up through listView.
		orderNumber = (TextView) listView.findViewById(R.id.order_details_order_number);
		posttime = (TextView) listView.findViewById(R.id.order_details_posttime);
		type = (TextView) listView.findViewById(R.id.order_details_type);
		statename = (TextView) listView.findViewById(R.id.order_details_statename);
		time = (TextView) listView.findViewById(R.id.order_details_time);
		address = (TextView) listView.findViewById(R.id.order_details_address);
		remark = (TextView) listView.findViewById(R.id.order_details_remark);
		popNumber = (TextView) listView.findViewById(R.id.order_details_number);
		moneys = (TextView) listView.findViewById(R.id.order_details_total_moneys);

		damaTitle = listView.findViewById(R.id.order_details_dama_title);

		// The button bar sits outside the list, so it is found in the activity layout.
		button = (TextView) findViewById(R.id.order_details_button);
		buttonLayout = findViewById(R.id.order_details_button_layout);

		// Stays registered until onDestroy, which unregisters it with the same receiver object.
		registerReceiver(broadcastReceiver, new IntentFilter("OrderDetailsActivity"));
		// The first id comes from the starting intent; type 1 and type 2 broadcasts may replace it
		// later.
		getOrderDetailOrder.id = getIntent().getStringExtra("id");
		getOrderDetailOrder.execute(context);

		// Set here so that the onResume that follows does not fetch a second time.
		IsShow = true;
	}

	@Override
	public void onRightTextClick(View view) {
		// The dialog title is the tapped text; only states 2 (cancel) and 5 (delete) send a
		// request on confirm.
		if (info != null) {
			new AlertDialog(OrderDetailsActivity.this, ((TextView) view).getText().toString()) {
				@Override
				protected void onConfirm() {
					switch (info.state) {
						case "2": {
							new GetOrderCancelOrder(info.id, new AsyCallBack() {
								@Override
								public void onSuccess(String toast, int type, Object result) throws Exception {
									// A successful cancel refetches this screen through a type 0
									// broadcast, tells the caller, then has MyOrderActivity
									// recount.
									Change(context);
									Cancel();
									MyOrderActivity.Change();
								}

								@Override
								public void onEnd(String toast, int type) throws Exception {
									// The toast is shown in onEnd, so the server message appears
									// on both success and failure.
									UtilToast.show(context, toast);
								}
							}).execute(context);
						}
						break;
						case "5":
							new GetOrderDeleteOrder(info.id, new AsyCallBack() {
								@Override
								public void onSuccess(String toast, int type, Object result) throws Exception {
									// A successful delete closes this screen before notifying the
									// caller and the count screen.
									finish();
									Delete();
									MyOrderActivity.Change();
								}

								@Override
								public void onEnd(String toast, int type) throws Exception {
									UtilToast.show(context, toast);
								}
							}).execute(context);
							break;
					}
				}
			}.show();
		}
	}

	@Override
	public void onClick(View view) {
		if (info != null) {
			// Same state codes as setStateActions, so the action matches the button text shown.
			switch (info.state) {
				case "1": {
					new AlertDialog(this, ((TextView) view).getText().toString()) {
						@Override
						protected void onConfirm() {
							new GetOrderCancelOrder(info.id, new AsyCallBack() {
								@Override
								public void onSuccess(String toast, int type, Object result) throws Exception {
									Change(context);
									Cancel();
									MyOrderActivity.Change();
								}

								@Override
								public void onEnd(String toast, int type) throws Exception {
									UtilToast.show(context, toast);
								}
							}).execute(context);
						}
					}.show();
				}
				break;
				case "2":// 地图查看阿姨位置
					// Only the id is passed here, while payment and evaluation below receive the
					// whole Info.
					startVerifyActivity(AuntieLocationActivity.class, new Intent().putExtra("id", info.id));
					break;
				case "4":// 去支付
					// The whole Info goes into the intent as an extra, so it must be Serializable
					// or Parcelable.
					startVerifyActivity(PayActivity.class, new Intent().putExtra("GetOrderDetailOrder.Info", info));
					break;
				case "5": // 评价
					startVerifyActivity(EvaluateActivity.class, new Intent().putExtra("GetOrderDetailOrder.Info", info));
					break;
				case "6": // 删除订单
					new AlertDialog(this, ((TextView) view).getText().toString()) {
						@Override
						protected void onConfirm() {
							new GetOrderDeleteOrder(info.id, new AsyCallBack() {
								@Override
								public void onSuccess(String toast, int type, Object result) throws Exception {
									finish();
									Delete();
									MyOrderActivity.Change();
								}

								@Override
								public void onEnd(String toast, int type) throws Exception {
									UtilToast.show(context, toast);
								}
							}).execute(context);
						}
					}.show();
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume comes right after onCreate has already fetched, so it is skipped. Later
		// resumes refetch, which also picks up an id changed by a type 1 broadcast. Shown again,
		// the screen takes type 2 broadcasts.
		if (!IsShow) {
			getOrderDetailOrder.execute(context);
		}
		IsShow = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While paused, StartReceiverActivity only sends type 1, which changes the id without
		// fetching.
		IsShow = false;
	}

	@Override
	protected void onDestroy() {
		// Dropping the caller's callback makes later Cancel, Delete and Change calls do nothing
		// once this screen is gone.
		OnOrderCancelDeleteCallBack = null;
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing type extra reads as 0, which is what Change(Context) sends.
			switch (intent.getIntExtra("type", 0)) {
				case 0: // OrderDetailsActivity.Change(Context)
					// This context is the receiver's parameter, which shadows the activity's own
					// context field.
					getOrderDetailOrder.execute(context);
					break;
				case 1: // 界面存在但未显示时只改变id
					getOrderDetailOrder.id = intent.getStringExtra("id");
					break;
				case 2: // 界面显示时改变id并立即刷新界面
					getOrderDetailOrder.id = intent.getStringExtra("id");
					getOrderDetailOrder.execute(context);
					break;
			}
		}
	};

	/**
	 * Broadcasts only if the application reports a live instance, and returns that result.
	 */
	public static boolean Change(Context context) {
		boolean hasActivity = LBJZApplication.INSTANCE.hasActivity(OrderDetailsActivity.class);
		if (hasActivity) {
			context.sendBroadcast(new Intent("OrderDetailsActivity"));
		}
		return hasActivity;
	}

	public static void StartReceiverActivity(Context context, String id) {
		// FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
		Intent intent = new Intent(context, OrderDetailsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("id", id);
		if (IsShow) {
			// 如果显示就立即刷新
			context.sendBroadcast(new Intent("OrderDetailsActivity").putExtra("type", 2).putExtra("id", id));
		} else if (LBJZApplication.INSTANCE.hasActivity(OrderDetailsActivity.class)) {
			// 如果有就通知更改id
			context.sendBroadcast(new Intent("OrderDetailsActivity").putExtra("type", 1).putExtra("id", id));
		} else {
			// 如果不存在就只更改intent数值
			intent.putExtra("id", id);
		}
		// The id is put on the intent in every branch, so a newly created screen reads it in
		// onCreate.
		context.startActivity(intent.putExtra("id", id));
	}

	/**
	 * A single slot shared by all instances: set by StartActivity and cleared in onDestroy.
	 * StartReceiverActivity leaves it unchanged.
	 */
	private static OnOrderCancelDeleteCallBack OnOrderCancelDeleteCallBack;

	public interface OnOrderCancelDeleteCallBack {
		void onOrderCancel();

		void onOrderDelete();

		void onOrderChange(String condition, String sign_headcount, String headcount);
	}

	/**
	 * Does nothing when the screen was started without a callback.
	 */
	private static void Cancel() {
		if (OnOrderCancelDeleteCallBack != null) {
			OnOrderCancelDeleteCallBack.onOrderCancel();
		}
	}

	private static void Delete() {
		if (OnOrderCancelDeleteCallBack != null) {
			OnOrderCancelDeleteCallBack.onOrderDelete();
		}
	}

	/**
	 * The callback is stored before the start, so the new screen reports its loads, cancels and
	 * deletes to it.
	 */
	public static void StartActivity(Context context, String id, OnOrderCancelDeleteCallBack onOrderCancelDeleteCallBack) {
		OrderDetailsActivity.OnOrderCancelDeleteCallBack = onOrderCancelDeleteCallBack;
		context.startActivity(new Intent(context, OrderDetailsActivity.class).putExtra("id", id));
	}

	/**
	 * Forwards the three values unchanged; does nothing when no callback is set.
	 */
	public static void Change(String condition, String sign_headcount, String headcount) {
		if (OnOrderCancelDeleteCallBack != null) {
			OnOrderCancelDeleteCallBack.onOrderChange(condition, sign_headcount, headcount);
		}
	}
}
