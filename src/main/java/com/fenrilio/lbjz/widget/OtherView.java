/*
 * A panel that lists home types in a grid and starts hidden. The view and its OtherAdapter share
 * one list, so setItemList refills that list in place and notifies the adapter. Picking a cell
 * hands that type to the registered callback and hides the panel; the other_clean control only
 * hides it.
 */
package com.fenrilio.lbjz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.adapter.OtherAdapter;
import com.fenrilio.lbjz.conn.GetHomeIndex;

import java.util.ArrayList;
import java.util.List;

public class OtherView extends LinearLayout implements View.OnClickListener {

    /**
     * Handed to the adapter in the constructor, so it must be changed in place, never replaced.
     */
    private List<GetHomeIndex.Type> list = new ArrayList<>();
    private OnItemClickCallBack onItemClickCallBack;
    private OtherAdapter otherAdapter;

    public OtherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_other, this);
        GridView gridView = (GridView) findViewById(R.id.other_grid_view);
        otherAdapter = new OtherAdapter(context, list);
        gridView.setAdapter(otherAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setOnItemClickCallBack must have been called before any cell is tapped, as the
                // callback is used without a check.
                onItemClickCallBack.onItemClick(list.get(position));
                setVisibility(View.GONE);
            }
        });
        findViewById(R.id.other_clean).setOnClickListener(this);
        setVisibility(View.GONE);
    }

    public void setItemList(List<GetHomeIndex.Type> data) {
        // data must not be null; an empty list clears the grid.
        list.clear();
        list.addAll(data);
        otherAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.other_clean:
                setVisibility(View.GONE);
                break;
            default:

                break;
        }
    }

    public interface OnItemClickCallBack {
        void onItemClick(final GetHomeIndex.Type item);
    }

    public void setOnItemClickCallBack(OnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }
}
