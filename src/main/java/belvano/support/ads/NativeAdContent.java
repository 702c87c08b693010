package belvano.support.ads;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * The ad views bind a Google native ad by wrapping their content in a UnifiedNativeAdView; the
 * other channels bind it where the layout puts it, directly in the root.
 */
public final class NativeAdContent {

    private NativeAdContent() {
    }

    /**
     * Moves the content out of a previous UnifiedNativeAdView wrapper back into the root.
     */
    public static void restoreToRoot(View content, ViewGroup root) {
        if (content.getParent() instanceof UnifiedNativeAdView) {
            UnifiedNativeAdView wrapper = (UnifiedNativeAdView) content.getParent();
            wrapper.removeView(content);
            wrapper.destroy();
            root.removeAllViews();
            root.addView(content);
        }
    }
}
