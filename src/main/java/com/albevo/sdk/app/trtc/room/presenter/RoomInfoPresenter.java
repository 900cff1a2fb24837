/*
 * Drives entering and refreshing a voice room through the live room data source and reports each
 * outcome to RoomInfoView. The success handlers read the room detail from VoiceRoomModelSingle
 * rather than the task result, and treat a live number of 0 there as a failed load. After a
 * refresh, ghost user IDs found on no seat are broadcast through the AudioEngine as a
 * clear_ghost_mic room message. Business error codes map to ended-live, wrong-password or
 * password-required view calls. lastReloadTime throttles reloads driven by ghost IDs.
 */
package com.albevo.sdk.app.trtc.room.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.basic.utils.JsonUtils;
import com.albevo.sdk.business.business.live.model.LiveRoomSummary;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.WrapperModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolClearGhostMicModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;

import com.lanrenex.toolkits.java.CollectionUtils;
import com.albevo.sdk.basic.utils.StringUtils;
import app.live.sdk.core.engine.voice.AudioEngine;
import app.net.task.Task;

import java.util.List;

public class RoomInfoPresenter extends MvpPresenter {
    private final RoomInfoView view;
    /**
     * Time in milliseconds of the last reload started by loadRoomDetailThrottled; it starts at 0,
     * so the first qualifying call passes the 20 000 ms check.
     */
    private long lastReloadTime;

    public RoomInfoPresenter(RoomInfoView view) {
        this.view = view;
    }

    private boolean handleRoomError(String error, Throwable e) {
        view.roomError(error);
        return false;
    }

    /**
     * The Boolean from enterRoom is passed on only when the shared room detail has a non-zero live
     * number; otherwise the entry counts as failed.
     */
    private void handleRoomInfoLoaded(Boolean result) {
        if (VoiceRoomModelSingle.IT.get().getRoomDetail().getLiveNum() == 0) {
            view.roomError("initial room error");
        } else {
            view.onRoomInfoLoaded(result);
        }
    }

    /**
     * Codes 10018, 10019 and 10020 map to ended live (also tracked as an unusual quit), wrong
     * password and password required; any other business code shows its message through roomError.
     */
    private boolean handleEnterRoomError(int roomId, Throwable e) {
        if (e instanceof BusinessException) {
            BusinessException exception = (BusinessException) e;
            switch (exception.getCode()) {
                case 10018:
                    TrackReporter.trackRoomQuit(roomId, -1, "", 0, AppContext.getContext().getString(R.string.track_unusual), "", "");
                    view.liveHaveEnded(roomId);
                    break;
                case 10019:
                    view.passwordIncorrect(roomId);
                    ToastUtils.showTip(AppContext.getContext(), exception.getMessage());
                    break;
                case 10020:
                    view.passwordRequired(roomId);
                    ToastUtils.showTip(AppContext.getContext(), exception.getMessage());
                    break;
                default:
                    view.roomError(exception.getMessage());
                    break;
            }
            return false;
        } else {
            view.roomError("initial room error");
            return false;
        }
    }

    /**
     * ghostIds is null when the three-argument loadRoomDetail was used.
     */
    private void handleRoomRefreshed(List<String> ghostIds, Object v) {
        if (VoiceRoomModelSingle.IT.get().getRoomDetail().getLiveNum() == 0) {
            view.roomError("initial room error");
        } else {
            view.onRoomInfoRefreshed();
            if (CollectionUtils.isNotEmpty(ghostIds)) {
                clearGhostMic(ghostIds);
            }
        }
    }

    /**
     * Uses the same code mapping as entry errors, but a non-business failure during refresh is not
     * reported to the view.
     */
    private boolean handleRoomRefreshError(int roomId, Throwable e) {
        if (e instanceof BusinessException) {
            BusinessException exception = (BusinessException) e;
            switch (exception.getCode()) {
                case 10018:
                    TrackReporter.trackRoomQuit(roomId, -1, "", 0, AppContext.getContext().getString(R.string.track_unusual), "", "");
                    view.liveHaveEnded(roomId);
                    break;
                case 10019:
                    view.passwordIncorrect(roomId);
                    ToastUtils.showTip(AppContext.getContext(), exception.getMessage());
                    break;
                case 10020:
                    view.passwordRequired(roomId);
                    ToastUtils.showTip(AppContext.getContext(), exception.getMessage());
                    break;
                default:
                    view.roomError(exception.getMessage());
                    break;
            }
        }
        return false;
    }

    /**
     * Seated IDs are filtered out first; if every ghost ID is seated, the message is still sent
     * with an empty uids string.
     */
    private void clearGhostMic(List<String> uids) {
        String userIds = filterNonSeatedUids(uids);
        ProtocolClearGhostMicModel model = new ProtocolClearGhostMicModel();
        // The message's room ID is the live number from the shared room detail, not the roomId
        // passed to the reload.
        model.setRoomID(VoiceRoomModelSingle.IT.get().getRoomDetail().getLiveNum());
        model.setUids(userIds);
        AudioEngine.sharedInstance(AppContext.getContext()).sendRoomCustomMsg("albevo://clear_ghost_mic", JsonUtils.toJson(model), null);
    }

