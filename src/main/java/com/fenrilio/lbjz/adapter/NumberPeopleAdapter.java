/*
 * Adapts a list of head-count strings to rows of the number-of-people item layout. New rows are
 * inflated, scaled by the screen helper and tagged with a holder that caches the text view;
 * recycled rows reuse that holder.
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
 * 人数适配器: one row per head count, shown as "N人" like the billing form shows the choice.
 */
public class NumberPeopleAdapter extends LBJZAdapter<String> {

    public NumberPeopleAdapter(Context context, List<String> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_number_people, null));

            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.number = (TextView) convertView.findViewById(R.id.number_people_number);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The item is shown with 人 appended, so "3" displays as "3人"; the string is not checked to
        // be a number.
        viewHolder.number.setText(getItem(position) + "人");

        return convertView;
    }

    private class ViewHolder {
        public TextView number;
    }
}
