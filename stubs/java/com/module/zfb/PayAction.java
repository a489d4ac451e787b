// Stands in for the com.module.zfb Alipay module (Alipay's billing service). It answers unpaid:
// pay calls onFail on the main thread.
package com.module.zfb;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class PayAction {
    /** Only tests set this; while false every payment fails, when true onSuccess is called. */
    public static boolean paid = false;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public PayAction(Activity activity) {
    }

    protected abstract void onSuccess();

    protected abstract void onFail();

    /** amount is in yuan, e.g. "12.50". */
    public void pay(String subject, String uid, String orderNumber, String amount) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (paid)
                    onSuccess();
                else
                    onFail();
            }
        });
    }
}
