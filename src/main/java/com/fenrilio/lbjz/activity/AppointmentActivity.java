/*
 * Booking screen for one service. It collects an address, a start time and remarks into a single
 * GetReservationAdd request, whose sid comes from the launching intent. The address arrives
 * through the static OnAddressChangeCallBack: first from a GetAddressTolerateress lookup at
 * startup, then from any other caller of AddressChange while this screen exists. On success it
 * opens SubmitResultActivity with the new id and closes this screen along with the PriceDetails
 * and AllClassify screens.
 */
package com.fenrilio.lbjz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetAddressTolerateress;
import com.fenrilio.lbjz.conn.GetReservationAdd;
import com.fenrilio.lbjz.widget.picker.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppointmentActivity extends LBJZActivity {

	private TextView phone,address;
	
	private EditText remarks;
	
	private GetReservationAdd getReservationAdd = new GetReservationAdd(new AsyCallBack<GetReservationAdd.Info>() {
		
		@Override
		public void onSuccess(String toast, int type, GetReservationAdd.Info info) throws Exception {
			startActivity(new Intent(context, SubmitResultActivity.class).putExtra("appointment", true).putExtra("id", info.id));
			finish();
			LBJZApplication.INSTANCE.finishActivity(PriceDetailsActivity.class, AllClassifyActivity.class);
		}
		
		@Override
		public void onFail(String toast, int type) throws Exception {
			UtilToast.show(context, toast);
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment);
		
		setTitleCenterText("预约");
		
		getReservationAdd.sid = getIntent().getStringExtra("sid");
		
		phone = (TextView) findViewById(R.id.appointment_phone);
		address = (TextView) findViewById(R.id.appointment_address);
		remarks = (EditText) findViewById(R.id.appointment_remarks);
		
		// Registered before the startup lookup, so its result, passed through AddressChange,
		// reaches this instance. The address id becomes the request's rid, and the title, address
		// and detail are shown joined together.
		OnAddressChangeCallBack = new OnAddressChangeCallBack() {
			@Override
			public void onAddressChange(String id,String telephone, String title, String addresss, String detailed_address) {
				getReservationAdd.rid = id;
				phone.setText(telephone);
				address.setText(title+addresss+detailed_address);
			}
		};
		
		new GetAddressTolerateress(new AsyCallBack<GetAddressTolerateress.Info>() {
			@Override
			public void onSuccess(String toast, int type,GetAddressTolerateress.Info info) throws Exception {
				AddressChange(info.id,info.telephone, info.title, info.address, info.detailed_address);
			}
		}).execute(this);
	}
	
	private TimePickerView timePickerView;
	
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.appointment_date:// 时间
			// The picker is built on the first tap and reused on later taps.
			if (null == timePickerView) {
				timePickerView = new TimePickerView(this, TimePickerView.Type.ALL, 6);
				timePickerView.setTime(new Date());
				timePickerView.setCyclic(false);
				timePickerView.setCancelable(true);
				timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
					private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");

					@Override
					public void onTimeSelect(Date date) {
						// starttime is sent in whole seconds: a date of 1,700,000,123,456 ms
						// becomes "1700000123".
						getReservationAdd.starttime = String.valueOf(date.getTime() / 1000);
						// v is the clicked appointment_date group, and its second child displays
						// the formatted time.
						setGroupText((ViewGroup) v, simpleDateFormat.format(date));
					}
				});
			}
			timePickerView.show();
			break;

		case R.id.appointment_location:// 地址
			startVerifyActivity(AddressManagementActivity.class);
			break;
			
		case R.id.appointment_next: // 下一步
			// Checks run in order, so a missing address is reported before a missing time, and
			// nothing is sent until both are set.
			if(getReservationAdd.rid.equals("")){
				UtilToast.show(context, "请选择地址");
				break;
			} else if(getReservationAdd.starttime.equals("")){
				UtilToast.show(context, "请选择服务时间");
				break;
			}
			
			// Remarks are read only at submit time, so edits made up to the tap are included.
			getReservationAdd.remarks = remarks.getText().toString();
			
			getReservationAdd.execute(context);
			break;
		}
	}

	private void setGroupText(ViewGroup view, String text) {
		((TextView) view.getChildAt(1)).setText(text);
	}
	
	@Override
	protected void onDestroy() {
		// Cleared so that AddressChange calls made after this screen closes do nothing instead of
		// reaching a destroyed activity.
		OnAddressChangeCallBack = null;
		super.onDestroy();
	}
	
	public static OnAddressChangeCallBack OnAddressChangeCallBack;
	
	/**
	 * Null-safe entry point that does nothing when no appointment screen is registered.
	 */
	public static void AddressChange(String id,String telephone,String title,String address,String detailed_address){
		if(OnAddressChangeCallBack!=null){
			OnAddressChangeCallBack.onAddressChange(id, telephone, title, address,detailed_address);
		}
	}
	
	public static interface  OnAddressChangeCallBack {
		public void onAddressChange(String id,String telephone,String title,String address,String detailed_address);
	}
}
