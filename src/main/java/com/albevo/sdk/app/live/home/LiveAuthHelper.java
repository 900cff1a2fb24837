/*
 * Holds at most one auth tip dialog per helper. onAuthRejected builds it unless one is already
 * held or there is no context, and onAuthPassed dismisses and drops it.
 */
package com.albevo.sdk.app.live.home;

import android.content.Context;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.dialog.LiveTipDialog;
import com.albevo.sdk.app.third.track.TrackReporter;

import app.account.UserSession;

/**
 * Acts on the live home's auth check (real-name certificate and bound phone): a user who has not
 * passed is asked once to finish the certificate; a pass closes that tip.
 */
public class LiveAuthHelper {
    private final Context context;
    private final String trackPage;
    private LiveTipDialog tipDialog;

    public LiveAuthHelper(Context context, String trackPage) {
        this.context = context;
        this.trackPage = trackPage;
    }

    public void onAuthPassed() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    public void onAuthRejected() {
        // Neither button clears tipDialog, so after the user answers the tip, no new one is built
        // until onAuthPassed runs.
        if (tipDialog != null || context == null) {
            return;
        }
        tipDialog = new LiveTipDialog.Builder(context)
                .setMessageRes(R.string.live_auth_need_tip)
                .setCancelButton(R.string.cancel, v -> {
                })
                .setConfirmButton(R.string.live_auth_go, v -> {
                    // The click is tracked under the page given at construction before the
                    // certificate flow opens.
                    TrackReporter.trackElementClick(trackPage, context.getString(R.string.track_remake_protect_no), "");
                    UserSession.AppConfig.startCertificate(context);
                })
                .build();
    }
}
