/*
 * Inherited class annotation holding the server address; AsyPost puts it before the HttpInlet
 * value, first decrypting it when SECRET_SERVER is set.
 */
package com.fenrilio.helper.http.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 服务器地址
 */
@Documented
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface HttpServer {

	String value();
}
