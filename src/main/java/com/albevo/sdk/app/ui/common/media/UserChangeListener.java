package com.albevo.sdk.app.ui.common.media;

public interface UserChangeListener {
    void userOnChanged(boolean followed, MediaPlayState state);
}
