/*
 * Feeds a fixed list of fragments to a ViewPager, one page per fragment, with an optional tab
 * title for each index. With the resume-only-current behavior, only the visible page's fragment
 * reaches the resumed state.
 */
package com.albevo.sdk.app.widget.adapter.fragment

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 带标题的FragmentPagerAdapter
 */
@SuppressLint("WrongConstant")
open class FragmentAdapter(fragments: List<Fragment>, mgr: FragmentManager, tabs: List<String> = listOf()) : FragmentPagerAdapter(mgr, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
	/**
	 * 显示tab数据
	 */
	private var tabTitles: List<String>

	private var fragments: List<Fragment>

	/**
	 * Tabs needs an entry for every position whose title is asked for; the default empty list has
	 * none.
	 */
	override fun getPageTitle(position: Int): String {
		return tabTitles[position]
	}

	override fun getCount(): Int {
		return fragments.size
	}

	override fun getItem(position: Int): Fragment {
		return fragments[position]
	}

	init {
		this.fragments = fragments
		tabTitles = tabs
	}
}