    /**
     * Returns the comma-joined IDs that match no seat's user; for example, ghosts a, b and c with
     * b seated give "a,c", and an empty list gives "". Each seat must have a ProtocolUserModel for
     * the comparison.
     */
    private String filterNonSeatedUids(List<String> uids) {
        StringBuilder userIds = new StringBuilder();
        for (String uid : uids) {
            boolean found = false;
            for (SeatModel seat : VoiceRoomModelSingle.IT.get().getSeatState().getSeats()) {
                if (StringUtils.equals(uid, seat.getProtocolUserModel().getUserID())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                userIds.append(uid);
                userIds.append(',');
            }
        }
        String result = userIds.toString();
        // Drops the trailing comma left by the loop.
        if (StringUtils.isNotEmpty(result) && result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    private void handleImPullInfo(int roomId, List<WrapperModel> result) {
        view.onCheckImPullMessageInfo(result, roomId);
    }

    private boolean handleImPullError(Throwable e) {
        view.onCheckImPullMessageError(e.getMessage());
        return false;
    }

    /**
     * The summary is ignored; the view always gets roomError with the error string, even on
     * success.
     */
    private void handleRoomFailure(String error, LiveRoomSummary summary) {
        view.roomError(error);
    }

    /**
     * Delegates with a null ghost list, so a refresh started here passes no ghost IDs to clear.
     */
    public void loadRoomDetail(int roomId, String password, String source) {
        loadRoomDetail(roomId, password, null, source);
    }

    /**
     * The literal 1 passed to the data source's loadRoomDetail is forwarded unchanged.
     */
    public void loadRoomDetail(int roomId, String password, List<String> ghostIds, String source) {
        getWorkPool().submit(new Task<Void>() {
            @Override
            public Void call() {
                app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().loadRoomDetail(roomId, password, 1, source);
                return null;
            }
        }).onSuccess((v) -> handleRoomRefreshed(ghostIds, v)).onError((e) -> handleRoomRefreshError(roomId, e)).apply();
    }

    public void reportRoom(Context context, int roomId) {
        getWorkPool().submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().reportRoom(String.valueOf(roomId));
            return null;
        }).onSuccess(v -> ToastUtils.showResToast(context, R.string.report_success)).apply();
    }

    /**
     * Calls disableLiveRoom for the room; the success handler is empty and no error handler is
     * attached.
     */
    public void reportRoomEnter(int roomId) {
        getWorkPool().submit(() -> {
            app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().disableLiveRoom(roomId);
            return null;
        }).onSuccess(v -> {
        }).apply();
    }

    /**
     * The image is made visible when the user is certified; this method never hides it, so
     * otherwise it keeps whatever visibility it already had.
     */
    public void loadAndShowImage(ImageView imageView, String uid) {
        getWorkPool().submit(() -> app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().getCertifyStatus(uid)).onSuccess(result -> {
            if (result.isCertificate()) {
                imageView.setVisibility(View.VISIBLE);
            }
        }).apply();
    }

    /**
     * Reloads only if some ghost ID is unseated and more than 20 000 ms have passed since the
     * last throttled reload. A null ghostIds list would fail inside filterNonSeatedUids.
     */
    public void loadRoomDetailThrottled(int roomId, String password, List<String> ghostIds, String source) {
        // The 20 000 ms window runs from the start of the previous throttled reload; for example,
        // a call 15 s later is skipped, while one 25 s later proceeds if some ghost is unseated.
        if (StringUtils.isNotEmpty(filterNonSeatedUids(ghostIds)) && System.currentTimeMillis() - lastReloadTime > 20_000L) {
            lastReloadTime = System.currentTimeMillis();
            loadRoomDetail(roomId, password, ghostIds, source);
        }
    }

    public void checkImPullMessage(int roomId, String source) {
        getWorkPool().submit(() -> app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().getImPullMessages(roomId, source)).onSuccess(result -> handleImPullInfo(roomId, result)).onError((e) -> handleImPullError(e)).apply();
    }

    /**
     * Either outcome ends in roomError with the given error, and the finish summary is not passed
     * on.
     */
    public void closeRoom(String error, int roomId) {
        getWorkPool().submit(() -> app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().getLiveFinishInfo(roomId)).onSuccess(summary -> handleRoomFailure(error, summary)).onError((e) -> handleRoomError(error, e)).apply();
    }

    /**
     * enterRoom also receives the literal 1, as loadRoomDetail does, together with followUid and
     * source.
     */
    public void enterRoom(int roomId, String password, int followUid, String source) {
        getWorkPool().submit(new Task<Boolean>() {
            @Override
            public Boolean call() {
                return app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().enterRoom(roomId, password, 1, followUid, source);
            }
        }).onSuccess((result) -> handleRoomInfoLoaded(result)).onError((e) -> handleEnterRoomError(roomId, e)).apply();
    }
}
