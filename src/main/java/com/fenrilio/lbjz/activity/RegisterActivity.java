/*
 * Registers a new account by phone number. One button requests a code through GetUserSendsms and
 * starts a 60-second countdown on itself. The submit button checks the form in order before
 * calling LoginModular.register. The code the request returns is kept in currentCode, and the
 * typed code is compared to it on the device. On success this screen and any LoginActivity close
 * and CreateAddressActivity opens.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilMatches;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetUserSendsms;
import com.fenrilio.lbjz.modular.LoginModular;
import com.fenrilio.lbjz.widget.AgreementView;

public class RegisterActivity extends LBJZActivity {

    private EditText username, invite, code, password, repassword;
    private AgreementView agreementView;
    /**
     * Empty until a code request succeeds; an empty typed code is rejected before the compare, so
     * the compare cannot pass before then.
     */
    private String currentCode = "";
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitleCenterText("注册");
        username = (EditText) findViewById(R.id.register_username);
        invite = (EditText) findViewById(R.id.register_invite);
        code = (EditText) findViewById(R.id.register_code);
        password = (EditText) findViewById(R.id.register_password);
        repassword = (EditText) findViewById(R.id.register_repassword);
        agreementView = (AgreementView) findViewById(R.id.register_agreement_view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_get_code:
                new GetUserSendsms(username.getText().toString(), new AsyCallBack<String>() {

                    // The clicked view is the get-code button; it is cast once so every callback
                    // updates the same label.
                    private TextView get_code = (TextView) view;

                    @Override
                    public void onStart(int type) throws Exception {
                        // Disabled as soon as the request starts, so repeated taps cannot send
                        // more requests while one is pending.
                        get_code.setClickable(false);
                    }

                    @Override
                    public void onSuccess(String toast, int type, String data) throws Exception {
                        currentCode = data;
                        // 60000 ms in 1000 ms ticks; the label shows whole seconds left, so 59000
                        // ms remaining shows "59秒". onFinish restores the label and makes it
                        // clickable again.
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                get_code.setText(millisUntilFinished / 1000 + "秒");
                            }

                            @Override
                            public void onFinish() {
                                get_code.setText("获取验证码");
                                get_code.setClickable(true);
                            }
                        }.start();
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        // On failure the button is restored at once, with no countdown.
                        get_code.setText("获取验证码");
                        get_code.setClickable(true);
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        // onEnd shows the server message for both success and failure.
                        UtilToast.show(context, toast);
                    }
                }).execute(this);
                break;
            case R.id.register_next:
                // An unchecked agreement is ticked for the user, but this tap stops there; the
                // next tap goes on to the field checks.
                if (!agreementView.isCheck()) {
                    agreementView.setCheck(true);
                    break;
                }
                // The checks run in this order, and the first one to fail shows its message and
                // ends the click.
                if (username.getText().toString().equals("")) {
                    UtilToast.show(context, "请输入手机号");
                    break;
                }
                if (!UtilMatches.checkMobile(username.getText().toString())) {
                    UtilToast.show(context, "手机号输入错误");
                    break;
                }
                if (code.getText().toString().equals("")) {
                    UtilToast.show(context, "请输入验证码");
                    break;
                }
                if (!code.getText().toString().equals(currentCode)) {
                    UtilToast.show(context, "验证输入码错误");
                    break;
                }
                if (password.getText().toString().equals("")) {
                    UtilToast.show(context, "请输入密码");
                    break;
                }
                // Shorter than 6 characters is rejected, so "12345" fails and "123456" passes.
                if (password.getText().toString().length() < 6) {
                    UtilToast.show(context, "密码不能小于6位");
                    break;
                }
                if (repassword.getText().toString().equals("")) {
                    UtilToast.show(context, "请再次输入密码");
                    break;
                }
                if (!password.getText().toString().equals(repassword.getText().toString())) {
                    UtilToast.show(context, "两次密码输入不同");
                    break;
                }
                // The invite field may be empty and is passed on as typed.
                LBJZApplication.LoginModular.register(this, username.getText().toString(), password.getText().toString(), invite.getText().toString(), new LoginModular.OnLoginCallBack() {
                    @Override
                    public void onSuccess() {
                        finish();
                        // Closing LoginActivity as well means back does not return to the login
                        // screen after registering.
                        LBJZApplication.INSTANCE.finishActivity(LoginActivity.class);
                        startVerifyActivity(CreateAddressActivity.class);
                    }
                });
                break;
            case R.id.register_agreement:
                startVerifyActivity(AgreementActivity.class);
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
