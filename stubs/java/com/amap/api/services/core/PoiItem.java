// Stands in for AMap search SDK's com.amap.api.services.core.PoiItem: one point of interest, here a
// place of places.json.
package com.amap.api.services.core;

public class PoiItem {
    private final Places.Place place;

    public PoiItem(Places.Place place) {
        this.place = place;
    }

    public String getTitle() {
        return place.name;
    }

    /** The street address. */
    public String getSnippet() {
        return place.address;
    }

    public String getCityName() {
        return place.city;
    }

    public LatLonPoint getLatLonPoint() {
        return place.point;
    }
}
