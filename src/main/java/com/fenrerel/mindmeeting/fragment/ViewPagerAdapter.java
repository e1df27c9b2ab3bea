/*
 * Wraps the caller's array without copying, so the page count is fixed at the array's length.
 */
package com.fenrerel.mindmeeting.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * ViewPager2 adapter over a fixed array of fragments, one page each.
 */
public class ViewPagerAdapter extends FragmentStateAdapter {
    private final Fragment[] fragments;

    public ViewPagerAdapter(@NonNull FragmentActivity activity, Fragment[] fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Page i is fragments[i], so the array order is the page order.
        return fragments[position];
    }

    @Override
    public int getItemCount() {
        return fragments.length;
    }
}
