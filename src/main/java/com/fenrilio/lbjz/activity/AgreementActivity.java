/*
 * Shows the user agreement by loading a fixed server page into the layout's WebView.
 */
package com.fenrilio.lbjz.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.fenrilio.lbjz.R;

public class AgreementActivity extends LBJZActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		
		setTitleCenterText("协议");
		
		((WebView) findViewById(R.id.agreement_web_view)).loadUrl("http://203.0.113.1/index.php/Api/User/agreement");
	}
}
