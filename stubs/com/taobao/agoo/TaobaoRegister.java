/*
 * Stand-in for the Agoo push registration (Umeng push's com.taobao.agoo), which no registry here
 * serves. Push is a service that is not rebuilt: nothing registers.
 */
package com.taobao.agoo;

import android.content.Context;

public final class TaobaoRegister {

    private TaobaoRegister() {
    }

    public static void setAccsConfigTag(Context context, String tag) {
    }
}
