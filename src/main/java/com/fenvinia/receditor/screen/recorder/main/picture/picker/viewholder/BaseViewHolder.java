package com.fenvinia.receditor.screen.recorder.main.picture.picker.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.adapter.BaseMediaAdapter;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.base.PickerItem;

import java.util.List;

/**
 * A cell of the media picker's grid: the item it shows, the adapter that keeps the selection, and
 * the caller's check before an item is selected.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface SelectListener {
        boolean canSelect(String path, boolean selected, List<PickerItem> selectedItems);
    }

    public boolean hideSelection;
    public int spanCount = 3;
    public BaseMediaAdapter<?> adapter;
    public PickerItem item;
    public int position;
    public SelectListener selectListener;
    public RequestManager imageLoader;

    public BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        imageLoader = Glide.with(itemView.getContext());
    }

    public void onShow() {
    }

    public void bindItem(PickerItem item, int position) {
        this.item = item;
        this.position = position;
        onShow();
    }

    @Override
    public void onClick(View v) {
    }
}
