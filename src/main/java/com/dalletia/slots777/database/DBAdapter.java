/*
 * Wraps a SQLite database named "slots" that holds one "user" table keyed by name, with every
 * value passed and read back as a String. open() must run before any other method, because it sets
 * mDB through the inner helper, and the helper creates the table the first time the file is made.
 * getAll returns a cursor whose column order getUser depends on. Each update method rewrites one
 * column of the row whose name matches.
 */
package com.dalletia.slots777.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalletia.slots777.utils.User;

public class DBAdapter {

	private static final String TABLE_NAME = "user";
	/**
	 * Raising this number calls the empty onUpgrade, which leaves an existing table exactly as it
	 * is.
	 */
	private static final int DB_VERSION = 2;
	/**
	 * These column names are shared by insert, the query and the updates, and they must match the
	 * names in the CREATE TABLE statement below.
	 */
	private static final String mName = "name";
	private static final String mPassword = "password";
	private static final String mCoins = "coins";
	private static final String mLastLogin = "lastlogin";
	private static final String mLevel = "level";
	private static final String mHighestWin = "highestwin";
	private static final String mExperience = "experience";

	private String DB_NAME = "slots";

	private Context context;
	private SQLiteDatabase mDB;
	private DBHelper mHelper;

	public DBAdapter(Context ctx) {
		this.context = ctx;
	}

	public DBAdapter open() {
		mHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
		// Opening writable creates the file on first use, which triggers DBHelper.onCreate.
		mDB = mHelper.getWritableDatabase();
		return this;
	}

	public long insert(String name, String password, String coins,
			String highestWin, String last_login,
			String level, String experience) {

		ContentValues values = new ContentValues();
		values.put(mName, name);
		values.put(mPassword, password);
		values.put(mLastLogin, last_login);
		// coins and highestwin are INTEGER columns, so SQLite's type affinity stores numeric text
		// as integers; getString later reads them back as text.
		values.put(mCoins, coins);
		values.put(mHighestWin, highestWin);
		values.put(mLevel, level);
		values.put(mExperience, experience);
		// Returns the new row id, or -1 on failure, for example when a row with the same name
		// already exists, since name is the primary key.
		return mDB.insert(TABLE_NAME, null, values);
	}

	public Cursor getAll() {

		// Column order is name, password, lastlogin, coins, highestwin, level, experience, and
		// getUser reads positions 0 to 6 by that order.
		return mDB.query(TABLE_NAME, new String[] { mName, mPassword,
				mLastLogin, mCoins, mHighestWin, mLevel, mExperience }, null,
				null, null, null, null);
	}

	/**
	 * Scans forward from the cursor's current position and returns the first row whose name equals
	 * the argument, or null if none does. With rows alice and bob, getUser("bob", getAll()) moves
	 * twice and fills a User from bob's row. The cursor is left where the match was found, and it
	 * is never closed.
	 */
	public User getUser(String name, Cursor c) {
		User u = new User();
		while (c.moveToNext()) {
			String names = c.getString(0);
			if (names.equals(name)) {
				u.setName(c.getString(0));
				u.setPassword(c.getString(1));
				u.setLastLogin(c.getString(2));
				u.setCoin(c.getString(3));
				u.setHighestWin(c.getString(4));
				u.setLevel(c.getString(5));
				u.setExperience(c.getString(6));
				return u;
			}
		}
		return null;
	}

	public void empty() {
		// Deletes every row and keeps the table, so the open database goes on being usable.
		String sql = "DELETE FROM user";
		mDB.execSQL(sql);
	}

	/**
	 * Like the other update methods, this binds the name as a parameter and changes one column. It
	 * returns true only when a row matched; an unknown name writes nothing and returns false.
	 */
	public boolean updateCoins(String name, String coins) {
		ContentValues args = new ContentValues();
		args.put(mCoins, coins);
		return mDB.update(TABLE_NAME, args, mName + "=?", new String[] { name }) > 0;
	}

	public boolean updatePassword(String name, String password) {
		ContentValues args = new ContentValues();
		args.put(mPassword, password);
		return mDB.update(TABLE_NAME, args, mName + "=?", new String[] { name }) > 0;
	}

	public boolean updateLastLogin(String name, String last_login) {
		ContentValues args = new ContentValues();
		args.put(mLastLogin, last_login);
		return mDB.update(TABLE_NAME, args, mName + "=?", new String[] { name }) > 0;
	}

	public boolean updateLevel(String name, String level) {
		ContentValues args = new ContentValues();
		args.put(mLevel, level);
		return mDB.update(TABLE_NAME, args, mName + "=?", new String[] { name }) > 0;
	}

	public boolean updateHighestWin(String name, String highestWin) {
		ContentValues args = new ContentValues();
		args.put(mHighestWin, highestWin);
		return mDB.update(TABLE_NAME, args, mName + "=?", new String[] { name }) > 0;
	}

	public boolean updateExperience(String name, String experience) {
		ContentValues args = new ContentValues();
		args.put(mExperience, experience);
		return mDB.update(TABLE_NAME, args, mName + "=?", new String[] { name }) > 0;
	}

	public void close() {
		// After this, open() must be called again before the adapter is used.
		mDB.close();
	}

	private class DBHelper extends SQLiteOpenHelper {

		public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The password and lastlogin defaults apply only to inserts that leave those columns
			// out, and insert() here always supplies them.
			String TABLE_CREATE = "CREATE TABLE user("
					+ "name TEXT PRIMARY KEY,"
					+ "password TEXT DEFAULT 'NO PASSWORD',"
					+ "lastlogin TEXT DEFAULT '2000-01-01'," 
					+ "coins INTEGER,"
					+ "highestwin INTEGER," 
					+ "level TEXT," 
					+ "experience TEXT" + ");";
			
			try {
				db.execSQL(TABLE_CREATE);
			} catch (SQLException sqlE) {
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}
}
