/*
 * Callbacks for the live-ended screen: onLoaded gets the fetched LiveRoomExtra, and onError
 * signals a failed load with no detail.
 */
package com.albevo.sdk.app.trtc.finish.contract;

import com.albevo.sdk.business.business.live.model.LiveRoomExtra;

public interface LiveEndedView {

    void onLoaded(LiveRoomExtra summary);

    void onError();
}
