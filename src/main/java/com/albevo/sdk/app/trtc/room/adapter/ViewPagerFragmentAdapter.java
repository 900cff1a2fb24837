/*
 * Backs a ViewPager2 with a list of fragments supplied by the activity.
 */
package com.albevo.sdk.app.trtc.room.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import com.lanrenex.toolkits.java.CollectionUtils;

/**
 * 为ViewPager提供数据
 */
public class ViewPagerFragmentAdapter extends FragmentStateAdapter {
    private List<Fragment> fragments;

    public ViewPagerFragmentAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the fragment already stored at that position rather than building a new one.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // The page count is the list's size as reported by CollectionUtils.size.
        return CollectionUtils.size(fragments);
    }
}
