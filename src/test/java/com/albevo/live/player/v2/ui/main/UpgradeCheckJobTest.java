/*
 * Starts the app with backend.upgrade set to optional or forced, accepts the agreement, and waits
 * for the upgrade dialog. An optional upgrade shows a close button that lets the start go on to
 * LoginPresenterActivity. A forced upgrade hides the button and keeps LaunchActivity in front.
 */
package com.albevo.live.player.v2.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.live.ui.login.LoginPresenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upgrade check at the start, with the stand-in offering a newer version (its start option). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckJobTest {

    @After
    public void tearDown() {
        // System properties are JVM-wide, so this one is cleared after each test to keep it out of
        // the next.
        System.clearProperty("backend.upgrade");
    }

    private static void startAndAgree(AppDriver app) {
        app.launch();
        app.until("the agreement", () -> app.dialog() != null);
        app.click(R.id.agreement_button);
        // The agreement dialog and the upgrade dialog both count as dialog(), so the upgrade one
        // is told apart by its update view.
        app.until("the upgrade dialog", () -> app.dialog() != null && app.dialog().findViewById(R.id.update) != null);
    }

    @Test
    public void anOptionalUpgradeCanBeClosedAndTheStartGoesOn() throws Exception {
        System.setProperty("backend.upgrade", "optional");
        try (AppDriver app = new AppDriver()) {
            startAndAgree(app);
            assertEquals(View.VISIBLE, app.view(R.id.close).getVisibility());
            app.click(R.id.close);
            app.waitFor(LoginPresenterActivity.class);
        }
    }

    @Test
    public void aForcedUpgradeCannotBeClosed() throws Exception {
        System.setProperty("backend.upgrade", "forced");
        try (AppDriver app = new AppDriver()) {
            startAndAgree(app);
            assertEquals(View.GONE, app.view(R.id.close).getVisibility());
            // Even after 300 ms more of running, the start has not moved on past the launch
            // screen.
            app.run(300);
            assertTrue(app.top() instanceof LaunchActivity);
        }
    }
}
