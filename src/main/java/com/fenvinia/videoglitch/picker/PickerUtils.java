package com.fenvinia.videoglitch.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Pair;

import com.fenvinia.receditor.screen.recorder.utils.FileUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PickerUtils {
    /** How long a photo stays on screen in a joined clip. */
    static final int PHOTO_DURATION_MS = 3000;

    /**
     * A pick from the gallery; the first time the user is asked which app to use.
     */
    public static Intent createPickIntent(Context context, String type, boolean chooser) {
        Intent intent = new Intent(Intent.ACTION_PICK, type.startsWith("image")
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType(type);
        return chooser ? Intent.createChooser(intent, null) : intent;
    }

    /**
     * The paths of the picked files and the length (ms) of each as a clip, in order; null when
     * the picker is gone or nothing usable is left.
     */
    public static Pair<ArrayList<String>, ArrayList<Integer>> resolveClips(WeakReference<Activity> ref,
                                                                           List<MediaFileInfo> files) {
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<Integer> lengths = new ArrayList<>();
        for (MediaFileInfo file : files) {
            Activity activity = ref.get();
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            if (file.getPath() == null || !new File(file.getPath()).isFile()) {
                continue;
            }
            long length = file.getType() == 2 ? PHOTO_DURATION_MS : file.getDuration();
            if (length <= 0) {
                length = FileUtil.getMediaDuration(file.getPath());
            }
            if (length <= 0) {
                continue;
            }
            paths.add(file.getPath());
            lengths.add((int) length);
        }
        return paths.isEmpty() ? null : new Pair<>(paths, lengths);
    }

    /** A record for a file picked outside the albums; null when it is no usable file. */
    public static MediaFileInfo createMediaInfo(String path, boolean photo) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        MediaFileInfo info = new MediaFileInfo();
        info.setPath(path);
        info.setType(photo ? 2 : 1);
        info.size = new File(path).length();
        info.setTimestamp(new File(path).lastModified());
        if (!photo) {
            long duration = FileUtil.getMediaDuration(path);
            if (duration <= 0) {
                return null;
            }
            info.setMetadata(new MetadataInfo(duration));
        }
        return info;
    }
}
