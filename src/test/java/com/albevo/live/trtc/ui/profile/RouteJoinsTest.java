/*
 * A single Robolectric test that builds SettingsActivity directly and clicks its developer entry.
 * It does not launch the next screen; it reads the intent from the shadow of the settings activity
 * and checks which class it targets.
 */
package com.albevo.live.trtc.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.albevo.live.KYApplication;
import com.albevo.player.v2.ui.profile.setting.SettingsActivity;
import com.albevo.sdk.app.ui.profile.setting.DevActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older settings' developer entry opens the developer screen (the seat sheet's live-room route
 * and a post's video player: RouteJoinsJobTest).
 */
@RunWith(RobolectricTestRunner.class)
public class RouteJoinsTest {

    @Test
    public void settingsDeveloperEntryOpensTheDeveloperScreen() {
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        // setup runs the activity through create, start and resume, so its views can be clicked.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(com.albevo.player.R.id.go_dev).performClick();
        // Runs any work the click posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the intent of a started activity instead of launching it, and
        // getNextStartedActivity returns that recorded intent.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(DevActivity.class.getName(), next.getComponent().getClassName());
    }
}
