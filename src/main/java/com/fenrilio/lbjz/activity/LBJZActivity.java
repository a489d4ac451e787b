/*
 * Base for the app's screens: each activity is registered with the application on create and
 * finished there on destroy, a fixed permission list is requested, every layout set by resource id
 * is scaled, and some destinations are routed through login first.
 */
package com.fenrilio.lbjz.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.activity.AppActivity;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.util.UtilPermission;

public class LBJZActivity extends AppActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LBJZApplication.INSTANCE.addActivity(this);
        UtilPermission.Permission(this, Manifest.permission.CALL_PHONE, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.VIBRATE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.CHANGE_NETWORK_STATE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The decor view goes to the scaling helper right after inflation, so the whole window is
        // scaled.
        LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) getWindow().getDecorView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bitmap cache data is saved each time a screen is destroyed.
        LBJZApplication.UtilAsyncBitmap.saveDataToDb(this);
        LBJZApplication.INSTANCE.finishActivity(this);
    }

    /**
     * The six classes listed need a login; when logged out the intent goes to LoginActivity with
     * the target class in the "Class" extra, which LoginActivity reopens after success. For
     * example, MyOrderActivity while logged out opens login first.
     */
    @Override
    public void startVerifyActivity(Class cls, Intent intent) {
        if (cls.equals(MyOrderActivity.class) || cls.equals(MessageCenterActivity.class) || cls.equals(AddressManagementActivity.class) || cls.equals(FeedbackActivity.class) ||
                cls.equals(BillingActivity.class) || cls.equals(AppointmentActivity.class))
            if (LBJZApplication.LoginModular.isLogin())
                intent.setClass(this, cls);
            else
                intent.setClass(this, LoginActivity.class).putExtra("Class", cls);
        else
            intent.setClass(this, cls);
        startActivity(intent);
    }

    public void onBackClick(View v) {
        finish();
    }

    public void onRightTextClick(View v) {
    }

    public void setTitleCenterText(String text) {
        ((TextView) findViewById(R.id.title_center_text)).setText(text);
    }

    public void setTitleRightText(String text) {
        TextView rightText = (TextView) findViewById(R.id.title_right_text);
        // An empty string hides the right text with GONE, freeing its space.
        rightText.setVisibility(text.equals("") ? View.GONE : View.VISIBLE);
        rightText.setText(text);
    }
}
