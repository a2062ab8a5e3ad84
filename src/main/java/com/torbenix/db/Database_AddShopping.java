/*
 * Keeps the shopping cart in the shopping table, turning each ProductInfo into one row of string
 * columns and back again. Every method opens the database, runs one statement or query inside a
 * transaction, and closes it before returning. saveShopping and getProductInfo rely on the same
 * eight-column order, so a new field means changing the insert, the select and the setter sequence
 * together. Rows are read newest first, by descending id.
 */
package com.torbenix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbenix.parser.style_parser_1_1.productinfo.ProductInfo;

import java.util.Vector;

/**
 * 购物
 * @ClassName: Database_AddShopping
 * @Class:com.torbenix.db.Database_AddShopping
 *
 */
public class Database_AddShopping extends DataBaseManager{

	public Database_AddShopping(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// The name, factory and version arguments are ignored in favour of the shared NAME and
		// VERSION.
		super(context, NAME, null, VERSION);
	}
	
	/**
	 * 清空购物车
	 */
	public void deleteAll(){
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();	//开始事务	
		
		// Empties the cart. With AUTOINCREMENT, SQLite keeps its sequence counter, so ids of later
		// rows keep rising from where they stopped.
		db.execSQL("delete from "+TBL_SHOPPING);
		
		db.setTransactionSuccessful();	//设置事务标志为成功，当结束事务时就会提交事务
		db.endTransaction();//结束事务
		db.close();//释放数据库
	}
	
	/**
	 * 保存相关信息
	 * @param productInfo
	 */
	public void saveShopping(ProductInfo productInfo){
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();	//开始事务	

		// Values must follow the column list: getId goes to infoid, getNowPrice to price and
		// getListImg to img. Nothing prevents the same product being saved twice as two rows.
		db.execSQL("insert into "+TBL_SHOPPING+"(infoid, title, price, img, freight, type, shoppingnum, customcontent) values(?,?,?,?,?,?,?,?)",
					new Object[]{productInfo.getId(), productInfo.getTitle(),  
						productInfo.getNowPrice(), productInfo.getListImg(), productInfo.getFreight(), productInfo.getType(), 
						productInfo.getShoppingNum(), productInfo.getCustomContent()});
		
		db.setTransactionSuccessful();	//设置事务标志为成功，当结束事务时就会提交事务
		db.endTransaction();//结束事务
		db.close();//释放数据库
	}
	
	/**当前数据库中的信息条数
	 * @return
	 */
	public int getDataBaseCount(){
		
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();	//开始事务	

		Cursor cursor = db.rawQuery("select infoid ,shoppingnum from "+TBL_SHOPPING+" order by id desc", null);
		// The count is the cursor's row count, one per cart row with duplicates included. An empty
		// cart gives 0.
		int count = cursor.getCount();
		
		db.setTransactionSuccessful();	//设置事务标志为成功，当结束事务时就会提交事务
		db.endTransaction();//结束事务
		cursor.close();
		db.close();//释放数据库
		
		return count;
	}
	
	/**
	 * 根据ID删除指定内容
	 * @param id
	 */
	public void deleteShopping(String id){
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();	//开始事务	

		// Deletes every row with that infoid, so all copies of a product go at once.
		db.execSQL("delete from "+TBL_SHOPPING+" where infoid=?", 
				new String[]{id});
		
		db.setTransactionSuccessful();	//设置事务标志为成功，当结束事务时就会提交事务
		db.endTransaction();//结束事务
		db.close();//释放数据库
	}
	
	/**
	 * 是否存在相同的info
	 * @param infoId
	 * @return
	 */
	public boolean isExistSameInfo(String infoId){
		boolean result = false;
		
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();	//开始事务	

		Cursor cursor = db.rawQuery("select infoid ,shoppingnum from "+TBL_SHOPPING+" order by id desc", null);
		while(cursor.moveToNext()){
			// Scans all rows without stopping early, and the result is true if any infoid equals
			// infoId. Every stored infoid must be non-null, since equals is called on it.
			if(cursor.getString(0).equals(infoId)){
				result = true;
			}
		}
		
		db.setTransactionSuccessful();	//设置事务标志为成功，当结束事务时就会提交事务
		db.endTransaction();//结束事务
		cursor.close();
		db.close();//释放数据库
		
		return result;
	}
	
	/**
	 * 所有数据
	 * @return vector
	 */
	public Vector<ProductInfo> getProductInfo(){
		Vector<ProductInfo> vectorProductInfo = new Vector<ProductInfo>();
		ProductInfo productInfo;
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();	//开始事务	

		// The column indexes 0 to 7 read below follow this select list, so reordering it shifts
		// every setter.
		Cursor cursor = db.rawQuery("select infoid, title, price, img, freight, type, shoppingnum, customcontent from "+TBL_SHOPPING+" order by id desc", null);
		while(cursor.moveToNext()){
				productInfo = new ProductInfo();
			productInfo.setId(cursor.getString(0));
			productInfo.setTitle(cursor.getString(1));
			productInfo.setNowPrice(cursor.getString(2));
			productInfo.setListImg(cursor.getString(3));
			productInfo.setFreight(cursor.getString(4));
		      
			
			productInfo.setType(cursor.getString(5));
			productInfo.setShoppingNum(cursor.getString(6));
			productInfo.setCustomContent(cursor.getString(7));
				
			// Each row becomes a new ProductInfo, and an empty cart gives an empty vector.
			vectorProductInfo.add(productInfo);
		}
		
		db.setTransactionSuccessful();	//设置事务标志为成功，当结束事务时就会提交事务
		db.endTransaction();//结束事务
		cursor.close();
		db.close();//释放数据库
		
		return vectorProductInfo;
	}
	
}
