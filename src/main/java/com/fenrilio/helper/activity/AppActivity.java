/*
 * Base activity that stores the most recently created instance in the static INSTANCE, logs each
 * creation through Http, and starts other activities by setting the target class on a given or
 * fresh Intent. Its typed callback comes from createAppCallBack during construction.
 */
package com.fenrilio.helper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.sign.SignatureCheck;

/**
 * Activity基类
 * 简化Activity跳转等
 */
@SignatureCheck
public class AppActivity<I extends AppCallBack> extends Activity implements
		AppExtend<I>{
	
	protected Context context;
	
	/**为了让其他地方能更方便的携带Activity*/
	public static AppActivity<?> INSTANCE;
	
	/**接口实现*/
	private I appCallBack = createAppCallBack();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//为了让其他地方能更方便的携带Activity
		INSTANCE = this;
		
		// This is the activity itself, and it is set only in onCreate, so context is null before
		// then.
		context = AppActivity.this;

		Http.getInstance().log(this.getClass().toString() + "->", "show");
   }
	
	protected void onResume() {
		super.onResume();
	}
	
	protected void onStop() {
		super.onStop();
		System.gc();
	}

	protected void onDestroy() {
		// Clears INSTANCE only while it holds this activity, so a later live one stays reachable.
		if (INSTANCE == this) INSTANCE = null;
		super.onDestroy();
	}
	

	/**启动Activity*/
	public void startVerifyActivity(Class<?> cls){
		startVerifyActivity(cls, new Intent());
	}

	/**启动Activity*/
	public void startVerifyActivity(Class<?> cls, Intent intent){
		// setClass replaces any component already on the passed intent but keeps its extras and
		// flags.
		super.startActivity(intent.setClass(this, cls));
	}


    public void onClick(View v) {}

    /**
     * 创建接口的实现类
     * @return
     */
    @Override
    public I createAppCallBack(){return null;}
    @Override
    public I getAppCallBack() {
        // Returns what createAppCallBack gave during field initialization, which runs before
        // subclass fields are set, so an override must not read its own fields; by default this is
        // null.
        return appCallBack;
    }
	
}
