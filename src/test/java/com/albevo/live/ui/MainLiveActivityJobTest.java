/*
 * Signs in through AppDriver and checks three things on MainLiveActivity: which tab it opens on,
 * the match setup requests made when the match tab is selected, and how the back button exits. The
 * number of requests is worked out by splitting the backend request log on the log line of the
 * request and counting the pieces.
 */
package com.albevo.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.albevo.live.launch.AppDriver;
import com.albevo.sdk.app.ui.main.LiveIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainLiveActivityJobTest {

    @Test
    public void opensOnTheFirstPageInTheBuildAndExitsOnASecondBackPress() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800000301");
            MainLiveActivity main = app.waitFor(MainLiveActivity.class);

            // The live page is the first tab in the build, so it opens first. The match page reads
            // the user's match setup when first shown and again as it comes into view.
            assertEquals(LiveIndexActivity.TAB_LIVE, main.getCurrentTab());
            // With limit -1, split keeps trailing empty pieces, so the count is always the number
            // of occurrences plus one. For example, "a/Match/initMatchInfo -> 0" splits into 2
            // pieces. Only the difference from this baseline is used.
            int before = app.console().split("/Match/initMatchInfo -> 0", -1).length;
            main.selectTab(LiveIndexActivity.TAB_MATCH);
            // Waits for exactly two new reads, not for at least two.
            app.until("the match setup read twice", () -> app.console().split("/Match/initMatchInfo -> 0", -1).length - before == 2);

            // The first back press leaves the activity running; only the second press finishes it.
            main.onBackPressed();
            assertFalse(main.isFinishing());
            main.onBackPressed();
            assertTrue(main.isFinishing());
        }
    }
}
