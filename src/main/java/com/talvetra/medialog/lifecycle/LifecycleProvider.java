/*
 * Supplies the LifecycleManager an object uses for its registered dialogs, popups, handlers and
 * requests.
 */
package com.talvetra.medialog.lifecycle;

public interface LifecycleProvider {

    LifecycleManager getManager();
}
