/*
 * Binds each service scope item to a row with a picture, a title, and text taken from the cons
 * field. Rows are inflated from item_scope_service once. Their three child views are cached in a
 * ViewHolder stored as the view's tag and read back when a row is recycled.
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
 * 服务规模、个性服务
 */
public class ScopeServiceAdapter extends LBJZAdapter<GetServiceDetailed.Scope> {

    public ScopeServiceAdapter(Context context, List<GetServiceDetailed.Scope> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GetServiceDetailed.Scope scope = getItem(position);

        ViewHolder viewHolder;

        if (convertView == null) {

            convertView = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_scope_service, null));

            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.scope_service_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.scope_service_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.scope_service_content);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Requested on every bind with picurl, so a recycled row gets its current item's url.
        LBJZApplication.UtilAsyncBitmap.get(scope.picurl, viewHolder.image);

        viewHolder.title.setText(scope.title);
        viewHolder.content.setText(scope.cons);

        return convertView;
    }

    /**
     * Child views of one row, found once when the row is inflated and reused afterwards.
     */
    private class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView content;
    }
}
