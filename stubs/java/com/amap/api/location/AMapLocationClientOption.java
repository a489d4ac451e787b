// Stands in for AMap location SDK's com.amap.api.location.AMapLocationClientOption.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** GPS and network together, what this stand-in always uses. */
        Hight_Accuracy
    }

    private long interval = 2000;
    private boolean needAddress = true, onceLocation, mockEnable;

    public void setLocationMode(AMapLocationMode mode) {
        // Only Hight_Accuracy exists here.
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setWifiActiveScan(boolean wifiActiveScan) {
        // No Wi-Fi scanning here: fixes come from LocationManager.
    }

    /** When false, fixes from a mock provider are skipped. */
    public void setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
    }

    public boolean isMockEnable() {
        return mockEnable;
    }

    /** Milliseconds between two fixes. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }
}
