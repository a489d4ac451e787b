/*
 * Base for a database definition. A subclass gives the database name and version either through
 * SQLiteInfo or through constructor arguments, and gives its tables through createSQLiteTables.
 * The SQLiteHelper built in init calls back into that method. When the signature check fails, init
 * returns and no helper is created.
 */
package com.fenrilio.helper.db;

import android.content.Context;

import com.fenrilio.helper.db.note.SQLiteInfo;
import com.fenrilio.helper.sign.SignatureCheck;
import com.fenrilio.helper.sign.SignVerifier;

/**
 * 简单数据库操作<br>
 * <br>
 * 核心类<br>
 */
@SignatureCheck
public abstract class SQLite {

	public SQLite(Context context) {
		// This constructor needs SQLiteInfo on the subclass; without it the annotation is null and
		// reading its name throws.
		SQLiteInfo sqLiteInfo = getClass().getAnnotation(SQLiteInfo.class);
		init(context,sqLiteInfo.name(),sqLiteInfo.version());
	}
	public SQLite(Context context,String databaseName,int version){
		init(context,databaseName,version);
	}

	private void init(Context context, String databaseName, int version) {
		//验证
		if(!SignVerifier.verify(context, this))return;
		new SQLiteHelper(context, databaseName, version) {
			
			/** 
			 * 创建表的回调接口
			 */
			@Override
			protected SQLiteTable[] createSQLiteTables() {
				// Forwards to the SQLite subclass, so tables are declared only there.
				return SQLite.this.createSQLiteTables();
			}
		};
	}
	
	/**
	 * 创建时，调用该函数，创建后需要必须返回{@link SQLiteTable}的子类
	 * @return 需要返回的{@link SQLiteTable}数组
	 */
	protected abstract SQLiteTable[] createSQLiteTables();
}
