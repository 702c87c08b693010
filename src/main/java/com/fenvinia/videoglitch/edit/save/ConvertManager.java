package com.fenvinia.videoglitch.edit.save;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.edit.addtext.pg.TextItemParcelable;
import com.fenvinia.videocore.bean.CutInfo;
import com.fenvinia.videoglitch.edit.bean.AudioCutterBean;
import com.fenvinia.videoglitch.edit.bean.VideoBean;
import com.fenvinia.videoglitch.edit.save.service.ConvertService;
import com.torsavia.videotomp3.NativeCodec;
import com.torsavia.videotomp3.VideoLib;

import unnamed.ServiceStarter;
import unnamed.VideoRatios;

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
        command.addAll(editOptions(bean));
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

    /**
     * The engine's options for the edits the bean holds, in ffmpeg's syntax: speed, the texts,
     * the ratio frame and the watermark as video filters, the music in place of the clips' sound
     * (padded with silence, the video sets the end). A default value adds nothing.
     */
    public static List<String> editOptions(SaveBean bean) {
        VideoBean video = bean.videoBean != null ? bean.videoBean : new VideoBean();
        float speed = video.getPlaybackSpeed();
        List<String> filters = new ArrayList<>();
        if (speed != 1f) {
            filters.add("setpts=PTS/" + speed);
        }
        if (bean.textItems != null) {
            for (TextItemParcelable item : bean.textItems) {
                float[] center = item.getCenter();
                filters.add(drawText(item.getText(), "x=" + center[0] + "-tw/2:y=" + center[1]
                        + "-th/2:fontsize=" + item.getTextSize(), item.getTextColor()));
            }
        }
        if (video.getTrimStart() != 0) {
            // The frame takes the ratio around the whole picture, which stays in its middle.
            float ratio = VideoRatios.RATIOS[video.getTrimStart()];
            filters.add("pad=max(iw\\,ih*" + ratio + "):ow/" + ratio + ":(ow-iw)/2:(oh-ih)/2");
        }
        if (bean.watermark) {
            // As the editor shows it: the label in the bottom right corner on a dim box.
            filters.add(drawText(MyApplication.getAppContext().getString(R.string.edit_watermark),
                    "x=w-tw-8:y=h-th-8:box=1:boxcolor=0x00000066", 0xCCFFFFFF));
        }
        List<String> options = new ArrayList<>();
        if (!filters.isEmpty()) {
            options.add("-vf");
            options.add(TextUtils.join(",", filters));
        }
        AudioCutterBean music = video.getAudioCutter();
        if (music != null) {
            String source = "amovie=" + escape(music.getPath()) + ":seek_point=" + music.getStartTime() / 1000f;
            if (music.getEndTime() != Integer.MAX_VALUE) {
                source += ",atrim=duration=" + (music.getEndTime() - music.getStartTime()) / 1000f;
            }
            options.add("-filter_complex");
            options.add(source + ",apad");
            options.add("-shortest");
        } else if (speed != 1f) {
            options.add("-af");
            options.add("atempo=" + speed);
        }
        return options;
    }

    private static String drawText(String text, String place, int color) {
        return "drawtext=expansion=none:text=" + escape(text) + ":" + place
                + String.format(":fontcolor=0x%06X%02X", color & 0xFFFFFF, color >>> 24);
    }

    /** Escaped for the filter's options, then for the filter graph (ffmpeg's two levels). */
    private static String escape(String value) {
        return value.replaceAll("[\\\\':]", "\\\\$0").replaceAll("[\\\\'\\[\\],;]", "\\\\$0");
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
