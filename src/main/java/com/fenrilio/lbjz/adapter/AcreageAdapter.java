/*
 * Shows each reservation-area Info as one text row and colors the tail of its flagname. Rows are
 * reused through the TextView kept in the view's tag.
 */
package com.fenrilio.lbjz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetReservationArea;

import java.util.List;

public class AcreageAdapter extends LBJZAdapter<GetReservationArea.Info> {

	public AcreageAdapter(Context context, List<GetReservationArea.Info> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView textView;
		// A row is inflated and scaled only when no recycled view is offered. The TextView itself
		// is the tag, so no holder class is needed.
		if (convertView == null) {
			convertView = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_acreage, null));
			textView = (TextView) convertView.findViewById(R.id.acreage_flagname);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}

		GetReservationArea.Info info = getItem(position);
		String flagname = info.flagname;
		SpannableString spannableString = new SpannableString(flagname);
		// Coloring starts at the first full-width opening parenthesis and runs to the end, so
		// flagname must contain that character. For example, in "ab（c）" indexOf gives 2, and
		// characters 2 to 5 are colored.
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f8a866")), flagname.indexOf("（"), flagname.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannableString);

		return convertView;
	}
}
