package lib.downloader.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import downloader.task.DownloadTask;
import downloader.task.TaskManager;

/**
 * The database of downloads, one row per task name, so the list and unfinished downloads outlive
 * the process.
 */
public class DownloadManager extends SQLiteOpenHelper {

    public static DownloadManager instance;

    /**
     * In the order TaskManager.fromCursor reads them.
     */
    public static final String[] COLUMNS = {"url", "path", "part_count", "total_bytes", "status", "content_length", "file_name", "name"};

    public DownloadManager(Context context) {
        super(context, "downloader.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE task (url TEXT, path TEXT, part_count INTEGER, total_bytes INTEGER, status INTEGER, content_length INTEGER, file_name TEXT, name TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The row of one task, or every row when name is null.
     */
    public Cursor query(String name) {
        return getReadableDatabase().query("task", COLUMNS, name == null ? null : "name=?", name == null ? null : new String[]{name}, null, null, null);
    }

    /**
     * Puts the task of an earlier run, when there is one, into TaskManager.
     */
    public void load(String name) {
        Cursor cursor = query(name);
        if (cursor.moveToFirst()) {
            TaskManager.INSTANCE.fromCursor(cursor);
        }
        cursor.close();
    }

    public void save(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("url", task.url);
        values.put("path", task.path);
        values.put("part_count", task.partCount);
        values.put("total_bytes", task.totalBytes);
        values.put("status", task.status);
        values.put("content_length", task.contentLength);
        values.put("file_name", task.fileName);
        values.put("name", task.name);
        getWritableDatabase().insertWithOnConflict("task", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(String name) {
        getWritableDatabase().delete("task", "name=?", new String[]{name});
    }

}
