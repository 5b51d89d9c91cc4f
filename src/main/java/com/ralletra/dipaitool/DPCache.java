/*
 * Caches string data by key in an SQLite table with a write timestamp, and keeps small private
 * strings in SharedPreferences. initialize chooses the database. It starts with an in-memory one
 * and switches to a file in app storage when storage is available and, on Android 6 and later,
 * write permission is granted. It then ensures the datacache table exists. getData marks an entry
 * usable only if it is younger than DPConfig.CacheTimeOut. initSharePref must run before any of
 * the private-data methods.
 */
package com.ralletra.dipaitool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.FragmentTabsPager;

import java.io.File;

public class DPCache {

	private static final String SharePreferenceCode = "DPdata";
	private static SharedPreferences mySharePreferences = null;
	public static SQLiteDatabase db = null;
	private static Context mContext;
	public static class CacheData {
		/**
		 * Returned unchanged on a miss: empty data with enable false.
		 */
		public String data = "";
		public boolean enable = false;
	}
	public static void initialize(Context context) {
		mContext = context;
		if(db!=null){
			db.close();
		}
		// In-memory fallback. Without storage or permission the cache lives only until the
		// database is closed.
		db = SQLiteDatabase.openOrCreateDatabase(":memory:", null);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				File sd = PublicMethods.getStorageFile(context, null);
				if(sd!=null){
					if(db!=null){
						db.close();
					}
					db = SQLiteDatabase.openOrCreateDatabase(sd + "/RalletraApp.db", null);
				}

			} else {
				// Asks the tab-pager activity to request permission. The in-memory database stays
				// in use for this run.
				FragmentTabsPager.instance.requestPer();
			}

		} else {
			File sd = PublicMethods.getStorageFile(context, null);
			if(sd!=null) {
				db.close();
				db = SQLiteDatabase.openOrCreateDatabase(sd + "/RalletraApp.db", null);
			}
		}


		// Creates the table only when sqlite_master shows none, so a file database keeps its
		// earlier rows across launches.
		String TableSQL = "select count(*) as c from sqlite_master where type ='table' and name ='datacache' ";
		Cursor pagelistCursor = db.rawQuery(TableSQL, null);
		if (pagelistCursor.moveToNext()) {
			int count = pagelistCursor.getInt(0);
			pagelistCursor.close();
			if (count <= 0) {
				String stu_table = "create table datacache(key text primary key,updata text,data text)";
				db.execSQL(stu_table);
			}
		}

	}
	/**
	 * Must run before get, put or remove private data, which all use mySharePreferences.
	 */
	public static void initSharePref() {
		mySharePreferences = DPApplication.mContext.getSharedPreferences(SharePreferenceCode, Activity.MODE_PRIVATE);
	}
	public static CacheData getData(String key) {
		CacheData data = new CacheData();
		Cursor cursor = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				// The key is matched exactly.
				cursor = db.query("datacache", new String[] {"data", "updata" }, "key = ?", new String[] { key }, null, null, null);
			} else {
				// On Android 6 and later without permission, it returns an empty miss without
				// querying at all.
				return data;
			}
		} else {
			cursor = db.query("datacache", new String[] {"data", "updata" }, "key = ?", new String[] { key }, null, null, null);
		}




		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			data.data = cursor.getString(0);
			Long updata = cursor.getLong(1);
			// A stale row still fills data.data; only enable stays false. Callers can show the old
			// value while they refresh it.
			if (System.currentTimeMillis() - updata < DPConfig.CacheTimeOut) {
				data.enable = true;
			}
		}
		cursor.close();
		return data;
	}
	public static void setData(String key, String data) {
		try {
			// key is the primary key, so REPLACE overwrites an existing row and resets its
			// timestamp. Failures are printed and ignored.
			String replacePageData = "replace into datacache(key,data,updata) values(?,?,?)";
			Object[] mValue = {key, data, System.currentTimeMillis() };
			db.execSQL(replacePageData, mValue);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static String getPrivateData(String key) {
		// Returns an empty string when the key has never been stored.
		return mySharePreferences.getString(key, "");
	}
	public static void putPrivateData(String key, String value) {
		SharedPreferences.Editor localEditor = mySharePreferences.edit();
		localEditor.putString(key, value);
		localEditor.commit();
	}

	public static void removePrivateData(String key) {
		SharedPreferences.Editor localEditor = mySharePreferences.edit();
		localEditor.remove(key);
		localEditor.commit();
	}

	public static  void closeDataBase(){
		db.close();
	}

	
}
