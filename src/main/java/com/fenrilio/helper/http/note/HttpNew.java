/*
 * Inherited class annotation holding one flag, true by default, that chooses between a per-request
 * clone of Http and the shared singleton.
 */
package com.fenrilio.helper.http.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * true时每次请求使用Http的克隆，不改动共用的单例
 */
@Documented
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface HttpNew {

	boolean value() default true;
}
