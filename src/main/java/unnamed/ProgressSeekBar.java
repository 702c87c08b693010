package unnamed;

import android.view.View;

/**
 * A bar with a left and a right handle over a time track (the trim bar).
 */
public interface ProgressSeekBar {
    void setLeftProgress(float progress);

    void setRightProgress(float progress);

    int timeToX(long time);

    void setOnSeekBarChangeListener(OnSeekBarChangeListener listener);

    interface OnSeekBarChangeListener {
        void onProgressChanged(View bar, int thumb, float progress);

        void onStartTracking(View bar, int thumb);

        void onStopTracking(View bar, int thumb);
    }
}
