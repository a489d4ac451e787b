package com.fenrilio.lbjz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import com.fenrilio.lbjz.conn.GetOrderDetailOrder;

/**
 * A Chronometer that counts up from an order sign's gtime in HH:MM:SS form and writes each tick's
 * value back into that sign.
 */
public class ChronometerView extends Chronometer implements Chronometer.OnChronometerTickListener {

    private int seconds = 0;
    private GetOrderDetailOrder.Sign currentSign;

    public ChronometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnChronometerTickListener(this);
    }

    public void setTime(GetOrderDetailOrder.Sign sign) {
        try {
            currentSign = sign;
            seconds = 0;
            String[] time = sign.gtime.split(":");
            // For example "01:02:05" gives 3600 + 120 + 5 = 3725; if parsing fails, seconds stays
            // 0.
            seconds = Integer.valueOf(time[0]) * 60 * 60 + Integer.valueOf(time[1]) * 60 + Integer.valueOf(time[2]);
        } catch (Exception e) {

        }
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Post-increment shows the current count and then advances it, and storing into gtime lets
        // a later setTime with the same sign resume from there.
        chronometer.setText(currentSign.gtime = formatSeconds(seconds++));
    }

    public String formatSeconds(int seconds) {
        // Hours are not capped, so 360000 seconds gives "100:00:00".
        String hh = seconds / 3600 > 9 ? seconds / 3600 + "" : "0" + seconds / 3600;
        String mm = seconds % 3600 / 60 > 9 ? seconds % 3600 / 60 + "" : "0" + seconds % 3600 / 60;
        String ss = seconds % 3600 % 60 > 9 ? seconds % 3600 % 60 + "" : "0" + seconds % 3600 % 60;
        return hh + ":" + mm + ":" + ss;
    }
}
