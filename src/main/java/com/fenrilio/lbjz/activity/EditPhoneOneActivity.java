/*
 * First step of changing the phone number. It sends an SMS code to the stored username, keeps the
 * code returned by GetRecoverSendsms, and moves on to EditPhoneTwoActivity only when the typed
 * code matches it. The current number is shown through a login-change listener added in onCreate;
 * onDestroy removes it and cancels the countdown. The send button is disabled during a request and
 * for a 60-second countdown, after which the kept code is cleared.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetRecoverSendsms;
import com.fenrilio.lbjz.conn.GetUserMyuser;
import com.fenrilio.lbjz.modular.LoginModular;

/**
 * 修改手机号码（旧手机号码发送验证码）
 */
public class EditPhoneOneActivity extends LBJZActivity {

    private LoginModular.OnLoginChangeCallBack onLoginChangeCallBack;
    private EditText code;
    /**
     * Empty until a code arrives and empty again once the countdown ends, so the next-step check
     * can only pass within that window.
     */
    private String currentCode = "";
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone_one);
        setTitleCenterText("修改手机号码");
        code = (EditText) findViewById(R.id.edit_phone_code);
        LBJZApplication.LoginModular.addOnLoginChangeCallBack(onLoginChangeCallBack = new LoginModular.OnLoginChangeCallBack() {
            @Override
            public void onUserInfo(GetUserMyuser.Info info) {
                ((TextView) findViewById(R.id.edit_phone_one_phone)).setText("原有手机号码：" + info.username);
            }
        });
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.edit_phone_one_get_code:
                new GetRecoverSendsms(LBJZApplication.LBJZPreferences.readUsername(), new AsyCallBack<String>() {
                    // The tapped view is the send button; it is cast once and reused as the
                    // countdown label.
                    private TextView get_code = (TextView) view;

                    @Override
                    public void onStart(int type) throws Exception {
                        get_code.setClickable(false);
                    }

                    @Override
                    public void onSuccess(String toast, int type, String code) throws Exception {
                        currentCode = code;
                        // Counts down 60000 ms in 1000 ms ticks, showing whole seconds left; for
                        // example, 45500 ms remaining shows "45秒".
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                get_code.setText(millisUntilFinished / 1000 + "秒");
                            }

                            @Override
                            public void onFinish() {
                                currentCode = "";
                                get_code.setText("获取验证码");
                                get_code.setClickable(true);
                            }
                        }.start();
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        get_code.setText("获取验证码");
                        get_code.setClickable(true);
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        UtilToast.show(context, toast);
                    }
                }).execute(this);
                break;
            case R.id.edit_phone_one_next:
                if (code.getText().toString().equals("")) {
                    UtilToast.show(context, "请输入验证码");
                } else if (!code.getText().toString().equals(currentCode)) {
                    UtilToast.show(context, "验证输入码错误");
                } else {
                    startVerifyActivity(EditPhoneTwoActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is null if no code was ever received. Cancelling it stops ticks from updating
        // the label after the screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        LBJZApplication.LoginModular.removeOnLoginChangeCallBack(onLoginChangeCallBack);
        super.onDestroy();
    }

}
