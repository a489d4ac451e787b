/*
 * Runtime-visible, inherited class annotation that carries a check value. UtilAsyncSDCardBitmap is
 * marked with it.
 */
package com.fenrilio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 签名校验值
 */
@Documented
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface SignatureCheck {

	// Used whenever the annotation is written without an explicit value.
	String value() default "517648d8a228f60d6d8dfefd131675af";
}
