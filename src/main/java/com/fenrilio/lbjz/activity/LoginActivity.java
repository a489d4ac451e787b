/*
 * Logs a user in with the entered credentials plus the current location. The username field is
 * prefilled from preferences, and a static callback lets other code push a new username into it
 * while the screen exists. Pressing login shows the progress and subscribes to location; the
 * location callback sends the login, and on success the class passed in the "Class" extra is
 * opened before the screen finishes.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.fenrilio.helper.http.Http;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.modular.LocationModular;
import com.fenrilio.lbjz.modular.LoginModular;

public class LoginActivity extends LBJZActivity {
    private EditText username, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitleCenterText("手机登录");

        username = (EditText) findViewById(R.id.login_username);
        password = (EditText) findViewById(R.id.login_password);

        // Set here and cleared in onDestroy, so the static field points only at a live screen.
        OnUsernameChangeCallBack = new OnUsernameChangeCallBack() {
            @Override
            public void onUsernameChange(String username) {
                LoginActivity.this.username.setText(username);
            }
        };

        OnUsernameChangeCallBack.onUsernameChange(LBJZApplication.LBJZPreferences.readUsername());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_login:
                Http.getInstance().show(context);
                // The login request waits for the location callback below, which supplies the
                // coordinates.
                LBJZApplication.LocationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
                break;
            case R.id.login_register:
                startVerifyActivity(RegisterActivity.class);
                break;
            case R.id.login_forget:
                startVerifyActivity(ForgetActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static field drops its hold on this activity.
        OnUsernameChangeCallBack = null;
        LBJZApplication.LocationModular.removeOnLocateionChangeCallBack(onLocateionChangeCallBack);
        super.onDestroy();
    }

    private LocationModular.OnLocateionChangeCallBack onLocateionChangeCallBack = new LocationModular.OnLocateionChangeCallBack() {
        @Override
        public void onLocation(AMapLocation aMapLocation) {
            LBJZApplication.LoginModular.login(context, username.getText().toString(), password.getText().toString(), aMapLocation.getLatitude(), aMapLocation.getLongitude(), new LoginModular.OnLoginCallBack() {
                @Override
                public void onSuccess() {
                    try {
                        // If reading the target or starting it throws, the empty catch swallows it
                        // and the screen still finishes.
                        startVerifyActivity((Class<?>) getIntent().getExtras().get("Class"));
                    } catch (Exception e) {
                    }
                    finish();
                }
            });
        }
    };

    public static interface OnUsernameChangeCallBack {
        public void onUsernameChange(String username);
    }

    public static OnUsernameChangeCallBack OnUsernameChangeCallBack;
}
