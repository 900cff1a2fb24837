/*
 * A singleton that keeps profile-change listeners in a copy-on-write list. A caller passes the
 * changed model to notifyProfileChange, and every listener registered at that moment receives it.
 */
package com.albevo.player.profile.manager;

import com.albevo.sdk.business.business.user.model.ProfileModel;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the older profile screens that the signed-in user's profile changed (an edit saved).
 * Listeners stay registered until removed.
 */
public class ProfileManager {

    private static final ProfileManager INSTANCE = new ProfileManager();

    /**
     * The copy-on-write list lets listeners be added or removed from any thread, even during a
     * notification, because every iteration walks a snapshot.
     */
    private final CopyOnWriteArrayList<ProfileChangeListener> listeners = new CopyOnWriteArrayList<>();

    public interface ProfileChangeListener {
        void onProfileChange(ProfileModel profileModel);
    }

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ProfileChangeListener listener) {
        // addIfAbsent keeps one entry per equal listener, so registering twice does not mean being
        // notified twice.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(ProfileChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyProfileChange(ProfileModel profileModel) {
        // The loop walks the snapshot taken when it starts: a listener removed partway through is
        // still called, and one added partway through waits for the next change.
        for (ProfileChangeListener listener : listeners) {
            listener.onProfileChange(profileModel);
        }
    }
}
