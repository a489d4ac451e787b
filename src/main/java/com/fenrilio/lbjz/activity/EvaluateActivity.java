/*
 * Collects a star score and a written review for a person on an order and submits them. The person
 * comes in as a serializable Intent extra and supplies the avatar, name and uid; the order id
 * comes from the "id" extra. Picking a star sets score, and the click handler checks both inputs,
 * sends the evaluation and closes the screen on success.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.StartView;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetEvaluationAdd;
import com.fenrilio.lbjz.conn.GetOrderDetailOrder;
import com.fenrilio.lbjz.widget.EvaluateStartView;

public class EvaluateActivity extends LBJZActivity {

    private GetOrderDetailOrder.Sign currentSign;

    /**
     * Stays 0 until a star is picked, which is how onClick tells that no score was chosen.
     */
    private int score;

    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        setTitleCenterText("评价");

        // This extra must be present, since the next lines read its fields with no null check.
        this.currentSign = (GetOrderDetailOrder.Sign) getIntent().getSerializableExtra("GetOrderDetailOrder.Sign");
        LBJZApplication.UtilAsyncBitmap.get(currentSign.avatar, findViewById(R.id.evaluate_avatar), R.mipmap.login_defaut);
        ((TextView) findViewById(R.id.evaluate_name)).setText(currentSign.name);

        ((EvaluateStartView) findViewById(R.id.evaluate_start)).setOnItemSelectListener(new StartView.OnItemSelectListener() {

            @Override
            public void onItemSelect(int position) {
                // Positions are 0-based, so the third star (position 2) gives a score of 3.
                score = (position + 1);
            }
        });
        this.content = (EditText) findViewById(R.id.evaluate_content);
    }

    @Override
    public void onClick(View view) {
        if (content.getText().toString().equals("")) {
            UtilToast.show(this, "请填写评价内容");
            return;
        }
        if (score == 0) {
            UtilToast.show(this, "请选择评分");
            return;
        }

        // The score is sent as text, e.g. 3 becomes "3", together with the order id and the
        // person's uid.
        new GetEvaluationAdd(getIntent().getStringExtra("id"), currentSign.uid, score + "", content.getText().toString(), new AsyCallBack() {

            @Override
            public void onSuccess(String toast, int what, Object data) throws Exception {
                finish();
            }
        }).execute(this);
    }
}
