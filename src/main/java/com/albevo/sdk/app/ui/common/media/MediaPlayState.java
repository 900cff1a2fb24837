package com.albevo.sdk.app.ui.common.media;

/**
 * Mutable follow flag for a single user id, shared through MediaPool.
 */
public class MediaPlayState {

    private String userId;

    private boolean followed;

    public String getUserId() {
        return userId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
