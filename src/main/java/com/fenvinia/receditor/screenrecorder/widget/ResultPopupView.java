package com.fenvinia.receditor.screenrecorder.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.activities.RecordResultActivity;

import unnamed.ActivityLauncher;

/**
 * A small overlay with the screenshot just taken, shown while the drawing overlay is open (so no
 * activity is brought up over it). A tap opens the result screen; it closes itself after 4 s.
 */
public class ResultPopupView {

    private final WindowManager windowManager;
    private final LinearLayout root;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showing;

    public ResultPopupView(final Context context, final String path) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xEE212121);
        int size = ActivityLauncher.dpToPx(context, 96);
        ImageView thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            thumb.setImageBitmap(BitmapFactory.decodeStream(in, null, options));
        } catch (java.io.IOException ignored) {
        }
        root.addView(thumb, new LinearLayout.LayoutParams(size, size));
        TextView label = new TextView(context);
        label.setText(R.string.screenshot_saved);
        label.setTextColor(Color.WHITE);
        root.addView(label);
        root.setOnClickListener(v -> {
            dismiss();
            RecordResultActivity.launch(context, path, 2);
        });
    }

    public void show() {
        if (showing) {
            return;
        }
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        windowManager.addView(root, lp);
        showing = true;
        handler.postDelayed(this::dismiss, 4000);
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (showing) {
            windowManager.removeView(root);
            showing = false;
        }
    }
}
