/*
 * Fragment-capable counterpart of AppActivity without the static instance or callback: it keeps
 * itself as context, logs the class name on every resume rather than once on creation, and adds a
 * typed view lookup.
 */
package com.fenrilio.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.sign.SignatureCheck;

/**
 * @see AppActivity
 */
@SignatureCheck
public abstract class AppV4Activity extends FragmentActivity{
	
	protected Context context;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = AppV4Activity.this;
    }

	protected void onResume() {
		super.onResume();
		Http.getInstance().log(this.getClass().toString() + "->", "show");
	}
	
	protected void onStop() {
		super.onStop();
		System.gc();
	}

    @SuppressWarnings("unchecked")
	public final <E extends View> E findView(int id) {
        try {
            // Erasure leaves this cast unchecked here, so a mismatched type fails where the caller
            // assigns the result, and an unknown id yields null.
            return (E) this.findViewById(id);
        } catch (ClassCastException ex) {
            Log.e(this.getClass().toString(),"Could not cast View to concrete class.", ex);
            throw ex;
        }
    }
    
    /**启动Activity*/
	public void startVerifyActivity(Class<?> cls){
		// A fresh Intent means the started activity receives no extras.
		startVerifyActivity(cls, new Intent());
	}

	/**启动Activity*/
	public void startVerifyActivity(Class<?> cls, Intent intent){
		super.startActivity(intent.setClass(this, cls));
	}


    public void onClick(View v) {}
}
