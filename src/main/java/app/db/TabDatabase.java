/*
 * Stores browser tabs in the "tabs" table of the SQLite file "All downloader". Each public method
 * opens its own connection, runs one query or write, and closes it. A fresh database starts with
 * one non-private "Home page" row. getTabs reads every row back into Download objects, and the
 * insert, update and delete methods change single rows keyed by id.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model2.Download;

import java.util.ArrayList;
import java.util.List;

public class TabDatabase extends SQLiteOpenHelper
{
	public void deleteTab(Download tab)
	{
		SQLiteDatabase sQLiteDatabase = getWritableDatabase();
		// Deletes by id; an id that matches no row leaves the table unchanged.
		sQLiteDatabase.delete(TABLE_TABS, "id = " + tab.id, null);
		sQLiteDatabase.close();
	}
	
	public void updateTab(Download tab)
	{
		// Rewrites all four data columns and keeps the row's id; nothing changes if no row has
		// that id.
		SQLiteDatabase sQLiteDatabase = getWritableDatabase();
		android.content.ContentValues contentValues = new android.content.ContentValues();
		contentValues.put("title", tab.url);
		contentValues.put("image", tab.path);
		// The Boolean is stored as 1 or 0 in the INTEGER column, and getTabs turns it back with !=
		// 0.
		contentValues.put("is_private",Boolean.valueOf(tab.isPrivate));
		contentValues.put("last_url", tab.title);
		sQLiteDatabase.update(TABLE_TABS, contentValues, "id = " + tab.id, null);
		sQLiteDatabase.close();
	}
	
	private static final String TABLE_TABS = "tabs";
    private static final String DATABASE_NAME = "All downloader";
    private static final int DATABASE_VERSION = 1;	
	
    public TabDatabase(Context context)
	{
	    super(context,DATABASE_NAME,null,DATABASE_VERSION);
	}
    
    public void onCreate(SQLiteDatabase database)
	{
		// The tabs id is AUTOINCREMENT, so ids of deleted tabs are never handed out again.
		database.execSQL("CREATE TABLE tabs(id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,image TEXT,is_private INTEGER, last_url TEXT)");
		database.execSQL("CREATE TABLE history(id INTEGER PRIMARY KEY AUTOINCREMENT,history_title TEXT,history_URL,TEXT)");
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", "Home page");
        // The text "null" is stored here, not SQL NULL, so readers get that four-letter string as
        // the image and last_url.
        contentValues.put("image", "null");
        contentValues.put("is_private", Integer.valueOf(0));
        contentValues.put("last_url", "null");
        database.insert(TABLE_TABS, null, contentValues);
	}
    
    /**
     * With version 1 and an empty upgrade, the schema is only built by onCreate on the first open.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    
	public List<Download> getTabs()
	{
		SQLiteDatabase sQLiteDatabase = getReadableDatabase();
		List<Download> arrayList = new ArrayList<>();
		// Reads every row with no filter or ordering; an empty table gives an empty list, never
		// null.
		Cursor query = sQLiteDatabase.query(TABLE_TABS, null, null, null, null, null, null);
		if (query != null) {
			if (query.moveToFirst()) {
				do {
				   // Columns are matched by name and passed to the constructor in the order id,
				   // title, last_url, image, is_private.
				   arrayList.add(new Download(query.getInt(query.getColumnIndexOrThrow("id")), query.getString(query.getColumnIndexOrThrow("title")), query.getString(query.getColumnIndexOrThrow("last_url")),query.getString(query.getColumnIndexOrThrow("image")),query.getInt(query.getColumnIndexOrThrow("is_private")) != 0));
				} while (query.moveToNext());
			}
			query.close();
		}
		sQLiteDatabase.close();
		return arrayList;
	}
	
	public void insertPrivateHomeTab()
	{
		// Writes the same row as insertHomeTab except that is_private is 1.
		SQLiteDatabase sQLiteDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("title", "Home page");
		contentValues.put("image", "null");
		contentValues.put("is_private", Integer.valueOf(1));
		contentValues.put("last_url", "null");
		sQLiteDatabase.insert(TABLE_TABS, null, contentValues);
		sQLiteDatabase.close();
	}
	
	public void insertHomeTab()
	{
	    SQLiteDatabase sQLiteDatabase = getWritableDatabase();
	    ContentValues contentValues = new ContentValues();
	    contentValues.put("title", "Home page");
	    contentValues.put("image", "null");
        contentValues.put("is_private", Integer.valueOf(0));
        contentValues.put("last_url", "null");
	    sQLiteDatabase.insert(TABLE_TABS, null, contentValues);
	    sQLiteDatabase.close();
	}
}
