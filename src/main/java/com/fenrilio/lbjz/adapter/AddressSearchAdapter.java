/*
 * Shows each ServiceAddressAdapter.Info as one line with its title, reusing rows through the
 * TextView stored as the view's tag.
 */
package com.fenrilio.lbjz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;

import java.util.List;

public class AddressSearchAdapter extends LBJZAdapter<ServiceAddressAdapter.Info> {

	public AddressSearchAdapter(Context context, List<ServiceAddressAdapter.Info> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView textView;
		// Only a new row is inflated. A recycled row already carries its TextView in the tag, so
		// the lookup is skipped.
		if (convertView == null) {
			convertView = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_address_search, null));
			textView = (TextView) convertView.findViewById(R.id.address_search_text);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}

		textView.setText(getItem(position).title);

		return convertView;
	}

}
