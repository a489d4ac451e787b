/*
 * Inherited class annotation naming the form parameter that carries the encrypted JSON of fields
 * when Asy.SECRET_REQUEST is set; the default name is "secret".
 */
package com.fenrilio.helper.http.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 加密参数的参数名（仅在设置了Asy.SECRET_REQUEST时使用）
 */
@Documented
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface HttpSecret {

	String value() default "secret";
}
