// Stands in for AMap location SDK's com.amap.api.location.AMapLocationClient: instead of AMap's
// positioning, it takes fixes from Android's LocationManager (GPS and network providers) and hands
// the latest one to the listener on the main thread at the option's interval.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private Location latest;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            latest = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** Schedules the next tick before reporting, so a listener may stop and restart the client. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Location fix = latest != null ? latest : lastKnown();
            if (fix != null && (option.isMockEnable() || !fix.isFromMockProvider())) {
                if (!option.isOnceLocation())
                    handler.postDelayed(this, option.getInterval());
                listener.onLocationChanged(new AMapLocation(fix, option.isNeedAddress()));
            } else {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** The first fix is looked for at once, then every interval. */
    public void startLocation() {
        stopLocation();
        for (String provider : PROVIDERS)
            if (locationManager.getAllProviders().contains(provider))
                locationManager.requestLocationUpdates(provider, option.getInterval(), 0, updates, Looper.getMainLooper());
        handler.post(tick);
    }

    public void stopLocation() {
        handler.removeCallbacks(tick);
        locationManager.removeUpdates(updates);
    }

    /** The newer of the providers' last known fixes. */
    private Location lastKnown() {
        Location best = null;
        for (String provider : PROVIDERS) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime()))
                best = location;
        }
        return best;
    }
}
