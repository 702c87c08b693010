package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.target;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.display.TargetFormatter;

/**
 * Picks who can watch the live: public, unlisted or private.
 */
public class TargetDialog {

    public interface OnTargetSelectedListener {
        void onTargetSelected(android.view.View view, int pos, TargetItem item);
    }

    public static class TargetItem {
        public final String label;
        public final String value;

        TargetItem(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    private static final String[] TARGETS = {TargetFormatter.PUBLIC, TargetFormatter.UNLISTED, TargetFormatter.PRIVATE};

    private final Context context;
    private int titleRes;
    private String selected;
    private OnTargetSelectedListener listener;

    public TargetDialog(Context context) {
        this.context = context;
    }

    public TargetDialog setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public TargetDialog setSelectedTarget(String target) {
        this.selected = target;
        return this;
    }

    public TargetDialog setListener(OnTargetSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void display() {
        String[] labels = new String[TARGETS.length];
        int checked = 0;
        for (int i = 0; i < TARGETS.length; i++) {
            labels[i] = TargetFormatter.format(context, TARGETS[i]);
            if (TARGETS[i].equals(selected)) {
                checked = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        builder.setSingleChoiceItems(labels, checked, (dialog, which) -> {
            dialog.dismiss();
            if (listener != null) {
                ListView list = ((AlertDialog) dialog).getListView();
                listener.onTargetSelected(list, which, new TargetItem(labels[which], TARGETS[which]));
            }
        }).show();
    }
}
