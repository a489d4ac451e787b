/*
 * Builds a form POST from the public fields declared by the runtime subclass, using its
 * class-level annotations, which AsyPost supplies with their defaults through @Inherited. Values
 * go into the form as plain or URL-encoded text. When SECRET_REQUEST is set, they go instead into
 * one JSON object that is sent encrypted under a single parameter. The URL is the server value
 * followed by the inlet value, and each is decrypted when its static secret is set.
 */
package com.fenrilio.helper.http;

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
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Post类方法的封装<br>
 * 具体子类声明的public字段作为表单提交，地址为服务器地址加接口地址
 */
@HttpNull
@HttpCache
@HttpNew
@HttpSeparator
@HttpEncoder
@HttpGZIP
@HttpSecret
@HttpDownload
public class AsyPost<T> extends Asy<T> {

	public AsyPost(AsyCallBack<T> callBack) {
		super(callBack);
	}

	/**
	 * With SECRET_REQUEST set, fields not passed by skipSecret go into one JSON object that is
	 * encrypted and sent under the HttpSecret name, as AsyGet does.
	 */
	@Override
	Request buildRequest() {
		Class<?> clazz = getClass();
		HttpNull httpNull = clazz.getAnnotation(HttpNull.class);
		HttpCache httpCache = clazz.getAnnotation(HttpCache.class);
		HttpInlet httpInlet = clazz.getAnnotation(HttpInlet.class);
		HttpServer httpServer = clazz.getAnnotation(HttpServer.class);
		HttpSecret httpSecret = clazz.getAnnotation(HttpSecret.class);
		HttpEncoder httpEncoder = clazz.getAnnotation(HttpEncoder.class);

		FormEncodingBuilder body = new FormEncodingBuilder();
		JSONObject json = new JSONObject();
		// getDeclaredFields skips inherited fields, so Asy's own public fields are never sent, and
		// the order of the returned fields is not specified.
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isPublic(field.getModifiers())) {
				continue;
			}
			try {
				Object value = field.get(this);
				// 空值：HttpNull为true时作为空字符串，否则跳过
				if (value == null) {
					if (!httpNull.value()) {
						continue;
					}
					value = "";
				}
				// Fields that skipSecret excludes fall through to the plain form branches below.
				if (SECRET_REQUEST != null && !skipSecret(field.getName())) {
					json.put(field.getName(), value);
				} else if (httpEncoder.value()) {
					// Example: with the default UTF-8, the value "a b" becomes "a+b" and is added
					// as already encoded.
					body.addEncoded(field.getName(), URLEncoder.encode(String.valueOf(value), httpEncoder.charset()));
				} else {
					body.add(field.getName(), String.valueOf(value));
				}
			} catch (Exception e) {
				// A field that cannot be read is printed and left out of the body.
				e.printStackTrace();
			}
		}
		if (SECRET_REQUEST != null) {
			body.add(httpSecret.value(), SECRET_REQUEST.encrypt(Http.getInstance().log(getClass().toString() + "->post", json.toString())));
		}

		// Either annotation may be absent and then adds an empty string; with server "S", inlet
		// "I" and no secrets, the URL is "SI".
		String url = (httpServer == null ? ""
				: (SECRET_SERVER == null ? httpServer.value() : SECRET_SERVER.decrypt(httpServer.value())))
				+ (httpInlet == null ? ""
				: (SECRET_INLET == null ? httpInlet.value() : SECRET_INLET.decrypt(httpInlet.value())));
		return new Request.Builder()
				.header("Cache-Control", httpCache.name() + ((httpCache.time() == 0) ? "" : ("=" + httpCache.time())))
				.url(Http.getInstance().log(getClass().toString() + "->post", url))
				.post(body.build())
				.build();
	}

	//不做加密字段
	protected boolean skipSecret(String key) {
		return false;
	}
}
