// Stands in for AMap search SDK's com.amap.api.services.poisearch.PoiSearch: a POI search answers with
// the places of places.json inside the bound, instead of asking AMap's servers.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult poiResult, int rCode);

        void onPoiItemSearched(PoiItem poiItem, int rCode);
    }

    /** Keyword and city select places; the categories change nothing, places have none. */
    public static class Query {
        final String keyword, city;
        int pageSize = 20, pageNum = 1;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle of radius metres around center. */
    public static class SearchBound {
        final LatLonPoint center;
        final int radius;
        final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
            this.isDistanceSort = isDistanceSort;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** The answer comes on the main thread with code 1000. */
    public void searchPOIAsyn() {
        final SearchBound bound = this.bound;
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Places.Place> found = new ArrayList<>();
                // A place matches only when its name contains the keyword as a literal,
                // case-sensitive substring and, when a city is given, that city equals the place's
                // city name exactly. AMap's server search matches keywords loosely and also
                // accepts a city code or adcode for the city, so results here can differ from
                // AMap's.
                for (Places.Place place : Places.all())
                    if (place.name.contains(query.keyword)
                            && (query.city == null || query.city.isEmpty() || query.city.equals(place.city))
                            && (bound == null || place.distanceTo(bound.center.getLatitude(), bound.center.getLongitude()) <= bound.radius))
                        found.add(place);
                if (bound != null && bound.isDistanceSort)
                    Collections.sort(found, new Comparator<Places.Place>() {
                        @Override
                        public int compare(Places.Place a, Places.Place b) {
                            double lat = bound.center.getLatitude(), lng = bound.center.getLongitude();
                            return Float.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng));
                        }
                    });
                ArrayList<PoiItem> pois = new ArrayList<>();
                int from = (query.pageNum - 1) * query.pageSize;
                for (int i = from; i < found.size() && i < from + query.pageSize; i++)
                    pois.add(new PoiItem(found.get(i)));
                listener.onPoiSearched(new PoiResult(query, pois), 1000);
            }
        });
    }
}
