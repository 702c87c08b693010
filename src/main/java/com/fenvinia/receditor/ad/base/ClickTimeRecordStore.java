/*
 * Stores, per app package, an ad record tied to a valid click in a content provider table, with
 * the current time in ctime and the record's JSON in cdata. Each write updates the package's
 * existing row, or inserts one if none exists. Reads filter by package and by ctime against a
 * freshness window: a fixed 24 hours for the single-record lookup, and a configured number of
 * minutes for the list. One instance bound to the application context serves all callers, and
 * every provider failure is logged and swallowed.
 */
package com.fenvinia.receditor.ad.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvinia.receditor.ad.stats.AdRecord;
import com.fenvinia.receditor.ad.stats.DuAdCacheProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 记录有效点击时间
 */
public class ClickTimeRecordStore {
    private static final String   TAG      = "p";
    private static       ClickTimeRecordStore instance;
    /**
     * Holds the application context, so the singleton never keeps an activity alive.
     */
    private              Context  context;

    /**
     * Synchronized so concurrent first calls create only one instance; ctx is used only on the
     * first call and ignored afterwards.
     */
    public synchronized static ClickTimeRecordStore getInstance(Context ctx) {
        if (instance == null) {
            instance = new ClickTimeRecordStore(ctx.getApplicationContext());
        }
        return instance;
    }

    private ClickTimeRecordStore(Context c) {
        super();
        context = c;
    }

    public void saveValidClickTime(final AdRecord record) {

        // A missing record or package name makes the call a silent no-op.
        if (record == null || TextUtils.isEmpty(record.getPackageName())) {
            return;
        }
        // update or insert valid click time info
        try {
            final Uri uri = DuAdCacheProvider.getUri(context, 2);
            ContentValues values = new ContentValues(5);
            values.put("pkgName", record.getPackageName());
            values.put("ctime", System.currentTimeMillis());
            values.put("cdata", AdRecord.toJson(record).toString());

            // Updating first, keyed on package name, makes a repeat click refresh ctime and cdata
            // on the package's existing rows instead of adding another row.
            int ret = context.getContentResolver().update(uri, values,
                    "pkgName=?",
                    new String[]{record.getPackageName()});
            // A count of 0 means no row matched this package, so a new row is inserted.
            if (ret == 0) {
                // status is put only on insert, so an update leaves an existing row's status as it
                // was.
                values.put("status", 0);
                context.getContentResolver().insert(uri, values);
            }
        } catch (Exception e) {
            // Both catches only log, so callers cannot tell whether the write happened.
            LogHelper.d(TAG, "updateOrInsertValidClickTime() exception: ", e);
        } catch (Throwable e) {
            LogHelper.d(TAG, "updateOrInsertValidClickTime() exception: ", e);
        }
    }

    public void clearValidClickTime(final String pkgName){
        try {
            Uri uri = DuAdCacheProvider.getUri(context, 2);
            // Deletes every row for the package, whatever its age.
            context.getContentResolver().delete(uri, "pkgName=?", new String[]{pkgName});
        } catch (Exception e) {
            LogHelper.d(TAG, "clearValidClickTimeRecord exception: ", e);
        } catch (Throwable e) {
            LogHelper.d(TAG, "clearValidClickTimeRecord exception: ", e);
        }
    }

    //获取指定包名24小时内的点击记录
    public AdRecord getValidClickTime(final String pkgName){
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        AdRecord record = null;
        Cursor cursor = null;
        try {
            // prepare cursor which contains click time info
            Uri uri = DuAdCacheProvider.getUri(context, 2);
            String[] columns = new String[] {"cdata", "ctime"};

            // package name and time range condition to select the valid records
            long outdateTime = System.currentTimeMillis() - 86400000L;
            String selectionRange = "pkgName=? AND ctime>= ?";
            String[] selectionArgs = new String[] { pkgName, String.valueOf(outdateTime) };
            cursor = context.getContentResolver().query(uri, columns, selectionRange, selectionArgs, null);

            // Only the first matching row is parsed, and the provider's default order decides
            // which row that is.
            if (cursor != null && cursor.moveToFirst()) {
                String clickData = cursor.getString(0);
                record = AdRecord.fromJson(new JSONObject(clickData));
            }
        } catch (Exception e) {
            // Any failure, including cdata that is not valid JSON, returns null, just as when
            // nothing matches.
            LogHelper.d(TAG, "getValidClickTimeRecord exception: ", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return record;
    }
    
    //获取指定包名所有有效点击记录
    public List<AdRecord> listValidClickTimes(final String pkgName){
        // An empty package name returns null, while a query failure returns the list as built so
        // far, which may be empty.
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        AdRecord record;
        Cursor cursor = null;
        List<AdRecord> records = new ArrayList<>();
        try {
            // prepare cursor which contains click time info
            Uri uri = DuAdCacheProvider.getUri(context, 2);
            String[] columns = new String[] {"cdata", "ctime"};

            // package name and time range condition to select the valid records
            int linkClickValidTime = AdConfig.getLinkClickValidTime(context);
            // The configured window is in minutes and is converted to milliseconds; for example,
            // 30 gives 30*60*1000 = 1,800,000 ms, half an hour back.
            long outdateTime = System.currentTimeMillis() - linkClickValidTime * 60 * 1000;
            String selectionRange = "pkgName=? AND ctime>= ?";
            String[] selectionArgs = new String[] { pkgName, String.valueOf(outdateTime) };
            cursor = context.getContentResolver().query(uri, columns, selectionRange, selectionArgs, null);

            if (cursor != null)
                while (cursor.moveToNext()){
                    String clickData = cursor.getString(0);
                    record = AdRecord.fromJson(new JSONObject(clickData));
                    records.add(record);
                }
        } catch (Exception e) {
            LogHelper.d(TAG, "getValidClickTimeRecord exception: ", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return records;
    }
}
