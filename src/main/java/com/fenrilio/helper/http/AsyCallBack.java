/*
 * Callback whose stages are all empty, so a caller overrides only the ones it needs; each stage
 * receives the request's type code.
 */
package com.fenrilio.helper.http;

/**
 * 异步请求回调类<br>
 */
public class AsyCallBack<T>  {

	public void onStart(int TYPE) throws Exception{
	}
	public void onSuccess(String TOAST,int TYPE, T t) throws Exception{
	}
	public void onFail(String TOAST, int TYPE) throws Exception{
	}
	public void onEnd(String TOAST, int TYPE) throws Exception{
	}
}
