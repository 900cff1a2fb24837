/*
 * Callbacks for the anchor finish screen: onModel gets the summary, or null after a failed load,
 * and onError gets the message.
 */
package com.albevo.sdk.app.trtc.finish.contract;

import com.albevo.sdk.business.business.live.model.LiveRoomSummary;

public interface AnchorFinishView {

    void onModel(LiveRoomSummary summary);

    void onError(String msg);
}
