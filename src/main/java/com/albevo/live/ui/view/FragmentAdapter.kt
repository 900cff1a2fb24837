/*
 * Pages a fixed list of fragments in a ViewPager and titles each page from a parallel list of tab
 * names. Only the page on screen is moved to the resumed state.
 */
package com.albevo.live.ui.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentAdapter(
    private var fragments: List<Fragment>,
    mgr: FragmentManager,
    private var tabs: List<String> = emptyList(),
) : FragmentPagerAdapter(mgr, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return getTabTitle(position)
    }

    /**
     * Expects tabs to hold an entry for every page index; list indexing throws for a missing one,
     * including with the default empty list.
     */
    fun getTabTitle(index: Int): String {
        return tabs[index]
    }
}
