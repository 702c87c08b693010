/*
 * Caches ads flagged for pre-parsing in a content provider table, keyed by package name and
 * holding the ad id, the record JSON and a ctime stamp. A batch from an ad model is handled on a
 * background executor: expired rows are deleted first, then each ad whose preParse flag is 1 is
 * wrapped in a record and written by update-then-insert. Lookups and the purge share one expiry
 * window read from configuration. That window is measured in milliseconds back from now and
 * compared against ctime. A single instance holds the application context.
 */
package com.fenvinia.receditor.ad.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvinia.receditor.ad.entity.AdData;
import com.fenvinia.receditor.ad.entity.AdModel;
import com.fenvinia.receditor.ad.stats.AdRecord;
import com.fenvinia.receditor.ad.stats.DuAdCacheProvider;

import org.json.JSONObject;

/**
 * triggerPreParse配置数据
 */
public class PreParseDataStore {
    private static final String   TAG      = "q";
    private static       PreParseDataStore instance;
    private              Context  context;

    /**
     * Synchronized so only one instance is ever created; ctx matters only on the first call.
     */
    public synchronized static PreParseDataStore getInstance(Context ctx) {
        if (instance == null) {
            instance = new PreParseDataStore(ctx.getApplicationContext());
        }

        return instance;
    }

    private PreParseDataStore(Context c) {
        super();
        context = c;
    }

    /**
     * 保存预处理配置数据
     */
    public void cachePreParseAds(final AdModel model) {
        // The work runs on the executor, so this method returns before anything is written, and
        // callers cannot tell when or whether it finished.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty model is checked inside the task, where it is logged and nothing
                // happens, not even the purge.
                if (model == null || model.list == null || model.list.size() == 0) {
                    LogHelper.d(TAG, "ads == null || ads.list == null || ads.list.size() == 0");
                    return;
                }

                // 更新之前先删除所有过期记录
                PreParseDataStore.this.clearExpiredPreParseData();
                try {
                    for (AdData ad : model.list) {
                        LogHelper.d(TAG, "wall---before insert: ad.package: " + ad.packageName + ",ad.preParse:" + ad.preParse);
                        // Only ads whose preParse is exactly 1 are stored; all other values are
                        // skipped.
                        if (1 == ad.preParse) {
                            PreParseDataStore.this.savePreParseRecord(new AdRecord(ad));
                        }
                    }
                } catch (Exception e) {
                    // An exception thrown outside savePreParseRecord, such as while building a
                    // record, ends the loop, so later ads in the list are not saved.
                    if (LogHelper.isLogEnabled()) {
                        LogHelper.d(TAG, "wall---batch update or insert triggerPreParse data error: ", e);
                    }
                }
            }
        });

    }

    public void savePreParseRecord(AdRecord record) {
        if (record == null || TextUtils.isEmpty(record.getPackageName())) {
            return;
        }
        try {
            final Uri uri = DuAdCacheProvider.getUri(context, 5);
            ContentValues values = new ContentValues(5);
            values.put("ad_id", record.getAdData().id);
            values.put("pkgName", record.getPackageName());
            values.put("data", AdRecord.toJson(record).toString());
            values.put("ctime", System.currentTimeMillis());
            // Matching on pkgName alone means a newer ad for the same package overwrites the
            // earlier row, including its ad_id.
            int ret = context.getContentResolver().update(uri, values, "pkgName=?",
                    new String[]{record.getPackageName()});
            // Insert happens only when no row matched, and the success message is logged only on
            // this path.
            if (ret == 0) {
                context.getContentResolver().insert(uri, values);
                LogHelper.d(TAG, "update or insert triggerPreParse data success");
            }
        } catch (Exception e) {
            LogHelper.d(TAG, "update or insert triggerPreParse data error: ", e);
        } catch (Throwable e) {
            LogHelper.d(TAG, "update or insert triggerPreParse data error: ", e);
        }
    }

    /**
     *获取预解析配置数据
     */
    public AdRecord getPreParseRecord(final String pkgName) {
        AdRecord record = null;
        // The window is subtracted directly from currentTimeMillis, so it is in milliseconds; for
        // example, 3,600,000 keeps only rows written in the last hour.
        long defaultAppCtrlTime = AdConfig.getDefaultAppCtrlTime(context);
        long outdateTime = System.currentTimeMillis() - defaultAppCtrlTime;

        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        Cursor cursor = null;
        try {
            Uri uri = DuAdCacheProvider.getUri(context, 5);
            String[] columns = new String[] {"pkgName", "data"};

            // This uses a strict greater-than, while the purge deletes rows with ctime below the
            // cutoff, so a row stamped exactly at the cutoff is neither returned nor deleted.
            String selection = "pkgName=? AND ctime>?";
            String[] selectionArgs = new String[]{pkgName,Long.toString(outdateTime)};
            cursor = context.getContentResolver().query(uri, columns, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Index 1 is the data column because of the projection order; only the first
                // matching row is read.
                String strData = cursor.getString(1);
                JSONObject json = new JSONObject(strData);
                record = AdRecord.fromJson(json);
            }
        } catch (Exception e) {
            // A failure returns null, the same as no match, and it is logged only when logging is
            // enabled.
            if (LogHelper.isLogEnabled()) {
                LogHelper.d(TAG, "fetch triggerPreParse data error");
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }
        return record;
    }

    /**
     * 从数据库中清掉过期的所有配置数据
     */
    public void clearExpiredPreParseData() {
        long defaultAppCtrlTime = AdConfig.getDefaultAppCtrlTime(context);
        long outdateTime = System.currentTimeMillis() - defaultAppCtrlTime;

        try {
            // This selection has no package condition, so expired rows of every package are
            // deleted.
            String selection = "ctime<?";
            String[] selectionArgs = new String[]{Long.toString(outdateTime)};
            context.getContentResolver().delete(
                    DuAdCacheProvider.getUri(context, 5), selection, selectionArgs);
        } catch (Exception e) {
            LogHelper.d(TAG, "clearTriggerPreParseData error: ", e);
        } catch (Throwable e) {
            LogHelper.d(TAG, "clearTriggerPreParseData error: ", e);
        }
    }
}
