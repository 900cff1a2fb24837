/*
 * Profile detail page used from the video screens. Its constructor presets the arguments with an
 * empty uid and need_return set to true, and close() forwards to an optional listener in place of
 * the parent's behaviour.
 */
package com.albevo.player.v2.ui.video.detail;

import android.os.Bundle;

import com.albevo.player.profile.ProfileDetailFragment;

public class UserDetailFragment extends ProfileDetailFragment {

    CloseListener closeListener;

    public UserDetailFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("uid", "");
        bundle.putBoolean("need_return", true);
        setArguments(bundle);
    }

    @Override
    protected void close() {
        // With no listener set, close does nothing.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    protected String getDefaultRefer() {
        return "UserDetailFragment";
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public interface CloseListener {
        void onClose();
    }
}
