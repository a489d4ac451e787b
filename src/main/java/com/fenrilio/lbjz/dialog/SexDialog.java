/*
 * Bottom-anchored chooser whose men, women and confirm buttons share one listener. Men calls onMen
 * and women calls onWomen, and every click, including confirm, then dismisses the dialog, so
 * confirm only closes it.
 */
package com.fenrilio.lbjz.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.fenrilio.lbjz.R;

public abstract class SexDialog extends LBJZDialog {

    public SexDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_sex);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id matched by neither case, such as picture_confirm, skips both callbacks and
                // goes straight to dismiss.
                switch (v.getId()) {
                    case R.id.picture_men:
                        onMen();
                        break;
                    case R.id.picture_women:
                        onWomen();
                        break;
                }
                SexDialog.this.dismiss();
            }
        };
        findViewById(R.id.picture_men).setOnClickListener(onClickListener);
        findViewById(R.id.picture_women).setOnClickListener(onClickListener);
        findViewById(R.id.picture_confirm).setOnClickListener(onClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the window to the bottom of the screen once onCreate runs.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    protected abstract void onMen();

    protected abstract void onWomen();

}
