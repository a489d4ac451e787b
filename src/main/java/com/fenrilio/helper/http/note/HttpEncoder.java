/*
 * Inherited class annotation read by AsyPost: when value is true, each plain form value is
 * URL-encoded with charset and added as pre-encoded; when false, it is added unencoded.
 */
package com.fenrilio.helper.http.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字符串值是否做Url编码及其编码
 */
@Documented
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface HttpEncoder {

	boolean value() default true;

	String charset() default "UTF-8";
}
