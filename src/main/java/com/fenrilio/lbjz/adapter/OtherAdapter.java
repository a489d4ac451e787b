/*
 * Shows each home index type as a row with its flag image and flag name. Each new row is inflated
 * from item_other once, and a ViewHolder kept in the view's tag lets recycled rows reuse their
 * looked-up views.
 */
package com.fenrilio.lbjz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetHomeIndex;

import java.util.List;

/**
 * 其他类型适配器
 */
public class OtherAdapter extends LBJZAdapter<GetHomeIndex.Type> {

    public OtherAdapter(Context context, List<GetHomeIndex.Type> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GetHomeIndex.Type type = getItem(position);

        ViewHolder viewHolder;

        if (convertView == null) {

            convertView = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_other, null));

            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.other_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.other_name);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Requested on every bind, including recycled rows, with this position's flagimg and the
        // row's ImageView.
        LBJZApplication.UtilAsyncBitmap.get(type.flagimg, viewHolder.image);

        viewHolder.name.setText(type.flagname);

        return convertView;
    }

    /**
     * Holds the image and name views, so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        public ImageView image;
        public TextView name;
    }
}
