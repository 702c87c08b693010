package com.fenvinia.receditor.screenrecorder.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;

import unnamed.ActivityLauncher;
import unnamed.GlideRequests;

/**
 * The result dialog: title, thumbnail (tap to watch), share, edit and delete, and a place for an
 * ad.
 */
public class ResultPopup {

    public interface ResultActionListener {
        void onShare();

        void onEdit();

        void onDelete();

        void onWatch();
    }

    private final Dialog dialog;
    private final TextView title;
    private final ImageView thumbnail;
    private final FrameLayout adContainer;
    private ResultActionListener actionListener;

    public ResultPopup(Activity activity) {
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = ActivityLauncher.dpToPx(activity, 12);
        root.setPadding(pad, pad, pad, pad);
        title = new TextView(activity);
        title.setTextColor(0xFF212121);
        root.addView(title);
        thumbnail = new ImageView(activity);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setBackgroundColor(0xFF424242);
        thumbnail.setOnClickListener(v -> {
            if (actionListener != null) actionListener.onWatch();
        });
        root.addView(thumbnail, new LinearLayout.LayoutParams(ActivityLauncher.dpToPx(activity, 240), ActivityLauncher.dpToPx(activity, 160)));
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(button(activity, R.string.d2_share, () -> actionListener.onShare()));
        buttons.addView(button(activity, R.string.d2_edit, () -> actionListener.onEdit()));
        buttons.addView(button(activity, R.string.delete, () -> actionListener.onDelete()));
        root.addView(buttons);
        adContainer = new FrameLayout(activity);
        root.addView(adContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
    }

    private TextView button(Context context, int text, Runnable action) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setBackgroundColor(0xFFFF5722);
        int pad = ActivityLauncher.dpToPx(context, 10);
        b.setPadding(pad, pad, pad, pad);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad / 2, pad, pad / 2, pad);
        b.setLayoutParams(lp);
        b.setOnClickListener(v -> {
            if (actionListener != null) action.run();
        });
        return b;
    }

    public void setActionListener(ResultActionListener listener) {
        actionListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showVideo(Context context, String path) {
        title.setText(R.string.video_saved);
        GlideRequests.with(context).load(path).asBitmap().centerCrop().placeholder(R.drawable.ic_movie).into(thumbnail);
    }

    public void showImage(Activity activity, String path) {
        title.setText(R.string.screenshot_saved);
        GlideRequests.with(activity).load(path).asBitmap().centerCrop().placeholder(R.drawable.ic_movie).into(thumbnail);
    }
}
