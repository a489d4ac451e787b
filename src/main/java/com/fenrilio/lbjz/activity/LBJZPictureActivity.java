/*
 * Gives screens built on AppPictureActivity the same base duties as LBJZActivity: application
 * registration on create and removal on destroy, the permission request, layout scaling and title
 * helpers, plus a camera storage folder. Here only UserInfoActivity is routed through login.
 */
package com.fenrilio.lbjz.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.activity.AppPictureActivity;
import com.fenrilio.helper.util.UtilSDCard;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.util.UtilPermission;

public abstract class LBJZPictureActivity extends AppPictureActivity {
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
        LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) getWindow().getDecorView());
    }

    @Override
    public void startVerifyActivity(Class cls, Intent intent) {
        // When logged out, UserInfoActivity is replaced by LoginActivity with the target in the
        // "Class" extra; every other class opens directly.
        if (cls.equals(UserInfoActivity.class))
            if (LBJZApplication.LoginModular.isLogin())
                intent.setClass(this, cls);
            else
                intent.setClass(this, LoginActivity.class).putExtra("Class", cls);
        else
            intent.setClass(this, cls);
        startActivity(intent);
    }

    @Override
    protected String getCameraAbsolutePath() {
        // "lbjz/" is appended straight to the SD card path, with no separator of its own.
        return UtilSDCard.getSDCardPath() + "lbjz/";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LBJZApplication.UtilAsyncBitmap.saveDataToDb(this);
        LBJZApplication.INSTANCE.finishActivity(this);
    }

    public void onBackClick(View v) {
        finish();
    }

    public void onRightTextClick(View v) {
    }

    public void setTitleCenterText(String text) {
        ((TextView) findViewById(R.id.title_center_text)).setText(text);
    }

    /**
     * Unlike LBJZActivity, the right text keeps its visibility whatever the text is.
     */
    public void setTitleRightText(String text) {
        ((TextView) findViewById(R.id.title_right_text)).setText(text);
    }
}
