/*
 * Receives WeChat payment results. onCreate and onNewIntent hand each incoming intent to
 * LBJZApplication.LBJZWXPay together with this activity as the IWXAPIEventHandler, so the SDK
 * reports the outcome through onResp. onResp first calls Http's dismiss, then branches on the
 * result code.
 */
package com.fenrilio.lbjz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.activity.MyOrderActivity;
import com.fenrilio.lbjz.activity.PayActivity;

public class WXPayEntryActivity extends Activity implements
        IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay_entry);
        ((TextView) findViewById(R.id.title_center_text)).setText("支付");
        LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) getWindow().getDecorView());
        LBJZApplication.LBJZWXPay.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this newest delivery rather
        // than the launch intent.
        setIntent(intent);
        LBJZApplication.LBJZWXPay.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Http.getInstance().dismiss();
        // Codes follow the WeChat SDK: 0 success, -1 general failure, -2 user cancel.
        switch (resp.errCode) {
            case 0:
                // A no-argument Handler binds to the calling thread's looper, so finishing,
                // refreshing orders, closing PayActivity and the toast all run 3000 ms later on
                // that thread.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        finish();
                        MyOrderActivity.Change();
                        LBJZApplication.INSTANCE.finishActivity(PayActivity.class);
                        UtilToast.show(WXPayEntryActivity.this, "支付成功");
                    }
                }.sendEmptyMessageDelayed(0, 3000);
                break;
            case -1:
                // The static callback may be unset, so it is checked before reporting the failure.
                if (PayActivity.OnPayChangeCallBack != null) {
                    PayActivity.OnPayChangeCallBack.onPayFail();
                }
                finish();
                UtilToast.show(WXPayEntryActivity.this, "支付失败");
                break;
            case -2:
                if (PayActivity.OnPayChangeCallBack != null) {
                    PayActivity.OnPayChangeCallBack.onPayFail();
                }
                finish();
                UtilToast.show(WXPayEntryActivity.this, "支付取消");
                break;
            // Any other code leaves this screen open with nothing reported.
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means this screen closes only through the finish calls in onResp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
