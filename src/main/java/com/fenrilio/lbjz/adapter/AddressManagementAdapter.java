/*
 * Lists saved addresses in one of two modes, fixed when the adapter is built. In picking mode,
 * tapping a row passes its fields to the billing and appointment screens and closes the address
 * manager. Otherwise each row shows a default-address toggle: it sends a request and, on success,
 * makes that row the only one with state "1". A long press asks for confirmation, then deletes the
 * address on the server before removing it from the list.
 */
package com.fenrilio.lbjz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.activity.AddressManagementActivity;
import com.fenrilio.lbjz.activity.AppointmentActivity;
import com.fenrilio.lbjz.activity.BillingActivity;
import com.fenrilio.lbjz.conn.GetAddressDelete;
import com.fenrilio.lbjz.conn.GetAddressIndex;
import com.fenrilio.lbjz.conn.GetAddressTacitly;
import com.fenrilio.lbjz.dialog.AlertDialog;
import com.fenrilio.lbjz.widget.RightView;

import java.util.List;

public class AddressManagementAdapter extends LBJZAdapter<GetAddressIndex.Address> {

	public AddressManagementAdapter(Context context, List<GetAddressIndex.Address> objects) {
		super(context, objects);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final GetAddressIndex.Address address = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_address_management, null));

			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);

			viewHolder.title = (TextView) convertView.findViewById(R.id.item_address_management_title);
			viewHolder.address = (TextView) convertView.findViewById(R.id.item_address_management_address);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.item_address_management_phone);
			viewHolder.right = (RightView) convertView.findViewById(R.id.item_address_management_right);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.title.setText(address.title);
		viewHolder.address.setText(address.address + "\n" + address.detailed_address);
		viewHolder.phone.setText("联系电话：" + address.telephone);

		// isSelect is only assigned at construction, so a recycled view always gets the same kind
		// of listeners it had before.
		if (isSelect) {
			viewHolder.right.setVisibility(View.INVISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chosen address goes to both screens' static AddressChange methods before
					// the manager activity is finished.
					BillingActivity.AddressChange(address.id, address.telephone, address.title, address.address, address.detailed_address);
					AppointmentActivity.AddressChange(address.id, address.telephone, address.title, address.address, address.detailed_address);
					LBJZApplication.INSTANCE.finishActivity(AddressManagementActivity.class);
				}
			});
		} else {
			viewHolder.right.setVisibility(View.VISIBLE);
			// state must be non-null, because equals is called on it; "1" marks the default
			// address.
			viewHolder.right.setCheck(address.state.equals("1"), false);

			viewHolder.right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					new GetAddressTacitly(address.id, new AsyCallBack<String>() {
						@Override
						public void onSuccess(String toast, int type, String result) throws Exception {

							// The local list changes only in the success callback. Every item is
							// cleared to "0" and the tapped one is set to "1", so one default
							// shows after the refresh.
							int count = getCount();
							for (int i = 0; i < count; i++) {
								getItem(i).state = "0";
							}

							address.state = "1";
							notifyDataSetChanged();
							UtilToast.show(getContext(), "默认地址设置成功");
						}
					}).execute(getContext());
				}
			});

			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					new AlertDialog(getContext(), "删除地址") {

						@Override
						protected void onConfirm() {
							new GetAddressDelete(address.id, new AsyCallBack() {
								@Override
								public void onSuccess(String toast, int type, Object o) throws Exception {
									// The item is removed only inside the delete request's success
									// callback.
									remove(address);
									notifyDataSetChanged();
									UtilToast.show(getContext(), "删除成功");
								}
							}).execute(getContext());
						}
					}.show();
					// Returning true consumes the long press, so no ordinary click follows it.
					return true;
				}
			});
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView title;
		public TextView address;
		public TextView phone;
		public RightView right;
	}

	/**
	 * Evaluated once, when the adapter is created: picking mode is on if either screen has a
	 * non-null address-change callback.
	 */
	private boolean isSelect = BillingActivity.OnAddressChangeCallBack != null
			|| AppointmentActivity.OnAddressChangeCallBack != null;
}
