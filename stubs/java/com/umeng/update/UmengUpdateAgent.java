// Stands in for Umeng's com.umeng.update.UmengUpdateAgent (Umeng's update server): every check
// answers "no update" (status 1) to the listener on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static UmengUpdateListener listener;

    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onUpdateReturned(1, null);
            }
        });
    }

    public static void forceUpdate(Context context) {
        update(context);
    }

    /** Never reached: there is no update to show. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
