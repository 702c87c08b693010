package app.alvitia.nativead;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.alvitia.AdError;
import app.alvitia.HouseAdInventory;
import app.alvitia.base.GenericAd;
import app.alvitia.entity.Ad;
import app.alvitia.helper.Util;

/**
 * House native ad: the app binds the loaded Ad into its own views and hands them to
 * registerInteractionViews, which reports the impression and opens the store on a tap.
 */
public class NativeAd extends GenericAd<NativeAdListener, NativeAd> {

    private Ad ad;

    public NativeAd(Context context, String placement) {
        super(context, placement);
    }

    /**
     * Null until a load succeeds.
     */
    public Ad getAd() {
        return ad;
    }

    @Override
    protected void initHouseAdInventory() {
        houseAdInventory = HouseAdInventory.get(getContext())
                .placement(placement)
                .listener(new HouseAdInventory.Listener() {
                    @Override
                    public void onAdLoaded(Ad loadedAd) {
                        ad = loadedAd;
                        ad.setUtmMedium(String.format("nt_%s", placement));
                        isLoaded = true;
                        houseAdInventory.logNativeAdSuccess();
                        if (listener != null) listener.onAdLoaded(NativeAd.this);
                    }

                    @Override
                    public void onAdFailToLoad(AdError error) {
                        houseAdInventory.logNativeAdError();
                        if (listener != null) listener.onError(NativeAd.this, error);
                    }
                });
    }

    @Override
    public void load() {
        isLoaded = false;
        if (houseAdInventory == null) initHouseAdInventory();
        houseAdInventory.load();
    }

    /**
     * Any of the views may be null. Registering counts as the impression.
     */
    public void registerInteractionViews(TextView title, TextView desc, TextView cta, ImageView icon, ImageView banner) {
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                houseAdInventory.logNativeAdClick();
                if (listener != null) listener.onAdClicked(NativeAd.this);
                Util.openMarket(v.getContext(), ad);
            }
        };
        for (View view : new View[]{title, desc, cta, icon, banner}) {
            if (view != null) view.setOnClickListener(onClick);
        }
        houseAdInventory.logNativeAdImpress();
        if (listener != null) listener.onAdImpression(this);
    }
}
