/*
 * Mobile login channel: setting the listener reports the start and opens VerCodeLoginActivity1 for
 * a result, and handleActivityResult turns that activity's result into success or cancel.
 */
package com.albevo.live.player.v2.ui.login.channel;

import android.app.Activity;
import android.content.Intent;

import com.albevo.live.player.v2.ui.login.VerCodeLoginActivity1;
import com.albevo.live.player.v2.ui.login.solution.interlogin.LoginListener;
import com.albevo.live.player.v2.ui.login.solution.interlogin.LoginSolution;

public class MobileLoginSolution implements LoginSolution {

    private Activity activity;
    /**
     * Results carrying any other request code are ignored, so other channels' results pass through
     * untouched.
     */
    private static int REQUEST_CODE = 10016;

    public static String EXTRA_TYPE = "TYPE";
    public static String EXTRA_DATA = "DATA";

    private LoginListener callback;

    public MobileLoginSolution(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Before a listener is set there is nobody to notify, so results are dropped.
        if (callback == null) {
            return;
        }

        if (requestCode == REQUEST_CODE) {
            // Success needs RESULT_OK and a result intent; its TYPE and DATA extras become the
            // login type and payload, and anything else counts as cancel.
            if (resultCode == Activity.RESULT_OK && data != null) {
                callback.onLoginSuccess(
                        data.getStringExtra(EXTRA_TYPE),
                        data.getStringExtra(EXTRA_DATA)
                );
            } else {
                callback.onLoginCancel();
            }
        }
    }

    @Override
    public void setLoginListener(LoginListener listener) {
        this.callback = listener;
        listener.onLoginStart("albevo_mobile");
        Intent intent = VerCodeLoginActivity1.getIntent(activity);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
