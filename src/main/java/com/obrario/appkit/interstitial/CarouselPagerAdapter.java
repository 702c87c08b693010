/*
 * Supplies one CarouselFragment per photo link, in list order, and gives each the click listener
 * current at that moment. getItem copies the listener only when a fragment is created, so it must
 * be set before the pager first asks for pages.
 */
package com.obrario.appkit.interstitial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class CarouselPagerAdapter extends FragmentPagerAdapter {
    private List<String> photoLinks;

    CarouselFragment.OnItemClickListener itemClickListener;

    public CarouselPagerAdapter(FragmentManager fragmentManager, List<String> photoLinks) {
        super(fragmentManager);
        this.photoLinks = photoLinks;
    }

    @Override
    public Fragment getItem(int position) {
        return CarouselFragment.newInstance(photoLinks.get(position)).setItemClickListener(itemClickListener);
    }

    public void setItemClickListener(CarouselFragment.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return photoLinks.size();
    }
}
