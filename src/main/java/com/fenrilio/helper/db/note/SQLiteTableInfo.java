/*
 * Runtime annotation giving a table name and its column names, both required; @Inherited lets
 * subclasses of an annotated table class read it through getAnnotation.
 */
package com.fenrilio.helper.db.note;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表名与表结构（列名，均为text列），标在{@link com.fenrilio.helper.db.SQLiteTable}的子类上
 */
@Documented
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface SQLiteTableInfo {

	String name();

	String[] structure();
}
