/*
 * Runs ReportCountDown on Robolectric's paused main looper, moving virtual time forward and
 * counting callback runs in a one-element array that the lambda can change. One test ties the
 * countdown to an activity's lifecycle. The other starts it with no owner and a zero duration.
 */
package com.albevo.sdk.app.ui.room.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReportCountDownTest {

    @Test
    public void reportsOncePerPeriodUntilTheOwnerIsDestroyed() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        int[] reports = new int[1];
        // A 60-second period, so reports are due at 60 s, 120 s and so on.
        ReportCountDown countDown = new ReportCountDown(60, () -> reports[0]++);
        countDown.start(controller.get());
        // Starting a second time must not add a second timer. After 125 s there are 2 reports (at
        // 60 s and 120 s), not 4.
        countDown.start(controller.get());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertEquals(2, reports[0]);

        // Destroying the owner stops the countdown, so another 120 s adds no reports.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(2, reports[0]);
    }

    @Test
    public void aZeroDurationReportsOnce() {
        int[] reports = new int[1];
        // A zero duration with a null owner reports once, and no further reports come during the
        // next 60 s.
        new ReportCountDown(0, () -> reports[0]++).start(null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(1, reports[0]);
    }
}
