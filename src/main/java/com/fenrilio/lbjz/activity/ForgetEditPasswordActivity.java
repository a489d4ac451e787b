/*
 * Second step of password recovery: takes a new password twice and, when both are filled in and
 * equal, sends it with the username that ForgetActivity passed along. On success it closes itself
 * and the ForgetActivity step below it. Then, if a login-screen listener is set, it hands that
 * listener the username.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.PostUserRecoverpass2;

/**
 * 忘记密码
 * 修改密码
 */
public class ForgetEditPasswordActivity extends LBJZActivity {

    private EditText newPassword, reNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_edit_password);
        setTitleCenterText("修改密码");

        this.newPassword = (EditText) findViewById(R.id.forget_edit_new_password);
        this.reNewPassword = (EditText) findViewById(R.id.forget_edit_re_new_password);
    }

    @Override
    public void onClick(View view) {
        if (newPassword.getText().toString().equals("")) {
            UtilToast.show(context, "请输入密码");
            return;
        }
        if (reNewPassword.getText().toString().equals("")) {
            UtilToast.show(context, "请再次输入密码");
            return;
        }
        // The comparison is exact, so a trailing space in one field makes the two differ.
        if (!newPassword.getText().toString().equals(reNewPassword.getText().toString())) {
            UtilToast.show(context, "两次密码输入不同");
            return;
        }

        // The "username" extra is set by ForgetActivity; the same value is later handed to the
        // login listener.
        new PostUserRecoverpass2(getIntent().getStringExtra("username"), newPassword.getText().toString(), new AsyCallBack<String>() {

            @Override
            public void onSuccess(String toast, int what, String data) throws Exception {
                finish();
                // Closing the code step too means going back does not return to the recovery
                // screens.
                LBJZApplication.INSTANCE.finishActivity(ForgetActivity.class);
                // The listener is a static field that may be null, so it is only called when set.
                if (LoginActivity.OnUsernameChangeCallBack != null) {
                    LoginActivity.OnUsernameChangeCallBack.onUsernameChange(getIntent().getStringExtra("username"));
                }
            }

            @Override
            public void onFail(String toast, int what) throws Exception {
                UtilToast.show(context, toast);
            }
        }).execute(this);
    }
}
