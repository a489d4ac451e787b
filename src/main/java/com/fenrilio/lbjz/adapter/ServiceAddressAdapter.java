/*
 * Shows address entries of its own Info type, each as a row with the title and with content
 * followed directly by number. Rows are inflated from item_service_address once, and their two
 * text views are kept in a ViewHolder on the view's tag.
 */
package com.fenrilio.lbjz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;

import java.util.List;

public class ServiceAddressAdapter  extends LBJZAdapter<ServiceAddressAdapter.Info> {

    public ServiceAddressAdapter(Context context, List<Info> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Info info = getItem(position);

        ViewHolder viewHolder;

        if(convertView==null){

            convertView = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_service_address, null));
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.title = (TextView) convertView.findViewById(R.id.service_address_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.service_address_content);

        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(info.title);
        // Joined with no separator: content "Road" and number "12" display as "Road12".
        viewHolder.content.setText(info.content + info.number);

        return convertView;
    }

    /**
     * The text fields start as empty strings, so an unset field shows as blank. This adapter does
     * not read city or latLonPoint.
     */
    public static class Info{
        public String city = "";
        public LatLonPoint latLonPoint;
        public String title = "";
        public String content = "";
        public String number = "";
    }

    private class ViewHolder{
        public TextView title;
        public TextView content;
    }
}
