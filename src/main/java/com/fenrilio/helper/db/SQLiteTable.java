/*
 * Describes one table. getSQL reads the class's SQLiteTableInfo and builds a create statement from
 * its name and columns. init stores the helper the table works with and returns this, so the calls
 * can be chained.
 */
package com.fenrilio.helper.db;

import com.fenrilio.helper.db.note.SQLiteTableInfo;

/**
 * 标志表与表结构<br>
 * <br>
 * 经过注解{@link SQLiteTableInfo}标记后，在{@link SQLite}的子类中的{@link SQLite#createSQLiteTables()}中返回<br>
 */
public abstract class SQLiteTable {
	
	public SQLiteHelper dataBase;

	public SQLiteTable init(SQLiteHelper dataBase) {
		this.dataBase = dataBase;
		return this;
	}

	/**
	 * 获取生成的SQL语句
	 * @return 返回生成的SQL语句，需要注解{@link SQLiteTableInfo}
	 */
	public String getSQL() {
		
		SQLiteTableInfo tableInfo 	= getClass().getAnnotation(SQLiteTableInfo.class);
		StringBuffer sql 			= new StringBuffer();
		
    	sql.append("create table if not exists ")
    	.append(tableInfo.name());
    	
    	String[] structure = tableInfo.structure();
    	sql.append("(").append("_id").append(" integer primary key autoincrement,");
		for (int i = 0; i < structure.length; i++) {
			sql.append(structure[i]).append(" text,");
		}
		// Replaces the trailing comma with the closing bracket. For example, name "user" and
		// structure {"name","age"} give "create table if not exists user(_id integer primary key
		// autoincrement,name text,age text)". With no columns, the comma after autoincrement is
		// the one replaced.
		sql.replace(sql.length() - 1, sql.length(), ")");
		
		
		return sql.toString();
	}
}
