package com.fenrilio.helper.bound;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定一个控件<br>
 * 该注解用来定义在字段上，用来绑定指定的控件，将会根据对应的ID去绑定对应的控件<br>
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface BoundView {

	/**
	 * 用来指定该字段绑定的ID
	 * @return 返回该字段需要绑定的id
	 */
	int value() default -1;
}
