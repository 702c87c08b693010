/*
 * Builds a floating heads-up panel from a Builder's options. The constructor checks that at least
 * one action was set and takes the window id from iconRes. It then inflates the layout, fills the
 * icon, texts and padding, and adds one equal-width icon button per action. show() can switch the
 * inherited window params to a non-focusable application window before handing off to the base
 * class.
 */
package com.fenvinia.receditor.screen.recorder.main.headsup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.ui.BaseWindow;
import com.fenvinia.receditor.screen.recorder.utils.AppUtils;
import com.fenvinia.receditor.screen.recorder.utils.ImageUtils;
import com.fenvinia.receditor.screenrecorder.R;

public class HeadsUpWindow extends BaseWindow {

    /**
     * One row button: a drawable resource for its icon and the listener run on tap.
     */
    public static class Action2 {
        public int iconRes;
        public View.OnClickListener listener;
    }

    /**
     * Plain option holder whose setters each return the same Builder for chaining; title, content
     * and buttonText are string resource ids passed to TextView.setText.
     */
    public static class Builder {
        public int iconRes;
        public Bitmap largeIcon;
        public int title;
        public int content;
        public View.OnClickListener clickListener;
        public int buttonText;
        public boolean showPlay;
        public boolean showCornerMark;
        public boolean overlay;
        public Action2[] actions;

        public HeadsUpWindow create(Context context){
            return new HeadsUpWindow(this, context);
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setLargeIcon(Bitmap largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setContent(int content) {
            this.content = content;
            return this;
        }

        public Builder setClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public Builder setButtonText(int buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setShowPlay(boolean showPlay) {
            this.showPlay = showPlay;
            return this;
        }

        public Builder setShowCornerMark(boolean showCornerMark) {
            this.showCornerMark = showCornerMark;
            return this;
        }

        public Builder setOverlay(boolean overlay){
            this.overlay = overlay;
            return this;
        }

        public Builder setActions(Action2[] actions) {
            this.actions = actions;
            return this;
        }
    }

    private Builder options;

    public HeadsUpWindow(Builder options, Context context) {
        super(context);

        if (options.actions == null) {
            throw new IllegalArgumentException("you must set actions!");
        }

        if (options.actions.length < 1) {
            throw new IllegalArgumentException("you must set one action at least!");
        }

        this.options = options;
        // The window id is the icon resource value, so a caller that registers this window with
        // HeadsUpManager dismisses it by that same number; the factory sets it to 205.
        this.id = this.options.iconRes;
        // The views are filled here in the constructor, so every option except overlay must be set
        // before create(); overlay is read again in show().
        setContentView(createContentView());
    }

    @Override
    public void show() {
        // With overlay set, the type and flags of the inherited params are overwritten before the
        // base show() uses them. FLAG_NOT_FOCUSABLE leaves key input with the app below, and
        // FLAG_NOT_TOUCH_MODAL lets touches outside the panel pass through.
        if (options.overlay) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        super.show();
    }

    private View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.durec_recorder_noti_layout, null);
        view.setBackgroundColor(Color.WHITE);
        // Tapping anywhere on the panel runs the same listener as the small button bound in
        // bindViews.
        view.setOnClickListener(options.clickListener);
        bindViews(view);
        addActionButtons(view, options.actions);
        return view;
    }

    private void bindViews(View view) {
        if (options.largeIcon != null) {
            Resources resources = context.getResources();
            // The large icon is rounded to a square of the icon-size dimension using the radius
            // dimension; when roundBitmap returns null, the layout's own icon stays.
            Bitmap bitmap = ImageUtils.roundBitmap(options.largeIcon, resources.getDimensionPixelOffset(R.dimen.durec_heads_up_icon_size), resources.getDimensionPixelOffset(R.dimen.durec_heads_up_icon_size), resources.getDimension(R.dimen.durec_heads_up_icon_radius));
            if (bitmap != null) {
                ImageView iconView = (ImageView) view.findViewById(R.id.durec_cn_icon);
                iconView.setImageBitmap(bitmap);
            }
        }

        TextView titleView = (TextView) view.findViewById(R.id.durec_cn_title);
        // Alpha 222 of 255 gives roughly 87% black for the title, and 138 gives roughly 54% for
        // the content below.
        titleView.setTextColor(Color.argb(222, 0, 0, 0));
        titleView.setText(options.title);

        TextView contentView = (TextView) view.findViewById(R.id.durec_cn_content);
        contentView.setTextColor(Color.argb(138, 0, 0, 0));
        contentView.setText(options.content);

        int statusBarHeight = AppUtils.getStatusBarHeight(context);
        // Half the status bar height goes above and half below, so a 49 px bar gives 24 px on each
        // side after integer division.
        view.findViewById(R.id.durec_cn_normal_layout).setPadding(0, statusBarHeight / 2, 0, statusBarHeight / 2);

        TextView button = (TextView) view.findViewById(R.id.durec_cn_small_button);
        button.setText(options.buttonText);
        button.setOnClickListener(options.clickListener);

        // When their flags are false, the play and corner-mark badges are set to GONE, so they
        // take no space in the layout.
        view.findViewById(R.id.durec_cn_play).setVisibility(options.showPlay ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.durec_cn_corner_mark).setVisibility(options.showCornerMark ? View.VISIBLE : View.GONE);
    }

    private void addActionButtons(View view, Action2[] actions) {
        if (actions == null) {
            return;
        }

        int[] actionIcons = new int[actions.length];
        View.OnClickListener[] actionListeners = new View.OnClickListener[actions.length];

        for (int i = 0; i < actions.length; i++) {
            actionIcons[i] = actions[i].iconRes;
            actionListeners[i] = actions[i].listener;
        }

        if (actionIcons.length != actionListeners.length) {
            throw new IllegalArgumentException("The length of action string resource array isn't equal to the lenght of listeners array");
        }

        LinearLayout buttons = (LinearLayout) view.findViewById(R.id.buttons);

        // One LayoutParams with zero width and weight 1 is shared by every button, so the row
        // splits its width equally; five actions get one fifth each.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;

        for (int i = 0; i < actions.length; i++) {
            // The inflated layout's root must be an ImageView, or this cast fails.
            ImageView button = (ImageView) LayoutInflater.from(context).inflate(R.layout.durec_noti_action_btn_layout, null);
            button.setImageResource(actionIcons[i]);
            button.setLayoutParams(layoutParams);
            button.setOnClickListener(actionListeners[i]);
            buttons.addView(button);
        }
    }

    @Override
    protected String getTag() {
        return "DuHeadsUpFloatingWindow";
    }
}
