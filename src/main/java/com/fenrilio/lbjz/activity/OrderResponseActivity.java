/*
 * Shows one order on a map while it waits to be accepted. The GetReservationWaitingOrders result
 * places one marker at the order location and one for each entry in info.list. The title,
 * right-side text and bottom text switch between a waiting state and an accepted state, depending
 * on whether that list is empty. A static OnOrderChangeCallBack points at the live screen so that
 * Change() can reload it from elsewhere; onCreate sets it and onDestroy clears it. The activity
 * passes its lifecycle calls on to the map view.
 */
package com.fenrilio.lbjz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetOrderDeleteOrder;
import com.fenrilio.lbjz.conn.GetReservationWaitingOrders;
import com.fenrilio.lbjz.dialog.AlertDialog;

public class OrderResponseActivity extends LBJZActivity {

    /**
     * True once the response has at least one entry; the bottom text only opens order details
     * then, and the delete text is blanked.
     */
    private boolean isOrderDetails;
    private TextView next;
    private MapView mapView;
    private AMap aMap;

    private GetReservationWaitingOrders getReservationWaitingOrders = new GetReservationWaitingOrders(new AsyCallBack<GetReservationWaitingOrders.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetReservationWaitingOrders.Info info) throws Exception {
            // Clearing first stops markers from piling up when a reload repeats the request.
            aMap.clear();
            LatLng latLng = new LatLng(info.lat, info.lng);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            // Each marker icon is an inflated layout passed through
            // LBJZApplication.ScaleScreenHelper.loadView and then turned into a bitmap.
            aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromView(LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) getLayoutInflater().inflate(R.layout.view_location_my, null)))).position(latLng));
            for (int i = 0; i < info.list.size(); i++) {
                GetReservationWaitingOrders.AuntOrder auntOrder = info.list.get(i);
                aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromView(LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) getLayoutInflater().inflate(R.layout.view_location_dama, null)))).position(new LatLng(auntOrder.co_lat, auntOrder.co_lng)));
            }
            // The assignment inside the condition stores the accepted state that the two following
            // lines and onClick read.
            setTitleCenterText((isOrderDetails = info.list.size() > 0) ? "已接单" : "等待接单");
            setTitleRightText(isOrderDetails ? "" : "删除订单");
            next.setText(isOrderDetails ? "查看订单详情" : "正在为您寻找阿姨");
            // The progress shown in onOrderChange is closed here on success and in onFail, so it
            // closes on both outcomes.
            Http.getInstance().dismiss();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // The next order change sends the request again.
            Http.getInstance().dismiss();
            UtilToast.show(context, toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_response);
        setTitleRightText("删除订单");
        next = (TextView) findViewById(R.id.order_response_next);
        mapView = (MapView) findViewById(R.id.order_response_map_view);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        (OnOrderChangeCallBack = new OnOrderChangeCallBack() {
            @Override
            public void onOrderChange() {
                // The id is read from the intent on each call, so a reload always targets the
                // order this screen was opened for.
                getReservationWaitingOrders.id = getIntent().getStringExtra("id");
                getReservationWaitingOrders.execute(context, false);
                Http.getInstance().show(context);
            }
        }).onOrderChange();
    }

    @Override
    public void onBackClick(View view) {
        // Back first opens the full order list with state "All", then finishes through the parent
        // handler.
        startActivity(new Intent(this, OrderListActivity.class).putExtra("TitleName", "全部订单").putExtra("state", "All"));
        super.onBackClick(view);
    }

    @Override
    public void onClick(View view) {
        // While no entry has come back, a tap does nothing.
        if (isOrderDetails) {
            OrderDetailsActivity.StartActivity(this, getIntent().getStringExtra("id"), new OrderDetailsActivity.OnOrderCancelDeleteCallBack() {
                @Override
                public void onOrderChange(String condition, String sign_headcount, String headcount) {

                }

                @Override
                public void onOrderCancel() {
                    OrderResponseActivity.this.finish();
                }

                @Override
                public void onOrderDelete() {
                    OrderResponseActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void onRightTextClick(View view) {
        new AlertDialog(this, "删除订单") {
            @Override
            protected void onConfirm() {
                // Only a successful delete closes the screen; on failure the screen stays open.
                new GetOrderDeleteOrder(OrderResponseActivity.this.getIntent().getStringExtra("id"), new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        OrderResponseActivity.this.finish();
                    }
                }).execute(getContext());
            }
        }.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Clearing the field releases this screen, so Change() returns false after it is gone.
        OnOrderChangeCallBack = null;
    }

    private interface OnOrderChangeCallBack {
        void onOrderChange();
    }

    /**
     * Static, so it holds one screen at a time; a newer onCreate replaces the reference to an
     * older screen.
     */
    private static OnOrderChangeCallBack OnOrderChangeCallBack;

    /**
     * Returns whether a screen was there to reload, so callers can act differently when none is
     * open.
     */
    public static boolean Change() {
        boolean hasActivity;
        if (hasActivity = OnOrderChangeCallBack != null) {
            OnOrderChangeCallBack.onOrderChange();
        }
        return hasActivity;
    }

}
