/*
 * Wraps a preview of one goal style as a selectable option. setStyle builds a LiveGoalViewGroup in
 * that style and fills both goals with fixed sample values. A click on an unselected option
 * selects it and tells the OptionSelectedListener which style was chosen. A click on a selected
 * option only shows a toast, so deselecting happens only through updateSelection called from
 * outside.
 */
package com.fenvinia.receditor.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinia.receditor.screen.recorder.ui.ToastUtils;
import com.fenvinia.receditor.screenrecorder.R;

public class GoalOptionView extends FrameLayout {
    private LiveGoalViewGroup goalGroupView;
    private ImageView selectIcon;
    private TextView checkStateText;
    private int goalStyle;
    private OptionSelectedListener selectedListener;

    public GoalOptionView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.durec_goal_option_view, this);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.durec_goal_option_padding);
        setPadding(padding, 0, padding, 0);

        goalGroupView = (LiveGoalViewGroup) findViewById(
                com.fenvinia.receditor.screenrecorder.R.id.goal_group_view);
        // The click listener is set before selectIcon is looked up below. It only reads the field
        // when clicked, after initViews has finished.
        setOnClickListener(view -> {
            if (selectIcon.isSelected()) {
                ToastUtils.show(com.fenvinia.receditor.screenrecorder.R.string.durec_goal_style_selected_count_limit);
                return;
            }
            // Here the icon is always unselected, so this always selects it, and the check below
            // passes whenever a listener is set.
            updateSelection(!selectIcon
                    .isSelected());
            if (selectedListener != null && selectIcon.isSelected()) {
                selectedListener.onSelected(GoalOptionView.this, goalStyle);
            }
        });

        selectIcon = (ImageView) findViewById(com.fenvinia.receditor.screenrecorder.R.id.preview_select_icon);
        checkStateText = (TextView) findViewById(com.fenvinia.receditor.screenrecorder.R.id.preview_check_state_text);
    }

    public void setStyle(int style) {
        this.goalStyle = style;
        goalGroupView.setStyle(style);
        goalGroupView.setVisibility(VISIBLE);
        // Sample data: type 0 fills the group's second goal at 30 percent, and type 1 fills the
        // first at 70 percent.
        goalGroupView.setGoal(0, "$100", "$30", 30);
        goalGroupView.setGoal(1, "100", "70", 70);
    }

    public boolean isStyle(int style) {
        return goalStyle == style;
    }

    public void updateSelection(boolean selection) {
        // Both the icon state and the label colour follow the flag. The click handler reads the
        // icon state, so this is what makes the next click show the toast.
        selectIcon.setSelected(selection);
        checkStateText.setText(selection ? com.fenvinia.receditor.screenrecorder.R.string.durec_common_selected :
                com.fenvinia.receditor.screenrecorder.R.string.durec_common_choose);
        checkStateText.setTextColor(selection ? getResources().getColor(R.color.durec_goal_selected_text)
                : getResources().getColor(R.color.durec_goal_unselected_text));
    }

    public void setOnSelectedListener(OptionSelectedListener listener) {
        this.selectedListener = listener;
    }

    public interface OptionSelectedListener {
        void onSelected(GoalOptionView optionView, int style);
    }
}
