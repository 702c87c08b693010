package com.fenvinia.videoglitch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.view.View;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.videocore.bean.CutInfo;
import com.fenvinia.videoglitch.edit.bean.VideoBean;
import com.fenvinia.videoglitch.edit.save.ConvertManager;
import com.fenvinia.videoglitch.edit.save.SaveBean;
import com.fenvinia.videoglitch.edit.save.SaveManager;
import com.fenvinia.videoglitch.edit.save.service.ConvertService;
import com.fenvinia.videoglitch.picker.PickerActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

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
        SaveBean saveBean = bean(11, input.getPath(), out);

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

    /** The media store as the picker reads it: the videos a test put in. */
    public static class FakeMediaStore extends ContentProvider {
        static final List<File> videos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                for (File video : videos) {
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

        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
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
}
