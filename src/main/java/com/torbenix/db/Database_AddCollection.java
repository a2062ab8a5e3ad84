/*
 * Stores favourite items as (itemid, sort) rows in the collection table of the shared database.
 * Each method opens the database, runs one statement or query inside a transaction, and closes the
 * database before returning, so no connection is held between calls. Reads come back newest first,
 * by descending id. Matching on itemid or sort is done in Java over every row, not in SQL.
 */
package com.torbenix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

/**
 * 收藏数据库
 * @ClassName: Database_AddCollection
 * @Class:com.torbenix.db.Database_AddCollection
 *
 */
public class Database_AddCollection extends DataBaseManager{

	public Database_AddCollection(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// Like the parent, this ignores the passed name, factory and version.
		super(context, NAME, null, VERSION);
	}
	
	/**
	 * 保存收藏
	 * @param itemId
	 * @param sort
	 */
	public void saveCollection(String itemId, String sort){
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();	//开始事务	

		// Duplicates are not rejected, so the same itemid can end up in several rows unless the
		// caller checks isExistSameItem first.
		db.execSQL("insert into "+TBL_COLLECTION+"(itemid, sort) values(?, ?)",
				new Object[]{itemId, sort});
		
		db.setTransactionSuccessful();	//设置事务标志为成功，当结束事务时就会提交事务
		db.endTransaction();//结束事务
		db.close();//释放数据库
	}
	
	/**
	 * 删除指定的收藏
	 * @param Id
	 */
	public void deleteCollection(String Id){
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();	//开始事务	
		
		// Removes every row whose itemid matches, so duplicates go together. An unknown id deletes
		// nothing.
		db.execSQL("delete from "+TBL_COLLECTION+" where itemid=?", 
				new String[]{Id});
		
		db.setTransactionSuccessful();	//设置事务标志为成功，当结束事务时就会提交事务
		db.endTransaction();//结束事务
		db.close();//释放数据库
	}
	
	/**
	 * 是否存在相同的ItemId
	 * @param Id
	 * @return
	 */
	public boolean isExistSameItem(String Id){
		
		boolean isExist = false;
		
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();	//开始事务	
		
		// Reads every itemid and stops at the first match. Rows with a null itemid are skipped,
		// and a null Id never matches because equals(null) is false.
		Cursor cursor = db.rawQuery("select itemid from "+TBL_COLLECTION+" order by id desc", null);
		while(cursor.moveToNext()){
			if(cursor.getString(0) != null){
				if(cursor.getString(0).equals(Id)){
					isExist = true;
					break;
				}
			}
		}
		
		db.setTransactionSuccessful();	//设置事务标志为成功，当结束事务时就会提交事务
		db.endTransaction();//结束事务
		cursor.close();
		db.close();//释放数据库
	
		return isExist;
	}
	
	/**
	 * 筛选出指定Sort的所有数据
	 * @param Sort
	 * @return
	 */
	public Vector<String[]> getItemFromSort(String Sort){
		String[] result;
		Vector<String[]> vResult = new Vector<String[]>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();	//开始事务	
		
		Cursor cursor = db.rawQuery("select itemid, sort from "+TBL_COLLECTION+" order by id desc", 
				null);
		while(cursor.moveToNext()){
			result = new String[]{cursor.getString(0), cursor.getString(1)};
			// Rows whose sort is null are skipped by this equals call. Sort itself must be
			// non-null whenever the table has rows, since equals is called on it.
			if(Sort.equals(result[1])){
				vResult.add(result);
			}
		}
		
		db.setTransactionSuccessful();	//设置事务标志为成功，当结束事务时就会提交事务
		db.endTransaction();//结束事务
		cursor.close();
		db.close();//释放数据库
		
		return vResult;
	}
	
	 /**返回全部数据
	 * @return
	 */
	public Vector<String[]> getAllItem(){
		 
		String[] result;
		Vector<String[]> vResult = new Vector<String[]>();
		
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();	//开始事务	
		
		Cursor cursor = db.rawQuery("select itemid, sort from "+TBL_COLLECTION+" order by id desc", 
				null);
		while(cursor.moveToNext()){
			// Each element is {itemid, sort}. An empty table yields an empty vector.
			result = new String[]{cursor.getString(0), cursor.getString(1)};
			vResult.add(result);
		}
		
		db.setTransactionSuccessful();	//设置事务标志为成功，当结束事务时就会提交事务
		db.endTransaction();//结束事务
		cursor.close();
		db.close();//释放数据库
		
		return vResult; 
	 }
}
