/*
 * FragmentPagerAdapter over a fragment list that the caller supplies, with an optional list of
 * page titles. It is built with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the current page's
 * fragment reaches RESUMED and the others stay at STARTED. The page count follows the size of the
 * list.
 */
package com.melvovo.lib.widget.viewpager;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class LimitFragmentAdapter2 extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    private List<String> titles;

    public LimitFragmentAdapter2(List<Fragment> fragments, FragmentManager fm) {
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    public LimitFragmentAdapter2(List<Fragment> fragments,List<String> titles, FragmentManager fm) {
        super(fm,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only delegates; FragmentPagerAdapter detaches the fragment rather than removing it.
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never called for it.
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when the list is non-empty, and then it needs at least as many
        // entries as there are fragments, or get throws IndexOutOfBoundsException; otherwise super
        // returns null.
        if (titles != null && titles.size() > 0)
            return titles.get(position);
        return super.getPageTitle(position);
    }
}
