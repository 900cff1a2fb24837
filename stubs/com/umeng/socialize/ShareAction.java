/*
 * Stand-in for Umeng Share's share action (com.umeng.umsdk:share-core), which no registry here
 * serves. Sharing is a service that is not rebuilt: nothing is sent.
 */
package com.umeng.socialize;

import android.app.Activity;

public class ShareAction {

    private final Activity activity;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }
}
