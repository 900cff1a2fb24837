package com.albevo.sdk.app.ui.common.media;

public interface UserChangeListener {
    void userOnChanged(boolean playing, MediaPlayState state);
}
