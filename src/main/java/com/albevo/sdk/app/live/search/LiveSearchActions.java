package com.albevo.sdk.app.live.search;

public interface LiveSearchActions {
    /**
     * Searches keyword; a non-empty link is a route to open instead of showing results.
     */
    void actionSearch(String keyword, String link);
}
