/*
 * Covers sign-in through AppDriver against the backend. The first test is a first launch with the
 * agreement dialog and the SMS code, including a bad number and a wrong code. The second reopens
 * the app with a saved session. The third signs out, reopens and signs in as a second user. Waits
 * go through app.until on the request log or on screens, and both session stores, UserSession and
 * AccountManager, are checked after sign-out.
 */
package com.albevo.live.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.ui.MainLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.UserSession;

@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    @Test
    public void aNewUserSignsInWithTheSmsCodeAfterABadNumberAndAWrongCode() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.launch();
            app.until("the agreement", () -> app.dialog() != null);
            app.click(R.id.agreement_button);
            app.waitFor(LoginPresenterActivity.class);
            // The chooser's agreement box is ticked before the code login is chosen, and
            // LoginActivity has its own box, which is ticked next.
            app.click(R.id.protocolCheck);
            app.click(R.id.llVerLogin);
            app.waitFor(LoginActivity.class);
            app.click(R.id.protocolCheck);
            // A 7-digit number is refused without any wait: the toast is read straight after the
            // click, with the error_phone text.
            app.type(R.id.inputPhone, "1380000");
            app.click(R.id.getCode);
            assertEquals(AppDriver.app().getString(R.string.error_phone), app.toast());

            app.type(R.id.inputPhone, "13800001111");
            app.click(R.id.getCode);
            app.until("the SMS code", () -> app.smsCode("13800001111") != null);
            String code = app.smsCode("13800001111");
            // Picks a code that differs from the real one for sure: "1111" when the real code is
            // "0000", and "0000" otherwise.
            app.type(R.id.inputCode, code.equals("0000") ? "1111" : "0000");
            app.click(R.id.login);
            // The backend answers UnionLogin with code 10003 for the wrong code.
            app.until("the refusal", () -> app.console().contains("UnionLogin -> 10003"));
            // Lets 100 ms of app time pass, so any move off the screen would already have happened
            // before the check.
            app.run(100);
            assertTrue(app.top() instanceof LoginActivity);

            app.type(R.id.inputCode, code);
            app.click(R.id.login);
            app.waitFor(MainLiveActivity.class);
            assertTrue(UserSession.AppConfig.isLoggedIn());
        }
    }

    @Test
    public void reopeningSignedInShowsTheMainScreen() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800001112");
            // Reopening with a stored session asks /passport/get_token for a token, and the
            // backend answers with code 0.
            app.reopen();
            app.waitFor(MainLiveActivity.class);
            assertTrue(app.console().contains("/passport/get_token -> 0"));
        }
    }

    @Test
    public void afterLogoutReopeningAsksToSignIn() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.signIn("13800001113");
            app.signOut();
            // Sign-out clears both stores, UserSession and AccountManager, not only one of them.
            assertFalse(UserSession.AppConfig.isLoggedIn());
            assertFalse(AccountManager.getInstance().isLoggedIn());
            app.reopen();
            app.waitFor(LoginPresenterActivity.class);
            app.signIn("13800001114");
            // The nickname belongs to the second account, so nothing of the first account's
            // profile remains after signing out.
            assertEquals("用户1114", AccountManager.getInstance().getNickname());
        }
    }
}
