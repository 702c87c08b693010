package unnamed;

import android.view.View;

/**
 * A two-handle range bar over a time track (the audio cut bar).
 */
public interface RangeSeekBarInterface {
    void setLeftProgress(float progress);

    void setRightProgress(float progress);

    int timeToPosition(long time);

    void setOnSeekBarChangeListener(Listener listener);

    interface Listener {
        void onProgressChanged(View bar, int thumb, float progress);

        void onStartTracking(View bar, int thumb);

        void onStopTracking(View bar, int thumb);
    }
}
