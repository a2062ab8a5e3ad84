/*
 * Defines the shared SQLite database for the cart and favourites tables. onCreate builds both
 * tables, and onUpgrade drops and rebuilds them when VERSION rises above the stored version, so
 * any schema change discards all saved rows.
 */
package com.torbenix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理
 * @ClassName: DataBaseManager
 * @Class:com.torbenix.db.DataBaseManager
 *
 */
public class DataBaseManager extends SQLiteOpenHelper{

	/**
	 * 购物车表
	 */
	public static final String TBL_SHOPPING = "shopping";
	
	/**
	 * 收藏表
	 */
	public static final String TBL_COLLECTION = "collection";
	
	public static final int VERSION = 3;//重要
	public static final String NAME = "BizTwitter_package280.db";
	
	public DataBaseManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// The name and version arguments are ignored: every instance opens NAME at VERSION, so all
		// subclasses share one database file.
		super(context, NAME, factory, VERSION);
	}

	/**
	 * Runs when the database file is first created. Both tables get an autoincrement id, and the
	 * subclasses' reads sort on it to return the newest rows first.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column except id is text, so prices and quantities are stored and read back as
		// strings.
		db.execSQL("CREATE TABLE "+TBL_SHOPPING+" " +
				"("+
				"id integer primary key autoincrement, "+
				"infoid varchar(10)," +
				"title varchar(20)," +
				"price varchar(10), " +
				"img varchar(50), " +
				"freight varchar(5), " +
				"type varchar(10), " +
				"shoppingnum varchar(10), " +//购买数量
				"customcontent varchar(70))");//自定义属性
		
		db.execSQL("CREATE TABLE "+TBL_COLLECTION+" " +
				"("+"id integer primary key autoincrement, "+
				"itemid varchar(10), "+
				"sort varchar(10))");
	}

	/**
	 * Dropping both tables loses every cart and favourite row before onCreate recreates them
	 * empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS "+TBL_SHOPPING);
		db.execSQL("DROP TABLE IF EXISTS "+TBL_COLLECTION);
	
		onCreate(db);
	}
	
	

}
