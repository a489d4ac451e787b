package com.fenrilio.helper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类<br>
 * 创建{@link #createSQLiteTables()}返回的表，并把自身交给每个表的init
 */
public abstract class SQLiteHelper extends SQLiteOpenHelper {

	private final SQLiteTable[] tables;

	public SQLiteHelper(Context context, String name, int version) {
		super(context, name, null, version);
		tables = createSQLiteTables();
		for (SQLiteTable table : tables) {
			table.init(this);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (SQLiteTable table : tables) {
			db.execSQL(table.getSQL());
		}
	}

	/** Tables are created with "if not exists", so an upgrade only adds new tables. */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	protected abstract SQLiteTable[] createSQLiteTables();
}
