/*
 * Lists user support entries below a fixed header, with loadData installing a fresh
 * UserSupportAdapter each time it is called.
 */
package com.fenrilio.lbjz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.view.AdaptListView;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.adapter.UserSupportAdapter;
import com.fenrilio.lbjz.conn.GetServiceDetailed;

import java.util.List;

public class UserSupportView extends AdaptListView {

    public UserSupportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated and added once, so the header survives every adapter swap.
        addHeaderView(LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.header_user_support, null)));
    }

    public void loadData(List<GetServiceDetailed.Security> data) {
        setAdapter(new UserSupportAdapter(getContext(), data));
        // No entries means the view is GONE, header and all; a null list is not handled.
        setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
    }
}
