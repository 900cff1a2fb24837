/*
 * Loads the room config and starts a live broadcast. loadConfig and startLive both run a live-room
 * data source call on the work pool and route the outcome back. Config results go to the
 * LiveSynthesizeCallback, while start results lead to navigation, permission requests and
 * tracking. An isRequesting flag, set in startLive and cleared by both start handlers, lets only
 * one start request run at a time.
 */
package com.albevo.sdk.app.live.home.synthesize;

import android.Manifest;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.follow.LiveRoomNavigator;
import com.albevo.sdk.app.live.permission.PermissionUtils;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.trtc.creatroom.LiveAuthFragment;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.live.model.StartLiveResultModel;
import com.lanrenex.base.compass.CompassRequestBuilder;

import app.account.UserSession;
import app.live.base.AppContext;

import com.albevo.sdk.basic.utils.StringUtils;

/**
 * 开播的逻辑
 *
 */
public class LiveSynthesizeStartPresenter extends MvpPresenter {
    private final LiveSynthesizeCallback callback;
    /**
     * Set under this object's lock in startLive; cleared at the start of handleStartResult and of
     * handleStartError.
     */
    private boolean isRequesting;

    public LiveSynthesizeStartPresenter(LiveSynthesizeCallback callback) {
        this.callback = callback;
    }

    private void notifyConfigLoaded(boolean notifyChange, RoomConfigModel model) {
        callback.configLoaded(model, notifyChange);
    }

    private boolean onConfigLoadError(Throwable throwable) {
        callback.configLoadedError(throwable.getMessage(), throwable);
        return false;
    }

    /**
     * Nothing is cached: each call fetches the default config in the background. notifyChange is
     * passed through unchanged, so the fragment decides whether to build its content.
     */
    public void loadConfig(final boolean notifyChange) {
        // 每次进来都后台请求下最新的
        getWorkPool().submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getDefaultConfig())
                .onSuccess(roomConfig -> notifyConfigLoaded(notifyChange, roomConfig))
                .onError(this::onConfigLoadError)
                .apply();
    }

    /**
     * liveNum <= 0 opens a room creation screen for types 1 and 2; otherwise it enters an
     * existing room for type 1. Type 3 in both cases asks for microphone and camera permission and
     * then starts a video live.
     */
    private void handleStartResult(int startLiveType, Context context, String fromPageTitle, StartLiveResultModel response) {
        // Cleared before navigating, so a later tap can send a new request whatever the steps
        // below do.
        isRequesting = false;

        // Trace: type 2 with liveNum 0 opens the karaoke room creation screen. Type 2 with liveNum
        // 3 matches no branch in the else part, so only the tracking check runs.
        if (response.getLiveNum() <= 0) {
            if (startLiveType == 1) {
                CompassRequestBuilder builder = new CompassRequestBuilder(context, "/createRoom");
                builder.putString("cover", response.getLiveCover());
                builder.putString("name", response.getLiveName());
                builder.putString("notice", response.getLiveNotice());
                builder.putString("cate", response.getLiveCate());
                builder.putInt("liveStartType", response.getLiveStartType());
                if (StringUtils.isNotEmpty(fromPageTitle)) {
                    builder.putString("fromPageTitle", fromPageTitle);
                }
                builder.start();

            } else if (startLiveType == 2) {
                CompassRequestBuilder builder = new CompassRequestBuilder(context, "/live/createKaraokeRoom");
                builder.putString("cover", response.getLiveCover());
                builder.putString("name", response.getLiveName());
                builder.putString("notice", response.getLiveNotice());
                builder.putString("cate", response.getLiveCate());
                builder.putInt("liveStartType", response.getLiveStartType());
                if (StringUtils.isNotEmpty(fromPageTitle)) {
                    builder.putString("fromPageTitle", fromPageTitle);
                }
                builder.start();

            } else if (startLiveType == 3) {
                requestLivePermissions(context, () -> UserSession.AppConfig.startVideoLive(context, response));
            }

            // Only starts from the profile page are tracked. The element code is "0" here and the
            // room number in the branch below.
            if (StringUtils.isEqual(fromPageTitle, context.getString(R.string.track_profile_page_title))) {
                TrackReporter.trackElementWithCode(context.getString(R.string.track_profile_page_title),
                        context.getString(R.string.track_element_my_room),
                        0,
                        "0"
                );
            }

        } else {
            if (startLiveType == 1) {
                LiveRoomNavigator.startRoom(context, response.getRoomNum(), 1, "home_list");

            } else if (startLiveType == 3) {
                requestLivePermissions(context, () -> UserSession.AppConfig.startVideoLive(context, response));
            }

            if (StringUtils.isEqual(fromPageTitle, context.getString(R.string.track_profile_page_title))) {
                TrackReporter.trackElementWithCode(context.getString(R.string.track_profile_page_title),
                        context.getString(R.string.track_element_my_room),
                        0,
                        String.valueOf(response.getRoomNum())
                );
            }
        }
    }

    private boolean handleStartError(Context context, Throwable throwable) {
        isRequesting = false;
        // Codes 10014, 10015 and 10017 go to the denied handler. 10021 shows the auth dialog only
        // when the context is a FragmentActivity. Any other code shows the server message as a
        // toast and returns true. Errors that are not a BusinessException only clear the flag.
        if (throwable instanceof BusinessException) {
            BusinessException be = (BusinessException) throwable;
            if (be.getCode() == 10014 || be.getCode() == 10015 || be.getCode() == 10017) {
                UserSession.AppConfig.onStartLiveDenied(context);
                return false;
            } else if (be.getCode() == 10021) {
                if (context instanceof FragmentActivity) {
                    LiveAuthFragment.show(((FragmentActivity) context));
                }
                return false;
            } else {
                ToastUtils.showText(context, be.getMessage());
                return true;
            }
        }
        return false;
    }

    public void startLive(Context context, String fromPageTitle, int type) {
        // Check-and-set under the lock, so two quick taps send one request and the second returns
        // at once.
        synchronized (LiveSynthesizeStartPresenter.this) {
            if (isRequesting) {
                return;
            }
            isRequesting = true;
        }
        // The type chosen by the caller goes into the server request and is reused in
        // handleStartResult to pick the screen.
        getWorkPool().submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().getStartLiveResult(type))
                .onSuccess(result -> handleStartResult(type, context, fromPageTitle, result))
                .onError(throwable -> handleStartError(context, throwable))
                .apply();
    }


    /**
     * Asks for microphone and camera together. The action runs only on grant; otherwise a
     * missing-permission toast is shown.
     */
    private void requestLivePermissions(Context context, Runnable action) {
        PermissionUtils.create(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
        ).setGrantCallback(new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                action.run();
            }

            @Override
            public void onDenied() {
                ToastUtils.showRes(context, R.string.video_anchor_permission_missed);
            }
        }).request();
    }
}
