/*
 * Shows the content text of the GetHomeAbout.Info passed as the "GetHomeAbout.Info" serializable
 * extra, which must be present because it is cast and read without a null check.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetHomeAbout;

/**
 * 公司简介
 */
public class CompanyProfileActivity extends LBJZActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_profile);
        setTitleCenterText("公司简介");
        ((TextView) findViewById(R.id.company_profile_content)).setText(((GetHomeAbout.Info) getIntent().getSerializableExtra("GetHomeAbout.Info")).content);
    }

}
