/*
 * Singleton OkHttpClient that runs an Asy request on an AsyncTask. On the main thread it shows an
 * optional dialog and calls onStart. On the background thread it builds the request, executes it
 * and parses the response. Back on the main thread it reports success or failure, then onEnd, and
 * closes the dialog. The dialog, its context, the dialog factory and the log switch are shared by
 * every request made through the instance.
 */
package com.fenrilio.helper.http;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.fenrilio.helper.http.note.HttpGZIP;
import com.fenrilio.helper.http.note.HttpNew;
import com.fenrilio.helper.init.Helper;
import com.fenrilio.helper.sign.SignatureCheck;
import com.fenrilio.helper.sign.SignVerifier;
import com.fenrilio.helper.util.UtilLog;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * OKHttpClient的封装<br>
 */
@SignatureCheck
public final class Http extends OkHttpClient {

	/**
	 * Context the current dialog was made for; show reuses the dialog only when it is called with
	 * this same context.
	 */
	private Context context;
	private Dialog dialog;
	private boolean logEnabled;
	private OnStartEndCreateDialog dialogFactory;
	
	private Http(){
	}

	private static class InstanceHolder
	{
	    /**
	     * Holder idiom: the instance is built on the first getInstance call, and class
	     * initialization makes that thread-safe.
	     */
	    private static final Http INSTANCE = new Http();
	}
	
	public static Http getInstance()
	{
		return InstanceHolder.INSTANCE;
	}

	public void setCache(String fileName,int cacheSize)
	{
		File httpCacheDirectory = new File(fileName);
		// cacheSize is the byte limit of okhttp's disk cache in that directory.
		setCache(new Cache(httpCacheDirectory, cacheSize));
	}
	
	/**
	 * 异步执行请求，可选择显示对话框，并回调结果
	 */
	synchronized void executeRequest(final Context context,final Asy asy,final boolean isShowDialog,final int type)
	{
		//验证
		if(!SignVerifier.verify(context, this))return;
		
		new AsyncTask<Void, Void, Object>() {

			private GzipInterceptor gzipInterceptor;
			{
				HttpGZIP httpGZIP = 
						asy.getClass().getAnnotation(HttpGZIP.class);
				// Decided once per task, on the calling thread, from the HttpGZIP annotation of
				// the request's class.
				gzipInterceptor = httpGZIP.value() ? new GzipInterceptor() : null;
			}

			@Override
			protected Object doInBackground(Void... params) {
				try {
					HttpNew httpNew = asy.getClass().getAnnotation(HttpNew.class);
					// With HttpNew, a clone is used, so the interceptor added below never reaches
					// the shared singleton's list. Otherwise it is added and removed on the shared
					// client around newCall.
					OkHttpClient httpClient = httpNew.value() ? Http.this.clone() : Http.this;
					//请进行请求数据整合生成Request
					Request request = asy.buildRequest();
					//添加GZIP压缩，只有支持GZIP压缩才能会支持
					// Requests without a body pass through this interceptor unchanged. It is an
					// application interceptor, as the body's framing is fixed before network ones
					// run. A call copies the client's interceptors when it is made, so the shared
					// list is restored right after newCall, before execute can throw.
					if (gzipInterceptor != null) httpClient.interceptors().add(gzipInterceptor);
					Call call = httpClient.newCall(request);
					if (gzipInterceptor != null) httpClient.interceptors().remove(gzipInterceptor);
					Response response = call.execute();
					log(asy.getClass() + "->code",response.code() + "");
					if(response.isSuccessful())
					{
						// The parser's result becomes onSuccess's value; a null result is reported
						// as a failure.
						return asy.parser(response);
					}else
					{
						asy.TOAST = "服务器连接异常";
						// Closing the unread body releases its connection.
						response.body().close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including one in buildRequest or in the parser, ends here with
					// a message and a null result.
					asy.TOAST = "网络请求异常";
				}
				return null;
			};

			protected void onPreExecute() {
				try{
					// Runs on the main thread before the background work, so the dialog is already
					// up when onStart is called.
					if(isShowDialog) show(context);
					asy.asyCallBack.onStart(type);
				}catch (Exception e) {
					e.printStackTrace();
				}
			};

			@Override
			protected void onPostExecute(Object t) {
				if (t == null) {
					try {
						asy.asyCallBack.onFail(asy.TOAST,type);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						asy.asyCallBack.onSuccess(asy.TOAST,type, t);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					// onEnd runs after either outcome, and then the dialog is closed; an exception
					// thrown by onEnd skips the dismiss.
					asy.asyCallBack.onEnd(asy.TOAST,type);
					if(isShowDialog)	dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}

	public synchronized void show(Context context) {
		// Any dialog already showing is closed first, so only one stays open.
		dismiss();
		try{
			// A dialog is reused only for the same context. Any other context gets a new dialog
			// from the factory, and with no factory nothing is shown. Errors are swallowed, so a
			// dialog problem never stops the request.
			if(dialog != null && this.context == context) dialog.show();
			else if(dialogFactory != null) {
				this.context = context;
				dialog = dialogFactory.onCreate(context);
				dialogFactory.show(dialog);
			}
		}catch(Exception e){
		}
	}

	public synchronized void dismiss() {
		try{
			// A dialog exists only once a factory has made one.
			if(dialog != null)dialogFactory.dismiss(dialog);
		}catch(Exception e){
		}
	}

	static class GzipInterceptor implements Interceptor {
		public Response intercept(Chain chain) throws IOException {
			Request originalRequest = chain.request();
			// A request with no body, or one already encoded, passes unchanged, so content is
			// never compressed twice.
			if (originalRequest.body() == null
					|| originalRequest.header("Content-Encoding") != null) {
				return chain.proceed(originalRequest);
			}

			Request compressedRequest = originalRequest.newBuilder()
					.header("Content-Encoding", "gzip")
					.method(originalRequest.method(), gzip(originalRequest.body()))
					.build();
			return chain.proceed(compressedRequest);
		}

		private RequestBody gzip(final RequestBody body) {
			return new RequestBody() {
				@Override
				public MediaType contentType() {
					return body.contentType();
				}

				@Override
				public long contentLength() {
					return -1; // 压缩后长度未知。
				}

				@Override
				public void writeTo(BufferedSink sink) throws IOException {
					BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
					body.writeTo(gzipSink);
					// Closing finishes the gzip stream and writes its trailer; without it the body
					// would end early.
					gzipSink.close();
				}
			};
		}
	}
	
	public String log(String tag,String content)
	{
		// Prints only when Helper allows logging and it is switched on here. The content is
		// returned either way, so calls can wrap values inline.
		if(!Helper.isLogDisabled() && logEnabled)UtilLog.e(tag,content);
		return content;
	}
	public void setIsLog(boolean isLog)
	{
		logEnabled = isLog;
	}
	
	public void setOnStartEndCreateDialog(OnStartEndCreateDialog startEndCreateDialog)
	{
		dialogFactory = startEndCreateDialog;
	}
	
	/**
	 * Lets the app supply the dialog: create it for a context, then show and dismiss it.
	 */
	public interface OnStartEndCreateDialog<D extends Dialog>
	{
		D onCreate(Context context);
		void show(D dialog);
		void dismiss(D dialog);
	}
}
