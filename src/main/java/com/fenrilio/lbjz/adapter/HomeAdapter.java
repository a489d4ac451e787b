/*
 * Feeds a RecyclerView of tabs built from GetHomeIndex.Type items and highlights the selected one.
 * Tapping a tab, or calling setSelect with fire set, passes a Type to the subclass's onItemClick
 * and redraws every tab. Only positions 0 and 1 can hold the highlight.
 */
package com.fenrilio.lbjz.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetHomeIndex;

import java.util.List;

public abstract class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

	public HomeAdapter(Context context, List<GetHomeIndex.Type> list) {
		// The context must be an Activity, because the inflater is taken from it by cast.
		layoutInflater = ((Activity) context).getLayoutInflater();
		this.list = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LBJZApplication.ScaleScreenHelper
				.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_home_bar, parent, false));
		ViewHolder viewHolder = new ViewHolder(view);

		viewHolder.name = (TextView) view.findViewById(R.id.home_bar_name);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {

		final GetHomeIndex.Type type = list.get(position);
		// Both branches set color and background, so a recycled holder never keeps another tab's
		// highlight.
		if (select == position) {
			holder.name.setTextColor(Color.parseColor("#ff572e"));
			holder.name.setBackgroundResource(R.drawable.shape_circular_white_solid_gray2);
		} else {
			holder.name.setTextColor(Color.parseColor("#888888"));
			holder.name.setBackgroundColor(Color.parseColor("#00000000"));
		}
		holder.name.setText(type.flagname);
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, with tab 1 highlighted, tapping tab 3 leaves select at 1 but still
				// passes tab 3's Type to onItemClick.
				if (position < 2)
					select = position;

				onItemClick(type);
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * 返回数据集size
	 */
	@Override
	public int getItemCount() {
		return list.size();
	}

	public HomeAdapter setSelect(int select, boolean fire) {
		if (select < 2)
			this.select = select;
		// fire uses the argument, not the field, so setSelect(3, true) fires tab 3 while the
		// highlight stays put; select must be below list.size() when fire is true.
		if (fire)
			onItemClick(list.get(select));
		notifyDataSetChanged();
		return this;
	}

	/**
	 * 点击
	 */
	protected abstract void onItemClick(GetHomeIndex.Type type);

	/**
	 * Defaults to 0, so the first tab is highlighted until setSelect or a tap changes it.
	 */
	private int select;

	/**
	 * 打气筒
	 */
	private LayoutInflater layoutInflater;

	/**
	 * 数据集
	 */
	private List<GetHomeIndex.Type> list;

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView name;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

}
