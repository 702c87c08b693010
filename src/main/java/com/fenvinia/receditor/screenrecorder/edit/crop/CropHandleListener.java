package com.fenvinia.receditor.screenrecorder.edit.crop;

/**
 * The editor that shows the brush strokes and crop frames: told when the drawing changes and when
 * the strokes' undo state changes. The open editor is the current one.
 */
public interface CropHandleListener {

    void onDrawUpdated();

    void onBrushStateChanged();

    /** The drawing view asks for the strokes to be shown again. */
    default void refresh() {
        onDrawUpdated();
    }

    /** The open editor, or null. */
    static CropHandleListener getCurrent() {
        return Current.value;
    }

    final class Current {
        static CropHandleListener value;

        private Current() {
        }
    }
}
