/*
 * Called by ManagerSearchView when its back button is clicked.
 */
package com.albevo.sdk.app.live.manager;

public interface SearchBackListener {
    void onBack();
}
