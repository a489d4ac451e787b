package com.fenrilio.lbjz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;

import java.util.List;

/**
 * 价格表适配器: one row per picture url.
 */
public class PriceListAdapter extends LBJZAdapter<String> {

    public PriceListAdapter(Context context, List<String> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_price_list, null));

            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.price_list_image);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Called on every bind, so a recycled row is pointed at this row's picture; wide
        // pictures wait behind the long placeholder, as the banners do.
        LBJZApplication.UtilAsyncBitmap.get(getItem(position), viewHolder.image, R.mipmap.defaut_long);

        return convertView;
    }

    private class ViewHolder {
        public ImageView image;
    }
}
