/*
 * Lets the user pick a service location on an AMap map and passes the chosen address back through
 * CreateAddressActivity.OnLocationCallBack before finishing. A location fix from the application's
 * LocationModular centres the camera, builds a PoiSearchAddress for the fix's city and searches
 * around that point. Each later camera stop reverse-geocodes the new centre into currentInfo and
 * reruns the POI search, which refills the nearby-address list. Typing in the search box requests
 * input tips for a second list. Picking a tip sets isSearch, so the next camera stop skips reverse
 * geocoding and keeps the tip as currentInfo.
 */
package com.fenrilio.lbjz.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.adapter.AddressSearchAdapter;
import com.fenrilio.lbjz.adapter.ServiceAddressAdapter;
import com.fenrilio.lbjz.modular.LocationModular;
import com.fenrilio.lbjz.widget.SearchEditView;

import java.util.ArrayList;
import java.util.List;

public class ServiceAddressActivity extends LBJZActivity {

    private MapView mapView;
    private AMap aMap;
    private ImageView clean;
    private ListView searchList;

    /**
     * Centre used for POI searches and stamped onto reverse-geocoded info; set by a location fix,
     * by a camera stop outside a tip pick, and by picking a tip.
     */
    private LatLng currentLatLng;
    private SearchEditView search;
    private ImageView location;

    private ArrayAdapter addressAdapter;
    /**
     * Backs the nearby-address list; only POI answers add to it, and each camera stop empties it
     * first.
     */
    private List<ServiceAddressAdapter.Info> addresss = new ArrayList<>();

    private ArrayAdapter searchAdapter;
    /**
     * Backs the input-tip list; each tips answer replaces its contents.
     */
    private List<ServiceAddressAdapter.Info> searchs = new ArrayList<>();

    /**
     * True from a tip pick until the end of the next camera stop, so that stop does not
     * reverse-geocode over the tip's info.
     */
    private boolean isSearch;
    /**
     * Address that the title's right text confirms and that back restores into the search box;
     * null until a reverse geocode succeeds or a tip is picked.
     */
    private ServiceAddressAdapter.Info currentInfo;

