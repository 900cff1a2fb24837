/*
 * A singleton that parses a profile model's follows and fans strings into integers and posts each
 * one on its own named LiveMirror event.
 */
package com.albevo.player.profile.event;

import com.albevo.sdk.basic.utils.StringUtils;
import com.albevo.sdk.business.business.user.model.ProfileModel;
import com.lanrenex.base.livemirror.LiveMirror;

/**
 * Tells the profile screen the new follows and fans counts of a profile.
 */
public class ProfileNotifier {

    private static final ProfileNotifier INSTANCE = new ProfileNotifier();

    public static ProfileNotifier getInstance() {
        return INSTANCE;
    }

    /** Posts each count the model holds on the events the profile screen observes. */
    public void notifyProfileChanged(ProfileModel model) {
        // Each count is checked and posted on its own, so a model that carries only fans posts
        // only the fans event. parseInt needs a plain decimal integer string, or it throws
        // NumberFormatException before anything is posted for that count.
        if (StringUtils.isNotEmpty(model.getFollows())) {
            LiveMirror.get().post("profileUpdateFollowCount", Integer.parseInt(model.getFollows()));
        }
        if (StringUtils.isNotEmpty(model.getFans())) {
            LiveMirror.get().post("profileUpdateFansCount", Integer.parseInt(model.getFans()));
        }
    }
}
