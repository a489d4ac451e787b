/*
 * Shows or hides one alert view inflated from view_alert, driven by app-wide broadcasts rather
 * than direct calls. setAlert sends the flag, and every AlertView attached to a window at that
 * moment gets it through its own receiver and updates its visibility.
 */
package com.fenrilio.lbjz.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrilio.lbjz.R;

public class AlertView extends RelativeLayout {

    private View alert;
    private Receiver receiver;
    private boolean isAlert;

    public AlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_alert, this);
        alert = findViewById(R.id.view_alert_alert);
        // isAlert is still false here, so each new instance starts hidden until a broadcast
        // arrives.
        checkAlert(isAlert);
    }

    private void checkAlert(boolean isAlert) {
        alert.setVisibility(isAlert ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh receiver is registered on each attach and unregistered on detach, so only
        // attached views react to setAlert.
        getContext().registerReceiver(receiver = new Receiver(), new IntentFilter("AlertView.Receiver"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(receiver);
    }

    public static void setAlert(Context context, boolean isAlert) {
        context.sendBroadcast(new Intent("AlertView.Receiver").putExtra("isAlert", isAlert));
    }

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the isAlert extra counts as false and hides the alert.
            checkAlert(isAlert = intent.getBooleanExtra("isAlert", false));
        }
    }
}
