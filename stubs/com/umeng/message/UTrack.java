/*
 * Stand-in for Umeng Push's tracking callbacks (com.umeng.umsdk:push): the result of an alias call.
 */
package com.umeng.message;

public final class UTrack {

    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
