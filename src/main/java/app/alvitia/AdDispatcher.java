package app.alvitia;

import android.content.Context;
import android.text.TextUtils;

import app.alvitia.entity.Ad;
import app.alvitia.helper.Util;

import java.util.List;

/**
 * Picks which of a placement's cached ads to show. The rotation state lives in the cache, per
 * placement, so it outlasts this object.
 */
public abstract class AdDispatcher {

    protected Context context;
    protected AdCache alviTiaCache;
    protected List<Ad> ads;
    protected String placement;

    public AdDispatcher(Context context) {
        this.context = context;
        alviTiaCache = new AdCache(context);
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    protected boolean containValidAd() {
        for (Ad ad : ads) {
            if (isValidAd(ad)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An ad needs the promoted app's package name, and that app must not be installed already.
     */
    protected boolean isValidAd(Ad ad) {
        return ad != null && !TextUtils.isEmpty(ad.getId())
                && !Util.isAppInstalled(context.getPackageManager(), ad.getId());
    }

    public abstract Ad getAd();

    public abstract Ad nextAd();

    public abstract void reset();
}
