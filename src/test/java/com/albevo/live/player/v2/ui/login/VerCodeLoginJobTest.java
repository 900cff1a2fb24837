/*
 * Drives the whole app through AppDriver, from accepting the agreement to LoginSupportActivity and
 * then the two screens of phone sign-in. It checks that a short number is refused before any code
 * request is logged, and that a too-short code and a wrong code are each refused with their own
 * message. Finally, the code sent for the number signs the user in and closes every sign-in
 * screen.
 */
package com.albevo.live.player.v2.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.albevo.live.R;
import com.albevo.live.launch.AppDriver;
import com.albevo.live.player.v2.common.manager.account.AccountManager;
import com.albevo.live.ui.login.LoginPresenterActivity;
import com.albevo.player.v2.ui.login.LoginSupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two-step phone sign-in of LoginSupportActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VerCodeLoginJobTest {

    @Test
    public void aBadNumberAShortAndAWrongCodeAreRefusedThenTheCodeSignsIn() throws Exception {
        // AppDriver is closed by try-with-resources, even when an assertion fails.
        try (AppDriver app = new AppDriver()) {
            app.launch();
            app.until("the agreement", () -> app.dialog() != null);
            app.click(R.id.agreement_button);
            app.waitFor(LoginPresenterActivity.class);
            // The screen that the route table DefaultCompassConfiguration gives "/login"; no screen of
            // the build opens it (Compass sends "/login" to LoginPresenterActivity), so it opens here.
            app.top().startActivity(new Intent(app.top(), LoginSupportActivity.class));
            app.waitFor(LoginSupportActivity.class);
            // Its phone sign-in button shows on the live_test and dev channels only (this build has none).
            app.click(R.id.oneKeyLogin);
            app.waitFor(VerCodeLoginActivity1.class);
            // Seven digits is short of an eleven-digit mobile number, so sendCode shows the
            // error_phone toast and no SmsRegisterCode request appears on the console.
            app.type(R.id.et_phone, "1380000");
            app.click(R.id.sendCode);
            assertEquals(AppDriver.app().getString(R.string.error_phone), app.toast());
            assertFalse(app.console().contains("SmsRegisterCode"));

            app.type(R.id.et_phone, "13800000403");
            app.run(1600); // taps closer than 1.5 s apart are dropped
            app.click(R.id.sendCode);
            VerCodeLoginActivity2 codeStep = app.waitFor(VerCodeLoginActivity2.class);
            // smsCode stays null until a code has been issued for that number, hence the wait.
            app.until("the SMS code", () -> app.smsCode("13800000403") != null);
            String code = app.smsCode("13800000403");
            TextView error = codeStep.findViewById(R.id.errorText);
            app.type(R.id.et_code, "12");
            app.click(R.id.login);
            // Two digits are refused on the screen itself, with code_error in the error text.
            assertEquals(AppDriver.app().getString(R.string.code_error), error.getText().toString());

            app.run(1600);
            app.type(R.id.et_code, "3456"); // the boxes hold 123456
            app.click(R.id.login);
            // A full-length wrong code is refused with the login_error toast, which comes later,
            // so the test waits for it rather than asserting at once.
            app.until("the refusal", () -> AppDriver.app().getString(R.string.login_error).equals(app.toast()));
            app.run(1600);
            app.type(R.id.et_code, code);
            app.click(R.id.login);
            // A successful sign-in finishes both LoginSupportActivity and the first code screen
            // and leaves the manager logged in; the expected nickname ends with the number's last
            // four digits, 0403.
            app.until("the steps done", () -> app.screens(LoginSupportActivity.class) == 0
                    && app.screens(VerCodeLoginActivity1.class) == 0 && AccountManager.getInstance().isLoggedIn());
            assertEquals("用户0403", AccountManager.getInstance().getNickname());
        }
    }
}
