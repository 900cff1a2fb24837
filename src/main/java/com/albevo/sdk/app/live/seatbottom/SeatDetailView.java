/*
 * Receives the loaded profile from the presenter, or null on failure.
 */
package com.albevo.sdk.app.live.seatbottom;

import com.albevo.sdk.business.business.live.model.LiveUserInfoModel;

interface SeatDetailView{
    void onUserInfoLoaded(LiveUserInfoModel userInfoModel);
}
