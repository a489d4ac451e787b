/*
 * Runs one repeating AMap location client and sends its fixes to a list of registered callbacks.
 * The constructor starts high-accuracy locating every 2 seconds. The first successful fix goes to
 * every callback through onLocation, then the interval is raised to one minute and the client is
 * restarted. The next successful fix is skipped, and each one after that is delivered through
 * onLocationChange. Every delivery also writes the fix into the callback's currentAMapLocation,
 * and the latest fix is cached so that callbacks added later can receive it at once.
 */
package com.fenrilio.lbjz.modular;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

public class LocationModular {
    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient aMapLocationClient;
    private List<OnLocateionChangeCallBack> list = new ArrayList<OnLocateionChangeCallBack>();
    private AMapLocation aMapLocation;

    public LocationModular(Context context) {
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取地址描述数据
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(2000);

        aMapLocationClient = new AMapLocationClient(context);
        aMapLocationClient.setLocationListener(new AMapLocationListener() {
            // isOne records that the first successful fix has been handled; isTwo records that the
            // one fix after the restart has been skipped.
            private boolean isOne,isTwo;

            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // A non-zero error code marks a failed fix, which is dropped without touching
                    // the cache or the two flags.
                    if (amapLocation.getErrorCode() == 0) {
                        aMapLocation = amapLocation;
                        // 首次定位成功后通知并改为每分钟定位一次，之后跳过一次再通知位置变化
                        if (!isOne) {
                            // Listeners are notified before the interval changes, so they get this
                            // first fix at the 2-second rate.
                            location();
                            isOne = true;
                            mLocationOption.setInterval(1000 * 60);
                            aMapLocationClient.stopLocation();
                            aMapLocationClient.startLocation();

                        } else if (isTwo)
                            locationChange();
                        else isTwo = true;

                    }
                }
            }

        });
        //设置定位参数
        aMapLocationClient.setLocationOption(mLocationOption);
        // 开始按固定间隔定位
        aMapLocationClient.startLocation();
    }

    /**
     * Registration ignores a callback the list already contains. If a fix is cached and
     * isAddChange is true, the cached fix is still replayed through onLocation, even for a
     * callback that was already registered.
     */
    public void addOnLocateionChangeCallBack(OnLocateionChangeCallBack onLocateionChangeCallBack) {
        if (!list.contains(onLocateionChangeCallBack))
            list.add(onLocateionChangeCallBack);
        if (aMapLocation != null && onLocateionChangeCallBack.isAddChange)
            onLocateionChangeCallBack.onLocation(onLocateionChangeCallBack.currentAMapLocation = aMapLocation);
    }
    public void removeOnLocateionChangeCallBack(OnLocateionChangeCallBack onLocateionChangeCallBack) {
        list.remove(onLocateionChangeCallBack);
    }

    /**
     * Pushes the cached fix to every callback as a first-location event. Before the first
     * successful fix that value is null.
     */
    public void location() {
        for (int i = 0; i < list.size(); i++) {
            OnLocateionChangeCallBack onLocateionChangeCallBack = list.get(i);
            onLocateionChangeCallBack.onLocation(onLocateionChangeCallBack.currentAMapLocation = aMapLocation);
        }
    }

    private void locationChange() {
        for (int i = 0; i < list.size(); i++) {
            OnLocateionChangeCallBack onLocateionChangeCallBack = list.get(i);
            onLocateionChangeCallBack.onLocationChange(onLocateionChangeCallBack.currentAMapLocation = aMapLocation);
        }
    }

    /**
     * Base listener with no-op methods, so subclasses override only the events they need.
     * isAddChange decides whether registration replays the cached fix.
     */
    public static class OnLocateionChangeCallBack {
        public AMapLocation currentAMapLocation;
        public boolean isAddChange = true;

        public void onLocation(AMapLocation aMapLocation) {

        }

        public void onLocationChange(AMapLocation aMapLocation) {

        }
    }
}
