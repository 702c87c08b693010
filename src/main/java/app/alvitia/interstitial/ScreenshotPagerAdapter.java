package app.alvitia.interstitial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One ScreenshotFragment per screenshot URL.
 */
public class ScreenshotPagerAdapter extends FragmentPagerAdapter {
    private final List<String> screenshots;
    private ScreenshotFragment.ScreenshotClickListener clickListener;

    public ScreenshotPagerAdapter(FragmentManager fragmentManager, List<String> screenshots) {
        super(fragmentManager);
        this.screenshots = screenshots;
    }

    /**
     * Reaches only the pages created after it is set.
     */
    public void setClickListener(ScreenshotFragment.ScreenshotClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Fragment getItem(int position) {
        return ScreenshotFragment.newInstance(screenshots.get(position), clickListener);
    }

    @Override
    public int getCount() {
        return screenshots.size();
    }
}
