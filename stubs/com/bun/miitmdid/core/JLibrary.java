/*
 * Stand-in for the MSA OAID SDK's loader (com.bun.miitmdid), which no registry here serves. It
 * loads a native library in the real SDK; here there is nothing to load.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {

    private JLibrary() {
    }

    public static void InitEntry(Context context) {
    }
}
