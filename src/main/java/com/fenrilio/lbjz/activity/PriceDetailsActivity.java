/*
 * Shows the detail page for one service, chosen by the "sid" intent extra, and sends the user on
 * to order it. The GetServiceDetailed response fills the banner image and four section views and
 * retitles the screen. Both the button label and the click target depend on whether sid is "1" or
 * "2".
 */
package com.fenrilio.lbjz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetServiceDetailed;
import com.fenrilio.lbjz.widget.PriceFormView;
import com.fenrilio.lbjz.widget.ScopeServiceView;
import com.fenrilio.lbjz.widget.ServiceFeaturesView;
import com.fenrilio.lbjz.widget.UserSupportView;

public class PriceDetailsActivity extends LBJZActivity {

    /**
     * Set in onCreate from the intent; onSuccess and onClick both call equals on it, so it must be
     * present in the intent.
     */
    public String sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_details);
        // The title from the intent shows until the response replaces it with info.type.
        setTitleCenterText(getIntent().getStringExtra("flagname"));
        // The request carries a fixed city name along with the sid.
        new GetServiceDetailed("哈尔滨市", sid = getIntent().getStringExtra("sid"), new AsyCallBack<GetServiceDetailed.Info>() {
            @Override
            public void onSuccess(String toast, int type, GetServiceDetailed.Info info) throws Exception {
                setTitleCenterText(info.type);
                PriceFormView priceFormView = (PriceFormView) findViewById(R.id.price_details_price_form);
                ScopeServiceView scopeServiceView = (ScopeServiceView) findViewById(R.id.price_details_scope_service);
                ServiceFeaturesView serviceFeaturesView = (ServiceFeaturesView) findViewById(R.id.price_details_service_features);
                UserSupportView userSupportView = (UserSupportView) findViewById(R.id.price_details_user_support);
                LBJZApplication.UtilAsyncBitmap.get(info.banner, findViewById(R.id.price_details_image), R.mipmap.defaut_long);
                priceFormView.loadData(info.name_a, info.name_b, info.prices);
                scopeServiceView.loadData(info.scopes);
                serviceFeaturesView.loadData(info.specials);
                userSupportView.loadData(info.securities);
                ((TextView) findViewById(R.id.price_details_next)).setText("立即" + ((sid.equals("1") || sid.equals("2")) ? "发单" : "预约"));
            }
        }).execute(this);
    }

    @Override
    public void onClick(View view) {
        // Same split as the label: "1" or "2" opens BillingActivity, anything else
        // AppointmentActivity, and the sid is passed on.
        startVerifyActivity((sid.equals("1") || sid.equals("2")) ? BillingActivity.class : AppointmentActivity.class, new Intent().putExtra("sid", sid));
    }

}
