/*
 * Runs the main screen: a map, a horizontal row of service types, a side drawer with account
 * entries, and an address line filled by reverse geocoding. Each location fix from LocationModular
 * is written into the shared getHomeIndex request as strings, and the request is executed. Its
 * success refills the type list, selects the first item, hands the same types to otherView and
 * starts a reverse geocode of the returned coordinates. Clicking a type with id "1" or "2" redraws
 * the map around the stored coordinates, while other types open price details. Login and location
 * callbacks are registered in onCreate and removed in onDestroy.
 */
package com.fenrilio.lbjz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.umeng.update.UmengUpdateAgent;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.adapter.HomeAdapter;
import com.fenrilio.lbjz.conn.GetHomeAbout;
import com.fenrilio.lbjz.conn.GetHomeIndex;
import com.fenrilio.lbjz.conn.GetUserMyuser;
import com.fenrilio.lbjz.dialog.AlertDialog;
import com.fenrilio.lbjz.dialog.ShareDialog;
import com.fenrilio.lbjz.modular.AboutModular;
import com.fenrilio.lbjz.modular.LocationModular;
import com.fenrilio.lbjz.modular.LoginModular;
import com.fenrilio.lbjz.widget.OtherView;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends LBJZActivity {
    /**
     * Backs the adapter created in onCreate; onSuccess clears and refills this same object instead
     * of replacing it.
     */
    private List<GetHomeIndex.Type> list = new ArrayList<>();
    private HomeAdapter adapter;
    private DrawerLayout drawerLayout;
    private OtherView otherView;
    private GeocodeSearch geocodeSearch;
    private AMap aMap;
    private MapView mapView;
    private RecyclerView recyclerView;
    private ImageView userAvatar;
    private TextView userPhone, address, phone;
    private View bottomDivider, editPassword, logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        UmengUpdateAgent.update(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.home_drawer_layout);
        // Locked closed so swiping cannot open the drawer; the home_open_drawer click still opens
        // it through openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        otherView = (OtherView) findViewById(R.id.home_other_view);

        mapView = (MapView) findViewById(R.id.home_map_view);
        // The map view needs each lifecycle call forwarded: onCreate here with the saved state,
        // then onResume, onPause and onDestroy below.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        userAvatar = (ImageView) findViewById(R.id.drawer_user_avatar);
        userPhone = (TextView) findViewById(R.id.drawer_user_phone);
        bottomDivider = findViewById(R.id.drawer_bottom_divider);
        editPassword = findViewById(R.id.drawer_edit_password);
        logout = findViewById(R.id.drawer_logout);

        address = (TextView) findViewById(R.id.home_address);
        phone = (TextView) findViewById(R.id.drawer_service_phone);
        recyclerView = (RecyclerView) findViewById(R.id.home_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter = new HomeAdapter(context, list) {
            @Override
            protected void onItemClick(GetHomeIndex.Type type) {
                switch (type.id) {
                    case "1":
                    case "2":
                        // Remembered so the home_other_billing button opens price details for the
                        // last map type chosen.
                        currentType = type;
                        // Marker icons are built from inflated layouts passed through the same
                        // scaling helper that setContentView applies, then turned into bitmaps
                        // with fromView.
                        BitmapDescriptor myBitmap = BitmapDescriptorFactory.fromView(LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) getLayoutInflater().inflate(R.layout.view_location_my, null)));
                        BitmapDescriptor damaBitmap = BitmapDescriptorFactory.fromView(LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) getLayoutInflater().inflate(R.layout.view_location_dama, null)));
                        // Centres on the coordinate strings last written by locationChange, parsed
                        // back to doubles.
                        LatLng latLng = new LatLng(Double.valueOf(getHomeIndex.lat), Double.valueOf(getHomeIndex.lng));
                        // Clearing first drops the markers of the previously chosen type, so
                        // switching types never stacks them.
                        aMap.clear();
                        // Moves straight to the user's position at zoom level 18, without
                        // animation.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
                        aMap.addMarker(new MarkerOptions().icon(myBitmap).position(latLng));
                        // One marker for the user's own position, then one marker per point in
                        // type.latLngs.
                        for (int i = 0; i < type.latLngs.size(); i++) {
                            aMap.addMarker(new MarkerOptions().icon(damaBitmap).position(type.latLngs.get(i)));
                        }
                        break;
                    default:
                        // Ids other than "1" and "2" open PriceDetailsActivity with the type's
                        // flagname and its id as "sid"; that class is not in the login-gated list
                        // of startVerifyActivity, so it opens directly.
                        startVerifyActivity(PriceDetailsActivity.class, new Intent().putExtra("flagname", type.flagname).putExtra("sid", type.id));
                        break;
                }
            }
        });

        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            private RegeocodeAddress regeocodeAddress;

            // The address line is the district, township and neighborhood strings joined with no
            // separator; a null result or address leaves the previous text in place.
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // The assignment inside the condition keeps the last address found.
                if (regeocodeResult != null && (regeocodeAddress = regeocodeResult.getRegeocodeAddress()) != null)
                    address.setText(regeocodeAddress.getDistrict() + regeocodeAddress.getTownship() + regeocodeAddress.getNeighborhood());
            }

            // Only reverse lookups are issued here, so this stays empty.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });

        // Removed again in onDestroy, so the modular does not keep calling into this activity
        // after it is gone.
        LBJZApplication.LoginModular.addOnLoginChangeCallBack(onLoginChangeCallBack);
        // The returned author field is shown as the service phone, which the customer service
        // dialog later dials.
        LBJZApplication.AboutModular.loadOnInfoCallBack(this, new AboutModular.OnInfoCallBack() {
            @Override
            public void onInfo(GetHomeAbout.Info info) {
                phone.setText(info.author);
            }
        });
        // Each location callback drives a new home index request, see locationChange.
        LBJZApplication.LocationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawer_login_and_user_info:
                // Opens user info when logged in, otherwise the login screen.
                startVerifyActivity(LBJZApplication.LoginModular.isLogin() ? UserInfoActivity.class : LoginActivity.class);
                break;
            case R.id.drawer_my_order:
                startVerifyActivity(MyOrderActivity.class);
                break;
            case R.id.drawer_message_center:
                startVerifyActivity(MessageCenterActivity.class);
                break;
            case R.id.drawer_all_classify:
                startVerifyActivity(AllClassifyActivity.class);
                break;
            case R.id.drawer_share_friends:
                new ShareDialog(this).show();
                break;
            case R.id.drawer_address_management:
                startVerifyActivity(AddressManagementActivity.class);
                break;
            case R.id.drawer_about_us:
                startVerifyActivity(AboutUsActivity.class);
                break;
            case R.id.drawer_feedback:
                startVerifyActivity(FeedbackActivity.class);
                break;
            case R.id.drawer_customer_service:
                new AlertDialog(this, "联系客服") {
                    @Override
                    protected void onConfirm() {
                        // Dials whatever text the service phone view holds at the moment of
                        // confirming.
                        UtilApp.call(HomeActivity.this.context, phone.getText().toString());
                    }
                }.show();
                break;
            case R.id.drawer_edit_password:
                startVerifyActivity(EditPasswordActivity.class);
                break;
            case R.id.drawer_logout:
                LBJZApplication.LoginModular.logout(context);
                break;

            case R.id.home_open_drawer:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.home_other:
                // Shows the overlay of all types; its item clicks are wired in onSuccess.
                otherView.setVisibility(View.VISIBLE);
                break;
            case R.id.home_other_billing:
                // Uses currentType, which is set only by a click on a type with id "1" or "2".
                startVerifyActivity(PriceDetailsActivity.class, new Intent().putExtra("flagname", currentType.flagname).putExtra("sid", currentType.id));
                break;
        }
    }

    /**
     * Back is handled as a double press: the first press sets isExit, shows a toast and consumes
     * the event, and a delayed message clears the flag after 3000 ms; a second press inside that
     * window calls AppExit and then still passes the key to super. For example, presses at 0 s and
     * 2 s exit, while presses at 0 s and 4 s only show the toast twice. Other keys go straight to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit) {
                LBJZApplication.INSTANCE.AppExit(this);
            } else {
                isExit = true;
                UtilToast.show(this, "再按一次退出!");
                // Created on the UI thread during key handling, so the flag is reset on that same
                // thread.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        isExit = false;
                    }
                }.sendEmptyMessageDelayed(0, 3000);
                // Returning true here keeps the first press from reaching super, so the activity
                // stays open.
                return result;
            }
        }
        result = super.onKeyDown(keyCode, event);
        return result;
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
        // Closing the drawer when leaving means the screen comes back with the map showing.
        drawerLayout.closeDrawers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Matching removals for the registrations made in onCreate.
        LBJZApplication.LoginModular.removeOnLoginChangeCallBack(onLoginChangeCallBack);
        LBJZApplication.LocationModular.removeOnLocateionChangeCallBack(onLocateionChangeCallBack);
    }

    /**
     * True only during the 3000 ms after a first back press.
     */
    private boolean isExit;

    /**
     * Null until a type with id "1" or "2" is clicked.
     */
    private GetHomeIndex.Type currentType;

    /**
     * On logout the avatar and phone text reset; the divider, edit password and logout rows are
     * visible only while logged in, and INVISIBLE keeps their space in the layout.
     */
    private LoginModular.OnLoginChangeCallBack onLoginChangeCallBack = new LoginModular.OnLoginChangeCallBack() {
        @Override
        public void onLogin(boolean isLogin) {
            if (!isLogin) {
                userAvatar.setImageResource(R.mipmap.login_defaut);
                userPhone.setText("");
            }
            bottomDivider.setVisibility(isLogin ? View.VISIBLE : View.INVISIBLE);
            editPassword.setVisibility(isLogin ? View.VISIBLE : View.INVISIBLE);
            logout.setVisibility(isLogin ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onUserInfo(GetUserMyuser.Info info) {
            LBJZApplication.UtilAsyncBitmap.get(info.avatar, userAvatar);
            // Falls back to the username when the name is an empty string.
            userPhone.setText(info.name.equals("") ? info.username : info.name);
        }
    };

    /**
     * The first fix and later changes take the same path.
     */
    private LocationModular.OnLocateionChangeCallBack onLocateionChangeCallBack = new LocationModular.OnLocateionChangeCallBack() {
        @Override
        public void onLocation(AMapLocation aMapLocation) {
            locationChange(aMapLocation);
        }

        @Override
        public void onLocationChange(AMapLocation aMapLocation) {
            locationChange(aMapLocation);
        }

        private void locationChange(AMapLocation aMapLocation) {
            // Null locations are ignored, so the previous coordinates and list stay.
            if (aMapLocation != null) {
                // Stored as strings by concatenation, for example 30.25 becomes "30.25"; the item
                // click parses them back.
                getHomeIndex.lat = aMapLocation.getLatitude() + "";
                getHomeIndex.lng = aMapLocation.getLongitude() + "";
                // Sent again on every fix, each time showing the progress from onStart.
                getHomeIndex.execute(context);
            }
        }
    };

    /**
     * One request object is reused for every fix; its lat and lng fields also serve as the map
     * centre for item clicks.
     */
    private GetHomeIndex getHomeIndex = new GetHomeIndex(new AsyCallBack<GetHomeIndex.Info>() {
        @Override
        public void onStart(int what) throws Exception {
            Http.getInstance().show(context);
        }

        @Override
        public void onSuccess(String toast, int what, GetHomeIndex.Info info) throws Exception {
            list.clear();
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
            // The first type is selected after every reload.
            adapter.setSelect(0, true);

            otherView.setItemList(info.list);
            // A new click callback replaces the old one on each success; unlike the adapter, it
            // opens price details for every id.
            otherView.setOnItemClickCallBack(new OtherView.OnItemClickCallBack() {
                @Override
                public void onItemClick(GetHomeIndex.Type type) {
                    startVerifyActivity(PriceDetailsActivity.class, new Intent().putExtra("flagname", type.flagname).putExtra("sid", type.id));
                }
            });

            // Reverse geocoding runs only when both returned coordinates are positive, so a
            // response with 0 or a negative value leaves the address line unchanged.
            if (info.lat > 0 && info.lng > 0)
                geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(info.lat, info.lng), 200, GeocodeSearch.AMAP));
            // The progress shown in onStart is dismissed here and in onFail.
            Http.getInstance().dismiss();
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            // The next fix sends the request again.
            Http.getInstance().dismiss();
            // The toast shows the failure message passed in.
            UtilToast.show(context, toast);
        }
    });
}
