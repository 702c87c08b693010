package com.fenvinia.receditor.screen.recorder.main.picture.picker.adapter;

import android.support.v7.widget.RecyclerView;

import com.fenvinia.receditor.screen.recorder.main.picture.picker.base.PickerItem;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.model.MusicFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over folders of media that shows one selected folder, and keeps the items the
 * user selected in selection order.
 */
public abstract class BaseMediaAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<MusicFolder> folders;
    protected int selectedFolder;

    private final List<PickerItem> selectedItems = new ArrayList<>();

    public void setSelectedFolder(int index) {
        this.selectedFolder = index;
    }

    public boolean isSelected(PickerItem item) {
        return selectedItems.contains(item);
    }

    public int getSelectedIndex(PickerItem item) {
        return selectedItems.indexOf(item);
    }

    public List<PickerItem> getSelectedItems() {
        return selectedItems;
    }

    public void toggleSelection(PickerItem item) {
        if (!selectedItems.remove(item)) {
            selectedItems.add(item);
        }
    }
}
