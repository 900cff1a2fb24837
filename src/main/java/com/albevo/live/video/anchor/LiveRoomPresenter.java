/*
 * Presenter for the anchor's video live room. Each public method submits one live-room or
 * cloud-storage call to the presenter's work pool and passes the outcome to LiveRoomView. The
 * calls cover creating a room (uploading a local cover first), entering it, fetching and
 * refreshing the RTC token, PK status and score rank, user count, ending advance and exiting. Some
 * calls ignore their results entirely. The two token methods share the tokenRequesting flag and
 * skip a new fetch while it is set.
 */
package com.albevo.live.video.anchor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.albevo.live.R;
import com.albevo.sdk.app.track.LiveRoomTrack;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.LiveRankPage;
import com.albevo.sdk.business.business.live.model.UserBrief;
import com.albevo.sdk.business.business.publish.model.UploadParams;
import com.albevo.sdk.business.business.user.model.PkScoreRankModel;
import com.albevo.sdk.business.filecloud.HttpFileManager;

import app.net.task.ErrorHandler;
import app.net.task.ResultCallback;
import app.net.task.Task;
import com.albevo.sdk.basic.utils.StringUtils;

import java.util.ArrayList;

public class LiveRoomPresenter extends MvpPresenter {
    /**
     * Directory name passed to getCredential when a room cover is uploaded.
     */
    private static final String COVER_DIR = "cover";

    private final LiveRoomView view;
    /**
     * Set true when a token task starts running on the worker and cleared in both its success and
     * error callbacks. requestAgoraToken and refreshAgoraToken return at once while it is true.
     */
    private boolean tokenRequesting;

    public LiveRoomPresenter(LiveRoomView v) {
        this.view = v;
    }

    /**
     * PK status failures are passed to the view unchanged. Returns false.
     */
    private boolean onPkStatusFailure(Throwable error) {
        view.onPkStatusError(error);
        return false;
    }

    private void onUserCountLoaded(LiveRankPage response) {
        // Uses only the page's total count, not the entries returned.
        view.onUserCountBeforeEnd(response.getCount());
    }

    /**
     * A failure reports a count of 0 instead of an error, so the view always receives a number.
     */
    private boolean onUserCountFailure(Throwable e) {
        view.onUserCountBeforeEnd(0);
        return false;
    }

    private boolean onEndAdvanceFailure(Throwable error) {
        view.onEndAdvanceError(error);
        return false;
    }

    private void onScoreRankLoaded(long pkId, PkScoreRankModel model) {
        view.onScoreRankInfo(pkId, model);
    }

    /**
     * Sends a heartbeat for the room. Success does nothing, and no error handler is attached.
     */
    public void clearRoomCache(long roomId) {
        getWorkPool()
                .submit(() -> {
                    app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().sendHeartbeat(roomId);
                    return null;
                })
                .onSuccess(v -> {

                })
                .apply();
    }

    /**
     * Only failures reach the view, through onPkStatusError.
     */
    public void setPkStatus(long pkId, int status) {
        getWorkPool()
                .submit(() -> {
                    app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().reportPkStatus(pkId, status);
                    return null;
                })
                .onSuccess(v -> {

                })
                .onError(this::onPkStatusFailure)
                .apply();
    }

    /**
     * Requests the user list with arguments 0 and 1 and an empty list, and uses only getCount of
     * the result.
     */
    public void loadUserCount(int roomId) {
        getWorkPool()
                .submit(() -> app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().getLiveUserList(roomId, 0, 1, new ArrayList<>()))
                .onSuccess(this::onUserCountLoaded)
                .onError(this::onUserCountFailure)
                .apply();
    }

    /**
     * Calls exitRoom; the result is ignored and no error handler is attached.
     */
    public void resetRoom(int roomId) {
        getWorkPool()
                .submit(() -> {
                    app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().exitRoom(roomId);
                    return null;
                })
                .onSuccess(v -> {

                })
                .apply();
    }

    public void createRoom(Context context,
                           @NonNull String coverPath,
                           final String title,
                           final String categoryId,
                           final String notice,
                           final String cityCode,
                           final String location,
                           final int roomType) {
        getWorkPool().submit(new Task<UserBrief>() {
            @Override
            public UserBrief call() {
                String coverUrl = coverPath;
                if (!coverPath.startsWith("http://") && !coverPath.startsWith("https://")) {
                    UploadParams uploadParams = app.live.base.AppContext.getInstance().getSession().getCloudStorage().getCredential(COVER_DIR);
                    try {
                        coverUrl = HttpFileManager.getInstance(context).uploadFile(uploadParams, coverPath);
                    } catch (ClientException | ServiceException exception) {
                        // An upload failure becomes a BusinessException with code -1 and a
                        // localized message, so onError sends it to onCreateRoomError like a
                        // server error.
                        throw new BusinessException(-1, context.getResources().getString(R.string.cover_upload_failed));
                    }
                }
                return app.live.base.AppContext.getInstance()
                        .getSession()
                        .getLiveRoomDataSource()
                        .createLiveRoom(coverUrl, title, 0, categoryId, notice, cityCode, location, roomType);
            }
        }).onSuccess(new ResultCallback<UserBrief>() {
            @Override
            public void onResult(UserBrief room) {
                // roomType 1 is tracked as 个人; any other value is tracked as 公会.
                TrackReporter.trackKylClickRemarks(context.getString(R.string.live_track_create_room_video),
                        context.getString(R.string.live_track_live_result),
                        context.getString(R.string.live_track_live_start_result,
                                context.getString(R.string.track_element_start_live_success),
                                (roomType == 1 ? "个人" : "公会")));

                LiveRoomTrack.INSTANCE.trackCreateRoomResult("成功", "", room.getRoomNum(), room.getLiveNum(), "视频");

                view.onCreateRoomResult(room);
            }
        }).onError(new ErrorHandler() {
            @Override
            public boolean onError(Throwable error) {
                // A BusinessException goes to the view. Any other error is tracked and toasted as
                // no network connection, and the view is not told. Returns false in both branches.
                if (error instanceof BusinessException) {
                    view.onCreateRoomError((BusinessException) error, roomType);
                } else {
                    LiveRoomTrack.INSTANCE.trackCreateRoomResult("失败", "网络未连接", 0, 0, "视频");

                    ToastUtils.showResource(AppContext.get(), R.string.net_no_connect);
                    TrackReporter.trackKylClickRemarks(context.getString(R.string.live_track_create_room_video),
                            context.getString(R.string.live_track_live_result),
                            context.getString(R.string.live_track_live_start_result,
                                    context.getString(R.string.track_element_start_live_failed),
                                    (roomType == 1 ? "个人" : "公会")));
                }
                return false;
            }
        }).apply();
    }

