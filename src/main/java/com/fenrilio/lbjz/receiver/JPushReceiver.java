/*
 * Handles JPush broadcasts. Every broadcast updates the alert indicator, and when a notification
 * is opened, the order details screen starts with the "id" read from the push's extra JSON.
 */
package com.fenrilio.lbjz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.fenrilio.lbjz.activity.AuntieLocationActivity;
import com.fenrilio.lbjz.activity.MessageCenterActivity;
import com.fenrilio.lbjz.activity.MyOrderActivity;
import com.fenrilio.lbjz.activity.OrderDetailsActivity;
import com.fenrilio.lbjz.activity.OrderResponseActivity;
import com.fenrilio.lbjz.widget.AlertView;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The alert is shown only when none of the five Change checks returns true. Because ||
        // short-circuits, the checks after the first true one are not run.
        AlertView.setAlert(context,!(MyOrderActivity.Change() || OrderDetailsActivity.Change(context) || MessageCenterActivity.Change() || OrderResponseActivity.Change() || AuntieLocationActivity.Change()));
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
            try {
                // optString gives an empty id when the key is missing, and a JSON parse failure
                // skips opening any screen.
                OrderDetailsActivity.StartReceiverActivity(context, new JSONObject(intent.getExtras().getString(JPushInterface.EXTRA_EXTRA)).optString("id"));
            } catch (JSONException e) {
            }
    }
}
