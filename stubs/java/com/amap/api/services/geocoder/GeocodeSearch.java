// Stands in for AMap search SDK's com.amap.api.services.geocoder.GeocodeSearch: reverse geocoding
// answers with the nearest place of places.json instead of asking AMap's servers.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class GeocodeSearch {
    /** AMap's own coordinate system. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode);

        void onGeocodeSearched(GeocodeResult geocodeResult, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The answer comes on the main thread with code 1000. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Places.Place place = Places.nearest(query.point.getLatitude(), query.point.getLongitude());
                listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(place)), 1000);
            }
        });
    }
}
