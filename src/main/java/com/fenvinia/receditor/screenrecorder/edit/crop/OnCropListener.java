package com.fenvinia.receditor.screenrecorder.edit.crop;

/** The crop panel's choice of frame: 0 = square, 1 = free. */
public interface OnCropListener {
    void onCropModeSelected(int index);
}
