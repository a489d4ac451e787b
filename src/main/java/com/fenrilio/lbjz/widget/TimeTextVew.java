/*
 * A TextView whose text can be set directly or pushed to every attached instance by a broadcast
 * with action TimeTextVew carrying a date extra.
 */
package com.fenrilio.lbjz.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimeTextVew extends TextView {

    public static final String ACTION = "TimeTextVew";
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without date clears the text.
            setText(intent.getStringExtra("date"));
        }
    };

    public TimeTextVew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only date is shown; tradeDate is not used.
     */
    public void setTime(String tradeDate, String date) {
        setText(date);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach, so detached views ignore these
        // broadcasts.
        getContext().registerReceiver(broadcastReceiver, new IntentFilter(ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(broadcastReceiver);
    }
}
