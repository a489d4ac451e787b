/*
 * Lists price rows, two text fields each, and folds lists longer than four rows to their first
 * four until they are expanded. The constructor sets isMore when there are four or fewer items;
 * otherwise it calls the subclass hook showMore. getCount caps the count at four until
 * setMore(true) opens the full list.
 */
package com.fenrilio.lbjz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetServiceDetailed;

import java.util.List;

public abstract class PriceFormAdapter extends LBJZAdapter<GetServiceDetailed.Price> {

    public boolean isMore;

    public PriceFormAdapter(Context context, List<GetServiceDetailed.Price> objects) {
        super(context, objects);
        // Example: with 6 prices isMore is false, showMore() runs, and getCount returns 4; after
        // setMore(true) it returns 6. showMore runs inside this constructor, before any subclass
        // field initializers have run.
        isMore = super.getCount() <= 4;
        if (!isMore) showMore();
    }

    @Override
    public int getCount() {
        if(isMore){
            return super.getCount();
        }else{
            return super.getCount() > 4 ? 4 : super.getCount();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GetServiceDetailed.Price price = getItem(position);

        ViewHolder viewHolder;

        if (convertView == null) {

            convertView = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_price_form, null));

            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.field_a = (TextView) convertView.findViewById(R.id.price_form_field_a);
            viewHolder.field_b = (TextView) convertView.findViewById(R.id.price_form_field_b);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.field_a.setText(price.field_a);
        viewHolder.field_b.setText(price.field_b);

        return convertView;
    }

    /**
     * Redraws at once, so the list grows to the full count or folds back to four.
     */
    public void setMore(boolean more) {
        isMore = more;
        notifyDataSetChanged();
    }

    protected abstract void showMore();

    private class ViewHolder {
        public TextView field_a;
        public TextView field_b;
    }
}
