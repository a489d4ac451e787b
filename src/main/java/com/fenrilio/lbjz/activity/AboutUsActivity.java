/*
 * About screen that shows the app version and loads the about info (logo and phone) through
 * AboutModular. It offers three actions: an update check, the company profile and a
 * customer-service call. The static IS_SHOW flag is true between onCreate and onDestroy, and the
 * update listener in LBJZApplication reads it to decide whether to show toasts. The profile and
 * call actions need currentInfo, which stays null until the about info arrives.
 */
package com.fenrilio.lbjz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.lbjz.LBJZApplication;
import com.fenrilio.lbjz.R;
import com.fenrilio.lbjz.conn.GetHomeAbout;
import com.fenrilio.lbjz.dialog.AlertDialog;
import com.fenrilio.lbjz.modular.AboutModular;

public class AboutUsActivity extends LBJZActivity {

	private GetHomeAbout.Info currentInfo;
	
	public static boolean IS_SHOW;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set first, so that an update result arriving while this screen exists can show its
		// toast.
		IS_SHOW = true;
		setContentView(R.layout.activity_about_us);
		
		setTitleCenterText("关于我们");
		
		String versionName = "v"+UtilApp.versionName(this);
		
		((TextView)findViewById(R.id.about_version_name_one)).setText(versionName);
		((TextView)findViewById(R.id.about_version_name_two)).setText(versionName);
		
		LBJZApplication.AboutModular.loadOnInfoCallBack(this, new AboutModular.OnInfoCallBack() {
			@Override
			public void onInfo(GetHomeAbout.Info info) {
				LBJZApplication.UtilAsyncBitmap.get(info.picurl, findViewById(R.id.about_logo));
				
				currentInfo = info;
				
				((TextView)findViewById(R.id.about_service_phone)).setText(info.author);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_us_update: // 查询版本更新
			// The application's update listener dismisses this loading dialog once a result comes
			// back.
			Http.getInstance().show(this);
			UmengUpdateAgent.forceUpdate(this);
			break;
			
		case R.id.about_us_company_profile: // 公司简介
			// Both this and the call wait for the about info.
			if (currentInfo != null) startActivity(new Intent(this,CompanyProfileActivity.class).putExtra("GetHomeAbout.Info", currentInfo));
			break;
			
		case R.id.about_us_customer_service: // 客服
			new AlertDialog(this, "联系客服") {
				@Override
				protected void onConfirm() {
					// info.author serves as the phone number, the same value the service phone
					// field shows.
					if (currentInfo != null) UtilApp.call(AboutUsActivity.this.context, currentInfo.author);
				}
			}.show();
			break;	
		}
	}
	
	@Override
	protected void onDestroy() {
		IS_SHOW = false;
		super.onDestroy();
	}
}
