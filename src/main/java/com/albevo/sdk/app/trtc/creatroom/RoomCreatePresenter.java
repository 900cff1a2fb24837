/*
 * Creates and ends live rooms on the presenter's work pool and reports creation results to the
 * callback given at construction. createRoom first turns a local cover path into an uploaded URL,
 * using storage credentials for the cover type. It then asks the session's room data source to
 * create the room. On success the returned pair and the requested category go to roomCreated, and
 * an error raised in the task goes to roomCreateFailed. endRoom sends an exit request and ignores
 * its result.
 */
package com.albevo.sdk.app.trtc.creatroom;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.basic.http.servers.config.BusinessException;
import com.albevo.sdk.business.business.publish.model.UploadParams;
import com.albevo.sdk.business.filecloud.HttpFileManager;
import app.live.base.AppContext;

class RoomCreatePresenter extends MvpPresenter {
    private final RoomCreateCallback callback;
    /**
     * Credential type requested from cloud storage for cover uploads.
     */
    private static final String coverType = "cover";

    RoomCreatePresenter(RoomCreateCallback callback) {
        this.callback = callback;
    }

    private void notifyCreated(String category, Pair<Integer, Integer> pair) {
        callback.roomCreated(pair, category);
    }

    private boolean onCreateFailed(Throwable e) {
        this.callback.roomCreateFailed(e);
        return false;
    }

    /**
     * needPush is sent as 1 or 0; the callback receives the category as its second argument.
     */
    void createRoom(Context context, @NonNull String cover, String roomName, String notice, String category, boolean needPush, String password, int mode, int liveStartType) {
        getWorkPool().submit(() -> {
            String coverUrl = cover;
            // Local cover files are uploaded first; remote URLs are used as-is
            if (!cover.startsWith("http://") && !cover.startsWith("https://")) {
                UploadParams uploadParams = AppContext.getInstance().getSession().getCloudStorage().getCredential(coverType);
                try {
                    coverUrl = HttpFileManager.getInstance(context).uploadFile(uploadParams, cover);
                } catch (ClientException | ServiceException e) {
                    // Client and service upload failures both become a BusinessException with a
                    // localized message, so the callback sees one error type for either. Other
                    // exception types are not caught here.
                    throw new BusinessException(-1, context.getResources().getString(R.string.cover_upload_failed));
                }
            }
            // Runs on the worker thread with either the uploaded URL or the original one; the
            // name, notice, category, password, mode and start type pass through unchanged.
            return AppContext.getInstance().getSession().getLiveRoomDataSource().createRoom(coverUrl, roomName, notice, needPush ? 1 : 0, category, password, mode, liveStartType);
        }).onSuccess(pair -> notifyCreated(category, pair)).onError(this::onCreateFailed).apply();
    }

    void endRoom(int roomId) {
        // No success or error handler is attached, so the caller gets no signal about whether the
        // exit request worked.
        getWorkPool().submit(() -> {
            AppContext.getInstance().getSession().getLiveRoomDataSource().exitRoom(roomId);
            return null;
        }).apply();
    }
}
