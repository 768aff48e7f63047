/*
 * Creates and migrates the pd_acc account table in a database file under the app's data directory,
 * and hands out connections for PDAccDao. init has to run first, because the static DB_PATH and
 * mDB_name it sets are what getReadDatabase and getWriteableDatabase open. A schema version kept
 * in the "pd_db" SharedPreferences decides when the table is rebuilt. The connection that init
 * opens is closed again when init returns, while each DAO call opens its own connection.
 */
package com.obvanix.pd.DB;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import com.obvanix.pd.DB.PDAccDao.Properties;
import com.obvanix.utils.LogUtils.PDLog;

import java.io.File;
import java.util.List;

public class PDDBHelper {

	/**
	 * Static, so the database name set by the latest init applies to every instance.
	 */
	private static String mDB_name = "";
	public static final int DB_VERSION = 2;
	private SQLiteDatabase mDatabase;
	private static final String DATABASE_PATH = Environment
			.getExternalStorageDirectory() + File.separator + "pdsdk"
			+ File.separator + "DB" + File.separator;
	private static String DB_PATH = "";
	private static final String DB_VERSION_SP_NAME = "pd_db";
	private StringBuffer createAccTable;
	private StringBuffer deleteAccTable;
	private List<PdAccBean> accList;
	private PDAccDao pdAccDao;
	String tableName = "pd_acc";

	private void createAccTable() {
		mDatabase.execSQL(createAccTable.toString());
	}

	public void deleteAcc() {
		mDatabase.execSQL(deleteAccTable.toString());
	}

	public boolean init(Context context, String db_name) {

		try {
			// The app's own data directory ("/data/data/<package>/" for the first user), and the
			// file is DB_PATH + db_name.
			DB_PATH = context.getApplicationContext().getApplicationInfo().dataDir
					+ "/";
			pdAccDao = new PDAccDao(this);
			createAccTable = new StringBuffer();
			createAccTable
					.append("CREATE TABLE IF NOT EXISTS ")
					.append(tableName)
							.append("(")
							.append(Properties.ID)
							.append(" INTEGER PRIMARY KEY AUTOINCREMENT")
							.append(",")
							.append(Properties.ACC)
							.append(" TEXT")
							.append(",")
							.append(Properties.TOKEN)
							.append(" TEXT")
							.append(",")
							.append(Properties.USERID)
							.append(" TEXT")
							.append(",")
							.append(Properties.STATE)
							.append(" INTEGER")
							.append(",")
							.append(Properties.TIME_STAMP)
							.append(" LONG")
							.append(",")
							.append(Properties.TYPE)
							.append(" TEXT")
							.append(",")
							.append(Properties.ACCOUNTYPE).append(" TEXT )");

			// The helper's own mDatabase is opened only when it is still null.
			if (isStorageAvailable()) {
				mDB_name = db_name;
				if (mDatabase == null) {
					mDatabase = SQLiteDatabase.openOrCreateDatabase(DB_PATH
							+ mDB_name, null);
				}
				SharedPreferences sp = context.getSharedPreferences(
						DB_VERSION_SP_NAME, Context.MODE_PRIVATE);
				// A missing key reads as 0, so a first run always counts as older than DB_VERSION
				// 2.
				int db_version = sp.getInt("version", 0);
				deleteAccTable = new StringBuffer();
				deleteAccTable.append("DROP TABLE IF EXISTS ")
						.append(tableName);
				createAccTable();
				// An older stored schema version triggers a table rebuild that keeps the latest accounts
				if (DB_VERSION > db_version) {
				    // The new version is saved only when the rebuild succeeds, so a failed rebuild
				    // is tried again on the next init.
				    if(updateTable()){
					    SharedPreferences.Editor editor = sp.edit();
					    editor.putInt("version", DB_VERSION);
					    editor.apply();
				    }
				}
				return true;
			} else {
				PDLog.e("storage :" + Environment.getExternalStorageDirectory()
						+ " unavailable");
				return false;
			}
		} catch (SQLiteException e) {
			PDLog.e(e);
			// On an SQLite error the database file is deleted and the stored version reset to 0.
			// The next init then starts from a new file and runs the rebuild.
			File file = new File(DB_PATH + mDB_name);
			file.delete();
			SharedPreferences sp = context.getSharedPreferences(
					DB_VERSION_SP_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("version", 0);
			editor.apply();
			return false;
		} finally {
			if (mDatabase != null) {
				mDatabase.close();
			}
		}
	}

	public boolean isStorageAvailable() {
		return true;
	}

	private boolean updateTable() {
		try {
			// Saves the five newest rows through the old six-column query, drops the table,
			// recreates it with account_type, and inserts them back. insert assigns state 1 and
			// the current time, so the saved rows lose their earlier state and time stamps. For
			// example, eight old accounts leave five, all with state 1.
			accList = pdAccDao.selectListOld(5);
			deleteAcc();
			createAccTable();
			if (accList != null) {
				for (int i = 0; i < accList.size(); i++) {
					pdAccDao.insert(accList.get(i));
				}
			}
			return true;
		} catch (Exception e) {
			PDLog.e(e);
		}
		return false;
	}

	/**
	 * Each call opens a new connection, and the caller has to close it.
	 */
	public SQLiteDatabase getReadDatabase() {
		return SQLiteDatabase.openDatabase(DB_PATH + mDB_name, null,
				SQLiteDatabase.OPEN_READONLY);
	}

	public SQLiteDatabase getWriteableDatabase() {
		return SQLiteDatabase.openDatabase(DB_PATH + mDB_name, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

}
