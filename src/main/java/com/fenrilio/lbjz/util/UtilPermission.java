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
     * @param acitivty
     * @param permission
     */
    public static void Permission(Activity acitivty, String... permission) {
        // Each permission is checked and requested on its own, so one call can raise several
        // system dialogs, all with request code 0.
        for (String aPermission : permission) {
            Permission(acitivty, aPermission);
        }
    }

    /**
     * 检测权限
     *
     * @param acitivty
     * @param permission
     */
    public static void Permission(Activity acitivty, String permission) {
        // Below API 23 nothing is requested. A request is made whenever the permission is missing,
        // so one denied before is asked for again.
        if (Build.VERSION.SDK_INT >= 23)
            if (ContextCompat.checkSelfPermission(acitivty, permission) != PackageManager.PERMISSION_GRANTED)
                if (ContextCompat.checkSelfPermission(acitivty,
                        permission) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(acitivty,
                            new String[]{permission}, 0);
    }
}
