/*
 * Shows a map centred on an order's location, with one marker there and one marker for each aunt
 * entry returned by the waiting-orders request. Other screens can ask for a reload through the
 * static callback field. onCreate connects the map view, then builds a callback that copies the
 * "id" extra into the request and runs it, and calls it once for the first load. Each successful
 * response clears the map and redraws it. onDestroy nulls the static field, so after that Change
 * reports false.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetReservationWaitingOrders;

public class AuntieLocationActivity extends LBJZActivity {

    /**
     * The map view only works if the activity forwards its onCreate, onResume, onPause and
     * onDestroy calls to it, which the lifecycle methods below do.
     */
    private MapView mapView;
    private AMap aMap;

    public static OnOrderChangeCallBack OnOrderChangeCallBack;

    private interface OnOrderChangeCallBack {
        public void onOrderChange();
    }

    private GetReservationWaitingOrders getReservationWaitingOrders = new GetReservationWaitingOrders(new AsyCallBack<GetReservationWaitingOrders.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetReservationWaitingOrders.Info info) throws Exception {
            // Clearing first stops markers from piling up when Change triggers repeated reloads.
            aMap.clear();
            LatLng latLng = new LatLng(info.lat, info.lng);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromView(LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) getLayoutInflater().inflate(R.layout.view_location_my, null)))).position(latLng));
            // Each aunt order gets its own marker at co_lat/co_lng, drawn from a different layout
            // than the centre marker. An empty list leaves only the centre marker.
            for (int i = 0; i < info.list.size(); i++) {
                GetReservationWaitingOrders.AuntOrder auntOrder = info.list.get(i);
                aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromView(LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) getLayoutInflater().inflate(R.layout.view_location_dama, null)))).position(new LatLng(auntOrder.co_lat, auntOrder.co_lng)));
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auntie_location);
        setTitleCenterText("阿姨位置");
        mapView = (MapView) findViewById(R.id.auntie_location_map_view);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        (OnOrderChangeCallBack = new OnOrderChangeCallBack() {
            @Override
            public void onOrderChange() {
                getReservationWaitingOrders.id = getIntent().getStringExtra("id");
                getReservationWaitingOrders.execute(context);
            }
        }).onOrderChange();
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
        OnOrderChangeCallBack = null;
    }

    /*刷新订单位置信息*/
    public static boolean Change() {
        // True only between this activity's onCreate and onDestroy, so the caller can tell whether
        // a refresh was actually sent.
        boolean isExecute = OnOrderChangeCallBack != null;
        if (isExecute) {
            OnOrderChangeCallBack.onOrderChange();
        }
        return isExecute;
    }

}
