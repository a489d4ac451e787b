// Stands in for AMap location SDK's com.amap.api.location.AMapLocation: a fix from Android's
// LocationManager, with the city of the nearest place of places.json in place of AMap's address.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.Places;

public class AMapLocation extends Location {
    private String city = "", cityCode = "";

    AMapLocation(Location fix, boolean needAddress) {
        super(fix);
        if (needAddress) {
            Places.Place place = Places.nearest(fix.getLatitude(), fix.getLongitude());
            city = place.city;
            cityCode = place.citycode;
        }
    }

    /** Only fixes are handed out, so this is always 0 (success). */
    public int getErrorCode() {
        return 0;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
