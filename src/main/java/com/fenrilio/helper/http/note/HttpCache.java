/*
 * Inherited class annotation from which AsyPost builds the Cache-Control header: the name alone
 * when time is 0, otherwise the name, "=" and the time, so time 60 appends "=60".
 */
package com.fenrilio.helper.http.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.fenrilio.helper.http.AsyType;

/**
 * 请求头Cache-Control：name为指令名（见{@link AsyType}），time不为0时追加"=time"
 */
@Documented
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface HttpCache {

	String name() default AsyType.NO_CACHE;

	int time() default 0;
}
