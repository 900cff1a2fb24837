package com.albevo.live.ui.login;

import static org.junit.Assert.assertTrue;

import com.albevo.live.launch.AppDriver;
import com.albevo.live.ui.MainLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    @Test
    public void aNewUserSignsInWithTheSmsCode() throws Exception {
        try (AppDriver app = new AppDriver()) {
            assertTrue(app.signIn("13800001111") instanceof MainLiveActivity);
        }
    }
}
