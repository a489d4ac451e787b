// Stands in for AMap search SDK's com.amap.api.services.geocoder.RegeocodeAddress: the address parts
// of a place of places.json.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.Places;

public class RegeocodeAddress {
    private final Places.Place place;

    RegeocodeAddress(Places.Place place) {
        this.place = place;
    }

    public String getCity() {
        return place.city;
    }

    public String getDistrict() {
        return place.district;
    }

    public String getTownship() {
        return place.township;
    }

    public String getNeighborhood() {
        return place.neighborhood;
    }

    public String getFormatAddress() {
        return place.address;
    }
}
