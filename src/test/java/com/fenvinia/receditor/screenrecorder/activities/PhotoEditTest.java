package com.fenvinia.receditor.screenrecorder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fenvinia.receditor.screenrecorder.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.FilePathChecker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void touch(android.view.View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void cropToSquareAndBrushStrokeAreInTheSavedPhoto() throws Exception {
        File dir = new File(FilePathChecker.getScreenShotDir());
        dir.mkdirs();
        File shot = new File(dir, "shot.png");
        Bitmap white = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        PhotoEditActivity.startWithPath(app, shot.getPath());
        Intent intent = shadowOf(app).getNextStartedActivity();
        PhotoEditActivity activity = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_crop).performClick();
        activity.onCropModeSelected(0);
        activity.onDone("FragmentCropType");
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_brush).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View doodle = activity.getDoodleView();
        assertNotNull(doodle);
        float cx = doodle.getWidth() / 2f, cy = doodle.getHeight() / 2f;
        touch(doodle, MotionEvent.ACTION_DOWN, cx - 20, cy);
        touch(doodle, MotionEvent.ACTION_MOVE, cx + 20, cy);
        touch(doodle, MotionEvent.ACTION_UP, cx + 20, cy);
        activity.onDone("FragmentBrushType");

        activity.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent gallery = shadowOf(app).getNextStartedActivity();
        while (gallery != null && !GalleryActivity.class.getName().equals(gallery.getComponent().getClassName())) {
            gallery = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the saved photo is shown", gallery);
        File saved = new File(gallery.getStringExtra("path"));
        assertTrue(saved.isFile());
        Bitmap result;
        try (java.io.InputStream in = new java.io.FileInputStream(saved)) {
            result = BitmapFactory.decodeStream(in);
        }
        // cut to the square frame: 80 % of the shorter side
        assertEquals(320, result.getWidth());
        assertEquals(320, result.getHeight());
        int center = result.getPixel(160, 160);
        assertTrue("the stroke crosses the middle", Color.red(center) > 200 && Color.green(center) < 80);
        assertTrue("a corner stays white", Color.green(result.getPixel(5, 5)) > 240);
    }

    @Test
    public void sharedImageIsCopiedAndOpenedInTheEditor() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.net.Uri shared = android.net.Uri.parse("content://gallery/images/7");
        byte[] data = {1, 2, 3, 4};
        shadowOf(app.getContentResolver()).registerInputStream(shared, new java.io.ByteArrayInputStream(data));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, shared);
        Robolectric.buildActivity(ShareEntryPhotoEdit.class, send).setup();
        Intent edit = null;
        for (int i = 0; i < 50 && edit == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            edit = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        File copy = new File(edit.getData().getPath());
        assertTrue(copy.getName().endsWith(".jpg"));
        assertEquals(data.length, copy.length());
    }
}
