/*
 * Shows the submit result screen. Its click handler forwards the received intent, extras included,
 * to OrderDetailsActivity and closes this screen.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;
import android.view.View;

import com.fenrilio.lbjz.R;

public class SubmitResultActivity extends LBJZActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_result);

        setTitleCenterText("提交结果");
    }

    @Override
    public void onClick(View v) {
        startActivity(getIntent().setClass(this, OrderDetailsActivity.class));
        finish();
    }
}
