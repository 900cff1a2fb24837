/*
 * Base for push providers: subclasses implement register() and reach the constructor-supplied
 * Context through the final getContext().
 */
package com.albevo.live.player.v2.third.push;

import android.content.Context;

public abstract class AbsPushManager {
    public abstract void register();

    private final Context context;

    public AbsPushManager(Context context) {
        this.context = context;
    }

    protected final Context getContext() {
        return context;
    }
}
