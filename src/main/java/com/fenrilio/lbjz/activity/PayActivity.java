/*
 * Takes payment for an order passed in as a serialized GetOrderDetailOrder.Info. It shows the
 * total, lets the user pick zfb or wx, and starts the chosen payment. The pay button is made
 * unclickable while a payment runs and clickable again when it fails. PayAction's onFail handles
 * that for one path; for the wx path it goes through the static OnPayChangeCallBack, which
 * onCreate sets and onDestroy clears. setTab must run before a payment, since isWX picks the path.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.zfb.PayAction;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetOrderDetailOrder;

import java.text.DecimalFormat;

public class PayActivity extends LBJZActivity {

    /**
     * Static hook through which other code reports a failed wx payment so this screen re-enables
     * its button; null when no pay screen exists.
     */
    public static OnPayChangeCallBack OnPayChangeCallBack;

    public interface OnPayChangeCallBack {

        void onPayFail();

    }

    private ImageView zfb, wx;
    private boolean isWX;
    /**
     * The pattern "0.00" always gives two decimals, so 12.5 shows as "12.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private GetOrderDetailOrder.Info info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitleCenterText("支付");
        info = (GetOrderDetailOrder.Info) getIntent().getSerializableExtra("GetOrderDetailOrder.Info");
        ((TextView) findViewById(R.id.pay_money)).setText(decimalFormat.format(info.totalmoney));
        zfb = (ImageView) findViewById(R.id.pay_zfb);
        wx = (ImageView) findViewById(R.id.pay_wx);
        OnPayChangeCallBack = new OnPayChangeCallBack() {
            @Override
            public void onPayFail() {
                findViewById(R.id.pay_pay).setClickable(true);
            }
        };
        setTab(false);
    }

    public void setTab(boolean isWX) {
        // isWX is stored here so the pay branch knows which method is selected; each tab shows its
        // selected icon when chosen.
        zfb.setImageResource((this.isWX = isWX) ? R.mipmap.pay_zfb : R.mipmap.pay_zfb_select);
        wx.setImageResource(isWX ? R.mipmap.pay_wx_select : R.mipmap.pay_wx);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_zfb:
                setTab(false);
                break;
            case R.id.pay_wx:
                setTab(true);
                break;
            case R.id.pay_pay:
                // An empty or null order number stops the payment before the button is disabled,
                // so the user can try again.
                if (info.order_number == null || info.order_number.equals("")) {
                    UtilToast.show(context, "订单号为空");
                    break;
                }
                if (isWX) {
                    Http.getInstance().show(this);
                    findViewById(R.id.pay_pay).setClickable(false);
                    // The amount goes out in hundredths as whole-number text: 12.5 * 100.0 =
                    // 1250.0, sent as "1250"; rounding absorbs products like 1249.9999. Progress
                    // and the disabled button stay until other code reports the result.
                    LBJZApplication.LBJZWXPay.pay("支付", info.order_number, "" + Math.round(info.totalmoney * 100.0));
                } else {
                    try {
                        findViewById(R.id.pay_pay).setClickable(false);
                        // This path sends the amount as formatted decimal text, for example
                        // "12.50", together with the stored uid and the order number.
                        new PayAction(this) {
                            @Override
                            protected void onSuccess() {
                                // Waits 500 ms, then calls MyOrderActivity.Change() and closes
                                // this screen.
                                new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        MyOrderActivity.Change();
                                        PayActivity.this.finish();
                                    }
                                }.sendEmptyMessageDelayed(0, 500);
                            }

                            @Override
                            protected void onFail() {
                                PayActivity.this.findViewById(R.id.pay_pay).setClickable(true);
                            }
                        }.pay("支付", LBJZApplication.LBJZPreferences.readUid(), info.order_number, decimalFormat.format(info.totalmoney));
                    } catch (Exception e) {
                        e.printStackTrace();
                        findViewById(R.id.pay_pay).setClickable(true);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The static callback holds this screen, so it goes with it.
        OnPayChangeCallBack = null;
        super.onDestroy();
    }
}
