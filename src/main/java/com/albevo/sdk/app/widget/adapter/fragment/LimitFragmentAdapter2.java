/*
 * Shows a caller-owned list of fragments as pager pages, with tab titles optionally taken from a
 * parallel list. The page count follows the fragment list, and a null list gives zero pages. A
 * non-empty title list is read at the same position as the fragment; otherwise the base title is
 * used. Both constructors pass BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible fragment
 * is resumed.
 */
package com.albevo.sdk.app.widget.adapter.fragment;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class LimitFragmentAdapter2 extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    private List<String> titles;

    public LimitFragmentAdapter2(List<Fragment> fragments, FragmentManager fm) {
        // With this flag only the current page's fragment reaches RESUMED; the other loaded pages
        // are held at STARTED.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public LimitFragmentAdapter2(List<Fragment> fragments, List<String> titles, FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so getItem is not reached.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A non-empty title list must cover every fragment position, because it is indexed
        // directly.
        if (titles != null && titles.size() > 0) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
