/*
 * Sets up the shared Http client and creates the app-wide helpers and modules in public static
 * fields, which activities read directly. Each field is null until onCreate runs, so nothing may
 * use them earlier. onCreate also starts Bugly crash reporting and configures the Umeng update
 * agent. Every update result goes through one listener, which shows a dialog or a toast and then
 * closes the Http loading dialog.
 */
package com.fenrilio.lbjz;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.scale.ScaleScreenHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilAsyncBitmap;
import com.fenrilio.helper.util.UtilSDCard;
import com.fenrilio.lbjz.activity.AboutUsActivity;
import com.fenrilio.lbjz.dialog.LoadingDialog;
import com.fenrilio.lbjz.modular.AboutModular;
import com.fenrilio.lbjz.modular.LocationModular;
import com.fenrilio.lbjz.modular.LoginModular;

public class LBJZApplication extends AppApplication {

	public static LBJZPreferences LBJZPreferences;
	public static ScaleScreenHelper ScaleScreenHelper;
	public static UtilAsyncBitmap UtilAsyncBitmap;

	public static LocationModular LocationModular;
	public static LoginModular LoginModular;
	public static AboutModular AboutModular;
	
	public static LBJZWXPay LBJZWXPay;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		Log.e("嘎嘎嘎嘎","哈哈哈哈哈哈");
		
		Http.getInstance().setIsLog(true);
		
		// The cache lives under the SD card path, with a size argument of 10 * 1024 * 1024 =
		// 10,485,760.
		Http.getInstance().setCache(UtilSDCard.getSDCardPath()+"lbjz_cache", 10 * 1024 * 1024);
		
		// Tells Http how to create, show and dismiss its loading dialog, using a LoadingDialog for
		// the given context.
		Http.getInstance().setOnStartEndCreateDialog(new Http.OnStartEndCreateDialog() {
			@Override
			public Dialog onCreate(Context context) {
				return new LoadingDialog(context);
			}
			
			@Override
			public void show(Dialog dialog) {
				dialog.show();
			}
			
			@Override
			public void dismiss(Dialog dialog) {
				dialog.dismiss();
			}
		});
		
		ScaleScreenHelper = ScaleScreenHelperFactory.create(this, 720, 1.1f);
		
		LBJZPreferences = new LBJZPreferences(this, "LBJZ");
		
		UtilAsyncBitmap = new UtilAsyncBitmap(this, "LBJZ", R.id.defut_id, R.mipmap.defaut_circular);
		
		LocationModular  = new LocationModular(this);
		
		LoginModular = new LoginModular(this);
		
		AboutModular = new AboutModular();
		
		LBJZWXPay = new LBJZWXPay(this);
		
		//初始化bugly
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		
		//初始化友盟  
		UmengUpdateAgent.setUpdateCheckConfig(false);
		// Checks may run off Wi-Fi, and the library's own popup is off, so the listener below
		// alone decides what the user sees.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// A found update always opens the update dialog. The no-update, no-Wi-Fi and
				// time-out toasts appear only while AboutUsActivity exists (IS_SHOW), so checks
				// started elsewhere stay silent unless an update is found.
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(INSTANCE, updateInfo);
					break;
				case 1: // has no update
					if (AboutUsActivity.IS_SHOW)
						Toast.makeText(INSTANCE, "没有更新", Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					if (AboutUsActivity.IS_SHOW)
						Toast.makeText(INSTANCE, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					if (AboutUsActivity.IS_SHOW)
						Toast.makeText(INSTANCE, "超时", Toast.LENGTH_SHORT).show();
					break;
				}
				// Runs for every status, including any not handled by the switch, and closes the
				// loading dialog that AboutUsActivity shows before forceUpdate.
				Http.getInstance().dismiss();
			}
		});
	}
}
