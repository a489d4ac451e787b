// Stands in for AMap search SDK's com.amap.api.services.geocoder.RegeocodeQuery: the point to
// reverse-geocode. The radius and coordinate type change nothing here: the nearest place answers.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
