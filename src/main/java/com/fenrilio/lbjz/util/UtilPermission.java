package com.fenrilio.lbjz.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 *
 * 权限工具类
 *
 */
public class UtilPermission {

    /**
     * 检测权限
     *
     * @param activity
     * @param permission
     */
    public static void Permission(Activity activity, String... permission) {
        // Each permission is checked and requested on its own, so one call can raise several
        // system dialogs, all with request code 0.
        for (String aPermission : permission) {
            Permission(activity, aPermission);
        }
    }

    /**
     * 检测权限
     *
     * @param activity
     * @param permission
     */
    public static void Permission(Activity activity, String permission) {
        // Below API 23 nothing is requested. A request is made whenever the permission is missing,
        // so one denied before is asked for again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(activity,
                        new String[]{permission}, 0);
    }
}
