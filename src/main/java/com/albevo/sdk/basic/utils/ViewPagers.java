/*
 * Static helpers for ViewPager; the private constructor keeps the class from being instantiated.
 */
package com.albevo.sdk.basic.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager helpers.
 */
public final class ViewPagers {

    private ViewPagers() {
    }

    /**
     * Removes the page fragments a fragment pager adapter left in the manager for this pager
     * (tagged "android:switcher:&lt;pager id&gt;:&lt;position&gt;"), before the pager gets a new
     * adapter.
     */
    public static void clear(ViewPager viewPager, FragmentManager fragmentManager) {
        // Once the manager's state is saved the removal is skipped entirely, as it is for a null
        // pager or manager.
        if (viewPager == null || fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        // The trailing colon keeps pager id 12 from matching the pages of pager 123.
        String prefix = "android:switcher:" + viewPager.getId() + ":";
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean removed = false;
        for (Fragment fragment : fragmentManager.getFragments()) {
            String tag = fragment.getTag();
            if (tag != null && tag.startsWith(prefix)) {
                transaction.remove(fragment);
                removed = true;
            }
        }
        // Committing only when something matched avoids an empty commit, and commitNow finishes
        // the removal before a new adapter adds its pages under the same tags.
        if (removed) {
            transaction.commitNowAllowingStateLoss();
        }
    }
}
