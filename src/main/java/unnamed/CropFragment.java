package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.edit.crop.OnCropListener;

/** The crop panel: free or square frame, cancel and done. */
public class CropFragment extends me.yokeyword.fragmentation.e {

    public static CropFragment newInstance() {
        return new CropFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xFF383838);
        root.addView(BrushFragment.button(getContext(), R.string.cancel, v -> listener().onReset("FragmentCropType")));
        root.addView(BrushFragment.button(getContext(), R.string.d2_crop_free, v -> ((OnCropListener) getActivity()).onCropModeSelected(1)));
        root.addView(BrushFragment.button(getContext(), R.string.d2_crop_square, v -> ((OnCropListener) getActivity()).onCropModeSelected(0)));
        root.addView(BrushFragment.button(getContext(), R.string.ok, v -> listener().onDone("FragmentCropType")));
        return root;
    }

    private EditFragmentListener listener() {
        return (EditFragmentListener) getActivity();
    }
}
