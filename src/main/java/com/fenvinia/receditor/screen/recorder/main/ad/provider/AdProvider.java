/*
 * Base class for one ad slot that ties a context, placement and ad type to a view built by a
 * subclass, puts that view into a host container and tracks the slot's status as Idle, Requesting,
 * Filled or Failed. Callers set a listener, and usually a container, before showAd. showAd resets
 * any slot that is not idle, then runs createAdView, attaches getAdView to the container and calls
 * loadAd. Subclasses report progress through startRequest, notifyLoaded and fail. The last two
 * repost themselves to the thread that built the provider, so listener callbacks and status writes
 * happen there.
 */
package com.fenvinia.receditor.screen.recorder.main.ad.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.fenvinia.receditor.screen.recorder.main.ad.AdPlacement;
import com.fenvinia.receditor.screen.recorder.main.ad.AdStatus;
import com.fenvinia.receditor.screen.recorder.main.ad.AdType;
import com.fenvinia.receditor.screen.recorder.utils.Logger;

import java.lang.ref.WeakReference;

public abstract class AdProvider {
    protected final Context context;
    protected final AdPlacement placement;
    /**
     * Held weakly so the slot does not keep an Activity alive; release drops it.
     */
    private WeakReference<Activity> activityRef;
    protected ViewGroup container;
    protected ViewGroup.LayoutParams containerParams;
    protected final AdType adType;
    private AdListener listener;
    /**
     * Set by refreshAd so handleLoaded can remove the old view once the replacement fills; null at
     * all other times.
     */
    private View lastAdView;
    /**
     * The handler and thread id are captured at construction, and fail and notifyLoaded post to
     * this handler when called from another thread; new Handler() binds to the constructing
     * thread's Looper, so that thread must have one.
     */
    private final Handler handler;
    private final long threadId;
    private AdStatus status = AdStatus.Idle;

    public interface AdListener {
        void onRequest();

        void onError(String error);

        void onFilled();
    }

    protected AdProvider(final Context context,
                         final AdType adType,
                         final AdPlacement placement) {
        Logger.log("AdProvider", "AdProvider ctr: AdType=" + adType.name() +
                " Placement=" );

        this.context = context;
        this.adType = adType;
        this.placement = placement;

        handler = new Handler();
        threadId = Thread.currentThread().getId();
    }

    public final void showAd() {
        if (listener == null) {
            // With assertions disabled this just returns, and nothing is shown.
            assert false : "Must call setAdListener() before showAd()";
            return;
        }

        // Any state other than Idle, including a Filled or in-flight request, is torn down first
        // so the subclass starts from a fresh ad.
        if (status != AdStatus.Idle) {
            Logger.log("AdProvider", "showAd,currentstatus is : " + status);
            release();
        }

        createAdView();
        addAdViewToContainer(getAdView());
        loadAd();
    }

    private final void addAdViewToContainer(View v) {
        if (container == null || v == null) {
            return;
        }

        // A view still attached elsewhere must be detached first, because addView rejects a child
        // that already has a parent.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            // Already shown in this container
            if (parent == container) {
                return;
            }

            parent.removeView(v);
        }

        // Leaves only this ad in the container, dropping any earlier content.
        container.removeAllViews();
        Logger.log("AdProvider", "addAdViewToContainer: " + v);
        if (containerParams == null) {
            container.addView(v);
        } else {
            container.addView(v, containerParams);
        }
    }

    public final void release() {
        Logger.log("AdProvider", "release: AdType=" + adType.name() +
                " Placement=" + placement.getName());
        releaseAd();
        status = AdStatus.Idle;
        activityRef = null;
    }

    private final void removeAdViewFromContainer(View v) {
        if (container == null || v == null) {
            return;
        }

        Logger.log("AdProvider", "removeAdViewFromContainer: " + v);
        container.removeView(v);
    }

    public final void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public final void setContainer(
            ViewGroup container, ViewGroup.LayoutParams params) {
        this.container = container;
        this.containerParams = params;
    }

    public void refreshAd() {
        Logger.log("AdProvider", "refreshAd: AdType=" + adType.name() +
                " Placement=" + placement.getName());
        // No release or status reset happens here; the current view is kept in lastAdView so
        // handleLoaded can remove it if the new getAdView result is a different object.
        lastAdView = getAdView();
        createAdView();
        addAdViewToContainer(getAdView());
        loadAd();
    }

    public AdType getAdType() {
        return adType;
    }

    public final boolean matches(
            Context context,
            AdPlacement placement,
            AdType adType) {
        // Compares by identity, not equals, so only the same context object, placement and type
        // match.
        return this.context == context
                && this.placement == placement
                && this.adType == adType;
    }

    protected final void fail(final boolean retryable, final String error) {
        // When called off the creating thread, fail reposts itself with the same arguments so
        // onError and the Failed status are applied on that thread.
        if (Thread.currentThread().getId() != threadId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    fail(retryable, error);
                }
            });
            return;
        }

        if (listener != null) {
            listener.onError(error);
        }

        status = AdStatus.Failed;
    }

    protected final void startRequest() {
        if (listener != null) {
            listener.onRequest();
        }

        status = AdStatus.Requesting;
    }

    protected final void notifyLoaded() {
        if (Thread.currentThread().getId() != threadId) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleLoaded();
                }
            });
            return;
        }

        handleLoaded();
    }

    private final void handleLoaded() {
        View adView = getAdView();
        // Runs only after a refresh whose new view differs from the old one: the old view leaves
        // the container, the subclass gets attachAdView for the new one, and the marker is
        // cleared.
        if (lastAdView != null && adView != lastAdView) {
            removeAdViewFromContainer(lastAdView);
			attachAdView(adView);
            lastAdView = null;
            Logger.log("AdProvider", "removeAdViewFromContainer(mLastAdView)");
        }

        if (listener != null) {
            listener.onFilled();
        }

        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }

        status = AdStatus.Filled;
    }

	protected abstract void attachAdView(View adView);

    public final void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The defaults make an ad refreshable but not prefetchable. Subclasses that override
     * isPrefetchable also supply prefetch.
     */
    public boolean isRefreshable() {
        return true;
    }

    public boolean isPrefetchable() {
        return false;
    }

    protected void prefetch() {
    }

    protected abstract void createAdView();
    protected abstract void loadAd();
    protected abstract void releaseAd();
    public abstract View getAdView();

    /**
     * Lifecycle hook with no base behaviour; DuNativeAdProvider prefetches here.
     */
    public void onResume() {}
}
