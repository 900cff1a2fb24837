/*
 * Routes a back press to fragments that implement BackPressable, returning true when something
 * consumed it. Entry points for an activity, a parent fragment's children or a ViewPager's current
 * page all end in handleFragmentBackPressed. A fragment gets the press only if it is non-null,
 * visible, user-visible and BackPressable. Callers still handle the press themselves when false
 * comes back.
 */
package com.albevo.sdk.app.video.audience;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.List;

public class BackPressHelper {

    public static boolean onChildBackPressed(Fragment fragment) {
        return dispatchBackPressed(fragment.getChildFragmentManager());
    }

    public static boolean onActivityBackPressed(FragmentActivity activity) {
        return dispatchBackPressed(activity.getSupportFragmentManager());
    }

    // Offers the back press to the fragments from top to bottom, then pops the back stack
    public static boolean dispatchBackPressed(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (CollectionUtils.isEmpty(fragments)) {
            return false;
        }
        // From the last fragment in the list to the first; the first one that returns true stops
        // the loop.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (handleFragmentBackPressed(fragment)) {
                return true;
            }
        }
        // When no fragment handles it, one back-stack entry is popped, and that counts as handled.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    public static boolean onViewPagerBackPressed(ViewPager viewPager) {
        if (viewPager == null) {
            return false;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return false;
        }
        int index = viewPager.getCurrentItem();
        Fragment fragment = null;
        // An adapter of any other type leaves fragment null, so the result is false.
        if (adapter instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter fragmentAdapter = (FragmentPagerAdapter) adapter;
            fragment = fragmentAdapter.getItem(index);
        } else if (adapter instanceof FragmentStatePagerAdapter) {
            FragmentStatePagerAdapter fragmentAdapter = (FragmentStatePagerAdapter) adapter;
            fragment = fragmentAdapter.getItem(index);
        }
        return handleFragmentBackPressed(fragment);
    }

    public static boolean handleFragmentBackPressed(Fragment fragment) {
        // The instanceof check runs before the cast, so non-BackPressable fragments give false
        // without a cast failure.
        return fragment != null && fragment.isVisible() && fragment.getUserVisibleHint() &&
                (fragment instanceof BackPressable) && ((BackPressable) fragment).onBackPressed();
    }
}
