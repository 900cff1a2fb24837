/*
 * Callback for single events, each carrying a tag, a message and an instance id.
 */
package com.talvetra.medialog;

/**
 * Receives the events of the media log module.
 */
public interface MediaLogListener {
    void onEvent(String tag, String msg, String instanceId);
}
