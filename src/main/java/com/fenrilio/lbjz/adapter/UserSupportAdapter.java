/*
 * Binds each user security entry to a row with a picture, a title and content text. Rows are
 * inflated from item_user_support once. Their image and text views are kept in a ViewHolder stored
 * as the view's tag and reused when a row is recycled.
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
 * 用户保障
 */
public class UserSupportAdapter extends LBJZAdapter<GetServiceDetailed.Security> {

    public UserSupportAdapter(Context context, List<GetServiceDetailed.Security> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GetServiceDetailed.Security security = getItem(position);

        ViewHolder viewHolder;

        if (convertView == null) {

            convertView = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_user_support, null));

            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.user_support_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.user_support_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.user_support_content);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Requested on every bind with picurl, so a recycled row is pointed at its current item's
        // picture url.
        LBJZApplication.UtilAsyncBitmap.get(security.picurl, viewHolder.image);

        viewHolder.title.setText(security.title);
        viewHolder.content.setText(security.content);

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
