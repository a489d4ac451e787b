/*
 * Shows how many orders are in each state, and opens the order list filtered by the row the user
 * taps. GetOrderIndex fetches the counts, and its success callback writes each one into its
 * NumView. A static callback is registered in onCreate and cleared in onDestroy, and through
 * Change() other screens can ask for a recount. OrderDetailsActivity calls Change() after it
 * cancels or deletes an order.
 */
package com.fenrilio.lbjz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetOrderIndex;
import com.fenrilio.lbjz.widget.AlertView;
import com.fenrilio.lbjz.widget.NumView;

public class MyOrderActivity extends LBJZActivity {

	private NumView all, untreated, grab, processing, unpaid, carry, cancel;

	private GetOrderIndex getOrderIndex = new GetOrderIndex(new AsyCallBack<GetOrderIndex.Info>() {
		@Override
		public void onSuccess(String toast, int type, GetOrderIndex.Info info) throws Exception {
			all.setNum(info.All);
			untreated.setNum(info.Untreated);
			grab.setNum(info.Grab);
			processing.setNum(info.Processing);
			unpaid.setNum(info.Unpaid);
			carry.setNum(info.Carry);
			cancel.setNum(info.Cancel);
			AlertView.setAlert(context, false);
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		setTitleCenterText("我的订单");

		all = (NumView) findViewById(R.id.my_order_all_num);
		untreated = (NumView) findViewById(R.id.my_order_untreated_num);
		grab = (NumView) findViewById(R.id.my_order_grab_num);
		processing = (NumView) findViewById(R.id.my_order_processing_num);
		unpaid = (NumView) findViewById(R.id.my_order_unpaid_num);
		carry = (NumView) findViewById(R.id.my_order_carry_num);
		cancel = (NumView) findViewById(R.id.my_order_cancel_num);

		(OnChangeCallBack = new OnChangeCallBack() {
			// Registered and invoked at once, so the first count fetch and every later Change()
			// call go through the same path.
			@Override
			public void onChange() {
				getOrderIndex.execute(context);
			}
		}).onChange();
	}

	@Override
	public void onClick(View view) {
		// The title passed to the list screen is read from the tapped row's first child, so each
		// clickable row must be a ViewGroup whose child 0 is a TextView, or the casts throw.
		String titleName = ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
		Intent intent = new Intent(this, OrderListActivity.class).putExtra("TitleName", titleName);
		// A view id not listed here still starts OrderListActivity, only without a "state" extra.
		switch (view.getId()) {
			case R.id.my_order_all_order: {
				intent.putExtra("state", "All");
				break;
			}
			case R.id.my_order_untreated_order: {
				intent.putExtra("state", "Untreated");
				break;
			}
			case R.id.my_order_grab_order: {
				intent.putExtra("state", "Grab");
				break;
			}
			case R.id.my_order_processing_order: {
				intent.putExtra("state", "Processing");
				break;
			}
			case R.id.my_order_unpaid_order: {
				intent.putExtra("state", "Unpaid");
				break;
			}
			case R.id.my_order_carry_order: {
				intent.putExtra("state", "Carry");
				break;
			}
			case R.id.my_order_cancel_order: {
				intent.putExtra("state", "Cancel");
				break;
			}
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so that Change() stops reaching this screen once it is
		// going away.
		OnChangeCallBack = null;
		super.onDestroy();
	}

	/**
	 * Non-null only between onCreate and onDestroy; Change() checks it before calling.
	 */
	public static OnChangeCallBack OnChangeCallBack;

	public interface OnChangeCallBack {
		void onChange();
	}

	/**
	 * Returns true only if a screen was registered and asked to refetch its counts.
	 */
	public static boolean Change() {
		boolean hasActivity = OnChangeCallBack != null;
		if (hasActivity) {
			OnChangeCallBack.onChange();
		}
		return hasActivity;
	}
}
