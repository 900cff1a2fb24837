/*
 * Callback given a user's new follow flag together with that user's shared state entry.
 */
package com.albevo.sdk.app.ui.common.media;

public interface UserChangeListener {
    void onFollowStateChanged(boolean followed, MediaPlayState state);
}
