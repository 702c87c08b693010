package com.fenvinia.receditor.screenrecorder.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.media.Image;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.widget.ToggleButton;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.activities.RecordResultDialogActivity;
import com.fenvinia.receditor.screenrecorder.activities.RequestPermissionActivity;
import com.fenvinia.receditor.screenrecorder.activities.StartRecordActivity;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screenrecorder.recorder.RecordActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.AudioEncoder;
import unnamed.FilePathChecker;
import unnamed.PreferenceUtils;
import unnamed.ScreenRecorder;

/**
 * Under the host there is no MediaProjection (getMediaProjection answers null) and no frames reach
 * an encoder's input surface, so recordings here carry the sound track only, encoded by the
 * host's MediaCodec stand-in, and the screenshot's frame is drawn into the ImageReader by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureTest {

    private static final String SRS = "com.serenegiant.service.ScreenRecorderService.";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    private static ScreenRecorder soundRecorder(ScreenRecorder.Callback callback) throws Exception {
        ScreenRecorder recorder = new ScreenRecorder(".mp4");
        recorder.setCallback(callback);
        recorder.prepare();
        new AudioEncoder(recorder, null);
        recorder.start();
        recorder.startEncoding();
        return recorder;
    }

    @Test
    public void recorderMuxesTheSoundLeavesThePausedTimeOutAndAsksForASegmentPastTheSizeLimit() throws Exception {
        Field limit = ScreenRecorder.class.getDeclaredField("sizeLimit");
        limit.setAccessible(true);
        limit.set(null, 1000000L);
        CountDownLatch finished = new CountDownLatch(1);
        ScreenRecorder recorder = soundRecorder(path -> finished.countDown());
        File file = new File(recorder.getOutputFile());
        Thread.sleep(300);
        recorder.pause();
        Thread.sleep(100);
        long atPause = file.length();
        Thread.sleep(300);
        assertEquals("nothing is written while paused", atPause, file.length());
        recorder.resume();
        Thread.sleep(300);
        assertTrue(file.length() > atPause);
        recorder.stop();
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        assertTrue(MyApplication.getInstance().getRecentFiles().contains(file.getPath()));
        int segmentRequests = 0;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if ((SRS + "ACTION_STOP_DUE_TO_FILE_SIZE_TO_BIG").equals(next.getAction())) segmentRequests++;
        }
        assertEquals(1, segmentRequests);
        limit.set(null, 0xF0000000L);
    }

    @Test
    public void recordActivityFollowsTheServiceWhichEndsAtTheResultScreen() throws Exception {
        MyApplication.getInstance().setResultCode(Activity.RESULT_OK);
        MyApplication.getInstance().setProjectionData(new Intent());
        ScreenRecorderService service = Robolectric.buildService(ScreenRecorderService.class).create().get();
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        ToggleButton record = activity.findViewById(R.id.record_button);
        ToggleButton pause = activity.findViewById(R.id.pause_button);

        // the host grants no projection: the start ends not recording
        service.onHandleIntent(new Intent(SRS + "ACTION_START"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MyApplication.getInstance().getConfig().isRecording());
        assertFalse(record.isChecked());

        Field field = ScreenRecorderService.class.getDeclaredField("recorder");
        field.setAccessible(true);
        ScreenRecorder recorder = soundRecorder(service);
        field.set(null, recorder);
        service.onHandleIntent(new Intent(SRS + "ACTION_QUERY_STATUS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(record.isChecked());
        assertTrue(pause.isEnabled());

        shadowOf(app).clearStartedServices();
        pause.performClick();
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(SRS + "ACTION_PAUSE", sent.getAction());
        service.onHandleIntent(sent);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.isPaused());
        assertTrue(MyApplication.getInstance().getConfig().isPaused());

        Thread.sleep(200);
        service.onHandleIntent(new Intent(SRS + "ACTION_STOP"));
        Intent result = null;
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(50);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (RecordResultDialogActivity.class.getName().equals(next.getComponent().getClassName())) result = next;
            }
        }
        assertNotNull("the finished recording opens the result screen", result);
        assertEquals(recorder.getOutputFile(), result.getStringExtra("XWaHD5iH"));
        assertTrue(new File(recorder.getOutputFile()).length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(record.isChecked());
    }

    @Test
    public void screenshotAsksForWhatIsMissingThenSavesTheFrameAndOpensTheResult() throws Exception {
        FloatingService service = Robolectric.buildService(FloatingService.class).create().get();
        service.requestScreenShot();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), next.getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceUtils.getPreferences(app).edit().putBoolean("HaveShowQuickRecordGuide", true).commit();
        MyApplication.getInstance().setProjectionManager(null);
        service.requestScreenShot();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(StartRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("StartRecordActivityActionType", 0));

        // the frame the virtual display would have delivered (the host's ImageReader has no planes)
        Image image = new Frame(120, 200, 16, Color.BLUE);
        FloatingService.ScreenshotTask task = service.new ScreenshotTask();
        task.saveAndNotify(task.convertImageToBitmap(image));
        shadowOf(Looper.getMainLooper()).idle();

        File[] shots = new File(FilePathChecker.getScreenShotDir()).listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().endsWith(".jpg") && shots[0].length() > 0);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordResultDialogActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("4L8wCwL7", 0));
        assertEquals(shots[0].getPath(), result.getStringExtra("XWaHD5iH"));
    }

    @Test
    public void countdownEndsByStartingTheRecorderAndTheFloatingControls() {
        ShadowSettings.setCanDrawOverlays(true);
        FloatCountDownService.launch(app, Activity.RESULT_OK, new Intent());
        ServiceController<FloatCountDownService> countdown = Robolectric.buildService(FloatCountDownService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertNull("the countdown runs first", shadowOf(app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("ACTION_NORMAL", shadowOf(app).getNextStartedService().getAction());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(SRS + "ACTION_START", start.getAction());
        assertEquals(Activity.RESULT_OK, start.getIntExtra(SRS + "EXTRA_RESULT_CODE", 0));
        assertTrue(shadowOf(countdown.get()).isStoppedBySelf());
    }

    /** An RGBA_8888 frame of one colour, with padding at the end of each row. */
    static class Frame extends Image {
        private final int width, height, rowStride;
        private final ByteBuffer buffer;

        Frame(int width, int height, int padding, int color) {
            this.width = width;
            this.height = height;
            rowStride = width * 4 + padding;
            buffer = ByteBuffer.allocateDirect(rowStride * height);
            for (int i = 0; i < rowStride * height / 4; i++) {
                buffer.put((byte) Color.red(color)).put((byte) Color.green(color)).put((byte) Color.blue(color)).put((byte) 255);
            }
            buffer.rewind();
        }

        @Override public int getFormat() { return 1; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public void close() { }

        @Override
        public Plane[] getPlanes() {
            return new Plane[]{new Plane() {
                @Override public int getRowStride() { return rowStride; }
                @Override public int getPixelStride() { return 4; }
                @Override public ByteBuffer getBuffer() { return buffer; }
            }};
        }
    }
}
