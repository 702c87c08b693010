package com.fenvinia.videoglitch.picker;

import android.view.View;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;

/**
 * The check badge of a grid cell in multi-select: the count view shows the file's place in the
 * selection while checked, and the mask dims the cell.
 */
public class SelectionToggle implements View.OnClickListener {

    public interface Listener {
        void onToggle(SelectionToggle toggle, boolean isChecked);
    }

    private final TextView countView;
    private final View mask;
    private Listener listener;
    private Object data;
    private boolean checked;

    public SelectionToggle(TextView countView, View mask) {
        this.countView = countView;
        this.mask = mask;
        if (countView != null) {
            countView.setOnClickListener(this);
        }
        refresh();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCount(String count) {
        if (countView != null) {
            countView.setText(count);
        }
    }

    /** Sets the state without telling the listener. */
    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    /** Sets the state without telling the listener; clearCount also empties the badge. */
    public void setChecked(boolean checked, boolean clearCount) {
        setChecked(checked);
        if (clearCount) {
            setCount(null);
        }
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setMaskVisibility(int visibility) {
        if (mask != null) {
            mask.setVisibility(visibility);
        }
        if (countView != null) {
            countView.setVisibility(visibility);
        }
    }

    /** Flips the state and tells the listener. */
    public void toggle() {
        setChecked(!checked);
        if (listener != null) {
            listener.onToggle(this, checked);
        }
    }

    @Override
    public void onClick(View v) {
        toggle();
    }

    private void refresh() {
        if (countView != null) {
            countView.setBackgroundResource(checked ? R.drawable.btn_purple_oval : R.drawable.bg_oval_disable);
            if (!checked) {
                countView.setText(null);
            }
        }
        if (mask != null) {
            mask.setAlpha(checked ? 1f : 0f);
        }
    }
}
