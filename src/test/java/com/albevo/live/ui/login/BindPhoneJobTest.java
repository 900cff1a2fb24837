/*
 * Walks the bind-phone step from the login chooser through AppDriver, first for a number that
 * already has an account and then for a new number, and reads the SMS codes from the backend's
 * log. openBindStep opens the step with a union id and the channel "weixin", requests a code and
 * returns it. The caller types the code and submits it. The test checks a wrong-code refusal, the
 * dialog that sends a number with an account to the phone sign-in, and a new number that ends
 * signed in on MainLiveActivity.
 */
package com.albevo.live.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.ui.MainLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bind-phone step that follows a third-party sign-in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneJobTest {

    /**
     * The step as the chooser's entryBindUserTeleAction opens it after a WeChat sign-in (the WeChat
     * stand-in hands out no grant, so no sign-in gets that far); answers the step with the code sent.
     */
    private static String openBindStep(AppDriver app, String union, String phone) {
        // The union id is the third-party identity to bind, and "weixin" is passed as the channel
        // name.
        BindUserTeleActivity.start(app.top(), union, "weixin");
        app.waitFor(BindUserTeleActivity.class);
        // Ticks the agreement box before the phone number is typed and a code is asked for.
        app.click(R.id.protocolCheck);
        app.type(R.id.inputPhone, phone);
        // The piece count taken before the request becomes the baseline. It grows once the backend
        // logs a new code for this number, so an earlier code in the log does not end the wait.
        int sent = app.console().split("SMS code for " + phone).length;
        app.click(R.id.getCode);
        app.until("the SMS code", () -> app.console().split("SMS code for " + phone).length > sent);
        return app.smsCode(phone);
    }

    @Test
    public void aWrongCodeIsRefusedANumberWithAnAccountGoesToThePhoneSignInAndANewNumberSignsIn() throws Exception {
        try (AppDriver app = new AppDriver()) {
            // Creates an account for this number on another device, so the bind step later finds
            // an account for it.
            app.signInElsewhere("13800000401");
            app.launch();
            // A launch from scratch shows the agreement dialog first, and accepting it leads to
            // the login chooser.
            app.until("the agreement", () -> app.dialog() != null);
            app.click(R.id.agreement_button);
            app.waitFor(LoginPresenterActivity.class);

            String code = openBindStep(app, "wx-401", "13800000401");
            // Picks a code that differs from the real one for sure: "1111" when the real code is
            // "0000", and "0000" otherwise.
            app.type(R.id.inputCode, code.equals("0000") ? "1111" : "0000");
            app.click(R.id.login);
            // The wait ends only when the toast text equals the login_error string.
            app.until("the refusal", () -> AppDriver.app().getString(R.string.login_error).equals(app.toast()));
            app.type(R.id.inputCode, code);
            app.click(R.id.login);
            // With the right code, a number that already has an account is not bound; a dialog
            // appears that shows the login_user_tele_tip text.
            app.until("the account dialog", () -> app.dialog() != null
                    && app.screenText().contains(AppDriver.app().getString(R.string.login_user_tele_tip)));
            // The dialog's login_user_tele option leads to the phone sign-in screen, and going
            // back returns to the chooser for the second attempt.
            app.clickText(AppDriver.app().getString(R.string.login_user_tele));
            app.waitFor(LoginActivity.class);
            app.back();

            app.waitFor(LoginPresenterActivity.class);
            // A new union id and a number with no account, so this bind creates the account.
            String fresh = openBindStep(app, "wx-402", "13800000402");
            app.type(R.id.inputCode, fresh);
            app.click(R.id.login);
            app.waitFor(MainLiveActivity.class);
            assertTrue(AccountManager.getInstance().isLoggedIn());
            // A new account gets "用户" followed by the last four digits of its number.
            assertEquals("用户0402", AccountManager.getInstance().getNickname());
        }
    }
}
