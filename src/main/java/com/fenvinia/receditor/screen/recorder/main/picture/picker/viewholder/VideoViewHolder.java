/*
 * Binds one video tile in the picker grid. It sizes the thumbnail to fit the column count, loads
 * the thumbnail, name and duration, and shows the item's one-based selection number. The adapter,
 * the bound item, the image loader, spanCount, hideSelection and the selection listener come from
 * BaseViewHolder; bindItem calls super.bindItem first and then reads the inherited item field.
 * Tapping the selection badge asks the listener whether the change is allowed, then toggles
 * selection in the adapter and refreshes the whole list.
 */
package com.fenvinia.receditor.screen.recorder.main.picture.picker.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.base.PickerItem;
import com.fenvinia.receditor.screen.recorder.main.picture.picker.model.VideoItem;
import com.fenvinia.receditor.screen.recorder.utils.TimeFormatter;
import com.fenvinia.receditor.screen.recorder.utils.AppUtils;

/**
 * Picker video item viewholder.
 */
class VideoViewHolder extends BaseViewHolder {

    public TextView nameView;

    public TextView durationView;

    public ImageView thumbView;

    public TextView selectedView;

    /**
     * Selection state cached at bind time. onClick passes it to canSelect as the current state.
     */
    private boolean selected;

    public VideoViewHolder(View itemView) {
        super(itemView);

        nameView = (TextView) itemView.findViewById(com.fenvinia.receditor.screenrecorder.R.id.durec_video_name);
        durationView = (TextView) itemView.findViewById(com.fenvinia.receditor.screenrecorder.R.id.durec_video_duration);
        thumbView = (ImageView) itemView.findViewById(com.fenvinia.receditor.screenrecorder.R.id.durec_video_thumb);
        selectedView = (TextView) itemView.findViewById(com.fenvinia.receditor.screenrecorder.R.id.durec_video_selected);

        // Only the badge gets this listener here; onClick still passes other views to the base
        // class.
        selectedView.setOnClickListener(this);
    }

    /**
     * Sizes the thumbnail every time the row is shown. It hides the badge when selection is off,
     * but never makes a hidden badge visible again.
     */
    @Override
    public void onShow() {
        resizeThumb(itemView.getContext());

        if (hideSelection) {
            selectedView.setVisibility(View.GONE);
        }

    }

    /**
     * Resize the thumb size.
     */
    private void resizeThumb(Context context) {
        int screenWidth = AppUtils.getScreenWidth(MyApplication.getAppContext());
        int imageWidth = context.getResources().getDimensionPixelSize(com.fenvinia.receditor.screenrecorder.R.dimen.durec_video_thumb_width);
        int imageHeight = context.getResources().getDimensionPixelSize(com.fenvinia.receditor.screenrecorder.R.dimen.durec_video_thumb_height);
        int margin = context.getResources().getDimensionPixelSize(com.fenvinia.receditor.screenrecorder.R.dimen.durec_video_grid_margin);
        // Splits the screen width, less spanCount + 1 margins, evenly across the columns. For
        // example, 1080 px, 3 columns and a 12 px margin give (1080 - 48) / 3 = 344.
        int width = (screenWidth - (spanCount + 1) * margin) / spanCount;
        // Keeps the thumbnail dimension ratio. Multiplying before dividing keeps precision: 344 *
        // 90 / 160 = 193 after integer truncation.
        int height = width * imageHeight / imageWidth;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) thumbView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        thumbView.setLayoutParams(layoutParams);

    }

    @Override
    public void bindItem(PickerItem value, int position) {
        super.bindItem(value, position);
        // The adapter index is zero-based, so the first selected item shows "1".
        selected = adapter.isSelected(item);
        if (selected) {
            int selectedIndex = adapter.getSelectedIndex(item);
            selectedView.setText(String.valueOf(selectedIndex + 1));
        } else {
            selectedView.setText("");
        }
        selectedView.setSelected(selected);
        thumbView.setSelected(selected);

        String path = value.getPath();
        // With an empty path, the thumbnail, name and duration keep whatever the recycled row
        // showed before.
        if (!TextUtils.isEmpty(path)) {
            // Center-crops at the fixed thumbnail size, and uses the same placeholder while
            // loading and on error.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop()
                    .override(itemView.getContext().getResources().getDimensionPixelOffset(com.fenvinia.receditor.screenrecorder.R.dimen.durec_video_thumb_width),
                            itemView.getContext().getResources().getDimensionPixelOffset(com.fenvinia.receditor.screenrecorder.R.dimen.durec_video_thumb_height))
                    .placeholder(com.fenvinia.receditor.screenrecorder.R.drawable.durec_video_placeholder)
                    .error(com.fenvinia.receditor.screenrecorder.R.drawable.durec_video_placeholder);
            imageLoader.load(path).apply(options).into(thumbView);

            nameView.setText(((VideoItem) value).getName());
            durationView.setText(TimeFormatter.formatDuration(((VideoItem) value).getDuration()));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == selectedView) {
            boolean valid = true;
            if (selectListener != null) {
                // Without a listener every toggle is allowed; with one, it can veto the change
                // given the current state and the selected items.
                valid = selectListener.canSelect(item.getPath(), selected, adapter.getSelectedItems());
            }

            if (valid) {
                adapter.toggleSelection(item);
                // Refreshes the whole list so every selected tile's number is recomputed after the
                // change.
                adapter.notifyDataSetChanged();
            }
        }
    }

}
