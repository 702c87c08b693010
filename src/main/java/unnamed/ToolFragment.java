package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;

import me.yokeyword.fragmentation.e;

/**
 * Shared frame of the editor's tool pages: the tool's own views above a Back / Done row. Back
 * undoes the tool's changes (onLeave); Done keeps them. The page is told through EditPageCallback.
 */
public abstract class ToolFragment extends e {

    protected abstract String tag();

    /** Undoes this visit's changes; the page has closed the tool. */
    protected void restore() {
    }

    public void onLeave() {
        restore();
        if (getActivity() instanceof EditPageCallback) {
            ((EditPageCallback) getActivity()).onFragmentStart(tag());
        }
    }

    protected void done() {
        if (getActivity() instanceof EditPageCallback) {
            ((EditPageCallback) getActivity()).onFragmentEnd(tag());
        }
    }

    protected LinearLayout frame(View content) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF1E1E28);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout row = new LinearLayout(getContext());
        row.addView(button(R.string.edit_back, v -> onLeave()), new LinearLayout.LayoutParams(0, dp(44), 1f));
        row.addView(button(R.string.edit_done, v -> done()), new LinearLayout.LayoutParams(0, dp(44), 1f));
        root.addView(row);
        return root;
    }

    protected TextView button(int text, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        if (text != 0) {
            button.setText(text);
        }
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        return button;
    }

    protected int dp(float dp) {
        return ActivityLauncher.dpToPx(getContext(), dp);
    }
}
