package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinia.videoglitch.edit.bean.VideoBean;

/**
 * Speed tool: one of a few playback speeds for the export (speedIndex into SPEEDS).
 */
public class SpeedFragment extends ToolFragment {
    public static final float[] SPEEDS = {0.5f, 1f, 1.5f, 2f};
    private VideoBean videoBean;
    private int entryIndex;
    private final TextView[] buttons = new TextView[SPEEDS.length];

    public static SpeedFragment create(VideoBean videoBean) {
        SpeedFragment fragment = new SpeedFragment();
        fragment.videoBean = videoBean;
        return fragment;
    }

    @Override
    protected String tag() {
        return "FragmentSpeedType";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        entryIndex = videoBean.getSpeedIndex();
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < SPEEDS.length; i++) {
            final int index = i;
            buttons[i] = button(0, v -> select(index));
            buttons[i].setText(SPEEDS[i] + "x");
            row.addView(buttons[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        select(videoBean.getSpeedIndex());
        return frame(row);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            entryIndex = videoBean.getSpeedIndex();
        }
    }

    private void select(int index) {
        if (index < 0 || index >= SPEEDS.length) {
            index = 1;
        }
        videoBean.setSpeedIndex(index);
        videoBean.setPlaybackSpeed(SPEEDS[index]);
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != null) buttons[i].setSelected(i == index);
            if (buttons[i] != null) buttons[i].setAlpha(i == index ? 1f : 0.5f);
        }
    }

    @Override
    protected void restore() {
        select(entryIndex);
    }
}
