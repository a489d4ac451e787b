/*
 * Base dialog that applies the R.style.LBJZDialog theme. It also passes the window's decor view
 * through ScaleScreenHelper.loadView each time a layout is set with setContentView(int).
 */
package com.fenrilio.lbjz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;

/**
 * 适配美工图的基类
 */
public class LBJZDialog extends Dialog {

    public LBJZDialog(Context context) {
        super(context, R.style.LBJZDialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This runs after super.setContentView, so the decor view already contains the newly
        // inflated layout.
        LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) getWindow().getDecorView());
    }


}
