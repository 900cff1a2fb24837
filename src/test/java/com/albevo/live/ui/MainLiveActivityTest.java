package com.albevo.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.albevo.live.KYApplication;
import com.albevo.sdk.app.ui.main.LiveIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainLiveActivityTest {

    @Test
    public void opensOnTheMessagesTabAndExitsOnASecondBackPress() {
        // Reached from the launch screen, so the app is not a fresh process.
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        MainLiveActivity main = Robolectric.buildActivity(MainLiveActivity.class).setup().get();

        // Only the tabs whose pages are in the build are shown; the first one opens.
        assertEquals(LiveIndexActivity.TAB_MSG, main.getCurrentTab());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(LiveIndexActivity.TAB_MSG));

        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
