/*
 * Adapts a list of message strings to rows of the message-center item layout. A new row is
 * inflated, passed through the screen-scaling helper, and given a holder that caches its text view
 * under the row's tag. Recycled rows take the holder back from the tag, so each bind only sets the
 * text.
 */
package com.fenrilio.lbjz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;

import java.util.List;

/**
 * 消息中心适配器: one row per message text.
 */
public class MessageCenterAdapter extends LBJZAdapter<String> {

    public MessageCenterAdapter(Context context, List<String> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_message_center, null));

            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.content = (TextView) convertView.findViewById(R.id.message_center_content);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.content.setText(getItem(position));

        return convertView;
    }

    private class ViewHolder {
        public TextView content;
    }
}
