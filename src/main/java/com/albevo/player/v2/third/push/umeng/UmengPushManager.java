/*
 * Exposes, through one shared instance, a helper that binds a user id as an alias on the push
 * agent, either replacing the existing alias of the same type or adding another one.
 */
package com.albevo.player.v2.third.push.umeng;

import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * Binds the signed-in user to the device's push channel, so that pushes can be sent to the user.
 */
public class UmengPushManager {

    /** The kind of alias the app binds: its user id. */
    private static final String ALIAS_TYPE = "uid";

    private static final UmengPushManager INSTANCE = new UmengPushManager();

    /**
     * One helper per manager, so every caller of getHelper gets the same object.
     */
    private final Helper helper = new Helper();

    public static UmengPushManager getInstance() {
        return INSTANCE;
    }

    public Helper getHelper() {
        return helper;
    }

    public static class Helper {

        /** Binds the user id as the device's only alias of its kind. */
        public void setAlias(Context context, String userId) {
            // No callback is passed, so the outcome of the binding is not reported back to the
            // caller; addAlias below does the same.
            PushAgent.getInstance(context).setAlias(userId, ALIAS_TYPE, null);
        }

        /** Adds the user id to the device's aliases. */
        public void addAlias(Context context, String userId) {
            PushAgent.getInstance(context).addAlias(userId, ALIAS_TYPE, null);
        }
    }
}
