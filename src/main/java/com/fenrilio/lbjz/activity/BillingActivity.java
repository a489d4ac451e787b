/*
 * Collects a service order's address, start time, area and headcount into one
 * GetReservationBilling request, checks that each was chosen, then submits it. The address arrives
 * through the static OnAddressChangeCallBack. onCreate registers it and then fetches an address
 * with GetAddressTolerateress, whose result is passed through AddressChange; other screens can
 * call AddressChange later to replace it. Time, area and headcount come from a picker and dialogs
 * that are created on first tap and reused after that. On success it opens the order response
 * screen with the returned id and finishes itself.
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
import com.fenrilio.lbjz.conn.GetReservationArea;
import com.fenrilio.lbjz.conn.GetReservationBilling;
import com.fenrilio.lbjz.dialog.AcreageDialog;
import com.fenrilio.lbjz.dialog.NumberPeopleDialog;
import com.fenrilio.lbjz.widget.picker.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下单
 */
public class BillingActivity extends LBJZActivity {

    private TextView phone;
    private TextView address;
    private TimePickerView timePickerView;
    private EditText remarks;
    private AcreageDialog acreageDialog;
    private NumberPeopleDialog numberPeopleDialog;

    /**
     * This single request object lasts as long as the activity. Each picker writes one of its
     * fields, so those fields hold the form state that is checked before submission.
     */
    private GetReservationBilling getReservationBilling = new GetReservationBilling(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, final String id) throws Exception {
            startActivity(new Intent(context, OrderResponseActivity.class).putExtra("id", id));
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
        setContentView(R.layout.activity_billing);
        setTitleCenterText("发单");
        // The service id comes from the "sid" extra of the launching intent.
        getReservationBilling.sid = getIntent().getStringExtra("sid");
        phone = (TextView) findViewById(R.id.billing_phone);
        address = (TextView) findViewById(R.id.billing_address);
        remarks = (EditText) findViewById(R.id.billing_remarks);
        // Registered before the address request below, so that request's result, passed through
        // AddressChange, finds a listener.
        OnAddressChangeCallBack = new OnAddressChangeCallBack() {
            @Override
            public void onAddressChange(String id, String telephone, String title, String address, String detailed_address) {
                getReservationBilling.rid = id;
                BillingActivity.this.phone.setText(telephone);
                // The three address parts are joined with no separator between them.
                BillingActivity.this.address.setText(title + address + detailed_address);
            }
        };
        new GetAddressTolerateress(new AsyCallBack<GetAddressTolerateress.Info>() {
            @Override
            public void onSuccess(String toast, int type, GetAddressTolerateress.Info info) throws Exception {
                AddressChange(info.id, info.telephone, info.title, info.address, info.detailed_address);
            }
        }).execute(this);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.billing_location:
                startVerifyActivity(AddressManagementActivity.class);
                break;
            case R.id.billing_date:
                if (timePickerView == null) {
                    timePickerView = new TimePickerView(this, TimePickerView.Type.ALL, 2);
                    timePickerView.setTime(new Date());
                    timePickerView.setCyclic(false);
                    timePickerView.setCancelable(true);
                    timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");

                        @Override
                        public void onTimeSelect(Date date) {
                            // Stored as whole seconds since the epoch. For example, 1700000000123
                            // ms becomes "1700000000".
                            getReservationBilling.starttime = String.valueOf(date.getTime() / 1000);
                            // The tapped row shows the chosen time in the pattern above.
                            setGroupText((ViewGroup) view, simpleDateFormat.format(date));
                        }
                    });
                }
                timePickerView.show();
                break;
            case R.id.billing_acreage:
                if (acreageDialog == null) {
                    acreageDialog = new AcreageDialog(this) {
                        @Override
                        protected void onAcreageClick(GetReservationArea.Info info) {
                            getReservationBilling.aid = info.id;
                            setGroupText((ViewGroup) view, info.flagname);
                        }
                    };
                }
                acreageDialog.showData();
                break;
            case R.id.billing_number_people:
                if (numberPeopleDialog == null) {
                    numberPeopleDialog = new NumberPeopleDialog(this) {
                        @Override
                        protected void onNumberClick(String number) {
                            getReservationBilling.headcount = number;
                            setGroupText((ViewGroup) view, number + "人");
                        }
                    };
                }
                numberPeopleDialog.showData();
                break;
            case R.id.billing_next:
                // Checked in order: address, time, area, headcount. Only the first empty field is
                // reported, and nothing is sent until all four are filled.
                if (getReservationBilling.rid.equals("")) {
                    UtilToast.show(context, "请选择地址");
                } else if (getReservationBilling.starttime.equals("")) {
                    UtilToast.show(context, "请选择服务时间");
                } else if (getReservationBilling.aid.equals("")) {
                    UtilToast.show(context, "请选择服务面积");
                } else if (getReservationBilling.headcount.equals("")) {
                    UtilToast.show(context, "请选择服服务人数");
                } else {
                    // Remarks are read only at submit time and may be empty.
                    getReservationBilling.remarks = remarks.getText().toString();
                    getReservationBilling.execute(context);
                }
                break;
        }
    }

    /**
     * Expects the row's second child (index 1) to be a TextView; the first child is left as it is.
     */
    private void setGroupText(ViewGroup viewGroup, String string) {
        ((TextView) viewGroup.getChildAt(1)).setText(string);
    }

    public static OnAddressChangeCallBack OnAddressChangeCallBack;

    @Override
    protected void onDestroy() {
        // Nulled before super.onDestroy, so any later AddressChange call does nothing.
        OnAddressChangeCallBack = null;
        super.onDestroy();
    }

    /*更改地址信息*/
    public static void AddressChange(String id, String telephone, String title, String address, String detailed_address) {
        // Does nothing when no BillingActivity has registered a listener.
        if (OnAddressChangeCallBack != null) {
            OnAddressChangeCallBack.onAddressChange(id, telephone, title, address, detailed_address);
        }
    }

    public interface OnAddressChangeCallBack {
        public void onAddressChange(String id, String telephone, String title, String address, String detailed_address);
    }

}
