package com.fenvinia.videoglitch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.view.MotionEvent;
import android.view.View;

import com.fenvinia.receditor.screen.recorder.main.picture.picker.MusicPickerActivity;
import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.edit.addtext.TextRangeSeekBar;
import com.fenvinia.receditor.screenrecorder.edit.addtext.pg.TextItem;
import com.fenvinia.videocore.bean.CutInfo;
import com.fenvinia.videoglitch.edit.bean.AudioCutterBean;
import com.fenvinia.videoglitch.edit.bean.VideoBean;
import com.fenvinia.videoglitch.edit.save.ConvertManager;
import com.fenvinia.videoglitch.edit.save.SaveBean;
import com.fenvinia.videoglitch.edit.save.SaveManager;
import com.fenvinia.videoglitch.edit.save.service.ConvertService;
import com.fenvinia.videoglitch.picker.PickerActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import unnamed.CacheFileUtils;
import unnamed.FilePathChecker;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final ConvertManager.ConvertListener recorder = new ConvertManager.ConvertListener() {
        @Override
        public void onFinished(ConvertManager.ConvertProgress p, boolean success, int code) {
            events.add("finished " + success + " " + code);
        }

        @Override
        public void onCanceled(ConvertManager.ConvertProgress p) {
            events.add("canceled");
        }
    };

    @Before
    public void freshManager() throws Exception {
        Field instance = ConvertManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ConvertManager.getInstance().addListener(recorder);
    }

    /** A video file the extractor knows: one track whose samples are these bytes. */
    static File makeVideo(File dir, String name, byte[] samples) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), samples);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()),
                MediaFormat.createVideoFormat("video/avc", 320, 240), samples);
        return file;
    }

    private SaveBean bean(long id, String input, File out) {
        VideoBean videoBean = new VideoBean();
        CutInfo cut = new CutInfo();
        cut.setCutType(0);
        cut.setCutIndex(2000);
        videoBean.setCutInfo(cut);
        return new SaveBean(id, new String[]{input}, videoBean, true, out.getPath(), null);
    }

    /** Runs the service for the next start request, then lets the worker and main thread finish. */
    private ServiceController<ConvertService> runService(int expectedEvents) throws Exception {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        ServiceController<ConvertService> service = Robolectric.buildService(ConvertService.class, intent).create();
        service.startCommand(0, 1);
        for (int i = 0; i < 200 && events.size() < expectedEvents; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return service;
    }

    @Test
    public void exportRunsThroughTheServiceToTheResultPage() throws Exception {
        File dir = app.getCacheDir();
        byte[] samples = new byte[4096];
        Arrays.fill(samples, (byte) 7);
        File input = makeVideo(dir, "clip.mp4", samples);
        File out = new File(dir, "out/edit.mp4");
        VideoBean edits = bean(11, input.getPath(), out).videoBean;
        edits.setPlaybackSpeed(2f);
        edits.setTrimStart(1);
        AudioCutterBean music = new AudioCutterBean(new File(dir, "song.mp3").getPath());
        music.setStartTime(1000);
        music.setEndTime(4000);
        edits.setAudioCutter(music);
        SaveBean saveBean = new SaveBean(11, new String[]{input.getPath()}, edits, true, out.getPath(),
                new ArrayList<>(Arrays.asList(new TextItem("It's 5:00", 40, 100, 50).toParcelable())));
        assertEquals(Arrays.asList("-vf", "setpts=PTS/2.0,drawtext=expansion=none:text=It\\\\\\'s 5\\\\:00"
                        + ":x=100.0-tw/2:y=50.0-th/2:fontsize=40:fontcolor=0xFFFFFFFF,pad=max(iw\\,ih*1.0):ow/1.0:(ow-iw)/2:(oh-ih)/2,"
                        + "drawtext=expansion=none:text=Watermark:x=w-tw-8:y=h-th-8:box=1:boxcolor=0x00000066:fontcolor=0xFFFFFFCC",
                "-filter_complex", "amovie=" + music.getPath() + ":seek_point=1.0,atrim=duration=3.0,apad", "-shortest"),
                ConvertManager.editOptions(saveBean));

        SaveManager.enqueue(saveBean, new ArrayList<>(Arrays.asList(2000)));
        FinishActivity page = Robolectric.buildActivity(FinishActivity.class,
                new Intent(app, FinishActivity.class).putExtra("KeuBzAo9", saveBean)).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.tv_saved).getVisibility());

        ServiceController<ConvertService> service = runService(1);

        assertEquals(Arrays.asList("finished true 0"), events);
        assertArrayEquals(samples, Files.readAllBytes(out.toPath()));
        assertFalse(new File(out.getPath() + ".tmp").exists());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_saved).getVisibility());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void missingInputFailsWithItsError_andAQueuedTaskCanBeCancelled() throws Exception {
        File dir = app.getCacheDir();
        ConvertManager manager = ConvertManager.getInstance();

        SaveBean missing = bean(21, new File(dir, "gone.mp4").getPath(), new File(dir, "a.mp4"));
        manager.save(missing);
        manager.save(missing);
        assertTrue(manager.isQueued(21));
        assertFalse(manager.hasTask(21));
        runService(1);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Arrays.asList("finished false " + ConvertManager.ERROR_INPUT), events);
        assertEquals(app.getString(R.string.convert_error_input), ConvertManager.getErrorMessage(app, ConvertManager.ERROR_INPUT));
        assertFalse(manager.isQueued(21));

        events.clear();
        File out = new File(dir, "b.mp4");
        SaveBean queued = bean(22, makeVideo(dir, "c.mp4", new byte[64]).getPath(), out);
        manager.save(queued);
        manager.cancel(queued);
        runService(1);
        assertEquals(Arrays.asList("canceled"), events);
        assertFalse(out.exists());
    }

    @Test
    public void aVideoNamedLikeAnotherRecordingIsCopiedUnderItsOwnName() throws Exception {
        File recordings = new File(FilePathChecker.getRecordDir());
        recordings.mkdirs();
        Files.write(new File(recordings, "trip.mp4").toPath(), new byte[100]);
        File other = makeVideo(app.getCacheDir(), "trip.mp4", new byte[512]);

        String name = CacheFileUtils.copyToCache(other.getPath());

        assertEquals("trip_1.mp4", name);
        assertEquals(512, new File(recordings, name).length());
        assertEquals(name, CacheFileUtils.copyToCache(other.getPath()));
    }

    /** The media store as the picker reads it: the videos a test put in. */
    public static class FakeMediaStore extends ContentProvider {
        static final List<File> videos = new ArrayList<>();
        static final List<File> songs = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) || uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                for (File video : uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? videos : songs) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        switch (projection[i]) {
                            case MediaStore.MediaColumns.DATA: row[i] = video.getPath(); break;
                            case MediaStore.MediaColumns.SIZE: row[i] = video.length(); break;
                            case MediaStore.Video.VideoColumns.DURATION: row[i] = 3000; break;
                            default: row[i] = 0; break;
                        }
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lays the list out on a 480x800 screen and gives its first row. */
    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void pickerListsAVideoAndTheCutterOpensOnIt() throws Exception {
        File video = makeVideo(app.getCacheDir(), "holiday.mp4", new byte[512]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        FakeMediaStore.videos.clear();
        FakeMediaStore.videos.add(video);
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);

        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class,
                new Intent(app, PickerActivity.class).putExtra("x3saYvD2", true)).setup().get();
        RecyclerView list = picker.findViewById(R.id.video_recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.picker_all_videos), ((TextView) picker.findViewById(R.id.current_dir)).getText().toString());

        firstRow(list).performClick();
        picker.findViewById(R.id.next).performClick();
        idleUntil(picker::isFinishing);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CutActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Arrays.asList(video.getPath()), open.getStringArrayListExtra("MAsrEyPR"));
        assertEquals(Arrays.asList(3000), open.getIntegerArrayListExtra("p2D6pWz4"));

        CutActivity cutter = Robolectric.buildActivity(CutActivity.class, open).setup().get();
        idleUntil(() -> cutter.findViewById(R.id.next).getVisibility() == View.VISIBLE);
        assertFalse(cutter.isFinishing());
        assertEquals(3000, cutter.getPlayer().getDuration());
        assertEquals(View.VISIBLE, cutter.findViewById(R.id.next).getVisibility());
    }

    @Test
    public void audioPickerReturnsTheSongToTheMusicTool() throws Exception {
        File song = new File(app.getCacheDir(), "song.mp3");
        Files.write(song.toPath(), new byte[256]);
        FakeMediaStore.songs.add(song);
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);

        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class,
                new Intent(app, PickerActivity.class).putExtra("YilIilI", 3)).setup().get();
        RecyclerView list = picker.findViewById(R.id.video_recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        firstRow(list).findViewById(android.support.design.R.id.right).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Uri.fromFile(song), shadowOf(picker).getResultIntent().getData());
    }

    @Test
    public void musicPickerShowsItsEmptyMessageAgainAfterARotation() throws Exception {
        ActivityController<MusicPickerActivity> controller = Robolectric.buildActivity(MusicPickerActivity.class).setup();
        idleUntil(() -> controller.get().findViewById(R.id.durec_empty_message) != null);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        View message = controller.get().findViewById(R.id.durec_empty_message);
        assertNotNull(message);
        assertTrue(message.isShown());
    }

    @Test
    public void textBarTakesATouchBeforeItsTextsAndACancelledPressIsNoLongPress() throws Exception {
        TextRangeSeekBar bar = new TextRangeSeekBar(app);
        bar.setControlWidth(480);
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 240, 10, 0));
        Thread.sleep(700);
        assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void textBarThumbAutoScrollsOnFromWhereItStandsOnAZoomedBar() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextRangeSeekBar bar = new TextRangeSeekBar(activity);
        activity.setContentView(bar);
        shadowOf(Looper.getMainLooper()).idle();
        int width = bar.getWidth();
        bar.setZoomInScale(2);
        bar.setControlWidth(width);
        bar.setLeftProgress(0.5f);
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width / 2 + 5, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        bar.onTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_MOVE, 5, 10, 0));
        float before = bar.getLeftProgress() * 2 * width;
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertEquals(before - 3, bar.getLeftProgress() * 2 * width, 1);
    }
}
