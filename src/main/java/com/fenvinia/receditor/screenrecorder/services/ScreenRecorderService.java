/*
 * Records the screen from an IntentService that handles start, stop, pause, resume, query,
 * out-of-limit and size-limit actions one at a time on its worker thread. The service owns one
 * static ScreenRecorder, guarded by recorderLock, and after most actions it publishes a
 * RecordingState to MyApplication, EventBus and a broadcast. Starting builds a MediaProjection
 * from the stored result code and data, attaches a video encoder and, if allowed, an audio
 * encoder, and then tells FloatingService. When the recorder reports a finished file, the service
 * either shows the result or, with notify-on-finish set, starts the next segment at once. For
 * non-premium users, a screen listener stops recording when the screen turns off and shows the
 * result on unlock.
 */
package com.fenvinia.receditor.screenrecorder.services;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Vibrator;

import com.fenvinia.receditor.screen.recorder.main.scene.share.SceneShareManager;
import com.fenvinia.receditor.screenrecorder.activities.RecordResultActivity;
import com.fenvinia.receditor.screenrecorder.activities.ShakeStopRecordActivity;
import com.fenvinia.receditor.screenrecorder.activities.SpaceWarningActivity;
import com.fenvinia.receditor.screenrecorder.ad.AdManager;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.widget.ScreenListener;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityLauncher;
import unnamed.AudioEncoder;
import unnamed.CacheFileUtils;
import unnamed.DeleteVideoEvent;
import unnamed.Encoder;
import unnamed.FileUtils;
import unnamed.FilePathChecker;
import unnamed.HistoryEntry;
import unnamed.PermissionUtils;
import unnamed.PreferenceUtils;
import unnamed.RecordDatabase;
import unnamed.RecordEntry;
import unnamed.RecordingState;
import unnamed.ScreenRecorder;
import unnamed.ShakeDetector;
import unnamed.VideoEncoder;
import unnamed.Analytics;

/**
 * Implements ScreenRecorder.Callback, so each finished file comes back through onRecordFinished.
 */
public class ScreenRecorderService extends IntentService implements ScreenRecorder.Callback {
    /**
     * Guards the static recorder, which the worker thread, the screen listener and the shake
     * listener all touch. Callers outside the handlers copy the reference under this lock and then
     * act outside it.
     */
    private static Object recorderLock = new Object();
    /**
     * Static, so the recording outlives a service instance; IntentService stops itself once its
     * queue is empty. A non-null value is what publishState reports as recording.
     */
    private static ScreenRecorder recorder;
    private ScreenListener screenListener;

    // More than 100 MB of free space is required to record
    public static boolean hasEnoughSpace() {
        float bytesAvailable = CacheFileUtils.getAvailableSpace();
        // The threshold is 104,857,600 bytes; a free space of 99 MB returns false and blocks a
        // start or resume.
        return bytesAvailable > 1024 * 1024 * 100;
    }

    /**
     * One shared listener passed to every encoder; both callbacks do nothing.
     */
    private final static Encoder.Listener recorderListener = new Encoder.Listener() {

        @Override
        public void onEncoderStop(final Encoder encoder) {
        }

        @Override
        public void onEncoderStart(final Encoder encoder) {
        }

    };

    private MediaProjectionManager projectionManager;

