package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinia.videoglitch.CutActivity;
import com.fenvinia.videoglitch.edit.bean.VideoBean;

/**
 * Ratio tool: the frame shape of the export, an index into VideoRatios.RATIOS kept in the
 * VideoBean's trimStart (the editor reads it from there), shown on the player's renderer.
 */
public class RatioFragment extends ToolFragment {
    private VideoBean videoBean;
    private int entryIndex;
    private final TextView[] buttons = new TextView[VideoRatios.RATIOS.length];

    public static RatioFragment create(VideoBean videoBean) {
        RatioFragment fragment = new RatioFragment();
        fragment.videoBean = videoBean;
        return fragment;
    }

    @Override
    protected String tag() {
        return "FragmentRatioType";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        entryIndex = videoBean.getTrimStart();
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < VideoRatios.RATIOS.length; i++) {
            final int index = i;
            buttons[i] = button(0, v -> select(index));
            buttons[i].setText(VideoRatios.NAMES[i]);
            row.addView(buttons[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        select(entryIndex);
        return frame(row);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            entryIndex = videoBean.getTrimStart();
        }
    }

    private void select(int index) {
        videoBean.setTrimStart(index);
        if (getActivity() instanceof CutActivity && ((CutActivity) getActivity()).getRenderer() != null) {
            ((CutActivity) getActivity()).getRenderer().setRatio(VideoRatios.RATIOS[index]);
        }
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != null) buttons[i].setAlpha(i == index ? 1f : 0.5f);
        }
    }

    @Override
    protected void restore() {
        select(entryIndex);
    }
}
