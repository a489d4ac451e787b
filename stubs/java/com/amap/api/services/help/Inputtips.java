// Stands in for AMap search SDK's com.amap.api.services.help.Inputtips: tips are the places of
// places.json whose name contains the input, instead of AMap's suggestions.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    /** city is a city code; an empty one means every city. The answer comes on the main thread with code 1000. */
    public void requestInputtips(final String keyword, final String city) throws AMapException {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips = new ArrayList<>();
                for (Places.Place place : Places.all())
                    if (place.name.contains(keyword) && (city == null || city.isEmpty() || city.equals(place.citycode)))
                        tips.add(new Tip(place));
                listener.onGetInputtips(tips, 1000);
            }
        });
    }
}
