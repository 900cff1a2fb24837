/*
 * Starts the developer screen with the stored env preference removed, so the app begins outside
 * the test environment. It then taps the switch and checks that both the session flag and a newly
 * built API host config follow it. The application's killed flag is cleared before the activity is
 * built.
 */
package com.albevo.sdk.app.ui.profile.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.albevo.live.KYApplication;
import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.http.servers.config.api.ApiConfig;
import com.albevo.sdk.basic.http.servers.config.api.PlanetServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.UserSession;

@RunWith(RobolectricTestRunner.class)
public class DevActivityTest {

    @Test
    public void theDeveloperScreenSwitchesToTheTestEnvironment() {
        // commit writes synchronously, so the removal has been written before the activity is set
        // up.
        RuntimeEnvironment.getApplication().getSharedPreferences("env", Context.MODE_PRIVATE).edit().remove("env").commit();
        ((KYApplication) RuntimeEnvironment.getApplication()).setKilled(false);
        DevActivity dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        assertFalse(UserSession.AppConfig.isTestEnv());
        dev.findViewById(R.id.switch_dev).performClick();
        assertTrue(UserSession.AppConfig.isTestEnv());
        // A config built after the switch must resolve to the test host.
        assertEquals("api.test.service.example", new PlanetServerConfig("apiServer", new ApiConfig()).getHost());
        // The screen ends the process a second after a logout; this process goes on with later tests.
        UserSession.INSTANCE.removeListener(dev);
    }
}
