/*
 * Stand-in for the anet network channel's runtime info (Umeng push's anet.channel), which no
 * registry here serves. It hands out the application context.
 */
package anet.channel;

import android.content.Context;

import com.albevo.sdk.basic.utils.AppContext;

public final class GlobalAppRuntimeInfo {

    private GlobalAppRuntimeInfo() {
    }

    public static Context getContext() {
        return AppContext.getContext();
    }
}
