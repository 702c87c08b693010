package com.fenvinia.receditor.screenrecorder.edit.addtext.pg;

import android.app.Activity;
import android.content.ContextWrapper;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.videoglitch.CutActivity;

import unnamed.Analytics;

/**
 * The text layer of the video editor: a PhotoView over the player that shows the texts at the
 * current time, plus the dialog that writes or changes a text. It is the Context the canvas is
 * built on (the editor page under it).
 */
public class EditActivity extends ContextWrapper {
    /** How long a new text stays on screen, from the position it was added at. */
    static final long TEXT_DURATION_MS = 3000;

    public interface Callback {
        void onTextItemAdd(TextItem item);
    }

    private final Activity activity;
    private final RelativeLayout parent;
    private final PhotoView editView;
    private Callback callback;
    private AlertDialog editor;
    private long position;

    public EditActivity(Activity activity, RelativeLayout parent) {
        super(activity);
        this.activity = activity;
        this.parent = parent;
        editView = new PhotoView(this);
        parent.addView(editView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The player position relative to the trim start (ms). */
    public void updatePosition(long position) {
        this.position = position;
        editView.setCurrentTime(position);
    }

    /** Fits the canvas to the picture of a video of this size, centred in the player area. */
    public void setVideoSize(int width, int height) {
        if (width <= 0 || height <= 0 || parent.getWidth() <= 0 || parent.getHeight() <= 0) {
            return;
        }
        float scale = Math.min(parent.getWidth() / (float) width, parent.getHeight() / (float) height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width * scale), (int) (height * scale));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        editView.setLayoutParams(params);
    }

    public PhotoView getEditView() {
        return editView;
    }

    /** Adds a new text where the player stands. */
    public void addText() {
        openTextEditor(null);
    }

    public boolean handleBackPressed() {
        if (isEditing()) {
            closeEditing();
            return true;
        }
        if (hasSelectedItem()) {
            deselect();
            return true;
        }
        return false;
    }

    public boolean hasSelectedItem() {
        return editView.getSelectedItem() != null;
    }

    public void deselect() {
        editView.clearSelection();
        editView.invalidate();
    }

    public boolean isEditing() {
        return editor != null && editor.isShowing();
    }

    public void closeEditing() {
        if (editor != null) {
            editor.dismiss();
            editor = null;
        }
    }

    public void release() {
        closeEditing();
        for (EditItem item : editView.getItems()) {
            item.release();
        }
        parent.removeView(editView);
    }

    // Calls from the canvas.

    void reportError(String where) {
        Analytics.logEvent("TextDrawFailed", where);
    }

    /** Writes a new text (item null) or changes the text of item. */
    void openTextEditor(final TextItem item) {
        closeEditing();
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        if (item != null) {
            input.setText(item.getText());
        }
        editor = new AlertDialog.Builder(activity)
                .setTitle(R.string.edit_add_text)
                .setView(input)
                .setPositiveButton(R.string.edit_done, (dialog, which) -> {
                    String text = input.getText().toString();
                    if (text.trim().isEmpty()) {
                        return;
                    }
                    if (item == null) {
                        int size = (int) (24 * getResources().getDisplayMetrics().scaledDensity);
                        TextItem added = new TextItem(text, size, editView.getWidth() / 2f, editView.getHeight() / 2f);
                        added.startTime = position;
                        added.endTime = position + TEXT_DURATION_MS;
                        editView.addItem(added);
                        if (callback != null) {
                            callback.onTextItemAdd(added);
                        }
                    } else {
                        item.setText(text);
                        onTextItemSelected(item);
                    }
                    editView.invalidate();
                })
                .setNegativeButton(R.string.edit_exit_cancel, null)
                .create();
        editor.show();
    }

    void editTextItem(TextItem item) {
        openTextEditor(item);
    }

    boolean isLocked() {
        return editView.locked;
    }

    /** The video editor keeps no undo history; the canvas calls this before it changes items. */
    void saveUndoState() {
    }

    void onTextItemRemoved(TextItem item) {
        if (activity instanceof CutActivity) {
            ((CutActivity) activity).updateTextItem(item);
        }
    }

    void onSelectionChanged(int from, int to, TextItem item) {
    }

    void onTextItemSelected(TextItem item) {
        if (item != null && activity instanceof CutActivity) {
            ((CutActivity) activity).updateTextItem(item);
        }
    }
}
