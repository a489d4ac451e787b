/*
 * First step of password recovery: asks the server to text a code to the typed phone number, then
 * checks the typed code against it before moving on. The returned code is kept in currentCode, and
 * a 60-second countdown disables the request button and clears that code when it ends. Once the
 * checks pass, a second request gets the username. That username is handed to
 * ForgetEditPasswordActivity, which closes this screen when the password change succeeds.
 */
package com.fenrilio.lbjz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetRecoverSendsms;
import com.fenrilio.lbjz.conn.PostUserRecoverpass1;

/**
 * 忘记密码
 * 发送验证码
 */
public class ForgetActivity extends LBJZActivity {

    /**
     * Phone number field, read by both the code request and the next step.
     */
    public EditText username;
    public EditText code;

    /**
     * An empty string means no usable code; the countdown's onFinish resets it to this.
     */
    private String currentCode = "";//当前验证码
    /**
     * Held so onDestroy can stop a countdown that is still running.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        setTitleCenterText("忘记密码");

        this.username = (EditText) findViewById(R.id.forget_username);
        this.code = (EditText) findViewById(R.id.forget_code);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.forget_get_code:
                new GetRecoverSendsms(username.getText().toString(), new AsyCallBack<String>() {

                    // The clicked view is the get-code button, kept so the hooks below can update
                    // it.
                    private TextView get_code = (TextView) view;

                    @Override
                    public void onStart(int what) throws Exception {
                        // Disabled until the request fails or the countdown ends, which blocks
                        // repeated sends.
                        get_code.setClickable(false);
                    }

                    @Override
                    public void onSuccess(String toast, int what, String data) throws Exception {
                        // The server's data is the code that the next step compares with the
                        // user's entry.
                        currentCode = data;

                        countDownTimer = new CountDownTimer(60000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // With 15300 ms left, integer division shows "15秒".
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
                    public void onFail(String toast, int what) throws Exception {
                        // Restores the label and re-enables the button so the user can retry
                        // straight away.
                        get_code.setText("获取验证码");
                        get_code.setClickable(true);
                    }

                    @Override
                    public void onEnd(String toast, int what) throws Exception {
                        UtilToast.show(context, toast);
                    }
                }).execute(this);
                break;
            case R.id.forget_next:
                if (username.getText().toString().equals("")) {
                    UtilToast.show(context, "请输入手机号");
                    return;
                }
                if (!UtilMatches.checkMobile(username.getText().toString())) {
                    UtilToast.show(context, "手机号输入错误");
                    return;
                }
                if (code.getText().toString().equals("")) {
                    UtilToast.show(context, "请输入验证码");
                    return;
                }
                // Once the countdown has cleared currentCode, the non-empty entry checked above
                // can no longer match.
                if (!code.getText().toString().equals(currentCode)) {
                    UtilToast.show(context, "验证输入码错误");
                    return;
                }

                new PostUserRecoverpass1(username.getText().toString(), new AsyCallBack<String>() {

                    @Override
                    public void onSuccess(String toast, int what, String data) throws Exception {
                        // The server's returned value, not the typed number, is passed on as the
                        // "username" extra.
                        startVerifyActivity(ForgetEditPasswordActivity.class, new Intent().putExtra("username", data));
                    }

                    @Override
                    public void onEnd(String toast, int what) throws Exception {
                        UtilToast.show(context, toast);
                    }
                }).execute(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen, so it no longer holds its views.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
