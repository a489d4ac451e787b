/*
 * Lets the user edit a nickname that starts with the "nickname" extra, and sends it with
 * GetModifyNickname. On success the returned name is stored in the login module and the screen
 * closes.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetModifyNickname;

/**
 * 编辑昵称
 */
public class EditNicknameActivity extends LBJZActivity {

    private EditText nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nickname);
        setTitleCenterText("编辑昵称");
        nickname = (EditText) findViewById(R.id.edit_nickname);
        nickname.setText(getIntent().getStringExtra("nickname"));
    }

    /**
     * Any click routed here submits, because the view id is not checked. The text is sent exactly
     * as typed, even when empty.
     */
    @Override
    public void onClick(View view) {
        new GetModifyNickname(nickname.getText().toString(), new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int type, String entity) throws Exception {
                // Stores the name returned by the server, not the typed text.
                LBJZApplication.LoginModular.setName(entity);
                UtilToast.show(context, "昵称修改成功");
                finish();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                UtilToast.show(context, toast);
            }
        }).execute(this);
    }

}
