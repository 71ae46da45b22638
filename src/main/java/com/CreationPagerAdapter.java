/*
 * Supplies the two pages of a ViewPager. Position 0 gets a new AudioListFragment titled My Audio,
 * and any other position gets a new RingtoneListFragment titled Ringtones. FragmentPagerAdapter
 * calls getItem only when a page's fragment is not already held.
 */
package com;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * My Creation's two tabs: the made audio and the ringtones.
 */
public final class CreationPagerAdapter extends FragmentPagerAdapter {

    public CreationPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new AudioListFragment() : new RingtoneListFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "My Audio" : "Ringtones";
    }
}
