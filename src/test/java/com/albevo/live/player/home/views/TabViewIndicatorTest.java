/*
 * Builds a TabViewIndicator with two text tabs and checks the following: each tab is reachable by
 * the tag given to addTextTab, selection follows setCurrentItem, the unread badge shows a positive
 * count and hides at zero, and the indicator takes an exact width.
 */
package com.albevo.live.player.home.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.albevo.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabViewIndicatorTest {

    @Test
    public void unreadBadgeAndSelectionFollowTheTabTags() {
        TabViewIndicator indicator = new TabViewIndicator(RuntimeEnvironment.getApplication());
        indicator.addTextTab("直播", "live");
        indicator.addTextTab("消息", "msg");
        indicator.setCurrentItem("msg");

        // The second argument of addTextTab is the tab's tag, which lets findViewWithTag reach
        // each tab's view and, inside it, its badge.
        View msgTab = indicator.findViewWithTag("msg");
        assertTrue(msgTab.isSelected());
        assertFalse(indicator.findViewWithTag("live").isSelected());

        TextView badge = msgTab.findViewById(R.id.tvUnreadCount);
        indicator.setUnreadCount("msg", 7);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("7", badge.getText().toString());
        // A count of 0 hides the badge with GONE, not INVISIBLE, so it takes no room.
        indicator.setUnreadCount("msg", 0);
        assertEquals(View.GONE, badge.getVisibility());

        // An EXACTLY spec of 720 must come back as a measured width of 720, with the height left
        // unconstrained.
        indicator.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(720, indicator.getMeasuredWidth());
    }
}
