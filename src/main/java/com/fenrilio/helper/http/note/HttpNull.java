/*
 * Inherited class annotation read by AsyPost: with the default false, a null public field is left
 * out; with true, it is sent as an empty string.
 */
package com.fenrilio.helper.http.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 空值字段是否参与请求：true时空值作为空字符串，false时跳过该字段
 */
@Documented
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface HttpNull {

	boolean value() default false;
}
