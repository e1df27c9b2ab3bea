/*
 * Keeps fragments in an internal list and hands them out by position to FragmentPagerAdapter,
 * which creates each page once and then reuses it. addFragment appends a fragment and notifies the
 * pager, so pages can be added after the adapter is attached.
 */
package com.fenrerel.mindmeeting.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a list of fragments added in page order. Pages are told through
 * setUserVisibleHint when they become the current one.
 */
public class BaseFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private final List<T> fragments = new ArrayList<>();

    @SuppressWarnings("deprecation")
    public BaseFragmentAdapter(FragmentActivity activity) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps off-screen pages resumed and only changes their
        // visibility hint; this deprecated constant is why the warning is suppressed.
        super(activity.getSupportFragmentManager(), BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public void addFragment(T fragment) {
        // The page index equals the insertion order, so fragments must be added in the order the
        // tabs show.
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public T getItem(int position) {
        // A position beyond the last added fragment throws IndexOutOfBoundsException from the
        // list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
