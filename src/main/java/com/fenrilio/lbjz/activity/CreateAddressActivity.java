/*
 * Builds a new service address. A location picked in ServiceAddressActivity arrives through the
 * static OnLocationCallBack registered in onCreate and fills the title, content, door number and
 * coordinates; the user types the phone number. On confirm the fields are copied into a
 * GetAddressAdd request, checked and submitted. On success the address management screen is told
 * to reload through its own static callback, and this screen closes. onDestroy nulls the callback,
 * so later location results are ignored.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.adapter.ServiceAddressAdapter;
import com.fenrilio.lbjz.conn.GetAddressAdd;

/**
 * 新增服务地址
 */
public class CreateAddressActivity extends LBJZActivity {

    public static OnLocationCallBack OnLocationCallBack;
    /**
     * Stays 0.0, as does lng, until a location arrives.
     */
    private double lat;
    private double lng;
    private TextView address;
    private TextView content;
    private TextView detailed_address;
    private EditText phone;
    /**
     * Set only by the location callback, so it stays null if no location was picked.
     */
    private String city;

    public interface OnLocationCallBack {
        public void onLocation(ServiceAddressAdapter.Info info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_address);
        setTitleCenterText("新增服务地址");
        address = (TextView) findViewById(R.id.create_address_title);
        content = (TextView) findViewById(R.id.create_address_content);
        // Editable, so the door number filled in by the location callback can be corrected by
        // hand.
        detailed_address = (EditText) findViewById(R.id.create_address_detailed_address);
        phone = (EditText) findViewById(R.id.create_address_phone);
        OnLocationCallBack = new OnLocationCallBack() {
            @Override
            public void onLocation(ServiceAddressAdapter.Info info) {
                city = info.city;
                address.setText(info.title);
                content.setText(info.content);
                detailed_address.setText(info.number);
                lat = info.latLonPoint.getLatitude();
                lng = info.latLonPoint.getLongitude();
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_address_set_location:
                startVerifyActivity(ServiceAddressActivity.class);
                break;
            case R.id.create_address_phone_clear:
                phone.setText("");
                break;
            case R.id.create_address_confirm:
                // A new request is built on every confirm tap.
                GetAddressAdd getAddressAdd = new GetAddressAdd(new AsyCallBack<Object>() {
                    @Override
                    public void onSuccess(String toast, int type, Object entity) throws Exception {
                        // Only notifies the management screen if it has registered a listener.
                        if (AddressManagementActivity.OnAddAddressCallBack != null) {
                            AddressManagementActivity.OnAddAddressCallBack.onAddAddress();
                        }
                        finish();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        UtilToast.show(context, toast);
                    }
                });
                getAddressAdd.city = city;
                getAddressAdd.title = address.getText().toString();
                getAddressAdd.address = content.getText().toString();
                getAddressAdd.detailed_address = detailed_address.getText().toString();
                getAddressAdd.telephone = phone.getText().toString();
                // Coordinates are sent as decimal text; for example, 31.2304 becomes "31.2304".
                getAddressAdd.lat = String.valueOf(lat);
                getAddressAdd.lng = String.valueOf(lng);
                // Stops at the first failing check: location title, door number, phone present,
                // then phone format via UtilMatches.checkMobile.
                if (getAddressAdd.title.equals("") || getAddressAdd.lat.equals("") || getAddressAdd.lng.equals("")) {
                    UtilToast.show(context, "请选择定位");
                } else if (getAddressAdd.detailed_address.equals("")) {
                    UtilToast.show(context, "请输入楼号门牌号");
                } else if (getAddressAdd.telephone.equals("")) {
                    UtilToast.show(context, "请输入手机号码");
                } else if (!UtilMatches.checkMobile(getAddressAdd.telephone)) {
                    UtilToast.show(context, "手机号格式不正确");
                } else {
                    getAddressAdd.execute(context);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        OnLocationCallBack = null;
        super.onDestroy();
    }

}
