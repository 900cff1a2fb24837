/*
 * RefreshLayout calls this only on a real change of state, never twice in a row with the same
 * value.
 */
package com.albevo.sdk.widgets.refresh;

/**
 * Follows the state of a {@link RefreshLayout}: {@link RefreshLayout#STATE_IDLE},
 * {@link RefreshLayout#STATE_PULLING} or {@link RefreshLayout#STATE_REFRESHING}.
 */
public interface RefreshListener {

    void onRefreshStateChanged(int state);
}
