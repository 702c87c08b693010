package com.fenvinia.receditor.screen.recorder.main.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;

/**
 * A tip bubble next to an anchor view. show(config) sets the text, side and anchor and shows it;
 * show() shows the last one again unless it is showing.
 */
public class PopupManager {

    public interface OnDismissListener {
        void onDismiss(PopupManager popup);
    }

    private static final int WRAP = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

    private final PopupWindow window;
    private final TextView textView;
    private PopupConfig config;
    private OnDismissListener dismissListener;

    public PopupManager(Context context) {
        textView = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundResource(R.drawable.durec_live_guide_popup_bg);
        window = new PopupWindow(textView, WRAP, WRAP);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOnDismissListener(() -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(this);
            }
        });
    }

    public void setCancelable(boolean cancelable) {
        window.setOutsideTouchable(cancelable);
        window.setFocusable(cancelable);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show(PopupConfig config) {
        this.config = config;
        textView.setText(config.text);
        show();
    }

    public void show() {
        if (config == null || config.anchor == null || isShowing() || config.anchor.getWindowToken() == null) {
            return;
        }
        if (config.gravity == Gravity.TOP) {
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            window.showAsDropDown(config.anchor, 0, -config.anchor.getHeight() - textView.getMeasuredHeight());
        } else {
            window.showAsDropDown(config.anchor);
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void release() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }


    public static class PopupConfig {
        final String text;
        final int gravity;
        final View anchor;

        PopupConfig(String text, int gravity, View anchor) {
            this.text = text;
            this.gravity = gravity;
            this.anchor = anchor;
        }

        public static class Builder {
            private String text;
            private int gravity = Gravity.BOTTOM;
            private View anchor;

            public Builder setText(String text) {
                this.text = text;
                return this;
            }

            public Builder setGravity(int gravity) {
                this.gravity = gravity;
                return this;
            }

            public Builder setAnchor(View anchor) {
                this.anchor = anchor;
                return this;
            }

            public PopupConfig build() {
                return new PopupConfig(text, gravity, anchor);
            }
        }
    }
}
