package com.fenvinia.videoglitch.picker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.fenvinia.receditor.screenrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the media store off the main thread and hands back albums: the first one holds every
 * file, newest first, then one per folder. Type 1 is video (with photos when asked), 2 photo,
 * 3 audio; the main list always comes through onVideoAlbumsLoaded.
 */
public class MediaLoader {

    public interface Callback {
        void onVideoAlbumsLoaded(List<MediaAlbum> albums);

        void onPhotoAlbumsLoaded(List<MediaAlbum> albums);
    }

    public static void load(Context context, int type, Callback callback, boolean withPhotos) {
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<MediaAlbum> main1 = query(app, type);
            main.post(() -> callback.onVideoAlbumsLoaded(main1));
            if (withPhotos) {
                List<MediaAlbum> photos = query(app, 2);
                main.post(() -> callback.onPhotoAlbumsLoaded(photos));
            }
        }, "MediaLoader").start();
    }

    static List<MediaAlbum> query(Context context, int type) {
        Uri uri;
        String duration = null;
        switch (type) {
            case 2:
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            case 3:
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                duration = MediaStore.Audio.AudioColumns.DURATION;
                break;
            default:
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                duration = MediaStore.Video.VideoColumns.DURATION;
                break;
        }
        List<String> columns = new ArrayList<>();
        columns.add(MediaStore.MediaColumns.DATA);
        columns.add(MediaStore.MediaColumns.SIZE);
        columns.add(MediaStore.MediaColumns.DATE_MODIFIED);
        if (duration != null) columns.add(duration);
        if (type != 3) {
            columns.add(MediaStore.MediaColumns.WIDTH);
            columns.add(MediaStore.MediaColumns.HEIGHT);
        }
        MediaAlbum all = new MediaAlbum(context.getString(type == 2 ? R.string.picker_all_photos
                : type == 3 ? R.string.picker_all_audio : R.string.picker_all_videos));
        Map<String, MediaAlbum> folders = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, columns.toArray(new String[0]), null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                if (path == null || !new File(path).isFile()) continue;
                MediaFileInfo info = new MediaFileInfo();
                info.setPath(path);
                info.setType(type == 2 ? 2 : type == 3 ? 3 : 1);
                info.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
                info.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED)) * 1000);
                long ms = duration != null ? cursor.getLong(cursor.getColumnIndexOrThrow(duration)) : 0;
                if (type == 3) {
                    info.setMetadata(new MetadataInfo(ms));
                } else {
                    int w = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH));
                    int h = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT));
                    info.setMetadata(type == 2 ? new MetadataInfo(w, h) : new MetadataInfo(w, h, ms));
                }
                all.items.add(info);
                File parent = new File(path).getParentFile();
                String folder = parent != null ? parent.getName() : "";
                MediaAlbum album = folders.get(folder);
                if (album == null) {
                    album = new MediaAlbum(folder);
                    folders.put(folder, album);
                }
                album.items.add(info);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        List<MediaAlbum> albums = new ArrayList<>();
        if (!all.items.isEmpty()) {
            albums.add(all);
            albums.addAll(folders.values());
        }
        return albums;
    }
}
