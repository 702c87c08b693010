package unnamed;

/**
 * Fixed switches for ad loading and ad views. Each returns a constant, and its comment names the
 * classes that read it.
 */
public class Flags {

    /**
     * AdMobNativeManagerSmax: no AdMob load is kept running between calls, so a load always
     * starts and every delivered ad is reported.
     */
    public static boolean isLoading() {
        return false;
    }

    /**
     * ExecutorActivity: the native ad's call-to-action button is registered for clicks, so it is
     * shown.
     */
    public static boolean isCtaVisible() {
        return true;
    }

    /**
     * ShareAdView and ResultAdView: the bound FAN ad's call-to-action is shown.
     */
    public static boolean isAdVisible() {
        return true;
    }

    /**
     * ResultAdView: no earlier AdMob ad is kept on show, so each newly loaded one is bound.
     */
    public static boolean isAdShown() {
        return false;
    }

    /**
     * Audience Network view component h: touch and click handlers report the event as
     * handled, and the progress bar follows the page load.
     */
    public static boolean isEnabled() {
        return true;
    }
}
