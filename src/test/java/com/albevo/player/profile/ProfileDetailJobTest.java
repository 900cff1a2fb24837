/*
 * Runs the app through AppDriver to check that one user who opens another user's profile detail
 * sees that user's name, a fan count of zero and a follow button. Following must raise the count
 * to one and switch the button to its followed text. Two accounts sign in in turn: the first only
 * to obtain its uid, the second to open the detail for that uid. Reopening the screen must still
 * show the followed state and the count of one.
 */
package com.albevo.player.profile;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.albevo.live.launch.AppDriver;
import com.albevo.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.UserSession;

/**
 * The older profile detail, against the backend stand-in. Only the older comment rows (its start
 * method) and global rank page ("/profile", which no screen of the build joins to it) open it, and
 * no screen of the build shows those, so it is started from the main screen as the rows do.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileDetailJobTest {

    /**
     * Reads the current text of a TextView by id; every check on the screen goes through it.
     */
    private static String text(ProfileDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherUsersDetailShowsThemAndAFollowCountsTheNewFan() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800000601");
            // The first account's uid is read while it is still signed in, before signing out, so
            // it can be passed to start later.
            String other = UserSession.AppConfig.getUid();
            app.signOut();
            app.signIn("13800000602");
            ProfileDetailActivity.start(app.top(), other);
            ProfileDetailActivity screen = app.waitFor(ProfileDetailActivity.class);
            // until keeps polling until the name appears, because the profile arrives
            // asynchronously; the label only names what is waited for.
            app.until("the user", () -> text(screen, R.id.tv_user_name).equals("用户0601"));
            assertEquals("0", text(screen, R.id.tv_fans_num));
            assertEquals(screen.getString(R.string.btn_follow), text(screen, R.id.tv_edit));

            app.click(R.id.tv_edit);
            // Waiting for the follow request's console line, with result 0, makes sure the call
            // completed before the updated count is checked.
            app.until("the follow sent", () -> app.console().contains("/User/followUser -> 0"));
            assertEquals("1", text(screen, R.id.tv_fans_num));
            assertEquals(screen.getString(R.string.btn_followed), text(screen, R.id.tv_edit));

            // opened again, the stand-in answers the follow and the fan
            app.back();
            // A second start creates a new screen instance, so the followed button and count it
            // shows come from a fresh load rather than from the click above.
            ProfileDetailActivity.start(app.top(), other);
            ProfileDetailActivity again = app.waitFor(ProfileDetailActivity.class);
            app.until("the follow kept", () -> text(again, R.id.tv_edit).equals(again.getString(R.string.btn_followed)));
            assertEquals("1", text(again, R.id.tv_fans_num));
        }
    }
}
