/*
 * Accepts media log events and discards them, since onEvent has an empty body.
 */
package com.talvetra.medialog;

public class EmptyMediaLogListener implements MediaLogListener {
    @Override
    public void onEvent(String tag, String msg, String instanceId) {

    }
}
