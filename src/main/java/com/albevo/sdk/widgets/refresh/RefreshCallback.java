/*
 * A single-method interface, so it can be passed as a lambda; RefreshLayout's own callback sets
 * the layout back to idle.
 */
package com.albevo.sdk.widgets.refresh;

/**
 * Handed to {@link OnRefreshStartListener#onRefreshComplete} to close a refresh the listener kept
 * open.
 */
public interface RefreshCallback {

    void onComplete();
}
