// Stand-in for the DU ad platform SDK (not served): the SDK's ad cache provider: SQLite tables behind content:// uris (table 2 clicks, 5 pre-parse).
package com.fenvinia.receditor.ad.stats;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DuAdCacheProvider extends ContentProvider {
    private static final String[] TABLES = {null, null, "click_record", null, null, "preparse_record"};
    private SQLiteOpenHelper helper;

    public static Uri getUri(Context context, int table) {
        return Uri.parse("content://" + context.getPackageName() + ".DuAdCacheProvider/" + table);
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "du_ad_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE click_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, pkgName TEXT, ctime INTEGER, cdata TEXT, status INTEGER)");
                db.execSQL("CREATE TABLE preparse_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, ad_id INTEGER, pkgName TEXT, data TEXT, ctime INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        int index = Integer.parseInt(uri.getLastPathSegment());
        if (index < 0 || index >= TABLES.length || TABLES[index] == null) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return TABLES[index];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
