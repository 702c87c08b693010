package com.fenvinia.receditor.screen.recorder.main.picture.picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenvinia.receditor.screen.recorder.main.picture.picker.data.MediaInfo;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.model.MediaItem;
import unnamed.UriPathResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks videos or images through the system document picker, passes each through the caller's
 * selection filter (which may refuse it) and the count limit, and returns the accepted ones as
 * SELECTED_MEDIAS.
 */
public class MediaPickerActivity extends Activity {

    /** Lets the caller refuse an item (it shows its own message then). */
    public interface MediaSelectionFilter {
        boolean shouldIntercept(String path, boolean selected, List<MediaItem> selectedItems);
    }

    static MediaSelectionFilter pendingFilter;
    private MediaSelectionFilter filter;
    private int maxCount;
    private int mediaType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filter = savedInstanceState == null
                ? pendingFilter : (MediaSelectionFilter) getLastNonConfigurationInstance();
        pendingFilter = null;
        maxCount = getIntent().getIntExtra("max_count", 1);
        mediaType = getIntent().getIntExtra("media_type", MediaItem.MediaType.VIDEO);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType(mediaType == MediaItem.MediaType.IMAGE ? "image/*" : "video/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount != 1);
            try {
                startActivityForResult(pick, 1);
            } catch (Exception e) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<MediaItem> selected = new ArrayList<>();
        for (Uri uri : uris) {
            String path = UriPathResolver.resolvePath(this, uri);
            if (path == null || (maxCount > 0 && selected.size() >= maxCount)) {
                continue;
            }
            if (filter != null && filter.shouldIntercept(path, false, selected)) {
                continue;
            }
            MediaInfo info = new MediaInfo();
            info.setPath(path);
            info.setName(new File(path).getName());
            info.setSize(new File(path).length());
            info.setType(mediaType);
            info.setValid(true);
            selected.add(new MediaItem(info));
        }
        if (!selected.isEmpty()) {
            ArrayList<MediaInfo> result = new ArrayList<>();
            for (MediaItem item : selected) {
                result.add(item.getInfo());
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_MEDIAS", result));
        }
        finish();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return filter;
    }
}
