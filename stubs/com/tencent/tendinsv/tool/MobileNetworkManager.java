/*
 * Stand-in for the mobile data routing of the one-tap carrier sign-in SDK (com.tencent.tendinsv), whose remaining parts no registry here serves. Routing requests over the carrier network is a
 * device service that is not rebuilt: the switch changes nothing.
 */
package com.tencent.tendinsv.tool;

import android.content.Context;

public final class MobileNetworkManager {

    private static final MobileNetworkManager INSTANCE = new MobileNetworkManager();

    private MobileNetworkManager() {
    }

    public static MobileNetworkManager getInstance() {
        return INSTANCE;
    }

    public void applyNetworkSwitch(Context context, Boolean routeToDataNetwork) {
    }
}
