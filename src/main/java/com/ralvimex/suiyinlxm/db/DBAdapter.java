/*
 * Wraps a local SQLite database that has one table, t_bill, for per-user income and expense
 * entries. A caller constructs the adapter, calls open() before any query or insert because they
 * all use the db field, and calls close() when done. addMyBill merges an entry into an existing
 * row with the same user, date, category id and type by summing the amounts. The read methods
 * return a single day's entries, a month's entries grouped by date, daily totals split by type,
 * and range totals by type. Every date range is half-open: it includes startDate and excludes
 * endDate.
 */
package com.ralvimex.suiyinlxm.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralvimex.suiyinlxm.bean.MyBill;
import com.ralvimex.suiyinlxm.bean.MyTotalBill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class DBAdapter {

    protected static final String TAG = "DBAdapter";
    protected static final String DATABASE_NAME = "app5jz1_2new.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which here only writes a log
     * warning.
     */
    protected static final int DATABASE_VERSION = 1;
    protected static final int MAX_NUMBER = 200;

	protected Context mContext;
    protected DBHelper dbHelper;
    protected SQLiteDatabase db;

    public DBAdapter(Context context) {
        this.mContext = context;
        this.dbHelper = new DBHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * If the writable database cannot be opened, this falls back to getReadableDatabase, which can
     * return a read-only handle; addMyBill would then fail when it writes.
     */
    public void open() throws SQLException {
        try {
            db = dbHelper.getWritableDatabase();

        } catch (SQLiteException ex) {
            db = dbHelper.getReadableDatabase();
        }
    }

    /**
     * Null-safe, so calling it before open() is harmless. The closed handle stays in db, so open()
     * must be called again before more queries.
     */
    public void close() {
        if (db != null) {
            db.close();
        }
    }
    
    protected static class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet, so the table is created once.
            db.execSQL(CREATE_TABLE_MY_BILL);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading from version " + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");

        }
    }

    /**
     * 账单表
     */
    public static final String CREATE_TABLE_MY_BILL = "CREATE TABLE t_bill ( "
    		+"id integer primary key autoincrement,"
            + "uid integer , "
    		+"btype integer , "
            + "rid integer , "
            + "rname varchar(20) , "
            + "icon varchar(20) , "
    		+"amount float(10,2) , "
            + "rdate date , "
            + "gentime datetime ); ";
  
    /**
     * 同一天同类账目已存在时累加金额，否则新增一条
     */
    public void addMyBill(MyBill entity) throws SQLException {
    	// Looks up the merge key first. Example: an existing row holds 30.5 and the new entry has
    	// 20, so the row is updated to 50.5 and no row is inserted. The new entry's name, icon and
    	// gentime are dropped in that case.
    	MyBill em = countMyBillExist(entity);
    	if(em != null && em.getId() != null){
    		double newAmount = em.getAmount() + entity.getAmount();
    		String sql = "update t_bill set amount = "+newAmount + " where id ="+em.getId();
    		db.execSQL(sql);
    		return ;
    	}
    	ContentValues cv = new ContentValues();
    	cv.put("uid", entity.getUid());
    	cv.put("amount", entity.getAmount());
    	cv.put("btype", entity.getBtype());
    	cv.put("rid", entity.getRid());
    	cv.put("rname", entity.getRname());
    	cv.put("rdate", entity.getRdate());
    	cv.put("gentime", entity.getGentime());
    	cv.put("icon", entity.getIcon());
    	// insertOrThrow raises SQLException on failure instead of returning -1.
    	db.insertOrThrow("t_bill", null, cv);
    }
    
    /**
     * 账单是否已存在
     * @param entity
     * @return 已存在的账单（只含id和金额），不存在时为null
     */
    public MyBill countMyBillExist(MyBill entity){
    	MyBill info = null;
    	// The stored rdate is compared as text with date(?), which normalises to YYYY-MM-DD, so
    	// rows match only if rdate was stored in that form.
    	String sql = "select id,amount from t_bill where uid = "+entity.getUid() +" and rdate = date(?)"
    		+" and rid = "+entity.getRid() + " and btype = "+entity.getBtype(); 
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(entity.getRdate())});
		// Only the first matching row is read; addMyBill's merging normally keeps at most one row
		// per key.
		if (cursor.moveToFirst()) {
			info = new MyBill();
			info.setId(cursor.getInt(0));
			info.setAmount(cursor.getDouble(1));
		}
		cursor.close();
		return info;
    }
    
    /**
     * 获取当天的账目列表
     * @param uid
     * @param rdate
     * @return
     */
    public List<MyBill> getMyBillList(long uid,String rdate){
    	MyBill mb = null;
    	List<MyBill> list = new ArrayList<MyBill>();
    	// Rows come back newest gentime first; an empty day gives an empty list.
    	String sql = "select id,uid,rid,rname,amount,btype,rdate,icon from t_bill where uid = "+uid
    				+" and rdate = date(?) order by gentime desc ";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(rdate)});
		while(cursor.moveToNext()){
			mb = new MyBill();
			mb.setId(cursor.getInt(0));
			mb.setUid(cursor.getLong(1));
			mb.setRid(cursor.getInt(2));
			mb.setRname(cursor.getString(3));
			mb.setAmount(cursor.getDouble(4));
			mb.setBtype(cursor.getInt(5));
			mb.setRdate(cursor.getString(6));
			mb.setIcon(cursor.getString(7));
			list.add(mb);
		}
		cursor.close();
		return list;
    }
    
    
    /**
     * 获取当月的账目列表，按日期分组
     * @param uid
     * @param startDate
     * @param endDate
     * @return
     */
    public Map<String,List<MyBill>> getMyMonthBillList(long uid,String startDate,String endDate){
    	MyBill mb = null;
    	String sql = "select id,uid,rid,rname,amount,btype,rdate,icon from t_bill where uid = "+uid
    				+" and rdate >= date(?) and rdate < date(?) order by gentime desc ";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(startDate), String.valueOf(endDate)});
		// A HashMap, so the day keys are unordered. Within each day's list, entries keep the
		// gentime-descending order because rows are appended in cursor order.
		Map<String,List<MyBill>> map = new HashMap<String, List<MyBill>>();
		List<MyBill> list = null;
		while(cursor.moveToNext()){
			String date = cursor.getString(6);
			mb = new MyBill();
			mb.setId(cursor.getInt(0));
			mb.setUid(cursor.getLong(1));
			mb.setRid(cursor.getInt(2));
			mb.setRname(cursor.getString(3));
			mb.setAmount(cursor.getDouble(4));
			mb.setBtype(cursor.getInt(5));
			mb.setIcon(cursor.getString(7));
			mb.setRdate(date);
			list = map.get(date);
			if(list==null) list = new ArrayList<MyBill>();
			list.add(mb);
			map.put(date, list);
		}
		cursor.close();
		return map;
    }
    
    /**
     * 统计每天的账目总收入和总支出
     * @param uid
     * @param startDate
     * @param endDate
     * @return
     */
    public Map<String,MyTotalBill> totalMonthMyBillList(long uid,String startDate,String endDate){
    	// Grouping by rdate and btype gives at most one row per day for each type.
    	String sql = "select rdate,sum(amount),btype from t_bill where uid = "+uid
    				+" and rdate >= date(?)  and rdate < date(?) group by rdate,btype";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(startDate), String.valueOf(endDate)});
		Map<String,MyTotalBill> map = new HashMap<String, MyTotalBill>();
		MyTotalBill tb = null;
		while(cursor.moveToNext()){
			String date = cursor.getString(0);
			double amount = cursor.getDouble(1);
			int type = cursor.getInt(2);
			tb = map.get(date);
			if(tb==null)tb = new MyTotalBill();
			tb.setRdate(date);
			// Type 1 fills income and type 2 fills pay. Example: a day with 100 of type 1 and 40
			// of type 2 gives one entry with income 100 and pay 40. A day with only type 2 rows
			// leaves income at its default, and other types still add the date but set no total.
			if(type == 1){
				tb.setDayTotalIncome(amount);
			}else if(type == 2){
				tb.setDayTotalPay(amount);
			}
			map.put(date, tb);
		}
		cursor.close();
		return map;
    }
    
    /**
     * 统计一个区间账目总收入总支出
     * @param uid
     * @param startDate
     * @param endDate
     * @return
     */
    public List<MyBill> totalMyBillList(long uid,String startDate,String endDate){
    	MyBill mb = null;
    	List<MyBill> list = new ArrayList<MyBill>();
    	// One row per btype that has data; a range with no entries returns an empty list, not zero
    	// totals.
    	String sql = "select sum(amount),btype from t_bill where uid = "+uid
    				+" and rdate >= date(?)  and rdate < date(?) group by btype";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(startDate), String.valueOf(endDate)});
		while(cursor.moveToNext()){
			mb = new MyBill();
			mb.setAmount(cursor.getDouble(0));
			mb.setBtype(cursor.getInt(1));
			list.add(mb);
		}
		cursor.close();
		return list;
    }
    

}
