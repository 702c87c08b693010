package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.activities.PhotoEditActivity;
import com.fenvinia.receditor.screenrecorder.edit.brush.BrushSurface;
import com.fenvinia.receditor.screenrecorder.widget.CircleBrushSize;

/** The brush panel: brush size, undo, cancel and done. */
public class BrushFragment extends me.yokeyword.fragmentation.e {

    private static final float MIN_DP = 2f;
    private static final float MAX_DP = 24f;

    private SeekBar sizeBar;
    private TextView undo;
    private int pendingSizeDp = -1;

    public static BrushFragment newInstance() {
        return new BrushFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(0xFF383838);
        root.addView(button(getContext(), R.string.cancel, v -> listener().onReset("FragmentBrushType")));
        sizeBar = new SeekBar(getContext());
        sizeBar.setMax(100);
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                CircleBrushSize preview = preview();
                if (preview != null) preview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                CircleBrushSize preview = preview();
                if (preview != null) preview.setVisibility(View.GONE);
            }
        });
        root.addView(sizeBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        undo = button(getContext(), R.string.d2_undo, v -> {
            BrushSurface surface = DrawingHolder.getSurface();
            if (surface != null) {
                surface.undo();
                ((com.fenvinia.receditor.screenrecorder.edit.crop.CropHandleListener) getActivity()).onDrawUpdated();
            }
            updateUndoState();
        });
        root.addView(undo);
        root.addView(button(getContext(), R.string.ok, v -> listener().onDone("FragmentBrushType")));
        if (pendingSizeDp >= 0) {
            setBrushSize(pendingSizeDp);
        }
        updateUndoState();
        return root;
    }

    private EditFragmentListener listener() {
        return (EditFragmentListener) getActivity();
    }

    private CircleBrushSize preview() {
        return getActivity() instanceof PhotoEditActivity ? ((PhotoEditActivity) getActivity()).getBrushSizeView() : null;
    }

    /** A white text button of the editor's panels. */
    static TextView button(Context context, int text, View.OnClickListener click) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        int pad = ActivityLauncher.dpToPx(context, 12);
        b.setPadding(pad, pad, pad, pad);
        b.setOnClickListener(click);
        return b;
    }

    /** Sets the brush to a size in dp (2 to 24). */
    public void setBrushSize(int sizeDp) {
        pendingSizeDp = sizeDp;
        int progress = Math.round((sizeDp - MIN_DP) / (MAX_DP - MIN_DP) * 100);
        if (sizeBar != null) {
            sizeBar.setProgress(progress);
        }
        applyProgress(progress);
    }

    private void applyProgress(int progress) {
        float dp = MIN_DP + (MAX_DP - MIN_DP) * progress / 100f;
        BrushSurface surface = DrawingHolder.getSurface();
        if (surface != null && getActivity() != null) {
            surface.setStrokeWidth(ActivityLauncher.dpToPx(getActivity(), dp));
        }
        CircleBrushSize preview = preview();
        if (preview != null) {
            preview.setCurrentProgress(progress);
        }
    }

    /** Undo is offered while there are strokes. */
    public void updateUndoState() {
        if (undo != null) {
            BrushSurface surface = DrawingHolder.getSurface();
            boolean canUndo = surface != null && surface.getStrokeCount() > 0;
            undo.setEnabled(canUndo);
            undo.setAlpha(canUndo ? 1f : 0.4f);
        }
    }
}
