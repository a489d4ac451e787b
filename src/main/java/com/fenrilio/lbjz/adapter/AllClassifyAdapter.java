/*
 * Shows each service category Item as a row with image, name and description. The three child
 * views are cached in a ViewHolder set as the row's tag, so recycled rows skip the lookups.
 */
package com.fenrilio.lbjz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetServiceIndex;

import java.util.List;

public class AllClassifyAdapter extends LBJZAdapter<GetServiceIndex.Item> {

	public AllClassifyAdapter(Context context, List<GetServiceIndex.Item> objects) {
		super(context, objects);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GetServiceIndex.Item item = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_all_classify, null));

			viewHolder = new ViewHolder();
			// The tag is set before the fields are filled. This works because the same holder
			// object is stored, so getTag on reuse sees the later assignments.
			convertView.setTag(viewHolder);

			viewHolder.image = (ImageView) convertView.findViewById(R.id.item_all_classify_image);
			viewHolder.title = (TextView) convertView.findViewById(R.id.item_all_classify_title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.item_all_classify_content);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// flagimg and the target view go to UtilAsyncBitmap on every bind, recycled rows included.
		LBJZApplication.UtilAsyncBitmap.get(item.flagimg, viewHolder.image);
		viewHolder.title.setText(item.flagname);
		viewHolder.content.setText(item.flagdesc);

		return convertView;
	}

	private class ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView content;
	}
}
