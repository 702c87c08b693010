package com.fenvinia.receditor.screen.recorder.main.picture.picker.util;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fenvinia.receditor.screen.recorder.main.picture.picker.data.MediaInfo;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.model.MediaItem;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.model.MusicFolder;
import com.fenvinia.receditor.screen.recorder.utils.thread.TaskExecutor;
import com.fenvinia.receditor.screenrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the device's music from MediaStore off the main thread: an "all music" folder first, then
 * one folder per directory. The listener hears on the main thread.
 */
public class MusicLoader {

    public interface MusicLoaderListener {
        void musicLoadCallBack(List<MusicFolder> folders);
    }

    public static void loadFolders(final Activity activity, final MusicLoaderListener listener) {
        final String allName = activity.getString(R.string.durec_all_music);
        TaskExecutor.execute(() -> {
            List<MediaItem> all = new ArrayList<>();
            String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID, MediaStore.MediaColumns.DATE_ADDED,
                    MediaStore.MediaColumns.SIZE};
            try (Cursor c = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                    MediaStore.Audio.Media.IS_MUSIC + "!=?", new String[]{"0"}, null)) {
                while (c != null && c.moveToNext()) {
                    MediaInfo info = new MediaInfo();
                    info.setId(c.getInt(0));
                    info.setPath(c.getString(1));
                    info.setName(c.getString(2));
                    info.setDuration(c.getLong(3));
                    info.setAlbumId(c.getInt(4));
                    info.setDateAdded(c.getLong(5));
                    info.setSize(c.getLong(6));
                    info.setType(MediaItem.MediaType.AUDIO);
                    info.setValid(true);
                    all.add(new MediaItem(info));
                }
            } catch (Exception ignored) {
            }
            final List<MusicFolder> folders = new ArrayList<>();
            if (!all.isEmpty()) {
                MusicFolder allFolder = new MusicFolder(allName);
                allFolder.setItems(all);
                folders.add(allFolder);
                Map<String, MusicFolder> byDir = new LinkedHashMap<>();
                for (MediaItem item : all) {
                    File parent = item.getPath() == null ? null : new File(item.getPath()).getParentFile();
                    String dir = parent == null ? "" : parent.getName();
                    MusicFolder folder = byDir.get(dir);
                    if (folder == null) {
                        folder = new MusicFolder(dir);
                        byDir.put(dir, folder);
                    }
                    folder.getItems().add(item);
                }
                folders.addAll(byDir.values());
            }
            TaskExecutor.post(() -> listener.musicLoadCallBack(folders));
        });
    }
}
