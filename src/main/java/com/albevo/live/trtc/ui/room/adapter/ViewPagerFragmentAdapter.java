/*
 * Feeds a ViewPager2 from a caller-supplied list of ready-made fragments, returning the list entry
 * for each position.
 */
package com.albevo.live.trtc.ui.room.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.List;

public class ViewPagerFragmentAdapter extends FragmentStateAdapter {
    private List<Fragment> fragments;

    public ViewPagerFragmentAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the stored instance rather than building a new one, so position must be below
        // the list size.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // Counts the list through CollectionUtils.size.
        return CollectionUtils.size(fragments);
    }
}
