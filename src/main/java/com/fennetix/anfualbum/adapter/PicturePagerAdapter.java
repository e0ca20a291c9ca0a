package com.fennetix.anfualbum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages over the picture fragments, one per picture. The state adapter lets pages far from the
 * current one free their views.
 */
public class PicturePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;

    public PicturePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
