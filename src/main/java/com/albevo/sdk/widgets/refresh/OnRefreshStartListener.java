package com.albevo.sdk.widgets.refresh;

/**
 * Told by {@link RefreshLayout} when a refresh starts and when it is asked to finish.
 */
public interface OnRefreshStartListener {

    /**
     * @param manual true when the user pulled the list down, false when the code started it
     */
    void onRefreshStart(boolean manual);

    /**
     * Called when the refresh finishes; returning true keeps the header until the listener calls
     * {@link RefreshCallback#onComplete()}.
     */
    boolean onRefreshComplete(RefreshCallback callback);
}
