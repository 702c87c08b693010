/*
 * Fills the slot with a fixed in-app promotion instead of a network ad. createAdView inflates the
 * native card layout, and loadAd fills it with bundled image, icon and strings, hides the ad flag
 * and adds a click that opens a YouTube channel. No request or callback is made, so this class
 * never moves the status away from Idle.
 */
package com.fenvinia.receditor.screen.recorder.main.ad.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.main.ad.AdPlacement;
import com.fenvinia.receditor.screen.recorder.main.ad.AdReporter;
import com.fenvinia.receditor.screen.recorder.main.ad.AdType;
import com.fenvinia.receditor.screen.recorder.utils.IntentUtils;
import com.fenvinia.receditor.screenrecorder.R;

public class SubscribePromoProvider extends AdProvider {
    private View promoView;

    protected SubscribePromoProvider(final Context context, final AdType adType,
                                     final AdPlacement placement) {
        super(context, adType, placement);
    }

    @Override
    public View getAdView() {
        return promoView;
    }

    @Override
    protected void createAdView() {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the view has no parent until AdProvider adds it to the
        // container.
        promoView = mInflater.inflate(R.layout.durec_native_ad_card, null);
    }

    @Override
    protected void loadAd() {
        // loadAd must run after createAdView, or promoView is null, and it expects the card layout
        // to hold each of these ids.
        ImageView image = (ImageView) promoView.findViewById(R.id.iv_nativead_image);
        image.setImageResource(R.drawable.durec_record_result_ad_img);
        ImageView icon = (ImageView) promoView.findViewById(R.id.iv_nativead_icon);
        icon.setImageResource(R.drawable.durec_app_icon);
        TextView title = (TextView) promoView.findViewById(R.id.tv_nativead_title);
        title.setText(R.string.durec_record_result_ad_inner_title);
        TextView desc = (TextView) promoView.findViewById(R.id.tv_nativead_desc);
        desc.setText(R.string.durec_subscribe_durecorder_on_ytb);
        TextView cta = (TextView) promoView.findViewById(R.id.tv_nativead_cta);
        cta.setText(R.string.durec_common_subscribe);

        promoView.findViewById(R.id.iv_nativead_adflag).setVisibility(View.GONE);
        promoView.findViewById(R.id.tv_nativead_cta).setVisibility(View.VISIBLE);

        promoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://www.youtube.com/channel/CHANNEL_ID_PLACEHOLDER?view_as=subscriber"));
                // This flag is needed because context may not be an Activity.
                youtubeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Pinning the package makes startActivity throw when that app is absent, which
                // sends the click to the catch branch.
                youtubeIntent.setPackage("com.google.android.youtube");
                try {
                    context.startActivity(youtubeIntent);
                } catch (Exception e) {
                    // YouTube app not available, open the link otherwise
                    IntentUtils.openUrl(context, "https://www.youtube.com/channel/CHANNEL_ID_PLACEHOLDER?view_as=subscriber");
                }

                // Reported whichever way the link was opened.
                AdReporter.reportPromoClick();
            }
        });

        // A show is reported on every loadAd call.
        AdReporter.reportPromoShow();
    }

    @Override
    protected void attachAdView(View adView) {

    }

    @Override
    protected void releaseAd() {

    }

    /**
     * Overrides the base default of true, so this promo reports itself as not refreshable.
     */
    @Override
    public boolean isRefreshable() {
        return false;
    }
}
