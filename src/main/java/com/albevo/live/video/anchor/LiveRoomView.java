/*
 * Callbacks that LiveRoomPresenter uses to deliver the outcomes of room creation, room entry,
 * token fetches, PK calls, user count and end advance to the anchor screen. Several error
 * callbacks carry the raw Throwable or BusinessException.
 */
package com.albevo.live.video.anchor;

import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.business.business.live.model.UserBrief;
import com.albevo.sdk.business.business.user.model.PkScoreRankModel;

public interface LiveRoomView {

    void onRoomInfo();

    void roomError(String message);

    void onAnchorAgoraToken(int roomId, String token);

    void liveHaveEnded(int roomId);

    void onCreateRoomResult(UserBrief room);

    void onCreateRoomError(BusinessException be, int roomType);

    void onPkStatusError(Throwable error);

    void onUserCountBeforeEnd(int userCount);

    void onEndAdvanceError(Throwable error);

    void onScoreRankInfo(long pkId, PkScoreRankModel model);
}
