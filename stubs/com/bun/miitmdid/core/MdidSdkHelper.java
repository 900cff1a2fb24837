/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid), a native device-id library no registry
 * here serves. No device identifier is read: InitSdk answers at once that the device is not
 * supported and returns -1.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return -1;
    }
}
