/*
 * Feeds a ViewPager from two lists supplied by the caller: prebuilt fragments and categories,
 * which must stay aligned by index.
 */
package com.km.nameonpictures.frameselectiontab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the template picker: page i is the GridFragment of category i, titled with its name.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private ArrayList<Category> categories;

    public FragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments, ArrayList<Category> categories) {
        super(fragmentManager);
        this.fragments = fragments;
        this.categories = categories;
    }

    /**
     * Returns the caller's existing fragment rather than creating one. FragmentPagerAdapter asks
     * for it only when no fragment is attached yet for that position.
     */
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public int getCount() {
        return this.fragments.size();
    }

    /**
     * Reads categories at the same index, so it needs at least as many entries as fragments, or
     * this throws IndexOutOfBoundsException.
     */
    public CharSequence getPageTitle(int position) {
        return this.categories.get(position).name;
    }
}
