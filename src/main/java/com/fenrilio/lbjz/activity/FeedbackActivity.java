/*
 * Sends the text of the feedback box to the server and closes the screen once the request
 * succeeds. On success it also shows a fixed confirmation, and onEnd shows the server's message.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetFeedbackMessage;

public class FeedbackActivity extends LBJZActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitleCenterText("意见反馈");
    }

    @Override
    public void onClick(View view) {
        // The field is looked up on each click, so whatever is typed at that moment is sent.
        EditText content = (EditText) findViewById(R.id.feedback_content);
        new GetFeedbackMessage(content.getText().toString(), new AsyCallBack() {

            @Override
            public void onSuccess(String toast, int what, Object data) throws Exception {
                finish();
                UtilToast.show(context, "提交成功");
            }

            @Override
            public void onEnd(String toast, int what) throws Exception {
                UtilToast.show(context, toast);
            }
        }).execute(this);
    }
}
