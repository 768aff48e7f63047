/*
 * Keeps the remembered login accounts in the pd_acc SQLite table. Every method opens its own
 * connection through PDDBHelper and holds this instance's read or write lock while it queries. It
 * then closes the connection and the statement. Reads return rows newest first by time_stamp, and
 * columns are mapped by their position in Properties.ALL. Failures are logged and turned into
 * false, an empty or partial list, or an unfilled bean instead of being thrown. Rows that are
 * inserted or rewritten get the current time, so "newest" means most recently written.
 */
package com.obvanix.pd.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.obvanix.utils.LogUtils.PDLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PDAccDao {

	public static final String TABLE_NAME = "pd_acc";
	private PDDBHelper mHelper;

	/**
	 * The lock belongs to this instance, so it orders readers and writers only among calls made
	 * through this DAO.
	 */
	private ReadWriteLock mLock = new ReentrantReadWriteLock();
	private Lock mReadLock = mLock.readLock();
	private Lock mWriteLock = mLock.writeLock();

	public PDAccDao(PDDBHelper helper) {
		this.mHelper = helper;
	}

	public static class Properties {
		public static final String ID = "_id";
		public static final String ACC = "acc";
		public static final String USERID = "userid";
		public static final String TOKEN = "token";
		public static final String STATE = "state";
		public static final String TYPE = "type";
		public static final String TIME_STAMP = "time_stamp";
		/**
		 * The order of ALL sets the cursor indexes 0 to 6 and the insert placeholders 1 to 7.
		 * ALLOld is the same list without account_type, for tables created before that column
		 * existed.
		 */
		public static final String ALL = "acc,token,userid,state,time_stamp,type,account_type";
		public static final String ALLOld = "acc,token,userid,state,time_stamp,type";
		public static final String ACCOUNTYPE = "account_type";
	}

	/**
	 * Counts the rows with this userid and reports true when the count is above zero. Any
	 * exception reports false, which insert reads as "not stored yet".
	 */
	public boolean contain(String m_UserID) {
		mReadLock.lock();
		SQLiteDatabase db =  null;
		SQLiteStatement st = null;
		try {
			db = mHelper.getReadDatabase();
			String sql = "SELECT COUNT (1) FROM " + TABLE_NAME + " WHERE "
					+ Properties.USERID + " = ?";
			st =  db.compileStatement(sql);
			st.bindString(1, m_UserID);
			if (st.simpleQueryForLong() == 0) {
				return false;
			}
		} catch (Exception e) {
			PDLog.e(e);
			return false;
		}finally {
			mReadLock.unlock();
			closeSafely(db, st);
		}
		return true;
	}

	/**
	 * Returns up to n accounts, newest first. An n of -1 leaves out the LIMIT clause, so all rows
	 * come back, while n = 3 gives the three most recent time stamps.
	 */
	public List<PdAccBean> selectList(int n) {
		mReadLock.lock();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<PdAccBean> beans = new ArrayList<PdAccBean>();
		try {
			db = mHelper.getWriteableDatabase();
			String sql;
			if (n != -1) {
				sql = "SELECT "+Properties.ALL+" FROM " + TABLE_NAME + " ORDER BY "
						+ Properties.TIME_STAMP + " DESC LIMIT " + n;
			} else {
				sql = "SELECT "+Properties.ALL+" FROM " + TABLE_NAME + " ORDER BY "
						+ Properties.TIME_STAMP + " DESC";
			}
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				PdAccBean bean = new PdAccBean();
				bean.setmAcc(cursor.getString(0));
				bean.setmToken(cursor.getString(1));
				bean.setmUserID(cursor.getString(2));
				bean.setmState(cursor.getInt(3));
				bean.setmTimeStamp(cursor.getLong(4));
				bean.setmType(cursor.getString(5));
				// A null account_type is mapped to an empty string, so callers never see null
				// there.
				if(cursor.getString(6)!=null){
					bean.setAccountType(cursor.getString(6));
				}else{
					bean.setAccountType("");
				}
				beans.add(bean);
			}
		} catch (Exception e) {
			// If reading fails partway, the beans already added are still returned.
			PDLog.e(e);
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			closeSafely(db, null);
			mReadLock.unlock();
		}
		return beans;
	}

	/**
	 * Reads only the six columns that exist before account_type was added, so it works on an older
	 * table. The beans' account type is left unset. PDDBHelper.updateTable uses it to carry
	 * accounts across a schema rebuild.
	 */
	public List<PdAccBean> selectListOld(int n) {
		mReadLock.lock();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<PdAccBean> beans = new ArrayList<PdAccBean>();
		try {
			db = mHelper.getWriteableDatabase();
			String sql;
			if (n != -1) {
				sql = "SELECT "+Properties.ALLOld+" FROM " + TABLE_NAME + " ORDER BY "
						+ Properties.TIME_STAMP + " DESC LIMIT " + n;
			} else {
				sql = "SELECT "+Properties.ALLOld+" FROM " + TABLE_NAME + " ORDER BY "
						+ Properties.TIME_STAMP + " DESC";
			}
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				PdAccBean bean = new PdAccBean();
				bean.setmAcc(cursor.getString(0));
				bean.setmToken(cursor.getString(1));
				bean.setmUserID(cursor.getString(2));
				bean.setmState(cursor.getInt(3));
				bean.setmTimeStamp(cursor.getLong(4));
				bean.setmType(cursor.getString(5));
				beans.add(bean);
			}
		} catch (Exception e) {
			PDLog.e(e);
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			closeSafely(db, null);
			mReadLock.unlock();
		}
		return beans;
	}

	/**
	 * Stores a new account only when its userid is absent. contain takes and releases the read
	 * lock before the write lock is taken. A ReentrantReadWriteLock cannot upgrade a held read
	 * lock, so taking the write lock while still holding the read lock would block forever.
	 */
	public boolean insert(PdAccBean bean) {
		if (!contain(bean.getmUserID())) {
			mWriteLock.lock();
			SQLiteDatabase db = null;
			SQLiteStatement st = null;
			try {
				db = mHelper.getWriteableDatabase();
				String sql = "INSERT INTO " + TABLE_NAME + " (" + Properties.ALL
						+ ") " + "VALUES (?,?,?,?,?,?,?)";
				st = db.compileStatement(sql);
				st.bindString(1, bean.getmAcc());
				st.bindString(2, bean.getmToken());
				st.bindString(3, bean.getmUserID());
				// Each new row starts with state 1 and the current time. This makes it the newest
				// row for getLastLoginBean and a match for getLoginBean's state = 1 filter.
				st.bindLong(4, 1);
				st.bindLong(5, System.currentTimeMillis());
				st.bindString(6, bean.getmType());
				// bindString rejects null, so an empty string is bound when the account type is
				// missing.
				if(bean.getAccountType()!=null){
				    st.bindString(7, bean.getAccountType());
				}else{
					st.bindString(7, "");
				}
				long rowid = st.executeInsert();
				if (rowid == 0) {
					return false;
				}
			} catch (Exception e) {
				PDLog.e(e);
				return false;
			}finally {
				mWriteLock.unlock();
				closeSafely(db, st);
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * A null bean deletes every row, while a non-null bean deletes only the rows with its userid.
	 */
	public void delete(PdAccBean bean) {
		mWriteLock.lock();
		SQLiteDatabase db = null;
		SQLiteStatement st = null;
		try {
			db = mHelper.getWriteableDatabase();
			String sql;
			if (bean != null) {
				sql = "DELETE FROM " + TABLE_NAME + " WHERE "
						+ Properties.USERID + " = ?";
				st = db.compileStatement(sql);
				st.bindString(1, bean.getmUserID());
			} else {
				sql = "DELETE FROM " + TABLE_NAME;
				st = db.compileStatement(sql);
			}
			st.execute();
		} catch (Exception e) {
			PDLog.e(e);
		}finally {
			mWriteLock.unlock();
			closeSafely(db, st);
		}
	}

	/**
	 * With a token, rewrites the row matching the bean's userid: state, account, token, account
	 * type and a fresh time stamp. Without a token, the UPDATE has no WHERE clause, so only state
	 * changes, on every row, and time stamps stay as they were. For example, updateState(0, bean)
	 * with a null token sets all stored accounts to state 0.
	 */
	public void updateState(int i, PdAccBean bean) {
		mWriteLock.lock();
		SQLiteDatabase db = null;
		SQLiteStatement st = null;
		try {
			db = mHelper.getWriteableDatabase();
			String sql;
			if (bean.getmToken() != null) {
				sql = "UPDATE " + TABLE_NAME + " SET " + Properties.STATE
						+ " = "+"?"+" ," + Properties.ACC + " = ? ," + Properties.TOKEN
						+ " = ? ," + Properties.USERID + " = ? ," + Properties.ACCOUNTYPE
						+ " = ? ,"
						+Properties.TIME_STAMP+" = ?"
						+" WHERE "
						+ Properties.USERID + " = ?";
				st = db.compileStatement(sql);
				st.bindLong(1, i);
				st.bindString(2, bean.getmAcc());
				st.bindString(3, bean.getmToken());
				st.bindString(4, bean.getmUserID());
				if(bean.getAccountType()!=null){
					st.bindString(5, bean.getAccountType());
				}else{
					st.bindString(5, "");
				}
				st.bindLong(6, System.currentTimeMillis());
				st.bindString(7, bean.getmUserID());
				st.execute();
			} else {
				sql = "UPDATE " + TABLE_NAME + " SET " + Properties.STATE
						+ " = "+"?";
				st = db.compileStatement(sql);
				st.bindLong(1, i);
				st.execute();
			}
		} catch (Exception e) {
			PDLog.e(e);
		}finally {
			closeSafely(db, st);
			mWriteLock.unlock();
		}
	}

	/**
	 * Picks the rows to rewrite by userid first, then by token, then by type. The first two
	 * branches also refresh the time stamp and so move the row to the front of the newest-first
	 * order. The type branch changes only state, account type and account, and it can match
	 * several rows.
	 */
	public void BindCn(int i, PdAccBean bean) {
		mWriteLock.lock();
		SQLiteDatabase db = null;
		SQLiteStatement st = null;
		try {
			db = mHelper.getWriteableDatabase();
			String sql;
			if (bean.getmUserID() != null) {
				sql = "UPDATE " + TABLE_NAME + " SET "+Properties.STATE+" = ? ,"+Properties.ACCOUNTYPE+" = ? ,"
				+Properties.TOKEN+" = ? ,"+Properties.USERID+" = ? ,"
						+Properties.TIME_STAMP+" = ?,"
				+Properties.ACC+" = ? WHERE "
						+Properties.USERID+" = ?";
				st = db.compileStatement(sql);
				st.bindLong(1, i);
				st.bindString(2, bean.getAccountType());
				st.bindString(3, bean.getmToken());
				st.bindString(4, bean.getmUserID());
				st.bindLong(5, System.currentTimeMillis());
				st.bindString(6, bean.getmAcc());
				st.bindString(7, bean.getmUserID());
				st.execute();
			} else if (bean.getmToken() != null) {
				sql = "UPDATE " + TABLE_NAME + " SET "+Properties.STATE+" = ? ,"+Properties.ACCOUNTYPE+" = ? ,"
				+Properties.TOKEN+" = ? ,"+Properties.USERID+" = ? ,"
						+Properties.TIME_STAMP+" = ?,"
				+Properties.ACC+" = ? WHERE "
						+Properties.TOKEN+" = ?";
				st = db.compileStatement(sql);
				st.bindLong(1, i);
				st.bindString(2, bean.getAccountType());
				st.bindString(3, bean.getmToken());
				st.bindString(4, bean.getmUserID());
				st.bindLong(5, System.currentTimeMillis());
				st.bindString(6, bean.getmAcc());
				st.bindString(7, bean.getmToken());
				st.execute();
			} else {
				sql = "UPDATE " + TABLE_NAME + " SET " + Properties.STATE
						+ " = "+"?"+" ," + Properties.ACCOUNTYPE + " = ? ," + Properties.ACC
						+ " = ? WHERE "
						+Properties.TYPE+" = ?";
				st = db.compileStatement(sql);
				st.bindLong(1, i);
				st.bindString(2, bean.getAccountType());
				st.bindString(3, bean.getmAcc());
				st.bindString(4, bean.getmType());
				st.execute();
			}
		} catch (Exception e) {
			PDLog.e(e);
		}finally {
			closeSafely(db, st);
			mWriteLock.unlock();
		}
	}

	/**
	 * Returns the most recently written row whatever its state. An empty table gives back a new
	 * PdAccBean with its fields unset, not null. The loop runs at most once because of LIMIT 1.
	 */
	public PdAccBean getLastLoginBean() {
		mReadLock.lock();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		PdAccBean bean = new PdAccBean();
		try {
			db = mHelper.getWriteableDatabase();
			String sql = "SELECT "+Properties.ALL+" FROM " + TABLE_NAME
					+ " "
					+ " ORDER BY " + Properties.TIME_STAMP+" DESC"
					+" LIMIT 1";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				bean = new PdAccBean();
				bean.setmAcc(cursor.getString(0));
				bean.setmToken(cursor.getString(1));
				bean.setmUserID(cursor.getString(2));
				bean.setmState(cursor.getInt(3));
				bean.setmTimeStamp(cursor.getLong(4));
				bean.setmType(cursor.getString(5));
				if(cursor.getString(6)!=null){
				   bean.setAccountType(cursor.getString(6));
				}else{
					bean.setAccountType("");
				}
			}
		} catch (Exception e) {
			PDLog.e(e);
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			closeSafely(db, null);
			mReadLock.unlock();
		}
		return bean;
	}

	/**
	 * Like getLastLoginBean, but it considers only rows whose state is 1.
	 */
	public PdAccBean getLoginBean() {
		mReadLock.lock();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		PdAccBean bean = new PdAccBean();
		try {
			db = mHelper.getWriteableDatabase();
			String sql = "SELECT "+Properties.ALL+" FROM " + TABLE_NAME
					+ " " + "WHERE " + Properties.STATE + " = 1"
					+ " ORDER BY " + Properties.TIME_STAMP+" DESC"
					+" LIMIT 1";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				bean = new PdAccBean();
				bean.setmAcc(cursor.getString(0));
				bean.setmToken(cursor.getString(1));
				bean.setmUserID(cursor.getString(2));
				bean.setmState(cursor.getInt(3));
				bean.setmTimeStamp(cursor.getLong(4));
				bean.setmType(cursor.getString(5));
				if(cursor.getString(6)!=null){
				   bean.setAccountType(cursor.getString(6));
				}else{
					bean.setAccountType("");
				}
			}
		} catch (Exception e) {
			PDLog.e(e);
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			closeSafely(db, null);
			mReadLock.unlock();
		}
		return bean;
	}

	/**
	 * Closes the per-call connection and statement that each DAO method opened.
	 */
	private void closeSafely(SQLiteDatabase db, SQLiteStatement st) {

		if (db != null) {
			db.close();
		}
		if (st != null) {
			st.close();
		}
	}
}
