package com.fenvinia.videoglitch.edit.save;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.videocore.bean.CutInfo;
import com.fenvinia.videoglitch.edit.save.service.ConvertService;
import com.torsavia.videotomp3.NativeCodec;
import com.torsavia.videotomp3.VideoLib;

import unnamed.ServiceStarter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The export queue: tasks sent to ConvertService wait as queued, the service hands them over
 * one at a time (putTask, convert), and every listener hears start, progress and the result on
 * the main thread.
 */
public class ConvertManager {
    /** An input file is missing or holds nothing the engine can copy. */
    public static final int ERROR_INPUT = 8880;
    /** The engine failed; the result page offers a restart. */
    public static final int ERROR_ENGINE = 8881;
    /** The output could not be written. */
    public static final int ERROR_OUTPUT = 8882;

    private static ConvertManager instance;

    private final List<ConvertListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Long, ConvertProgress> tasks = new HashMap<>();
    private final Set<Long> queued = new LinkedHashSet<>();
    private final Set<Long> canceled = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile long convertingId = -1;

    public static synchronized ConvertManager getInstance() {
        if (instance == null) {
            instance = new ConvertManager();
        }
        return instance;
    }

    public void addListener(ConvertListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConvertListener listener) {
        listeners.remove(listener);
    }

    /** True once the service has taken the task and until its result is reported. */
    public synchronized boolean hasTask(long id) {
        return tasks.containsKey(id);
    }

    public synchronized void putTask(SaveBean bean, int startId) {
        queued.remove(bean.taskId);
        tasks.put(bean.taskId, new ConvertProgress(bean.taskId, startId));
    }

    public boolean isConverting(long id) {
        return convertingId == id;
    }

    public synchronized boolean isQueued(long id) {
        return queued.contains(id) || (tasks.containsKey(id) && convertingId != id);
    }

    /** Sends the task to ConvertService, which runs one export at a time. */
    public void save(SaveBean bean) {
        synchronized (this) {
            if (tasks.containsKey(bean.taskId) || !queued.add(bean.taskId)) {
                return;
            }
            canceled.remove(bean.taskId);
        }
        Context context = MyApplication.getAppContext();
        ServiceStarter.startService(context, new Intent(context, ConvertService.class).putExtra("TKCgfRez", bean));
    }

    /** A queued task is dropped when the service reaches it; a running one stops at once. */
    public void cancel(SaveBean bean) {
        synchronized (this) {
            if (!queued.contains(bean.taskId) && !tasks.containsKey(bean.taskId)) {
                return;
            }
            canceled.add(bean.taskId);
        }
        if (convertingId == bean.taskId) {
            NativeCodec.cancel();
        }
    }

    public void convert(SaveBean bean) {
        final ConvertProgress progress;
        synchronized (this) {
            ConvertProgress p = tasks.get(bean.taskId);
            progress = p != null ? p : new ConvertProgress(bean.taskId, -1);
            tasks.put(bean.taskId, progress);
            if (canceled.remove(bean.taskId)) {
                finish(progress, Result.CANCELED, 0);
                return;
            }
        }
        worker.execute(() -> run(bean, progress));
    }

    private enum Result { SUCCESS, FAILED, CANCELED }

