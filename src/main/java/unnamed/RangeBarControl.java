package unnamed;

/**
 * A range bar whose spans sit on a time track (the text timeline).
 */
public interface RangeBarControl {
    void setLeftProgress(float progress);

    void setRightProgress(float progress);

    int getPositionForTime(long time);

    void setOnSeekBarChangeListener(OnRangeBarChangeListener listener);

    interface OnRangeBarChangeListener {
        void onSeekValueChanged(RangeBarControl bar, int thumb, float progress);

        void onSeekStart(RangeBarControl bar, int thumb);

        void onSeekEnd(RangeBarControl bar, int thumb);
    }
}
