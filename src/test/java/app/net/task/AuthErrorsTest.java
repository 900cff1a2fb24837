/*
 * Sets up a signed-in session and a listener, then hands AuthErrors two failures. A generic
 * exception leaves the session alone; an AuthException signs the user out, clears the uid and
 * tells listeners with isKickOff true. The listener is removed at the end because
 * UserSession.INSTANCE outlives the test.
 */
package app.net.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.account.LoginListener;
import app.account.UserSession;
import app.login.model.UserProfile;

import com.albevo.sdk.basic.http.framework.repository.http.exception.AuthException;
import com.lanrenex.base.compass.CompassRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthErrorsTest {

    @Test
    public void onlyAnExpiredLoginEndsTheSession() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserProfile profile = new UserProfile();
        profile.setUid("1001");
        profile.setLoggedIn(true);
        // The profile is marked logged in before login is called, so the session starts signed in.
        UserSession.AppConfig.setProfile(profile);
        List<String> events = new ArrayList<>();
        LoginListener listener = new LoginListener() {
            @Override
            public void accountLogin() {
                events.add("login");
            }

            @Override
            public void loginCancel() {
                events.add("cancel");
            }

            @Override
            public void accountLogout(boolean isKickOff) {
                events.add("logout kickOff=" + isKickOff);
            }
        };
        // This registers the listener; the final event list shows that it fires no login event
        // here.
        UserSession.INSTANCE.login(new CompassRequestBuilder(activity, "/live"), listener);

        AuthErrors.handleAuthError(activity, new IllegalStateException("net error"));
        assertTrue(UserSession.INSTANCE.isLoggedIn());

        AuthErrors.handleAuthError(activity, new AuthException("login expired"));
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        assertEquals("", UserSession.AppConfig.getUid());
        // Exactly one event: the logout with isKickOff true, and none for the network error.
        assertEquals(List.of("logout kickOff=true"), events);
        UserSession.INSTANCE.removeListener(listener);
    }
}
