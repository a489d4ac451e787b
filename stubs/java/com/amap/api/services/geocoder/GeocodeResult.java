// Stands in for AMap search SDK's com.amap.api.services.geocoder.GeocodeResult. Forward geocoding is
// never asked for, so no result of this kind is made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
