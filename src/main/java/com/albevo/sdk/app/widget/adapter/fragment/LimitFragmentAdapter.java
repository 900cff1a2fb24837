/*
 * Shows a caller-owned list of fragments as pager pages, with tab titles optionally taken from a
 * parallel list. The page count follows the fragment list, and a null list gives zero pages. A
 * non-empty title list is read at the same position as the fragment; otherwise the base adapter's
 * title is used. Both constructors use the base FragmentPagerAdapter constructor that takes only a
 * manager.
 */
package com.albevo.sdk.app.widget.adapter.fragment;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class LimitFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    private List<String> titles;

    public LimitFragmentAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public LimitFragmentAdapter(List<Fragment> fragments, List<String> titles, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager has no position to ask getItem for.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // When non-empty, the title list is read by page position, so it needs an entry for every
        // fragment index. An empty or null list falls back to the base title.
        if (titles != null && titles.size() > 0) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
