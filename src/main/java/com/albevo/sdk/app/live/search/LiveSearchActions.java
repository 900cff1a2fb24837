package com.albevo.sdk.app.live.search;

public interface LiveSearchActions {
    /**
     * The meaning of action and data is left to whoever implements this.
     */
    void actionSearch(String action, String data);
}
