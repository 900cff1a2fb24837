/*
 * The presenter calls back through this contract: either the success call with the data or the
 * failure call.
 */
package com.albevo.player.profile;

import com.albevo.sdk.business.business.user.model.ProfileData;

/**
 * The profile detail screen, told the loaded profile with its tabs and banners, or the failure.
 */
public interface ProfileDetailView {

    void onProfileDetailLoaded(ProfileData profileDetailModel);

    void onLoadFailed();
}