    public ScreenRecorderService() {
        super("ScreenRecorderService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        screenListener = ScreenListener.getInstance();
        screenListener.register(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreenOff() {
                // Premium users are never auto-stopped when the screen turns off.
                if (MyApplication.getInstance().isPremium()) {
                    return;
                }

                final ScreenRecorder current;
                // The reference is copied under the lock so that the intent below is sent without
                // holding recorderLock.
                synchronized (recorderLock) {
                    current = recorder;
                }
                if (current != null) {
                    // Stores the output file through setLanguage and sets setShowTouches(true) as
                    // the marker that onUserPresent checks to reopen this file.
                    MyApplication.getInstance().setLanguage(current.getOutputFile());
                    MyApplication.getInstance().setShowTouches(true);
                    FloatingService.stopFloatingService(MyApplication.getInstance());
                    // Stops through an intent rather than a direct call, so the stop runs on the
                    // worker thread in order with other queued actions.
                    Intent intent = new Intent(MyApplication.getInstance(), ScreenRecorderService.class);
                    intent.setAction("com.serenegiant.service.ScreenRecorderService.ACTION_STOP");
                    // startService can throw, for example IllegalStateException when background
                    // service starts are restricted; the failure is only logged.
                    try {
                        MyApplication.getInstance().startService(intent);
                    } catch (Exception e) {
                        Analytics.logException(e);
                    }
                }
            }

            @Override
            public void onUserPresent() {
                if (MyApplication.getInstance().isPremium()) {
                    return;
                }

                // Shows the result only when a screen-off stop set the marker and the stored path
                // is a valid file. The marker is cleared either way, so this fires at most once
                // per stop.
                if (MyApplication.getInstance().isShowTouches() && (FilePathChecker.isValidFile(MyApplication.getInstance().getLanguage()))) {
                    RecordResultActivity.launch(ScreenRecorderService.this, MyApplication.getInstance().getLanguage(), 1);

                }
                MyApplication.getInstance().setShowTouches(false);
            }
        });
        // Uses the projection manager cached by the application when there is one, and otherwise
        // falls back to the system service.
        if (MyApplication.getInstance() != null) {
            projectionManager = MyApplication.getInstance().getProjectionManager();
        }
        if (projectionManager == null) {
            projectionManager = (MediaProjectionManager) getSystemService(
                    Context.MEDIA_PROJECTION_SERVICE);
        }
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent == null) return;
        final String action = intent.getAction();
        if ("com.serenegiant.service.ScreenRecorderService.ACTION_START_DUE_TO_FILE_SIZE_TO_BIG".equals(action)) {

        } else if ("com.serenegiant.service.ScreenRecorderService.ACTION_STOP_DUE_TO_FILE_SIZE_TO_BIG".equals(action)) {
            // Ends a segment without a full stop: saveRecording does not send ACTION_STOP_RECORD
            // to FloatingService and keeps the segment length in lastStopTime. publishStoppedState
            // then reports recording=true, so listeners stay in recording mode while
            // onRecordFinished starts the next segment.
            saveRecording();
            publishStoppedState();
        } else if ("com.serenegiant.service.ScreenRecorderService.ACTION_START".equals(action)) {
            MyApplication.getInstance().setNotificationShown(false);
            // Starts a fresh list of recent files for this recording; addHistoryEntry reads it
            // later.
            MyApplication.getInstance().getRecentFiles().clear();

            if (hasEnoughSpace()) {
                startRecording(intent);
            } else {
                SpaceWarningActivity.start(this);
            }

            // Published in both branches, so listeners learn whether a recorder now exists.
            publishState();
        } else if ("com.serenegiant.service.ScreenRecorderService.ACTION_STOP".equals(action)) {
            stopRecording();
            publishState();
        } else if ("com.serenegiant.service.ScreenRecorderService.ACTION_QUERY_STATUS".equals(action)) {
            publishState();
        } else if ("com.serenegiant.service.ScreenRecorderService.ACTION_PAUSE".equals(action)) {
            pauseRecording();
            publishState();
        } else if ("com.serenegiant.service.ScreenRecorderService.ACTION_RESUME".equals(action)) {
            // Resume checks free space again; when space is low it stops instead and shows the
            // warning.
            if (hasEnoughSpace()) {
                resumeRecording();
            } else {
                stopRecording();
                SpaceWarningActivity.start(this);
            }
            publishState();
        } else if ("com.serenegiant.service.ScreenRecorderService.ACTION_OUT_OF_LIMIT".equals(action)) {
            // Drops the screen listener for the rest of this instance, so a later screen-off
            // cannot send a second stop.
            if (screenListener != null) {
                screenListener.unregister();
                screenListener = null;
            }
            stopRecording();
            publishState();

        }
    }

    private void publishState() {
        boolean isRecording;
        boolean isPaused;
        // Both flags are read under one lock, so a paused state is never reported without
        // recording.
        synchronized (recorderLock) {
            isRecording = recorder != null;
            isPaused = isRecording && recorder.isPaused();
        }
        RecordingState state = new RecordingState(isRecording, isPaused);
        // Stores the state in the application for readers that do not subscribe to EventBus.
        MyApplication.getInstance().setConfig(state);
        EventBus.getDefault().post(state);
        // RecordActivity listens for the same state as a broadcast.
        sendBroadcast(new Intent("com.serenegiant.service.ScreenRecorderService.ACTION_QUERY_STATUS_RESULT")
                .putExtra("com.serenegiant.service.ScreenRecorderService.EXTRA_QUERY_RESULT_RECORDING", isRecording)
                .putExtra("com.serenegiant.service.ScreenRecorderService.EXTRA_QUERY_RESULT_PAUSING", isPaused));
    }

    /**
     * Used between segments: it reports recording, not paused, and resets recordedFileLength to 0
     * so duration and limit checks restart for the new segment.
     */
    private void publishStoppedState() {
        FloatingService.recordedFileLength = 0L;
        RecordingState state = new RecordingState(true, false);
        MyApplication.getInstance().setConfig(state);
        EventBus.getDefault().post(state);
    }

    /**
     * A failed stop is only printed; the stored projection is cleared either way, so the next
     * start requests a fresh one.
     */
    private void stopProjection() {
        try {
            MediaProjection mediaProjection = MyApplication.getInstance().getMediaProjection();
            if (mediaProjection != null) {
                mediaProjection.stop();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        MyApplication.getInstance().setMediaProjection(null);
    }

    /**
     * Starts the next segment after a finished file. Compared with startRecording, it passes true
     * as a second argument to ScreenRecorder, reuses isHdEnabled for audio instead of probing the
     * microphone, leaves the FloatingService timers alone and does not send ACTION_START_RECORD.
     */
    private void startRecordWithProjection() {
        Analytics.logProgress("RecordState", "PrepareStartRecord");

        AdManager.getInstance().preload();
        // Copies isHasRated into both flags, while startRecording stores isFirstLaunch into all
        // three.
        boolean firstLaunch = MyApplication.getInstance().isHasRated();
        MyApplication.getInstance().setFirstLaunch(firstLaunch);
        MyApplication.getInstance().setTipsEnabled(firstLaunch);

        synchronized (recorderLock) {
            // A start while a recorder already exists does nothing.
            if (recorder == null) {
                final int resultCode = MyApplication.getInstance().getResultCode();
                MediaProjection mediaProjection = null;
                // Stops any earlier projection before requesting a new one from the same stored
                // result code and data.
                stopProjection();

                try {
                    mediaProjection = projectionManager.getMediaProjection(resultCode, MyApplication.getInstance().getProjectionData());
                    MyApplication.getInstance().setMediaProjection(mediaProjection);

                } catch (Exception e) {
                    ((MyApplication) getApplication()).setProjectionManager(null);
                    MyApplication.getInstance().setMediaProjection(null);
                    // publishState takes recorderLock again; Java locks are reentrant, so this
                    // does not deadlock, and it reports no recording.
                    publishState();
                    e.printStackTrace();
                    mediaProjection = null;
                }


                if (mediaProjection != null) {
                    getResources().getDisplayMetrics();
                    final Point size = ActivityLauncher.getScreenSize(this);
                    int orientation = 1;
                    try {
                        recorder = new ScreenRecorder(".mp4", true);
                        // On an error the recorder is non-null, so stopRecording stops it and
                        // clears it before the state is published.
                        if (!recorder.hasError()) {
                            // The callback is set before encoding starts, so the finished file
                            // reaches onRecordFinished.
                            recorder.setCallback(this);
                            recorder.prepare();
                            // The encoder objects are not kept here; each one receives the
                            // recorder in its constructor.
                            new VideoEncoder(recorder, recorderListener, mediaProjection, size.x, size.y, orientation);
                            if (MyApplication.getInstance().isHdEnabled()) {
                                new AudioEncoder(recorder, recorderListener);
                            }
                            recorder.start();
                            recorder.startEncoding();
                            // Stores the output path through setChannel; the stop paths reset it
                            // to an empty string.
                            MyApplication.getInstance().setChannel(recorder.getOutputFile());
                            Analytics.logEvent("RecordState", "StartRecord");

                            registerShakeListener();
                        } else {
                            stopRecording();
                            publishState();
                        }
                    } catch (final IOException e) {
                        // On an IOException the recorder and the projection are both released, so
                        // the next start begins from nothing.
                        Analytics.logException(e);
                        stopRecording();
                        stopProjection();
                        publishState();
                    }
                } else {
                    MyApplication.getInstance().setMediaProjection(null);
                }
            }
        }
    }

    private void startRecording(final Intent data) {
        // Handles a full start from ACTION_START: it resets the FloatingService length and start
        // time and clears the ads and countdown flags before the projection is requested.
        Analytics.logProgress("RecordState", "PrepareStartRecord");
        FloatingService.recordedFileLength = 0L;
        FloatingService.lastStartTime = 0L;
        MyApplication.getInstance().setShowAds(false);
        MyApplication.getInstance().setShowCountdown(false);
        AdManager.getInstance().preload();

        boolean firstLaunch = FilePathChecker.isFirstLaunch();
        MyApplication.getInstance().setFirstLaunch(firstLaunch);
        MyApplication.getInstance().setTipsEnabled(firstLaunch);
        MyApplication.getInstance().setHasRated(firstLaunch);

        synchronized (recorderLock) {
            if (recorder == null) {
                final int resultCode = MyApplication.getInstance().getResultCode();
                MediaProjection mediaProjection = null;
                stopProjection();

                try {
                    mediaProjection = projectionManager.getMediaProjection(resultCode, MyApplication.getInstance().getProjectionData());
                    MyApplication.getInstance().setMediaProjection(mediaProjection);

                } catch (Exception e) {
                    ((MyApplication) getApplication()).setProjectionManager(null);
                    MyApplication.getInstance().setMediaProjection(null);
                    publishState();
                    e.printStackTrace();
                    mediaProjection = null;
                }

                if (mediaProjection != null) {
                    getResources().getDisplayMetrics();
                    final Point size = ActivityLauncher.getScreenSize(this);
                    int orientation = 1;
                    try {
                        recorder = new ScreenRecorder(".mp4");
                        if (!recorder.hasError()) {
                            recorder.setCallback(this);
                            recorder.prepare();
                            new VideoEncoder(recorder, recorderListener, mediaProjection, size.x, size.y, orientation);
                            // The audio decision is saved with setHdEnabled, so continuation
                            // segments in startRecordWithProjection use the same choice.
                            if (isAudioEnabled()) {
                                new AudioEncoder(recorder, recorderListener);
                                MyApplication.getInstance().setHdEnabled(true);
                            } else {
                                MyApplication.getInstance().setHdEnabled(false);
                            }
                            recorder.start();
                            recorder.startEncoding();
                            MyApplication.getInstance().setChannel(recorder.getOutputFile());
                            Analytics.logEvent("RecordState", "StartRecord");

                            registerShakeListener();
                            MyApplication.getInstance().setLandscape(true);
                            // FloatingService is told only after the recorder has started
                            // successfully.
                            FloatingService.startWithAction(this, "ACTION_START_RECORD");

                        } else {
                            stopRecording();
                            publishState();
                        }
                    } catch (final IOException e) {
                        Analytics.logException(e);
                        stopRecording();
                        stopProjection();
                        publishState();
                    }
                } else {
                    MyApplication.getInstance().setMediaProjection(null);
                }
            }
        }
    }

    private void registerShakeListener() {
        boolean isShakeEnabled = PreferenceUtils.getPreferences(this).getBoolean("ShakeToStopRecord", false);

        // Nothing is registered unless shake-to-stop is enabled at start time.
        if (!isShakeEnabled) return;

        MyApplication.getInstance().toggleShakeDetection(true, new ShakeDetector.Listener() {
            @Override
            public void onShake(Vibrator vibrator) {
                final ScreenRecorder current;
                synchronized (recorderLock) {
                    current = recorder;
                }
                // Shakes are ignored unless a recorder is running and recordedFileLength is above
                // fileLengthLimit; with a limit of 3000 and a length of 2000 the shake does
                // nothing.
                if (current == null || !current.isRecording() || FloatingService.recordedFileLength <= FloatingService.fileLengthLimit)
                    return;

                // The preference is read again at shake time, so turning it off during a recording
                // takes effect.
                boolean isShakeEnabled = PreferenceUtils.getPreferences(ScreenRecorderService.this).getBoolean("ShakeToStopRecord", false);
                if (isShakeEnabled) {
                    // The file name is taken from the local copy before stopRecording clears the
                    // static recorder.
                    String recordFileName = current.getOutputFile();
                    if (vibrator != null) vibrator.vibrate(100);
                    Analytics.logEvent("Save_Record", "ShakeStop");
                    MyApplication.getInstance().setShowAds(true);
                    stopRecording();
                    publishState();

                    // The explanation screen opens only while this preference is false; this code
                    // never sets it.
                    boolean haveShow = PreferenceUtils.getPreferences(ScreenRecorderService.this).getBoolean("HaveShowShakeToStopRecordActivity", false);
                    if (!haveShow) {
                        ShakeStopRecordActivity.start(ScreenRecorderService.this, recordFileName);
                    }
                }
            }
        });
    }

    private boolean isAudioEnabled() {
        // Evaluated left to right with short-circuiting, so the microphone probe runs only when
        // the preference and the permission both pass.
        return PreferenceUtils.getPreferences(MyApplication.getAppContext()).getBoolean("RecordWithAudio", true)
                && PermissionUtils.hasPermission(MyApplication.getAppContext(), Manifest.permission.RECORD_AUDIO)
                && detectAudioSource() == 3;
    }

    /**
     * Returns 3 when an audio source can record, 2 when it cannot start recording,
     * 1 on error and 4 when no audio source could be initialized.
     */
    public static synchronized int detectAudioSource() {
        // Probes at 44100 Hz, mono, 16-bit PCM.
        int minBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int bufferSize = 25600;

        // A minimum above 25600 is rounded up to the next multiple of 1024 and then doubled: 30000
        // gives (29+1)×1024×2 = 61440.
        if (bufferSize < minBufferSize) bufferSize = (minBufferSize / 1024 + 1) * 1024 * 2;

        int[] audioSources = AudioEncoder.audioSources;

        AudioRecord audioRecord = null;
        // Sources are tried in array order and the first one that initializes is kept; instances
        // that fail to initialize are released.
        for (int audioSource : audioSources) {
            try {
                AudioRecord record = new AudioRecord(audioSource, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                if (record.getState() == AudioRecord.STATE_INITIALIZED) audioRecord = record;
                else record.release();
            } catch (Exception ignored) {
            }

            if (audioRecord != null) {
                break;
            }
        }
        if (audioRecord == null) {
            return 4;
        } else {
            int state;
            try {
                // A record that is not already stopped before the start scores 2; otherwise it
                // scores 3 unless the start check below fails.
                state = audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED ? 2 : 3;
                audioRecord.startRecording();
                // A start that does not reach RECORDSTATE_RECORDING downgrades the result to 2.
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                    state = 2;
                }
                audioRecord.stop();
            } catch (Exception e) {
                // Any exception returns 1; the finally block still releases the record.
                return 1;
            } finally {
                if (audioRecord != null) {
                    audioRecord.release();
                }
            }
            return state;
        }
    }

    /**
     * Ends a segment without notifying FloatingService; the recorder is cleared under the lock,
     * and the segment length is kept in lastStopTime.
     */
    private void saveRecording() {
        MyApplication.getInstance().setChannel("");
        MyApplication.getInstance().toggleShakeDetection(false, null);
        if (MyApplication.getInstance().isFullscreen()) {
            Analytics.logEvent("Save_Record", "Record_Camera");
        }
        Analytics.logProgress("RecordState", "PrepareStopRecord");
        Analytics.logEvent("Du", formatDuration());
        Analytics.logEvent("Record_Resolution", MyApplication.getInstance().getOutputPath());

        boolean hideFloatButton = PreferenceUtils.getPreferences(this).getBoolean("HideRecordFloatView", false);
        if (hideFloatButton) {
            Analytics.logEvent("Save_Record", "NoFloating");
        }
        MyApplication.getInstance().setRecording(false);

        synchronized (recorderLock) {
            if (recorder != null) {
                Analytics.logEvent("RecordVideoInfo", buildRecordingInfo());
                recorder.stop();
                recorder = null;
                // onRecordFinished adds this value to lastStartTime when it continues with the
                // next segment.
                FloatingService.lastStopTime = FloatingService.recordedFileLength;
            }
        }
    }

    /**
     * Safe to call with no recorder: the flags and analytics still run, but only a real stop sends
     * ACTION_STOP_RECORD.
     */
    private void stopRecording() {
        FloatingService.lastStartTime = 0L;
        MyApplication.getInstance().setNotificationShown(false);
        MyApplication.getInstance().setChannel("");
        MyApplication.getInstance().setLandscape(false);
        MyApplication.getInstance().toggleShakeDetection(false, null);
        if (MyApplication.getInstance().isFullscreen()) {
            Analytics.logEvent("Save_Record", "Record_Camera");
        }
        Analytics.logProgress("RecordState", "PrepareStopRecord");
        Analytics.logEvent("Du", formatDuration());
        Analytics.logEvent("Record_Resolution", MyApplication.getInstance().getOutputPath());

        boolean hideFloatButton = PreferenceUtils.getPreferences(this).getBoolean("HideRecordFloatView", false);
        if (hideFloatButton) {
            Analytics.logEvent("Save_Record", "NoFloating");
        }
        MyApplication.getInstance().setRecording(false);

        synchronized (recorderLock) {
            if (recorder != null) {
                Analytics.logEvent("RecordVideoInfo", buildRecordingInfo());
                recorder.stop();
                recorder = null;

                FloatingService.startWithAction(this, "ACTION_STOP_RECORD");
            }
        }
    }

    private String formatDuration() {
        float du = FloatingService.recordedFileLength * 1.0f / 1000;
        // Buckets the length in seconds: 25 s gives "0.5min", 45 s gives "1min", and 130 s gives
        // (int)(2.16)+1 = "3min".
        if (du <= 30) {
            return 0.5 + "min";
        } else if (du <= 60) {
            return 1 + "min";
        } else {
            return ((int) (du / 60) + 1) + "min";
        }
    }

    private String buildRecordingInfo() {
        StringBuilder stringBuilder = new StringBuilder();

        // Pairs are joined with no separator, for example "Du=12.5Re=..." followed directly by the
        // next label.
        stringBuilder.append("Du").append("=").append(FloatingService.recordedFileLength * 1.0f / 1000)
                .append("Re").append("=").append(MyApplication.getInstance().getWatermark())
                .append("Fps").append("=").append(MyApplication.getInstance().getFilePath())
                .append("Bit").append("=").append(MyApplication.getInstance().getFileName())
                .append("Orientation").append("=").append(MyApplication.getInstance().getFolderName())
                .append("Audio").append("=").append(MyApplication.getInstance().isHdEnabled() ? "Yes" : "No")
                .append("Camera").append("=").append(MyApplication.getInstance().isFullscreen() ? "On" : "Off");

        return stringBuilder.toString();
    }

    private void pauseRecording() {
        synchronized (recorderLock) {
            // Pause and resume act only on an existing recorder, and FloatingService is notified
            // only then.
            if (recorder != null) {
                recorder.pause();
                FloatingService.startWithAction(this, "ACTION_PAUSE_RECORD");
            }
        }
    }

    private void resumeRecording() {
        synchronized (recorderLock) {
            if (recorder != null) {
                recorder.resume();
                FloatingService.startWithAction(this, "ACTION_RESUME_RECORD");
            }
        }
    }

    @Override
    public void onRecordFinished(String recordFile) {
        // With notify-on-finish off, the finished file is final: the result screen opens and
        // history is written with deleteLast=true. With it on, a new segment starts right away and
        // history is written with deleteLast=false.
        boolean isNotifyOnFinish = MyApplication.getInstance().isNotifyOnFinish();
        if (!isNotifyOnFinish) {
            RecordResultActivity.incrementSaveCount();
            RecordResultActivity.launch(this, recordFile, 1);
            SceneShareManager.promptShareAfterRecording(this);
            addHistoryEntry(true);
            MyApplication.getInstance().getRecentFiles().clear();
        } else {
            // Accumulates segment lengths; for example, 0 plus a 60000 segment gives 60000 before
            // the next segment starts.
            FloatingService.lastStartTime += FloatingService.lastStopTime;
            //Check Space first
            if (hasEnoughSpace()) {
                startRecordWithProjection();
            } else {
                SpaceWarningActivity.start(this);
            }
            publishStoppedState();
            addHistoryEntry(false);
        }

        // Every finished file gets a database record, whichever branch ran.
        saveRecordEntry(recordFile);

        Analytics.logEvent("ScreenRecord", "Succeed");
        EventBus.getDefault().post(new DeleteVideoEvent());
    }

    private void addHistoryEntry(boolean deleteLast) {
        List<String> list = MyApplication.getInstance().getRecentFiles();

        if (list.isEmpty()) return;

        int listSize = list.size();

        // Needs at least three recent files. With 5 and deleteLast true, the entries are list[0]
        // and list[3] with size 4; with false, list[0] and list[2] with size 3.
        if (listSize <= 2) return;

        String firstFileName = CacheFileUtils.getShortName(list.get(0));
        String secondFileName;
        int savedSize = 0;

        if (deleteLast) {
            secondFileName = CacheFileUtils.getShortName(list.get(listSize - 2));
            savedSize = listSize - 1;
        } else {
            secondFileName = CacheFileUtils.getShortName(list.get(listSize - 3));
            savedSize = listSize - 2;
        }

        HistoryEntry entry = new HistoryEntry(firstFileName, secondFileName, savedSize);
        RecordDatabase.getInstance().insertHistory(entry);
    }

    private void saveRecordEntry(String recordFile) {
        String name = CacheFileUtils.getShortName(FileUtils.toFile(recordFile));
        // Stores the short name, the current time in milliseconds as a string, and 0.
        RecordEntry recordEntry = new RecordEntry(name, System.currentTimeMillis() + "", 0);
        RecordDatabase.getInstance().insertRecord(recordEntry);
    }


}
