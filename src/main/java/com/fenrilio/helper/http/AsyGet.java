/*
 * Builds an okhttp GET request from the subclass's own fields, steered by its class annotations.
 * Each readable field becomes a name/value pair joined with the HttpSeparator separators. When the
 * request secret is set, fields that skipSecret does not name go into a JSON object instead, which
 * is encrypted and sent under one parameter. The URL is server plus inlet plus the query, each
 * piece decrypted when its secret is set, and HttpCache supplies the Cache-Control header.
 */
package com.fenrilio.helper.http;

import com.squareup.okhttp.Request;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpDownload;
import com.fenrilio.helper.http.note.HttpEncoder;
import com.fenrilio.helper.http.note.HttpGZIP;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpNew;
import com.fenrilio.helper.http.note.HttpNull;
import com.fenrilio.helper.http.note.HttpSecret;
import com.fenrilio.helper.http.note.HttpSeparator;
import com.fenrilio.helper.http.note.HttpServer;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Get类方法的封装<br>
 */
@HttpNull
@HttpCache
@HttpNew
@HttpSeparator
@HttpEncoder
@HttpGZIP
@HttpSecret
@HttpDownload
public class AsyGet<T> extends Asy<T> {

	/**
	 * The callback is kept by the base class; Http reads it as asyCallBack to report start, result
	 * and end.
	 */
	public AsyGet(AsyCallBack<T> callBack) {
		super(callBack);
	}

	@Override
	Request buildRequest() {
		String request = "";
		// 获取注解元素
		Class<? extends AsyGet> clazz = getClass();
		HttpNull httpNull = clazz.getAnnotation(HttpNull.class);
		HttpCache httpCache = clazz.getAnnotation(HttpCache.class);
		HttpInlet httpInlet = clazz.getAnnotation(HttpInlet.class);
		HttpServer httpServer = clazz.getAnnotation(HttpServer.class);
		HttpSecret httpSecret = clazz.getAnnotation(HttpSecret.class);

		HttpEncoder httpEncoder = clazz.getAnnotation(HttpEncoder.class);
		HttpSeparator httpSeparator = clazz.getAnnotation(HttpSeparator.class);
		// Only fields declared by the runtime class itself are sent, not those of its
		// superclasses.
		Field[] declaredFields = clazz.getDeclaredFields();

		Object fieldValue = null; // 成员变量的值
		if (SECRET_REQUEST != null) {
			String requestStr = "";
			JSONObject json = new JSONObject();
			for (Field field : declaredFields) {
				try {

					String fieldName = field.getName();
					fieldValue = field.get(this);

					// 判断是否为空
					if (!shouldInclude(fieldValue, httpNull)) {
						continue;
					}
					// shouldInclude let this null through, so it is sent as an empty value.
					if (fieldValue == null) fieldValue = "";

					// 判断是否跳过加密
					if (skipSecret(fieldName)) {
						requestStr += fieldName + httpSeparator.value_separator();
						if (fieldValue instanceof String) {
							if (httpEncoder.value()) {
								requestStr += urlEncode((String) fieldValue, httpEncoder.charset()) + httpSeparator.element_separator();
							} else {
								requestStr += fieldValue + httpSeparator.element_separator();
							}
						} else {
							requestStr += String.valueOf(fieldValue) + httpSeparator.element_separator();
						}
					} else {
						json.put(field.getName(), fieldValue);
					}

				} catch (Exception e) {
					// A field that cannot be read or stored is left out, and the other fields are
					// still sent.
					e.printStackTrace();
					continue;
				}
			}
			//构建加密字符串
			try {
				
				// The encrypted JSON comes first, under the name from HttpSecret. Any plain pairs
				// follow after one element separator, with their own last character, the trailing
				// separator, cut off.
				requestStr = httpSecret.value() + httpSeparator.value_separator()
						+ URLEncoder.encode(SECRET_REQUEST.encrypt( Http.getInstance().log(getClass().toString() + "->get", json.toString())), "UTF-8")
						+ ((requestStr.length() == 0) ? "" : (httpSeparator
								.element_separator() + requestStr.substring(0,
								requestStr.length() - 1)));
				
				request = requestStr;
			} catch (Exception e) {
				// Sent without its parameters the call would be a wrong one, so it fails instead.
				throw new RuntimeException(e);
			}

		} else {
			for (Field field : declaredFields) {
				try {
					fieldValue = field.get(this);
					if (!shouldInclude(fieldValue, httpNull)) {
						continue;
					}
					if (fieldValue == null) fieldValue = "";

					// Example: fields a = "x y" and b = 2, with "=" and "&" as separators and
					// encoding on, build "a=x+y&b=2&" here, which is trimmed to "a=x+y&b=2" below.
					request += field.getName() + httpSeparator.value_separator();
					if (fieldValue instanceof String) {
						if (httpEncoder.value()) {
							request += urlEncode((String) fieldValue, httpEncoder.charset()) + httpSeparator.element_separator();
						} else {
							request += fieldValue + httpSeparator.element_separator();
						}
					} else {
						request += String.valueOf(fieldValue) + httpSeparator.element_separator();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Cuts exactly one character, the last element separator; when no field was sent, the
			// query stays empty.
			request = request.length() == 0 ? "" : request.substring(0,request.length() - 1);
		}
		
		//构建并发请求
		Request httpRequest = new Request.Builder().header("Cache-Control",Http.getInstance().log(getClass().toString() + "->get",httpCache.name() + ((httpCache.time() == 0) ? "" : ("=" + httpCache.time())))).url(
				Http.getInstance().log(getClass().toString() + "->get",(httpServer == null 
				? ""
				: ((SECRET_SERVER == null) 
				? httpServer.value() 
				: SECRET_SERVER.decrypt(httpServer.value()))) 
				+ ((httpInlet == null) ? "" : ((SECRET_INLET == null) 
				? httpInlet.value() 
				: SECRET_INLET.decrypt(httpInlet.value()))) + httpSeparator.url_separator() + request)).build();
		// The header is the cache name, with "=time" appended unless time is 0; for example,
		// max-age and 60 give max-age=60. A missing HttpServer or HttpInlet adds nothing to the
		// URL. log returns its input, so wrapping a value in it changes nothing.
		return httpRequest;
	}

	//判断是否需要该字段
	private boolean shouldInclude(Object fieldValue, HttpNull httpNull) {
		// Only the local copy changes, so the callers put "" for an included null themselves. The
		// result is true for any non-null value, and for null only when HttpNull is true.
		if (fieldValue == null) {
			fieldValue = httpNull.value() ? "" : null;
		}
		return (fieldValue != null);
	}
	//不做加密字段
	protected boolean skipSecret(String key) {
		// By default nothing skips encryption; override this to keep named fields in the plain
		// query.
		return false;
	}
	//将字符串做Url编码
	private String urlEncode(String value, String charset) {
		try {
			return URLEncoder.encode(value, charset);
		} catch (Exception e) {
			// An unknown charset sends the value as empty instead of failing the whole request.
			return "";
		}
	}
}