    private GeocodeSearch geocodeSearch;
    /**
     * Null until the first location fix; each fix replaces it with a search bound to that fix's
     * city.
     */
    private PoiSearchAddress poiSearchAddress;
    private Inputtips inputtips;
    private Spring spring = SpringSystem.create().createSpring();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_address);

        setTitleCenterText("服务地点");
        setTitleRightText("确定");

        this.mapView = (MapView) findViewById(R.id.service_address_map_view);
        // MapView needs the activity lifecycle forwarded to it; the overrides below forward save,
        // resume, pause and destroy.
        this.mapView.onCreate(savedInstanceState);

        this.aMap = this.mapView.getMap();
        this.aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                if (!isSearch) {
                    // 50 is the search radius around the centre, and GeocodeSearch.AMAP is the AMap
                    // coordinate type. The result arrives in onRegeocodeSearched.
                    geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude), 50, GeocodeSearch.AMAP));
                    // The geocode answer arrives later and reads currentLatLng, so it is stamped
                    // with the latest centre. During a tip pick, currentLatLng already holds the
                    // tip's point.
                    currentLatLng = cameraPosition.target;
                }
                // The old centre's results are dropped before the new search. Before the first fix
                // there is no POI search yet; the fix searches its own centre.
                addresss.clear();
                addressAdapter.notifyDataSetChanged();
                if (poiSearchAddress != null)
                    poiSearchAddress.searchPOIAsyn(currentLatLng.latitude, currentLatLng.longitude);
                // Reset here so only the first camera stop after a tip pick is skipped.
                isSearch = false;
            }
        });

        this.search = (SearchEditView) findViewById(R.id.service_address_search);
        this.search.setOnChangeCallBack(new SearchEditView.OnChangeCallBack() {
            @Override
            public void onChange(String input) {
                try {
                    // Tips are limited to the city code of the location callback's
                    // currentAMapLocation, and the answer arrives in onGetInputtips; a failed
                    // request is only printed.
                    inputtips.requestInputtips(input,onLocateionChangeCallBack.currentAMapLocation.getCityCode());
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.service_address_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
            }
        });
        this.location = (ImageView) findViewById(R.id.service_address_location);

        ListView addressList = (ListView) findViewById(R.id.service_address_list_view);
        addressList.setAdapter(this.addressAdapter = new ServiceAddressAdapter(this.context, this.addresss));
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A nearby POI is returned as soon as it is tapped, with no confirm step. The
                // screen finishes even when no callback is registered.
                if (CreateAddressActivity.OnLocationCallBack != null){
                    CreateAddressActivity.OnLocationCallBack.onLocation(addresss.get(position));
                }
                finish();
            }
        });

        searchList = (ListView) findViewById(R.id.service_address_search_list);
        searchList.setAdapter(this.searchAdapter = new AddressSearchAdapter(this.context, this.searchs));
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (searchs.get(position).latLonPoint != null){
                    // isSearch is set before the camera moves, so the camera stop that follows
                    // keeps this tip as currentInfo.
                    isSearch = true;
                    currentInfo = searchs.get(position);
                    search.setText(currentInfo.title);

                    // The camera centres on the tip at zoom 16, and currentLatLng takes the tip's
                    // point so the following POI search runs around it.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng = new LatLng(currentInfo.latLonPoint.getLatitude(), currentInfo.latLonPoint.getLongitude()), 16));

                    // The tip list is hidden only when the tapped tip has a point; otherwise the
                    // tap does nothing.
                    searchList.setVisibility(View.GONE);
                }
            }
        });

        this.geocodeSearch = new GeocodeSearch(this);
        this.geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            private RegeocodeAddress regeocodeAddress;

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // Only a non-null result that has an address replaces currentInfo. The title is
                // the neighbourhood, the content is the formatted address, and the point comes
                // from currentLatLng rather than from the result.
                if (regeocodeResult != null){
                    if ((regeocodeAddress = regeocodeResult.getRegeocodeAddress()) != null){
                        currentInfo = new ServiceAddressAdapter.Info();
                        currentInfo.city = regeocodeAddress.getCity();
                        currentInfo.title = regeocodeAddress.getNeighborhood();
                        currentInfo.content = regeocodeAddress.getFormatAddress();
                        currentInfo.latLonPoint = new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude);
                        search.setText(currentInfo.title);
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });

        this.inputtips = new Inputtips(this, new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int i) {
                // Tips without a point are dropped because they cannot be placed on the map. Each
                // kept tip gets the city of the last fix, and the list is shown even when it ends
                // up empty.
                searchs.clear();
                for (int j = 0; j < list.size(); j++){
                    Tip tip = list.get(j);
                    if (tip.getPoint() != null){
                        ServiceAddressAdapter.Info info = new ServiceAddressAdapter.Info();
                        info.city = onLocateionChangeCallBack.currentAMapLocation.getCity();
                        info.title = tip.getName();
                        info.content = tip.getDistrict();
                        info.latLonPoint = tip.getPoint();
                        searchs.add(info);
                    }
                }
                searchAdapter.notifyDataSetChanged();
                searchList.setVisibility(View.VISIBLE);
            }
        });

        // This spring replaces the one made by the field initializer, and only this one gets the
        // listener. The POI callback drives it by setting an end value of 1.
        this.spring = SpringSystem.create().createSpring();
        this.spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) spring.getCurrentValue();
                // Translation is 1 minus height times value, so the image rises by about its own
                // height at value 1. For example, with a height of 40 and a value of 0.5, y is 1 -
                // 20 = -19.
                float y = (1f - location.getHeight() * value);
                location.setTranslationY(y);
                // Once the value passes 0.8 the target flips back to 0, so the image bounces up
                // and returns.
                if (spring.getCurrentValue() > 0.8)
                    spring.setEndValue(0);
            }
        });

        // The callback is removed again in onDestroy.
        LBJZApplication.LocationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
    }

    @Override
    public void onBackClick(View view) {
        // With the tip list open and an address already chosen, back closes the list and restores
        // the chosen title instead of leaving the screen.
        if (searchList.getVisibility() == View.VISIBLE && currentInfo != null){
            searchList.setVisibility(View.GONE);
            search.setText(currentInfo.title);
        }else{
            super.onBackClick(view);
        }
    }

    @Override
    public void onRightTextClick(View view) {
        // Confirming needs both a registered callback and a currentInfo; otherwise a toast asks
        // the user to choose an area and the screen stays open.
        if (CreateAddressActivity.OnLocationCallBack != null && currentInfo != null){
            CreateAddressActivity.OnLocationCallBack.onLocation(currentInfo);
            finish();
        }else{
            UtilToast.show(this.context, "请选择区域");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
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
        // The location callback is unregistered here so fixes stop reaching this destroyed screen.
        LBJZApplication.LocationModular.removeOnLocateionChangeCallBack(onLocateionChangeCallBack);
    }

    private LocationModular.OnLocateionChangeCallBack onLocateionChangeCallBack = new LocationModular.OnLocateionChangeCallBack() {
        @Override
        public void onLocation(AMapLocation aMapLocation) {
            // Each fix recentres the map at zoom 16 and sets currentLatLng to the fix.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 16));

            // A new PoiSearchAddress is built on every fix with that fix's city, replacing the one
            // the camera stops use.
            poiSearchAddress = new PoiSearchAddress(context, aMapLocation.getCity(), new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int rCode) {
                    // 1000 is the AMap success code; any other code or a missing query leaves the
                    // list unchanged.
                    if (rCode == 1000 && poiResult != null && poiResult.getQuery() != null){
                        // Each answer replaces the list: a fix's own search and the camera's overlap.
                        addresss.clear();
                        for (int j = 0; j < poiResult.getPois().size(); j++){
                            PoiItem poiItem = poiResult.getPois().get(j);
                            ServiceAddressAdapter.Info info = new ServiceAddressAdapter.Info();
                            info.city = poiItem.getCityName();
                            info.title = poiItem.getTitle();
                            info.content = poiItem.getSnippet();
                            info.latLonPoint = poiItem.getLatLonPoint();
                            addresss.add(info);
                        }
                        addressAdapter.notifyDataSetChanged();
                    }
                    // The bounce runs after every POI answer, whether it succeeded or not.
                    spring.setEndValue(1);
                }
                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {
                }
            });
            poiSearchAddress.searchPOIAsyn(currentLatLng.latitude, currentLatLng.longitude);
        }
    };

    /**
     * Wraps a PoiSearch whose query is fixed at construction; searchPOIAsyn only moves the search
     * circle.
     */
    public class PoiSearchAddress {

        private PoiSearch poiSearch;

        public PoiSearchAddress(Context context, String city, PoiSearch.OnPoiSearchListener onPoiSearchListener) {
            // The keyword is empty, so results come only from these category types, joined by "|",
            // within the given city. Only the first page of up to 100 results is asked for.
            PoiSearch.Query query = new PoiSearch.Query("", "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施", city);
            query.setPageSize(100);
            query.setPageNum(1);

            poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(onPoiSearchListener);
        }

        public void searchPOIAsyn(double latitude, double longitude) {
            // Sets a 100 m circle around the point with results sorted by distance; the answer
            // goes to the listener given to the constructor.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 100, true));
            poiSearch.searchPOIAsyn();
        }
    }
}
