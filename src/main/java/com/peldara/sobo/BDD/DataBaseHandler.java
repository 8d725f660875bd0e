/*
 * Builds the schema when the database file is first created by running Dao's two CREATE TABLE
 * statements; version changes leave the schema as it is.
 */
package com.peldara.sobo.BDD;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHandler extends SQLiteOpenHelper {

	public DataBaseHandler(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + Dao.TABLE_NAME_SET);
		// Appending 12 to the measurement table name drops a table named mesure12 if it exists.
		db.execSQL("DROP TABLE IF EXISTS " + Dao.TABLE_NAME_MESURE+12);
		db.execSQL(Dao.TABLE_SET);
		db.execSQL(Dao.TABLE_MESURE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
