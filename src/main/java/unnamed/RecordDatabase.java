package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved recordings (records), screenshots (files) and segmented recordings (history). A row
 * written again under the same key replaces the old one.
 */
public class RecordDatabase extends SQLiteOpenHelper {

    private static RecordDatabase instance;

    public static synchronized RecordDatabase getInstance() {
        if (instance == null) {
            instance = new RecordDatabase(MyApplication.getAppContext());
        }
        return instance;
    }

    RecordDatabase(Context context) {
        super(context, "records.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE records (name TEXT PRIMARY KEY, time TEXT, type INTEGER)");
        db.execSQL("CREATE TABLE files (key TEXT PRIMARY KEY, time TEXT, type INTEGER)");
        db.execSQL("CREATE TABLE history (first TEXT, last TEXT, saved_size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues row(String keyColumn, String key, String time, int type) {
        ContentValues values = new ContentValues();
        values.put(keyColumn, key);
        values.put("time", time);
        values.put("type", type);
        return values;
    }

    public void insert(FileRecord record) {
        getWritableDatabase().insertWithOnConflict("files", null,
                row("key", record.getKey(), record.getTime(), record.getType()), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insert(RecordEntry entry) {
        getWritableDatabase().insertWithOnConflict("records", null,
                row("name", entry.getName(), entry.getTime(), entry.getType()), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertRecord(RecordEntry entry) {
        insert(entry);
    }

    public void insertHistory(HistoryEntry entry) {
        ContentValues values = new ContentValues();
        values.put("first", entry.first);
        values.put("last", entry.last);
        values.put("saved_size", entry.savedSize);
        getWritableDatabase().insert("history", null, values);
    }

    /** Drops the row stored under key: a recording's when video, else a screenshot's. */
    public void delete(String key, boolean video) {
        getWritableDatabase().delete(video ? "records" : "files", (video ? "name" : "key") + " = ?", new String[]{key});
    }

    /**
     * The row stored under key: a RecordEntry when video, else a FileRecord. When there is none,
     * a row with an empty key and type -1.
     */
    public Object query(String key, boolean video) {
        String table = video ? "records" : "files";
        String keyColumn = video ? "name" : "key";
        try (Cursor c = getReadableDatabase().query(table, new String[]{keyColumn, "time", "type"},
                keyColumn + " = ?", new String[]{key}, null, null, null)) {
            if (c.moveToFirst()) {
                return video ? new RecordEntry(c.getString(0), c.getString(1), c.getInt(2))
                        : new FileRecord(c.getString(0), c.getString(1), c.getInt(2));
            }
        }
        return video ? new RecordEntry("", "", -1) : new FileRecord("", "", -1);
    }

    /** All recordings, newest first. */
    public List<RecordEntry> getRecords() {
        List<RecordEntry> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("records", new String[]{"name", "time", "type"},
                null, null, null, null, "CAST(time AS INTEGER) DESC")) {
            while (c.moveToNext()) {
                list.add(new RecordEntry(c.getString(0), c.getString(1), c.getInt(2)));
            }
        }
        return list;
    }

    /** All screenshots, newest first. */
    public List<FileRecord> getFiles() {
        List<FileRecord> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("files", new String[]{"key", "time", "type"},
                null, null, null, null, "CAST(time AS INTEGER) DESC")) {
            while (c.moveToNext()) {
                list.add(new FileRecord(c.getString(0), c.getString(1), c.getInt(2)));
            }
        }
        return list;
    }
}
