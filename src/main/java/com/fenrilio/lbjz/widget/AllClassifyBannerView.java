/*
 * Supplies what a CarouselChild of service banners needs: one page view per banner, a
 * bottom-centred indicator strip, and on/off drawables for its dots. All sizes go through
 * ScaleScreenHelper.getWidthHeight so they scale with the screen.
 */
package com.fenrilio.lbjz.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenrilio.helper.pager.CarouselChild;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetServiceIndex;

public class AllClassifyBannerView extends CarouselChild<GetServiceIndex.Banner> {

    private LayoutInflater layoutInflater;

    public AllClassifyBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity; any other context fails this cast.
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    protected View getView(GetServiceIndex.Banner object) {
        // Each banner gets a freshly inflated, scaled item, and its image is loaded from picurl
        // with R.mipmap.defaut_long passed as the default.
        View view = LBJZApplication.ScaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(R.layout.item_all_classify_banner, null));
        LBJZApplication.UtilAsyncBitmap.get(object.picurl, view.findViewById(R.id.all_classify_banner_image), R.mipmap.defaut_long);
        return view;
    }

    @Override
    protected View indicatorLayout(LinearLayout linearLayout) {
        // One scaled value pads all four sides of the indicator strip.
        int px = LBJZApplication.ScaleScreenHelper.getWidthHeight(16);
        linearLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        linearLayout.setPadding(px, px, px, px);
        return linearLayout;
    }

    @Override
    protected View indicator(View view) {
        // Each dot is a scaled 14 square with a scaled 8 on both sides, so two neighbouring dots
        // sit a scaled 16 apart.
        int px = LBJZApplication.ScaleScreenHelper.getWidthHeight(14);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(px, px);
        layoutParams.leftMargin = layoutParams.rightMargin = LBJZApplication.ScaleScreenHelper.getWidthHeight(8);
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    protected int indicatorOn() {
        return R.drawable.shape_banner_indicator_on;
    }

    @Override
    protected int indicatorOff() {
        return R.drawable.shape_banner_indicator_off;
    }
}
