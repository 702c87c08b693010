package com.fenvinia.receditor.screenrecorder.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import unnamed.Analytics;

/** Shows one picture full screen: a screenshot from its result screen, or an edited photo. */
public class GalleryActivity extends AppCompatActivity {

    /**
     * @param edited true for a photo just saved by the editor
     * @param source the screen it was opened from, logged (1 = result screen, 3 = photo editor)
     * @param fit    true fits the picture to the screen, false shows it at its size, centered
     */
    public static void start(Activity activity, String path, boolean edited, int source, boolean fit) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("edited", edited);
        intent.putExtra("source", source);
        intent.putExtra("fit", fit);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logEvent("GalleryPage", "Open" + getIntent().getIntExtra("source", 0)
                + (getIntent().getBooleanExtra("edited", false) ? "Edited" : ""));
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(getIntent().getBooleanExtra("fit", true) ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER);
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            try (java.io.InputStream in = new java.io.FileInputStream(path)) {
                image.setImageBitmap(BitmapFactory.decodeStream(in, null, options));
            } catch (java.io.IOException ignored) {
            }
        }
        image.setOnClickListener(v -> finish());
        setContentView(image);
    }
}
