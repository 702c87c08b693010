/*
 * Shows one incoming donation, subscription or gift as a title line and a call-to-action line,
 * laid out side by side or stacked. setMessage stores the entry and picks a binder by its type.
 * setScreenOrientation switches the layout orientation and rebinds the stored entry. setScale
 * enlarges text at once and icons on the next bind. Only the donation binder builds different text
 * for each orientation: horizontally everything goes in the title, and vertically the name and
 * hint are split over both lines.
 */
package com.fenvinia.receditor.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.main.donation.model.DonationEntry;
import com.fenvinia.receditor.screenrecorder.R;

public class MessageRemindView extends LinearLayout {

    private DonationEntry message;
    private TextView nativeTitle;
    private TextView nativeCallToAction;
    private float scale = 1.0f;

    public MessageRemindView(Context context) {
        this(context, null);
    }

    public MessageRemindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageRemindView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);

        View root = LayoutInflater.from(getContext()).inflate(
                R.layout.message_remind_view, this);

        // Gives the view wrap-content size by default; params passed when it is added to a parent
        // replace these.
        setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nativeTitle = (TextView) root.findViewById(R.id.user_name);
        nativeCallToAction = (TextView) root.findViewById(R.id.message_call_to_action);

        setGravity(Gravity.CENTER);

    }

    public void setMessage(DonationEntry message) {
        // Null or invalid entries are ignored and the previously stored entry stays, so a later
        // setScreenOrientation rebinds the old one.
        if (message == null
                || !message.isValid()) {
            return;
        }
        this.message = message;
        // Type 0 binds as a donation, 1 as a subscription and 3 as a gift. Other types are stored
        // but change no text.
        switch (message.getType()) {
            case 0:
                bindHorizontal(message);
                break;
            case 1:
                bindSubscribe(message);
                break;
            case 3:
                bindGift(message);
                break;
            default:
                break;
        }
    }

    private void bindHorizontal(DonationEntry message) {

        String highlight = message.getContent();

        // The whole line goes in nativeTitle, name first. nativeCallToAction is cleared so text
        // from an earlier vertical bind does not remain.
        if (getOrientation() == HORIZONTAL) {

            nativeTitle.setTextColor(
                    Color.WHITE);

            Drawable drawable = getResources().getDrawable(
                    R.drawable.durec_newmsg_donation_icon);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * scale),
                    (int) (drawable.getMinimumHeight() * scale));
            nativeTitle.setCompoundDrawables(drawable,
                    null, null, null);
            nativeTitle.setCompoundDrawablePadding(8);

            String donorName = message.getUserName();
            int donateNameIndex = donorName.length();
            // Finds where the highlighted amount sits in the hint formatted with an empty first
            // argument, then shifts it by the name length plus one for the space added below. For
            // example, with a 3-letter name and the amount at index 10 of the hint, the span
            // starts at 14.
            int locIndex = getResources().getString(R.string.donation_hint,
                    "", highlight).indexOf(highlight);
            locIndex += donateNameIndex + 1;

            String contentHighlight = donorName + " " + getResources()
                    .getString(R.string.donation_hint, "", highlight);

            SpannableStringBuilder builder = new SpannableStringBuilder(contentHighlight);
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);

            // Colours only the donor name, from character 0 up to its length.
            builder.setSpan(new ForegroundColorSpan(getResources().
                    getColor(R.color.durec_message_name)), 0, donateNameIndex, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

            // Enlarges the amount to 1.5 times the normal text size.
            builder.setSpan(relativeSizeSpan, locIndex,
                    locIndex + highlight.length(),
                    Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);

            nativeTitle.setText(builder, TextView.BufferType.SPANNABLE);
            nativeCallToAction.setText("");
        } else {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.durec_newmsg_donation_icon);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * scale),
                    (int) (drawable.getMinimumHeight() * scale));
            nativeTitle.setCompoundDrawables(drawable,
                    null, null, null);
            nativeTitle.setCompoundDrawablePadding(8);

            String contentHighlight = getResources().getString(R.string
                    .donation_hint, "", highlight);

            SpannableStringBuilder builder = new SpannableStringBuilder(contentHighlight);
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);

            // Here the hint stands alone, so the index needs no shift for the name.
            int locIndex = contentHighlight.indexOf(highlight);

            builder.setSpan(relativeSizeSpan, locIndex, locIndex + highlight.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nativeCallToAction.setText(builder, TextView.BufferType.SPANNABLE);

            // The vertical layout puts the name, in the name colour, on the title line and the
            // hint on the second line.
            nativeTitle.setText(message.getUserName(), TextView.BufferType.SPANNABLE);
            nativeTitle.setTextColor(
                    getResources().getColor(
                            R.color.durec_message_name));
        }

    }

    private void bindSubscribe(DonationEntry message) {

        Drawable drawable = getResources().getDrawable(
                R.drawable.subscribe_icon_layer_list);
        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * scale),
                (int) (drawable.getMinimumHeight() * scale));
        nativeTitle.setCompoundDrawables(drawable,
                null, null, null);
        nativeTitle.setCompoundDrawablePadding(8);
        // Subscriptions use the same text in both orientations: the name on the title and the hint
        // on the other line.
        nativeCallToAction.setText(getResources()
                .getString(R.string.durec_subscribe_hint, ""));

        nativeTitle.setTextColor(
                getResources().getColor(
                        R.color.durec_message_subscribe_name));
        nativeTitle.setText(message.getUserName(), TextView.BufferType.SPANNABLE);

    }

    private void bindGift(DonationEntry message) {

        // Forces the vertical layout, which stays in effect for later entries and sends later
        // donations down the vertical branch until setScreenOrientation changes it.
        setOrientation(VERTICAL);
        Drawable drawable = getResources().getDrawable(
                R.drawable.durec_newmsg_gift_icon_layer_list);
        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * scale),
                (int) (drawable.getMinimumHeight() * scale));
        nativeTitle.setCompoundDrawables(drawable,
                null, null, null);
        nativeTitle.setCompoundDrawablePadding(8);
        // Fills the gift hint with an empty first argument, the gift content and the app name
        // string.
        nativeCallToAction.setText(getResources().getString(R.string.durec_accept_gift_alter, "",
                message.getContent(), getResources().getString(R.string.rush_gaming_app_name)));

        nativeTitle.setTextColor(
                getResources().getColor(
                        R.color.durec_message_name));

        nativeTitle.setText(message.getUserName(), TextView.BufferType.SPANNABLE);

    }

    public void setScreenOrientation(int screenOrientation) {
        // Only landscape and portrait change the layout; any other value keeps the current
        // orientation but still rebinds.
        switch (screenOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                setOrientation(HORIZONTAL);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                setOrientation(VERTICAL);
                break;
        }
        setMessage(message);
    }

    public void setScale(float scale) {
        // Zero and negative scales are ignored. Text sizes are multiplied from the current size,
        // so repeated calls compound: 2 then 1.5 gives three times the original. Icons pick up the
        // scale only when the next message is bound.
        if (scale > 0) {
            this.scale = scale;
            nativeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    nativeTitle.getTextSize() * scale);
            nativeCallToAction.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    nativeCallToAction.getTextSize() * scale);
        }
    }

}