    private void run(SaveBean bean, ConvertProgress progress) {
        convertingId = bean.taskId;
        post(() -> {
            for (ConvertListener l : listeners) {
                l.onTaskStarted(progress);
                l.onStarted(progress);
            }
        });
        ArrayList<Integer> durations = bean.trimInfo.getDurations();
        ArrayList<String> command = new ArrayList<>();
        long total = 0;
        for (int i = 0; i < bean.inputPaths.length; i++) {
            String path = bean.inputPaths[i];
            if (path == null || !new File(path).isFile()) {
                convertingId = -1;
                finish(progress, Result.FAILED, ERROR_INPUT);
                return;
            }
            command.add("-i");
            command.add(path);
            if (i < durations.size()) {
                command.add("-t");
                command.add(String.valueOf(durations.get(i)));
                total += durations.get(i);
            }
        }
        CutInfo cut = bean.videoBean != null ? bean.videoBean.getCutInfo() : null;
        long start = 0, end = total;
        if (cut != null && cut.getCutIndex() > cut.getCutType()) {
            // CutActivity keeps the trim start in cutType and the trim end in cutIndex.
            start = cut.getCutType();
            end = cut.getCutIndex();
            command.add("-ss");
            command.add(String.valueOf(start));
            command.add("-to");
            command.add(String.valueOf(end));
        }
        final long length = Math.max(1, end - start);
        File out = new File(bean.outputPath);
        File parent = out.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // The result goes to a temporary file first, so an output path that exists always holds
        // a finished export (FinishActivity treats it as saved).
        File temp = new File(bean.outputPath + ".tmp");
        command.add(temp.getPath());
        VideoLib.progressListener = seconds -> {
            int percent = (int) Math.min(99, seconds * 1000L * 100 / length);
            if (percent > progress.progress) {
                progress.progress = percent;
                post(() -> {
                    for (ConvertListener l : listeners) {
                        l.onTaskProgress(progress);
                        l.onProgress(progress);
                    }
                });
            }
        };
        int code;
        try {
            code = NativeCodec.run(command.toArray(new String[0]));
        } catch (Throwable e) {
            e.printStackTrace();
            code = Integer.MIN_VALUE;
        } finally {
            VideoLib.progressListener = null;
        }
        boolean stopped;
        synchronized (this) {
            stopped = canceled.remove(bean.taskId);
        }
        convertingId = -1;
        if (code == NativeCodec.OK && !stopped && temp.renameTo(out)) {
            progress.progress = 100;
            finish(progress, Result.SUCCESS, 0);
        } else {
            temp.delete();
            if (stopped || code == NativeCodec.CANCELED) {
                finish(progress, Result.CANCELED, 0);
            } else {
                finish(progress, Result.FAILED, code == NativeCodec.ERROR_INPUT ? ERROR_INPUT
                        : code == NativeCodec.ERROR_OUTPUT ? ERROR_OUTPUT : ERROR_ENGINE);
            }
        }
    }

    private void finish(ConvertProgress progress, Result result, int error) {
        post(() -> {
            synchronized (ConvertManager.this) {
                tasks.remove(progress.id);
            }
            for (ConvertListener l : listeners) {
                switch (result) {
                    case SUCCESS:
                        l.onTaskComplete(progress);
                        l.onFinished(progress, true, 0);
                        break;
                    case CANCELED:
                        l.onTaskFailed(progress, true, 0);
                        l.onCanceled(progress);
                        break;
                    default:
                        l.onTaskFailed(progress, false, error);
                        l.onFinished(progress, false, error);
                        break;
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static String getErrorMessage(Context context, int error) {
        switch (error) {
            case ERROR_INPUT:
                return context.getString(R.string.convert_error_input);
            case ERROR_OUTPUT:
                return context.getString(R.string.convert_error_output);
            default:
                return context.getString(R.string.convert_error_engine);
        }
    }

    public static class ConvertProgress {
        private final long id;
        private final int startId;
        private volatile int progress;

        ConvertProgress(long id, int startId) {
            this.id = id;
            this.startId = startId;
        }

        public long getId() {
            return id;
        }

        public int getStartId() {
            return startId;
        }

        /** Percent done, 0 to 100. */
        public int getProgress() {
            return progress;
        }
    }

    /**
     * ConvertService follows the task life (onTask*), the result page the user-facing events;
     * each event is delivered to both method sets.
     */
    public interface ConvertListener {
        default void onTaskStarted(ConvertProgress progress) {
        }

        default void onTaskProgress(ConvertProgress progress) {
        }

        default void onTaskComplete(ConvertProgress progress) {
        }

        default void onTaskFailed(ConvertProgress progress, boolean canceled, int error) {
        }

        default void onStarted(ConvertProgress progress) {
        }

        default void onProgress(ConvertProgress progress) {
        }

        default void onFinished(ConvertProgress progress, boolean success, int errorCode) {
        }

        default void onCanceled(ConvertProgress progress) {
        }
    }
}
