/*
 * Stores received messages in the message table of ZM.db. Each method opens the database, runs one
 * statement or query, and closes it again. Rows are keyed by an autoincrement id and read back
 * newest first; a change of schema version wipes every stored row.
 */
package com.torbenix.message;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbenix.message.contact.MessageInfo;

import java.util.Vector;

public class DatabaseManager extends SQLiteOpenHelper {
	private void sysout(Object obj) {
	}
	
	private static final String TAG = "DatabaseManager";
	private static final String NAME = "ZM.db";
	private static final String TBL_MSG = "message";
	private static final int VERSION = 3;

	/**
	 * 建构函式，创建一个存储聊天内容的数据库
	 */
	public DatabaseManager(Context context) {
		super(context, NAME, null, VERSION);
	}

	/**
	 * 当第一次连接数据库时调用，创建一个存储聊天消息的数据表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order id, content, datetime, imgUrl matters, because getListMsg reads the
		// columns by index 0 to 3.
		String sql = "CREATE TABLE "+TBL_MSG+" (id integer primary key autoincrement, content varchar(300),datetime varchar(15),imgUrl varchar(300))";
		db.execSQL(sql);
	}

	/**
	 * 该表版本有变更时，删除原表并重建一个新表
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising VERSION (now 3) drops all stored messages instead of migrating them.
		db.execSQL("DROP TABLE IF EXISTS " + TBL_MSG);
		onCreate(db);
	}

	//sqlite通过命令来操作数据库：增，删，改，取
	/**
	 * 将收到的每条信息存入数据库
	 */
	public void saveMessage(MessageInfo msg) {
		SQLiteDatabase db = getWritableDatabase();
		// These values must follow the column order in the insert below; id is left for SQLite to
		// assign.
		Object[] picArgs = new Object[] { msg.getContent(), msg.getDatetime(),msg.getImgUrl()};
		String sql_pic = "insert into message(content, datetime, imgUrl) values(?,?,?)";
		db.execSQL(sql_pic, picArgs);
		
		db.close();
	}

	/**
	 * 根据指定的id，删除数据库中的一条消息
	 */
	public void delete(int id) {
		SQLiteDatabase db = getReadableDatabase();
		// The id is bound as a parameter; an id that does not exist deletes nothing.
		db.execSQL("delete from " + TBL_MSG + " where id=?", new Integer[] { id });
		db.close();
	}

	/**
	 * 清除数据库中的所有信息
	 */
	public void deleteAll() {
		SQLiteDatabase db = getReadableDatabase();
		db.execSQL("delete from " + TBL_MSG);
		db.close();
	}

	/**
	 * 用Vector列出当前数据库中的所有消息
	 */
	public Vector<MessageInfo> getListMsg() {
		// 3 is only the starting capacity; the Vector grows as rows are added, and an empty table
		// yields an empty Vector, not null.
		Vector<MessageInfo> vct = new Vector<MessageInfo>(3);
		SQLiteDatabase db = getReadableDatabase();
		// With autoincrement ids, descending order puts the most recently saved message first.
		Cursor cursor = db.rawQuery("select * from " + TBL_MSG+" order by id desc", null);
		while (cursor.moveToNext()) {
			MessageInfo msg = new MessageInfo();
			// Column 0 is the integer id, turned into the String that setId takes.
			msg.setId(String.valueOf(cursor.getInt(0)));
			msg.setContent(cursor.getString(1));
			msg.setDatetime(cursor.getString(2));
			msg.setImgUrl(cursor.getString(3));
			vct.add(msg);
		}
		cursor.close();
		db.close();

		return vct;
	}
}
