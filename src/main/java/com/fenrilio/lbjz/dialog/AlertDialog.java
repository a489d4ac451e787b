/*
 * Shows a message with cancel and confirm buttons. Both buttons share one listener that dismisses
 * the dialog, and only confirm calls the subclass's onConfirm first.
 */
package com.fenrilio.lbjz.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenrilio.lbjz.R;

/**
 * 提示框
 */
public abstract class AlertDialog extends LBJZDialog {

    public AlertDialog(Context context, String message) {
        super(context);
        setContentView(R.layout.dialog_alert);
        ((TextView) findViewById(R.id.alert_message)).setText(message);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel matches no case here and only reaches the dismiss. onConfirm runs before
                // dismiss, while the dialog is still showing.
                switch (v.getId()) {
                    case R.id.alert_confirm:
                         onConfirm();
                        break;
                }
                AlertDialog.this.dismiss();
            }
        };
        findViewById(R.id.alert_cancel).setOnClickListener(listener);
        findViewById(R.id.alert_confirm).setOnClickListener(listener);
    }

    protected abstract void onConfirm();

}