    public void endAdvance(long roomId) {
        getWorkPool()
                .submit(() -> {
                    app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().endAdvance(roomId);
                    return null;
                })
                .onSuccess(v -> {

                })
                .onError(this::onEndAdvanceFailure)
                .apply();
    }

    /**
     * Enters the room. On success only onRoomInfo is called; the Boolean result is not used.
     */
    public void loadRoomInfo(int roomId) {
        getWorkPool().submit(new Task<Boolean>() {
            @Override
            public Boolean call() {
                return app.live.base.AppContext.getInstance()
                        .getSession()
                        .getLiveRoomDataSource()
                        .enterRoom(roomId, "", 3, 0, "create_live");
            }
        }).onSuccess(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean entered) {
                view.onRoomInfo();
            }
        }).onError(new ErrorHandler() {
            @Override
            public boolean onError(Throwable throwable) {
                if (throwable instanceof BusinessException) {
                    BusinessException businessException = (BusinessException) throwable;
                    // Code 10018 means the live has already ended: a quit is tracked and
                    // liveHaveEnded is called. Any other business code goes to roomError with the
                    // server message.
                    if (businessException.getCode() != 10018) {
                        view.roomError(businessException.getMessage());
                    } else {
                        TrackReporter.trackRoomQuit(roomId, -1, "",
                                0L, AppContext.get().getString(R.string.track_unusual),
                                "", "");
                        view.liveHaveEnded(roomId);
                    }
                } else {
                    // Non-business failures report a fixed message instead of the exception text.
                    view.roomError("initial room error");
                }
                return false;
            }
        }).apply();
    }

    /**
     * Does nothing while another token fetch is marked in flight. Every error goes to roomError
     * with the exception message.
     */
    public void requestAgoraToken(int roomId) {
        if (tokenRequesting) {
            return;
        }
        getWorkPool().submit(new Task<String>() {
            @Override
            public String call() {
                tokenRequesting = true;
                return app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().getRoomToken(roomId);
            }
        }).onSuccess(new ResultCallback<String>() {
            @Override
            public void onResult(String token) {
                tokenRequesting = false;
                view.onAnchorAgoraToken(roomId, token);
            }
        }).onError(new ErrorHandler() {
            @Override
            public boolean onError(Throwable throwable) {
                tokenRequesting = false;
                view.roomError(throwable.getMessage());
                return false;
            }
        }).apply();
    }

    /**
     * @param pkId PK id
     */
    public void loadScoreRank(long pkId) {
        // Errors are discarded. The view hears only about successes, tagged with the pkId it asked
        // for.
        getWorkPool()
                .submit(() -> app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().getPkScoreRank(pkId))
                .onSuccess(v -> onScoreRankLoaded(pkId, v))
                .onError(e -> false)
                .apply();
    }

    /**
     * Works like requestAgoraToken, but with isShowToast false, failures are silent. Example: an
     * empty token with isShowToast true gives roomError("token empty"); with false, the empty
     * token is still passed to onAnchorAgoraToken.
     */
    public void refreshAgoraToken(int roomId, boolean isShowToast) {
        if (tokenRequesting) {
            return;
        }
        getWorkPool().submit(new Task<String>() {
            @Override
            public String call() {
                tokenRequesting = true;
                return app.live.base.AppContext.getInstance().getSession().getLiveRoomDataSource().getRoomToken(roomId);
            }
        }).onSuccess(new ResultCallback<String>() {
            @Override
            public void onResult(String token) {
                tokenRequesting = false;
                if (StringUtils.isEmpty(token) && isShowToast) {
                    view.roomError("token empty");
                    return;
                }
                view.onAnchorAgoraToken(roomId, token);
            }
        }).onError(new ErrorHandler() {
            @Override
            public boolean onError(Throwable throwable) {
                tokenRequesting = false;
                if (isShowToast) {
                    view.roomError(throwable.getMessage());
                }
                return false;
            }
        }).apply();
    }
}
