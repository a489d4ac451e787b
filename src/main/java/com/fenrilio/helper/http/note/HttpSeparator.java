/*
 * Inherited class annotation with three separators for a query string: with the defaults, fields
 * a=1 and b=2 after a url U give U?a=1&b=2.
 */
package com.fenrilio.helper.http.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求参数的分隔符：name=value&name=value，地址与参数之间用url_separator
 */
@Documented
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface HttpSeparator {

	String value_separator() default "=";

	String element_separator() default "&";

	String url_separator() default "?";
}
