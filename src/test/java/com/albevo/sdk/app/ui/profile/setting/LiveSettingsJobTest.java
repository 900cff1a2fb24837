/*
 * Three flows through the settings screen reached from the mine tab. First, an entry-room switch
 * whose state must survive reopening the screen. Second, account cancellation, after which the
 * same phone signs in with a new uid. Third, a walk through the account, bindings and agreement
 * pages that must leave the session signed in.
 */
package com.albevo.sdk.app.ui.profile.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.albevo.live.launch.AppDriver;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.ui.login.LoginPresenterActivity;
import com.albevo.sdk.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings from the mine tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveSettingsJobTest {

    /**
     * Waits until the settings row is present and shown before tapping it, and returns the
     * activity that waitFor yields so a test can read that screen's views.
     */
    private static LiveSettingsActivity openSettings(AppDriver app) {
        app.clickText("我的");
        app.until("the settings row", () -> app.top().findViewById(R.id.llSettings) != null
                && app.top().findViewById(R.id.llSettings).isShown());
        app.click(R.id.llSettings);
        return app.waitFor(LiveSettingsActivity.class);
    }

    @Test
    public void theEntryRoomSwitchIsKeptByTheServer() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002001");
            LiveSettingsActivity settings = openSettings(app);
            // The switches must first be loaded from GetUserSpecialSet; otherwise the unchecked
            // state asserted next would not reflect the server's value.
            app.until("the switches loaded", () -> app.console().contains("GetUserSpecialSet -> 0"));
            CompoundButton entryRoom = settings.findViewById(R.id.sbStealthEntryRoom);
            assertFalse(entryRoom.isChecked());
            // The tap goes to the view sbStealthEntryRoomView rather than the switch itself; the
            // entry-room switch turns on, while the contribution switch must stay off.
            app.click(R.id.sbStealthEntryRoomView);
            app.until("the switch on", entryRoom::isChecked);
            assertFalse(((CompoundButton) settings.findViewById(R.id.sbStealthRoomContribution)).isChecked());

            // Finishing and stepping closes the screen, so the second open builds a new activity
            // that has to read the switch back from the server.
            settings.finish();
            app.step();
            LiveSettingsActivity again = openSettings(app);
            app.until("the stored switch", () -> ((CompoundButton) again.findViewById(R.id.sbStealthEntryRoom)).isChecked());
        }
    }

    @Test
    public void aCancelledAccountSignsInAgainAsANewUser() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002002");
            String uid = AccountManager.getInstance().getUid();
            openSettings(app);
            app.click(R.id.llUnregister);
            app.clickText("确定注销");
            // Confirming the cancellation ends on the login screen with no session left.
            app.waitFor(LoginPresenterActivity.class);
            assertFalse(AccountManager.getInstance().isLoggedIn());

            app.signIn("13800002002");
            assertTrue(AccountManager.getInstance().isLoggedIn());
            // Signing in with the same phone must yield a different uid, since the old account is
            // gone.
            assertNotEquals(uid, AccountManager.getInstance().getUid());
        }
    }

    @Test
    public void theAccountPageAndTheAgreement() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800002003");
            openSettings(app);
            app.click(R.id.llAccountManager);
            app.clickText("第三方账号绑定");
            app.until("the bindings", () -> app.console().contains("/me/thirdBindList -> 0"));
            // The two third-party rows are read in screen order, and both must show as unbound.
            app.until("both accounts unbound", () -> app.screenText().contains("微信 | 未绑定 | QQ | 未绑定"));
            // The two finishes close the bindings page and then the account page, returning to
            // settings for the agreement row.
            app.top().finish();
            app.step();
            app.top().finish();
            app.step();
            app.click(R.id.llAgreement);
            app.waitFor(com.albevo.live.player.web.WebActivity.class).finish();
            app.step();
            app.click(R.id.sbStealthEntryRoomView);
            // Waits for any answer to the set call and only then checks for code 0, so a failed
            // answer shows up as an assertion instead of a timeout.
            app.until("the switch answered", () -> app.console().contains("SetUserSpecialSet -> "));
            assertTrue(app.console().contains("SetUserSpecialSet -> 0"));
            assertTrue(AccountManager.getInstance().isLoggedIn());
        }
    }
}
