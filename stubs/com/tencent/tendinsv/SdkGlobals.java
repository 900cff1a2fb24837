/*
 * Stand-in for the global listeners of the one-tap carrier sign-in SDK (com.tencent.tendinsv), whose remaining parts no registry here serves.
 */
package com.tencent.tendinsv;

import com.tencent.tendinsv.listener.AuthPageActionListener;
import com.tencent.tendinsv.listener.OnClickPrivacyListener;

public final class SdkGlobals {

    public static OnClickPrivacyListener onClickPrivacyListener;
    public static AuthPageActionListener authPageActionListener;

    private SdkGlobals() {
    }
}
