package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvinia.videocore.bean.CutInfo;
import com.fenvinia.videoglitch.CutActivity;
import com.fenvinia.videoglitch.edit.widget.VideoCutSeekBar;

/**
 * Trim tool: the two handles of the bar set the kept range (cutType = start, cutIndex = end,
 * ms); the player jumps to the handle being moved.
 */
public class TrimFragment extends ToolFragment implements ProgressSeekBar.OnSeekBarChangeListener {
    private CutInfo cutInfo;
    private PlayerController player;
    private VideoCutSeekBar bar;
    private int trimStart, trimEnd;

    public static TrimFragment create(CutInfo cutInfo, PlayerController player) {
        TrimFragment fragment = new TrimFragment();
        fragment.cutInfo = cutInfo;
        fragment.player = player;
        return fragment;
    }

    @Override
    protected String tag() {
        return "FragmentTrimType";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bar = new VideoCutSeekBar(getContext());
        bar.setOnSeekBarChangeListener(this);
        if (getActivity() instanceof CutActivity) {
            ((CutActivity) getActivity()).setupSeekBar(bar);
        }
        updateBar();
        return frame(bar);
    }

    private long duration() {
        return cutInfo == null ? 0 : cutInfo.getStartTime();
    }

    private void updateBar() {
        if (bar != null && duration() > 0) {
            bar.setLeftProgress(trimStart / (float) duration());
            bar.setRightProgress(trimEnd / (float) duration());
        }
    }

    public void setTrimStart(int start) {
        trimStart = start;
        updateBar();
    }

    public void setTrimEnd(int end) {
        trimEnd = end;
        updateBar();
    }

    public void updatePosition(long position) {
        if (bar != null && duration() > 0) {
            bar.timeToX(position);
        }
    }

    @Override
    protected void restore() {
        cutInfo.setCutType(trimStart);
        cutInfo.setCutIndex(trimEnd);
        cutInfo.setEndTime(trimEnd);
    }

    @Override
    public void onProgressChanged(View view, int thumb, float progress) {
        int time = (int) (progress * duration());
        if (thumb == 1) {
            cutInfo.setCutType(Math.min(time, cutInfo.getCutIndex()));
        } else if (thumb == 2) {
            cutInfo.setCutIndex(Math.max(time, cutInfo.getCutType()));
            cutInfo.setEndTime(cutInfo.getCutIndex());
        }
        if (player != null) {
            player.seekTo(time);
        }
    }

    @Override
    public void onStartTracking(View view, int thumb) {
    }

    @Override
    public void onStopTracking(View view, int thumb) {
    }
}
