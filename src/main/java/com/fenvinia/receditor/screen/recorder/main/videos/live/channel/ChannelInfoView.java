/*
 * Shows a live channel's header: a blurred background avatar and a plain avatar, a verified badge,
 * the name, an optional subscriber count, and optional subscribe and donate buttons. The
 * constructors inflate the layout and cache the child views once. setChannelInfo then fills
 * everything from a ChannelInfo and passes the button and count state to updateSubscription and
 * updateDonateButton, which callers can also call alone when only that data changes. A subscribe
 * tap puts the button into a disabled loading state and notifies the listener. The button stays
 * that way until updateSubscription is called again, which re-enables it and removes the spinner.
 */
package com.fenvinia.receditor.screen.recorder.main.videos.live.channel;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.main.image.BlurTransformation;
import com.fenvinia.receditor.screen.recorder.main.videos.live.model.ChannelInfo;
import com.fenvinia.receditor.screen.recorder.main.videos.live.model.DonateInfo;
import com.fenvinia.receditor.screenrecorder.ImageLoader;

public class ChannelInfoView extends FrameLayout implements View.OnClickListener {

    /**
     * Callback for the two buttons. Only one listener is held, and when it is null taps do nothing
     * beyond the subscribe loading state.
     */
    public interface OnButtonClickListener {
        void onSubscribeClick();

        void onDonateClick();
    }

    private ImageView avatarIcon;
    private ImageView avatarBlurBg;
    private View identityVIcon;
    private TextView nameText;
    private View subscribeButton;
    private ImageView subscribeButtonIcon;
    private TextView subscribeButtonText;
    private View donateButton;
    private ProgressBar loadingProgress;
    private TextView subscribeCountText;

    private OnButtonClickListener buttonClickListener;

    public ChannelInfoView(Context context) {
        this(context, null);
    }

