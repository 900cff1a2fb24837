/*
 * Stand-in for the ACCS push channel client (Umeng push's com.taobao.accs), which no registry here
 * serves. Push is a service that is not rebuilt: no channel opens.
 */
package com.taobao.accs;

import android.content.Context;

public final class ACCSClient {

    private ACCSClient() {
    }

    public static void init(Context context, AccsClientConfig config) {
    }
}
