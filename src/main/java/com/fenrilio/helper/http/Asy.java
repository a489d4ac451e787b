/*
 * Base of an asynchronous request: a subclass builds the OkHttp Request, execute hands the object
 * to the Http singleton, and the response body is parsed as a JSON object into the result type.
 * The three static Secret fields are shared by every request.
 */
package com.fenrilio.helper.http;

import android.content.Context;

import com.fenrilio.helper.secret.Secret;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

/**
 * 异步请求基类<br>
 * 子类生成Request，{@link Http}执行后把返回的JSON交给{@link #parser(JSONObject)}
 */
public abstract class Asy<T> {

	/** 提示信息，失败时由Http设置，成功时通常由parser设置 */
	public String TOAST = "";

	public AsyCallBack<T> asyCallBack;

	/** 设置后分别用于加密请求参数、解密服务器地址、解密接口地址 */
	public static Secret<String, ?> SECRET_REQUEST;
	public static Secret<?, String> SECRET_SERVER;
	public static Secret<?, String> SECRET_INLET;

	public Asy(AsyCallBack<T> callBack) {
		this.asyCallBack = callBack;
	}

	abstract Request buildRequest();

	/**
	 * Reads the whole body as one JSON object. A null result counts as failure.
	 */
	Object parser(Response response) throws Exception {
		// Reads the whole body into a String; text that is not a JSON object makes the JSONObject
		// constructor throw a JSONException.
		return parser(new JSONObject(response.body().string()));
	}

	protected T parser(JSONObject jsonObject) {
		return null;
	}

	/** 执行请求，显示对话框，类型为0 */
	public void execute(Context context) {
		execute(context, true);
	}

	public void execute(Context context, boolean isShowDialog) {
		execute(context, isShowDialog, 0);
	}

	public void execute(Context context, boolean isShowDialog, int type) {
		Http.getInstance().executeRequest(context, this, isShowDialog, type);
	}
}
