package unnamed;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes files off the main thread, removes them from the media store and reports on the main
 * thread. Without write permission nothing is deleted and the caller is asked to request it.
 */
public class DeleteFileTask {

    /**
     * The result screens listen under two sets of names; the task reports under the first set,
     * whose defaults hand on to the second.
     */
    public interface DeleteCallback {
        default void onStart() {
            onDeleting();
        }

        default void onSuccess() {
            onDeleteSuccess();
        }

        default void onFailure() {
            onDeleteFailed();
        }

        void onPermissionRequired();

        default void onDeleting() {
        }

        default void onDeleteSuccess() {
        }

        default void onDeleteFailed() {
        }
    }

    private final List<String> paths;
    private final DeleteCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DeleteFileTask(List<String> paths, DeleteCallback callback) {
        this.paths = new ArrayList<>(paths);
        this.callback = callback;
    }

    /**
     * @param background true deletes on a worker thread, false on the calling thread
     */
    public void start(boolean background) {
        if (!PermissionUtils.hasPermission(MyApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            callback.onPermissionRequired();
            return;
        }
        callback.onStart();
        if (background) {
            new Thread(this::deleteAll, "DeleteFileTask").start();
        } else {
            deleteAll();
        }
    }

    public void execute(boolean background) {
        start(background);
    }

    public void requestPermission(PermissionUtil.PermissionRequest request, int requestCode) {
        request.request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    private void deleteAll() {
        boolean ok = true;
        for (String path : paths) {
            File file = new File(path);
            if (file.exists() && !FileDeleter.delete(file)) {
                ok = false;
            } else {
                MediaScanUtil.scanFile(MyApplication.getAppContext(), path);
            }
        }
        final boolean success = ok;
        mainHandler.post(() -> {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        });
    }
}