    public ChannelInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this view as the parent attaches the layout's children directly, so initViews
     * must run afterwards to find them by id.
     */
    public ChannelInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, com.fenvinia.receditor.screenrecorder.R.layout.durec_channel_info_view, this);
        initViews();
    }

    /**
     * Hides the count and both buttons so that none of them shows before channel data arrives.
     * Both buttons route their taps to onClick.
     */
    private void initViews() {
        avatarIcon = (ImageView) findViewById(com.fenvinia.receditor.screenrecorder.R.id.channel_avatar_icon);
        avatarBlurBg = (ImageView) findViewById(com.fenvinia.receditor.screenrecorder.R.id.channel_avatar_blur_bg);
        identityVIcon = findViewById(com.fenvinia.receditor.screenrecorder.R.id.channel_identity_v_icon);
        nameText = (TextView) findViewById(com.fenvinia.receditor.screenrecorder.R.id.channel_name);
        subscribeCountText = (TextView) findViewById(com.fenvinia.receditor.screenrecorder.R.id.subscribe_count);
        subscribeButton = findViewById(com.fenvinia.receditor.screenrecorder.R.id.subscribe_btn);
        subscribeButtonText = (TextView) findViewById(com.fenvinia.receditor.screenrecorder.R.id.subscribe_btn_text);
        subscribeButtonIcon = (ImageView) findViewById(com.fenvinia.receditor.screenrecorder.R.id.subscribe_btn_icon);
        donateButton = findViewById(com.fenvinia.receditor.screenrecorder.R.id.donate_btn);
        loadingProgress = (ProgressBar) findViewById(com.fenvinia.receditor.screenrecorder.R.id.sub_loading);
        subscribeCountText.setVisibility(GONE);
        subscribeButton.setVisibility(GONE);
        donateButton.setVisibility(GONE);

        subscribeButton.setOnClickListener(this);
        donateButton.setOnClickListener(this);
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        Context context = getContext();
        // The same avatar URL is loaded twice. This copy is center-cropped and blurred for the
        // background, and both placeholder and error fall back to the default icon.
        ImageLoader.with(context).load(channelInfo.avatarUrl)
                .placeholder(com.fenvinia.receditor.screenrecorder.R.drawable.durec_live_default_icon_big)
                .error(com.fenvinia.receditor.screenrecorder.R.drawable.durec_live_default_icon_big)
                .centerCrop()
                .transform(new BlurTransformation(context, 2, 7))
                .into(avatarBlurBg);
        ImageLoader.with(context).load(channelInfo.avatarUrl)
                .error(com.fenvinia.receditor.screenrecorder.R.drawable.durec_live_default_icon_big)
                .placeholder(com.fenvinia.receditor.screenrecorder.R.drawable.durec_live_default_icon_big)
                .into(avatarIcon);
        identityVIcon.setVisibility(channelInfo.isVerified() ? VISIBLE : GONE);
        nameText.setText(channelInfo.name);

        // updateSubscription below sets the count text again and clamps negative counts to zero,
        // so the visible text ends up coming from updateSubscriberCount.
        if (channelInfo.hideSubscriberCount) {
            subscribeCountText.setVisibility(GONE);
        } else {
            subscribeCountText.setText(context.getString(com.fenvinia.receditor.screenrecorder.R.string.durec_number_subscriber,
                    String.valueOf(channelInfo.subscriberCount)));
            subscribeCountText.setVisibility(VISIBLE);
        }
        updateSubscription(channelInfo);
        updateDonateButton(channelInfo.donateInfo);
    }

    /**
     * Re-applies the button and count from fresh data. This is the only path that re-enables the
     * subscribe button and clears the spinner after a tap.
     */
    public void updateSubscription(ChannelInfo channelInfo) {
        updateSubscribeButton(channelInfo);
        updateSubscriberCount(channelInfo);
    }

    /**
     * The button shows only when donateInfo is non-null, enabled, and has a non-empty url. A null
     * donateInfo or an empty url hides it.
     */
    public void updateDonateButton(DonateInfo donateInfo) {
        if (donateInfo != null && donateInfo.enabled &&
                !TextUtils.isEmpty(donateInfo.url)) {
            donateButton.setVisibility(VISIBLE);
        } else {
            donateButton.setVisibility(GONE);
        }
    }


    /**
     * While a request runs, the spinner replaces the button's icon and label. When it ends, they
     * are swapped back.
     */
    private void setSubscribing(boolean isRequesting) {
        loadingProgress.setVisibility(isRequesting ? VISIBLE : GONE);
        subscribeButtonIcon.setVisibility(isRequesting ? GONE : VISIBLE);
        subscribeButtonText.setVisibility(isRequesting ? GONE : VISIBLE);
    }

    private void updateSubscribeButton(ChannelInfo channelInfo) {
        // Enabled is reset first so an earlier tap cannot leave a hidden button disabled. For
        // example, if subscribe is tapped (button disabled) and the data then has
        // hideSubscribeButton true, the button is hidden but enabled again.
        subscribeButton.setEnabled(true);
        if (channelInfo.hideSubscribeButton) {
            subscribeButton.setVisibility(GONE);
        } else {
            subscribeButton.setVisibility(VISIBLE);
            subscribeButton.setEnabled(true);
            setSubscribing(false);
            // In the subscribed state, the icon and label are dimmed to 0.7 alpha and the spinner
            // gets the subscribed color. SRC_IN recolors the spinner drawable while keeping its
            // shape.
            if (channelInfo.subscribed) {
                subscribeButton.setBackgroundResource(com.fenvinia.receditor.screenrecorder.R.drawable.durec_live_detail_subscribed_btn_bg);
                subscribeButtonIcon.setImageResource(com.fenvinia.receditor.screenrecorder.R.drawable.durec_live_detail_subscribed_icon);
                subscribeButtonIcon.setAlpha(0.7f);
                subscribeButtonText.setAlpha(0.7f);
                subscribeButtonText.setText(com.fenvinia.receditor.screenrecorder.R.string.durec_common_subscribed);
                loadingProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(
                        com.fenvinia.receditor.screenrecorder.R.color.durec_subscribed_spinner),
                        PorterDuff.Mode.SRC_IN);
            } else {
                // In the unsubscribed state, full opacity and the subscribe-colored spinner are
                // restored, because a view reused after a subscribed state would otherwise keep
                // the dimmed look.
                subscribeButton.setBackgroundResource(com.fenvinia.receditor.screenrecorder.R.drawable.durec_live_detail_subscribe_btn_bg);
                subscribeButtonIcon.setImageResource(com.fenvinia.receditor.screenrecorder.R.drawable.durec_live_detail_subscribe_add_icon);
                subscribeButtonIcon.setAlpha(1f);
                subscribeButtonText.setAlpha(1f);
                subscribeButtonText.setText(com.fenvinia.receditor.screenrecorder.R.string.durec_common_subscribe);
                loadingProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(
                        com.fenvinia.receditor.screenrecorder.R.color.durec_subscribe_spinner),
                        PorterDuff.Mode.SRC_IN);
            }
        }
    }

    private void updateSubscriberCount(ChannelInfo channelInfo) {
        if (channelInfo.hideSubscriberCount) {
            subscribeCountText.setVisibility(GONE);
            return;
        }
        subscribeCountText.setVisibility(VISIBLE);
        // Negative counts are shown as zero. For example, a subscriberCount of -3 is formatted as
        // "0", and 120 stays "120".
        long count = Math.max(0L, channelInfo.subscriberCount);
        subscribeCountText.setText(getContext().getString(com.fenvinia.receditor.screenrecorder.R.string.durec_number_subscriber,
                String.valueOf(count)));
    }

    @Override
    public void onClick(View view) {
        // A donate tap only forwards to the listener. A subscribe tap shows the spinner and
        // disables the button even when no listener is set, so with no listener the button stays
        // disabled until updateSubscription runs.
        int id = view.getId();
        if (id != com.fenvinia.receditor.screenrecorder.R.id.donate_btn) {
            if (id == com.fenvinia.receditor.screenrecorder.R.id.subscribe_btn) {
                setSubscribing(true);
                subscribeButton.setEnabled(false);
                if (buttonClickListener != null) {
                    buttonClickListener.onSubscribeClick();
                }
            }
        } else if (buttonClickListener != null) {
            buttonClickListener.onDonateClick();
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns both callbacks off.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        buttonClickListener = listener;
    }
}
