// Stands in for the com.module.weixin WeChat Pay module (WeChat and its billing service). It answers
// unpaid: pay starts the app's WXPayEntryActivity the way WeChat would, with a cancelled result that
// handleIntent turns into a BaseResp for the handler's onResp.
package com.module.weixin;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public abstract class WXPay {
    /** Only tests set this; while false every payment comes back cancelled (-2), when true paid (0). */
    public static boolean paid = false;

    private static final String EXTRA_ERR_CODE = "com.module.weixin.errCode";

    private final Context context;

    public WXPay(Context context) {
        this.context = context;
    }

    protected abstract String appId();

    protected abstract String mchId();

    protected abstract String apiKey();

    protected abstract String notifyUrl();

    protected abstract String spbillCreateIp();

    /** totalFee is in fen. The result arrives at <package>.wxapi.WXPayEntryActivity. */
    public void pay(String body, String orderNumber, String totalFee) {
        Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.putExtra(EXTRA_ERR_CODE, paid ? 0 : -2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /** Calls handler.onResp when the intent carries a pay result; returns whether it did. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (!intent.hasExtra(EXTRA_ERR_CODE))
            return false;
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
        handler.onResp(resp);
        return true;
    }
}
