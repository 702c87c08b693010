package unnamed;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.videoglitch.CutActivity;

/**
 * The editor's rewarded ad: a watched ad runs onRewarded (the watermark goes for this save).
 * No rewarded-ad network is part of this build, so every request ends as "no fill" and the
 * user is told.
 */
public class RewardAdHelper {
    private final CutActivity activity;
    private final Runnable onRewarded;
    private final int sessionId;
    private boolean fromWatermark;

    public RewardAdHelper(CutActivity activity, Runnable onRewarded, int sessionId) {
        this.activity = activity;
        this.onRewarded = onRewarded;
        this.sessionId = sessionId;
    }

    public void setFromWatermark(boolean fromWatermark) {
        this.fromWatermark = fromWatermark;
    }

    public void show(String placement) {
        Analytics.logEvent("RewardAd", placement + " NoFill " + sessionId);
        if (!activity.isFinishing()) {
            ToastHelper.show(R.string.reward_ad_unavailable);
        }
    }
}
