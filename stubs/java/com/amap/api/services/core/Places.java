// Stand-in helper with no AMap counterpart: the named places of places.json (a class-path resource
// from stubs/data) that the AMap location and search stand-ins answer from instead of AMap's servers.
package com.amap.api.services.core;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class Places {

    public static final class Place {
        public final String name, city, citycode, district, township, neighborhood, address;
        public final LatLonPoint point;

        private Place(JSONObject o) {
            name = o.optString("name");
            city = o.optString("city");
            citycode = o.optString("citycode");
            district = o.optString("district");
            township = o.optString("township");
            neighborhood = o.optString("neighborhood");
            address = o.optString("address");
            point = new LatLonPoint(o.optDouble("lat"), o.optDouble("lng"));
        }

        /** Metres from this place to the given point. */
        public float distanceTo(double latitude, double longitude) {
            float[] results = new float[1];
            Location.distanceBetween(latitude, longitude, point.getLatitude(), point.getLongitude(), results);
            return results[0];
        }
    }

    private static List<Place> places;

    private Places() {
    }

    /** Every place, read once from /places.json. */
    public static synchronized List<Place> all() {
        if (places == null) {
            try (InputStream in = Places.class.getResourceAsStream("/places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; )
                    out.write(buffer, 0, n);
                JSONArray array = new JSONArray(out.toString("UTF-8"));
                List<Place> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++)
                    list.add(new Place(array.getJSONObject(i)));
                places = list;
            } catch (Exception e) {
                throw new IllegalStateException("places.json unreadable", e);
            }
        }
        return places;
    }

    /** The place closest to the given point. */
    public static Place nearest(double latitude, double longitude) {
        Place best = null;
        float bestDistance = Float.MAX_VALUE;
        for (Place place : all()) {
            float distance = place.distanceTo(latitude, longitude);
            if (distance < bestDistance) {
                best = place;
                bestDistance = distance;
            }
        }
        return best;
    }
}
