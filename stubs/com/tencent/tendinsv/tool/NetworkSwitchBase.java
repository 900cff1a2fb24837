/*
 * Stand-in for the mobile network check base of the one-tap carrier sign-in SDK (com.tencent.tendinsv), whose remaining parts no registry here serves.
 */
package com.tencent.tendinsv.tool;

import android.content.Context;

public abstract class NetworkSwitchBase {

    public abstract void checkMobileNetwork(Context context);
}
