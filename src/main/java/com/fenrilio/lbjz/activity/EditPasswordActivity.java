/*
 * Checks an old password and a new password typed twice, then submits the change with
 * PostUserChangePassword. On success the user is logged out and sent to the login screen.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.PostUserChangePassword;

/**
 * 修改密码
 */
public class EditPasswordActivity extends LBJZActivity {

    private EditText oldPassword;
    private EditText newPassword;
    private EditText reNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        setTitleCenterText("修改密码");
        oldPassword = (EditText) findViewById(R.id.edit_old_password);
        newPassword = (EditText) findViewById(R.id.edit_new_password);
        reNewPassword = (EditText) findViewById(R.id.edit_re_new_password);
    }

    @Override
    public void onClick(View view) {
        // Rules are checked in turn, and only the first failure is shown: old password present and
        // at least 6 characters, new password present and at least 6, confirmation present and
        // equal to the new one. For example, "abc12" is rejected as too short and "abc123" passes.
        if (oldPassword.getText().toString().equals("")) {
            UtilToast.show(context, "请输入旧密码");
        } else if (oldPassword.getText().toString().length() < 6) {
            UtilToast.show(context, "旧密码不少于6位");
        } else if (newPassword.getText().toString().equals("")) {
            UtilToast.show(context, "请输入新密码");
        } else if (newPassword.getText().toString().length() < 6) {
            UtilToast.show(context, "新码不少于6位");
        } else if (reNewPassword.getText().toString().equals("")) {
            UtilToast.show(context, "请再次输入新密码");
        } else if (!newPassword.getText().toString().equals(reNewPassword.getText().toString())) {
            UtilToast.show(context, "两次新密码输入不同");
        } else {
            new PostUserChangePassword(oldPassword.getText().toString(), newPassword.getText().toString(), new AsyCallBack<String>() {
                @Override
                public void onSuccess(String toast, int type, String entity) throws Exception {
                    // Logging out before opening the login screen means the user must sign in
                    // again with the new password.
                    LBJZApplication.LoginModular.logout(context);
                    finish();
                    startVerifyActivity(LoginActivity.class);
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    UtilToast.show(context, toast);
                }
            }).execute(this);
        }
    }

}
