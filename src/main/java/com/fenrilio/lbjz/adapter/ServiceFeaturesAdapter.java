/*
 * Binds each service feature to a row with a picture, a title and content text. Rows are inflated
 * from item_service_features once. Their image and text views are cached in a ViewHolder stored as
 * the view's tag, and the holder is read back for recycled rows.
 */
package com.fenrilio.lbjz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetServiceDetailed;

import java.util.List;

/**
 * 服务特色
 */
public class ServiceFeaturesAdapter extends LBJZAdapter<GetServiceDetailed.Special> {

    public ServiceFeaturesAdapter(Context context, List<GetServiceDetailed.Special> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GetServiceDetailed.Special special = getItem(position);

        ViewHolder viewHolder;

        if (convertView == null) {

            convertView = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_service_features, null));

            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.service_features_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.service_features_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.service_features_content);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Requested on every bind with picurl, so a recycled row is given the url of the item it
        // now shows.
        LBJZApplication.UtilAsyncBitmap.get(special.picurl, viewHolder.image);

        viewHolder.title.setText(special.title);
        viewHolder.content.setText(special.content);

        return convertView;
    }

    /**
     * Child views of one row, looked up once when the row is inflated.
     */
    private class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView content;
    }
}
