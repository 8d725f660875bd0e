/*
 * Supplies the pages of the set measure pager: position 0 is the detail page and position 1 the
 * map page, both built for the same set. The number of pages is not decided here but taken from
 * the caller.
 */
package com.peldara.sobo.History;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.peldara.sobo.BDD.SetModel;

public class SetMeasurePagerAdapter extends FragmentStatePagerAdapter {
    private int mNumOfTabs;
    private SetModel mSet;

    public SetMeasurePagerAdapter(FragmentManager fm, int numOfTabs, SetModel set) {
        super(fm);
        this.mSet = set;
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;

        // Only positions 0 and 1 map to a page; any other position returns null.
        switch (position) {
            case 0:
                fragment = SetDetailFragment.newInstance(mSet);
                break;
            case 1:
                fragment = MapFragment.newInstance(mSet);
                break;
            default:
                fragment = null;
                break;
        }
        return fragment;

    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
