/*
 * Shows the loading layout, and setCancelable(false) blocks back-key dismissal, so the caller has
 * to dismiss it.
 */
package com.fenrilio.lbjz.dialog;

import android.content.Context;

import com.fenrilio.lbjz.R;

/**
 * 进度条提示
 */
public class LoadingDialog extends LBJZDialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
    }
}
