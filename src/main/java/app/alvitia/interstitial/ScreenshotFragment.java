package app.alvitia.interstitial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.alvitia.AlviTia;
import app.alvitia.helper.ResourceUtils;

/**
 * One screenshot page of the interstitial. A tap is passed to the listener, if one is set.
 */
public class ScreenshotFragment extends Fragment {
    private static final String SCREENSHOT_URL = "screenshot_url";

    /**
     * Not kept in the arguments, so a fragment recreated by the system has no listener.
     */
    private ScreenshotClickListener clickListener;

    public interface ScreenshotClickListener {
        void onScreenshotClicked();
    }

    static ScreenshotFragment newInstance(String url, ScreenshotClickListener clickListener) {
        ScreenshotFragment fragment = new ScreenshotFragment();
        Bundle args = new Bundle();
        args.putString(SCREENSHOT_URL, url);
        fragment.setArguments(args);
        fragment.clickListener = clickListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onScreenshotClicked();
                }
            }
        });
        String url = getArguments() == null ? null : getArguments().getString(SCREENSHOT_URL);
        int placeholder = ResourceUtils.getPlaceholderBannerResourceId(inflater.getContext());
        imageView.setImageResource(placeholder);
        AlviTia.get().getImageLoader().load(url, placeholder, imageView);
        return imageView;
    }
}
