/*
 * A list of service prices under a header with two name cells. loadData fills the header and
 * installs a PriceFormAdapter; when that adapter calls showMore, a footer with a more button is
 * added, and tapping it sets the adapter to setMore(true) and removes the footer.
 */
package com.fenrilio.lbjz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.view.AdaptListView;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.adapter.PriceFormAdapter;
import com.fenrilio.lbjz.conn.GetServiceDetailed;

import java.util.List;

public class PriceFormView extends AdaptListView {

    private PriceFormAdapter adapter;

    public PriceFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The header is added once here, so repeated loadData calls reuse it.
        addHeaderView(LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.header_price_form, null)));
    }

    /**
     * nameA and nameB go into the header's two name cells. Each call creates a new adapter.
     */
    public void loadData(String nameA, String nameB, final List<GetServiceDetailed.Price> data) {
        ((TextView) findViewById(R.id.price_form_name_a)).setText(nameA);
        ((TextView) findViewById(R.id.price_form_name_b)).setText(nameB);
        // Kept in a field so the footer's click handler reaches the adapter that was just
        // installed.
        setAdapter(adapter = new PriceFormAdapter(getContext(), data) {
            @Override
            protected void showMore() {
                final View moreView = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.footer_price_form, null));
                addFooterView(moreView);
                // Looked up only after addFooterView, since the button lives in the footer.
                findViewById(R.id.price_form_more).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.setMore(true);
                        removeFooterView(moreView);
                    }
                });
            }
        });
        // An empty list hides the whole view, header included.
        setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
