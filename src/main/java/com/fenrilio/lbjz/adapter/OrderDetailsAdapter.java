/*
 * Lists each Sign attached to an order: avatar, name, age, rating, service count, phone and
 * posttime, plus a section chosen by the order's state. The order-level id, type, state and
 * condition come from the four-argument notifyDataSetChanged. That call must run before the first
 * draw, because getView switches on state. States "1" and "2" offer a cancel request for that
 * Sign's uid. State "3" shows rate and a live or fixed work timer once starttime is set. States
 * "4" and "5" show totals, and "5" can add an evaluate button.
 */
package com.fenrilio.lbjz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.activity.EvaluateActivity;
import com.fenrilio.lbjz.activity.OrderDetailsActivity;
import com.fenrilio.lbjz.conn.GetOrderCancelAuntie;
import com.fenrilio.lbjz.conn.GetOrderDetailOrder;
import com.fenrilio.lbjz.dialog.AlertDialog;
import com.fenrilio.lbjz.widget.ChronometerView;
import com.fenrilio.lbjz.widget.OrderDetailsStartView;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailsAdapter extends LBJZAdapter<GetOrderDetailOrder.Sign> {

	public OrderDetailsAdapter(Context context, List<GetOrderDetailOrder.Sign> objects) {
		super(context, objects);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final GetOrderDetailOrder.Sign sign = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_order_details, null));

			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);

			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.order_details_avatar);
			viewHolder.name = (TextView) convertView.findViewById(R.id.order_details_name);
			viewHolder.age = (TextView) convertView.findViewById(R.id.order_details_age);
			viewHolder.start = (OrderDetailsStartView) convertView.findViewById(R.id.order_details_start);
			viewHolder.times = (TextView) convertView.findViewById(R.id.order_details_times);
			viewHolder.call = convertView.findViewById(R.id.order_details_call);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.order_details_phone);
			viewHolder.posttime = (TextView) convertView.findViewById(R.id.order_details_posttime);

			viewHolder.cancel = (TextView) convertView.findViewById(R.id.order_details_cancel);

			viewHolder.moneyLayout = convertView.findViewById(R.id.order_details_money_layout);
			viewHolder.money = (TextView) convertView.findViewById(R.id.order_details_money);
			viewHolder.gtimeLayout = convertView.findViewById(R.id.order_details_gtime_layout);
			viewHolder.gtime = (ChronometerView) convertView.findViewById(R.id.order_details_gtime);

			viewHolder.totalLayout = convertView.findViewById(R.id.order_details_total_layout);
			viewHolder.totalMoney = (TextView) convertView.findViewById(R.id.order_details_total_money);
			viewHolder.totalGtime = (TextView) convertView.findViewById(R.id.order_details_total_gtime);
			viewHolder.total = (TextView) convertView.findViewById(R.id.order_details_total);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Recycled rows may carry sections shown for another state, so all optional parts start
		// hidden and each case reveals only its own.
		viewHolder.cancel.setVisibility(View.GONE);
		viewHolder.moneyLayout.setVisibility(View.GONE);
		viewHolder.gtimeLayout.setVisibility(View.GONE);
		viewHolder.totalLayout.setVisibility(View.GONE);

		LBJZApplication.UtilAsyncBitmap.get(sign.avatar, convertView.findViewById(R.id.order_details_avatar), R.mipmap.login_defaut);

		viewHolder.name.setText(sign.name);
		viewHolder.age.setText(sign.age + "岁");
		// The score is rounded to a whole number and shifted to a zero-based index. For example,
		// 4.4 rounds to 4 and selects index 3.
		viewHolder.start.setSelect((int) Math.round(sign.score) - 1);
		viewHolder.times.setText("最近服务：" + sign.service_times + "次");

		viewHolder.phone.setText("联系电话：" + sign.username);
		viewHolder.posttime.setText("抢单时间：" + sign.posttime);
		viewHolder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// UtilApp.call gets sign.username, the same value shown in the phone text.
				UtilApp.call(getContext(), sign.username);
			}
		});

		switch (state) {
			case "1":
			case "2":
				// The button shows unless condition is null or "2". INVISIBLE rather than GONE
				// keeps its space in the layout.
				viewHolder.cancel.setVisibility(condition != null && !condition.equals("2") ? View.VISIBLE : View.INVISIBLE);
				viewHolder.cancel.setText("取消阿姨抢单");
				viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog(getContext(), "确定取消阿姨抢单") {
							@Override
							protected void onConfirm() {
								// The request names the order by the stored id and the Sign by its
								// uid. On success OrderDetailsActivity.Change is called, and onEnd
								// shows the returned toast text.
								new GetOrderCancelAuntie(id, sign.uid, new AsyCallBack() {
									@Override
									public void onSuccess(String toast, int type, Object o) throws Exception {
										OrderDetailsActivity.Change(getContext());
									}

									@Override
									public void onEnd(String toast, int type) throws Exception {
										UtilToast.show(getContext(), toast);
									}
								}).execute(getContext());
							}
						}.show();
					}
				});

				// States 1, 2, 4 and 5 stop the timer, so a recycled row does not keep ticking
				// from its earlier item.
				viewHolder.gtime.stop();
				break;

			case "3":
				// With starttime "0" only the timer is stopped, and the money and time sections
				// stay hidden.
				if (sign.starttime.equals("0")) {
					viewHolder.gtime.stop();
				} else {
					viewHolder.moneyLayout.setVisibility(View.VISIBLE);
					// DecimalFormat("0.00") always gives two decimals; for example, 12.5 becomes
					// "12.50" and 30 becomes "30.00".
					viewHolder.money.setText(decimalFormat.format(sign.money));
					viewHolder.gtimeLayout.setVisibility(View.VISIBLE);
					try {
						// An endtime of "0" makes the timer count from the Sign via setTime and
						// start. Any other endtime stops it and shows the stored gtime text
						// instead.
						if (sign.endtime.equals("0")) {
							viewHolder.gtime.setTime(sign);
							viewHolder.gtime.start();
						} else {
							viewHolder.gtime.stop();
							viewHolder.gtime.setText(sign.gtime);
						}
					} catch (Exception e) {
					}
				}
				break;

			case "4":
				viewHolder.totalLayout.setVisibility(View.VISIBLE);
				// type is the order-level label passed to notifyDataSetChanged, joined here with
				// the hourly money.
				viewHolder.totalMoney.setText(type + "：" + sign.money + "元/小时");
				viewHolder.totalGtime.setText("工时：" + sign.gtime);
				viewHolder.total.setText(decimalFormat.format(sign.totalmoney));

				viewHolder.gtime.stop();
				break;

			case "5":
				viewHolder.totalLayout.setVisibility(View.VISIBLE);
				viewHolder.totalMoney.setText(type + "：" + sign.money + "元/小时");
				viewHolder.totalGtime.setText("工时：" + sign.gtime);
				viewHolder.total.setText(decimalFormat.format(sign.totalmoney));

				viewHolder.gtime.stop();
				// Only evaluation "2" turns the cancel button into an evaluate button. It opens
				// EvaluateActivity with the order id and this Sign as extras. Otherwise the button
				// stays hidden from the reset above.
				if (sign.evaluation.equals("2")) {
					viewHolder.cancel.setVisibility(View.VISIBLE);
					viewHolder.cancel.setText("去评价");
					viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getContext().startActivity(new Intent(getContext(), EvaluateActivity.class).putExtra("id", id)
									.putExtra("GetOrderDetailOrder.Sign", sign));
						}
					});
				}
				break;
		}

		return convertView;
	}

	/**
	 * Stores the order-level fields that getView reads for every row, then redraws. Call this
	 * whenever the order changes, because the plain notifyDataSetChanged keeps the last stored
	 * values.
	 */
	public void notifyDataSetChanged(String id, String type, String state, String condition) {
		this.id = id;
		this.type = type;
		this.state = state;
		this.condition = condition;
		notifyDataSetChanged();
	}

	/**
	 * id, condition, type and state stay null until the four-argument notifyDataSetChanged runs.
	 */
	private String id;
	private String condition;
	private String type;
	private String state;
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	private class ViewHolder {
		public ImageView avatar;
		public TextView name;
		public TextView age;
		public TextView times;
		public OrderDetailsStartView start;
		public View call;
		public TextView phone;
		public TextView posttime;
		public TextView cancel;

		public View moneyLayout;
		public TextView money;
		public View gtimeLayout;
		public ChronometerView gtime;

		public View totalLayout;
		public TextView totalMoney;
		public TextView totalGtime;
		public TextView total;
	}
}
