/*
 * Stand-in for the protocol page of the one-tap carrier sign-in SDK (com.tencent.tendinsv), whose remaining parts no registry here serves. Showing the carrier's protocol is the SDK's own screen,
 * not rebuilt: the page closes at once.
 */
package com.tencent.tendinsv.view;

import android.app.Activity;
import android.os.Bundle;

public class CTCCPrivacyProtocolActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
