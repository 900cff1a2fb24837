/*
 * updateState finds or creates the MediaPool entry for a user id and hands it to applyState.
 * applyState queues the follow change for the live-room data source, sets the flag on the shared
 * entry and calls each UserChangeListener. Two listener lists live in the single instance, and
 * adding a listener that the list already contains is ignored.
 */
package com.albevo.sdk.app.ui.common.media;

import com.albevo.sdk.basic.utils.ReadWriteList;

import app.net.task.TaskFactory;
import app.live.base.AppContext;

/**
 * Singleton that records follow state in MediaPool and notifies UserChangeListeners when it changes.
 */
public class MediaPlayManager {


    /**
     * Both lists are created in the private constructor and never reassigned.
     */
    private ReadWriteList<MediaStateListener> stateListeners;
    private ReadWriteList<UserChangeListener> userChangeListeners;

    public static MediaPlayManager getInstance() {
        return MediaPlayManager.InstanceHolder.INSTANCE;
    }

    private void applyState(boolean followed, MediaPlayState playState) {
        // A null state makes the call a no-op: no queued update and no listener calls.
        if (playState == null) {
            return;
        }

        // The follow or unfollow is sent off to a background task; the local state and listeners
        // below update at once, without waiting for it.
        TaskFactory
                .create()
                .submit(() -> {
                    if (followed) {
                        AppContext.getInstance().getSession().getLiveRoomDataSource().setFollowState(true, playState.getUserId());
                    } else {
                        AppContext.getInstance().getSession().getLiveRoomDataSource().setFollowState(false, playState.getUserId());
                    }
                    return null;
                })
                .apply();
        // This sets the flag on the object held in MediaPool, so any later get for this user id
        // sees it.
        playState.setFollowed(followed);
        // Listeners run synchronously on the thread that called updateState.
        for (int i = 0; i < userChangeListeners.size(); i++) {
            userChangeListeners.get(i).onFollowStateChanged(followed, playState);
        }
    }

    public void addStateListener(MediaStateListener stateListener) {
        // Registering the same listener twice still gives one callback per change, provided
        // contains reports it as present.
        if (stateListeners != null && !stateListeners.contains(stateListener)) {
            stateListeners.add(stateListener);
        }
    }

    public void addUserChangeListener(UserChangeListener stateListener) {
        if (userChangeListeners != null && !userChangeListeners.contains(stateListener)) {
            userChangeListeners.add(stateListener);
        }
    }

    public void removeStateListener(MediaStateListener stateListener) {
        if (stateListeners != null) {
            stateListeners.remove(stateListener);
        }
    }

    public void removeUserChangeListener(UserChangeListener stateListener) {
        if (userChangeListeners != null) {
            userChangeListeners.remove(stateListener);
        }
    }

    public void updateState(boolean followed, String userId) {
        // Example: updateState(true, "42") for an unknown id stores a new entry for 42 with
        // followed set to true. applyState then queues setFollowState(true, "42") and notifies
        // each listener with that entry.
        MediaPlayState playState = MediaPool.getInstance().get(userId);
        if (playState == null) {
            playState = new MediaPlayState();
            playState.setUserId(userId);
            playState.setFollowed(followed);
            MediaPool.getInstance().put(userId, playState);
        }
        applyState(followed, playState);
    }

    /**
     * Private so that the holder's INSTANCE is the only MediaPlayManager.
     */
    private MediaPlayManager() {
        stateListeners = new ReadWriteList<>();
        userChangeListeners = new ReadWriteList<>();
    }

    /**
     * The holder is initialized the first time getInstance reads INSTANCE, and JVM class
     * initialization creates the instance once.
     */
    private static class InstanceHolder {
        private static MediaPlayManager INSTANCE = new MediaPlayManager();
    }
}
