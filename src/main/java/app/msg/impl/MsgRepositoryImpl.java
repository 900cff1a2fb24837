/*
 * Implements MessageApi as a lazily created singleton whose only working call is uploadFile. That
 * call asks the current session's cloud storage for a credential and passes it, with the path and
 * callback, to HttpFileManager. Every other method throws UnsupportedOperationException as soon as
 * it is called, so callers must not reach them or must catch it.
 */
package app.msg.impl;

import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.business.business.live.model.LiveInfoModel;
import com.albevo.sdk.business.business.msg.model.ChatMessageModel;
import com.albevo.sdk.business.business.msg.model.GroupInfoModel;
import com.albevo.sdk.business.business.msg.model.MsgConfigModel;
import com.albevo.sdk.business.business.msg.model.MsgDetailModel;
import com.albevo.sdk.business.business.msg.model.MsgNoticeModel;
import com.albevo.sdk.business.business.msg.model.MsgRecordModel;
import com.albevo.sdk.business.business.msg.model.MsgSettingsModel;
import com.albevo.sdk.business.business.msg.model.UnreadCountModel;
import com.albevo.sdk.business.filecloud.HttpFileManager;

import app.live.base.BaseService;

/**
 * The message service behind {@link MessageApi}: files go to cloud storage with the credential of
 * their business type. The app's backend has no endpoint for the other message queries, so they
 * are not supported.
 */
public class MsgRepositoryImpl extends BaseService implements MessageApi {
    /**
     * Every upload asks for the credential of this one type, whatever file path is given.
     */
    private static final String AVATAR_TYPE = "avatar";

    /**
     * The holder class loads only on the first getInstance, which creates the single instance
     * without any locking of its own.
     */
    private static class InstanceHolder {
        private static final MsgRepositoryImpl INSTANCE = new MsgRepositoryImpl();
    }

    public static MsgRepositoryImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MsgRepositoryImpl() {
    }

    /**
     * Fetches the upload credential, then starts the upload; the object key reaches the callback.
     */
    @Override
    public void uploadFile(String path, HttpFileManager.UploadKeyCallback callback) {
        // The credential is fetched on the calling thread before the upload starts, and the
        // callback gets the object key rather than the local path.
        HttpFileManager.getInstance(AppContext.getContext()).uploadAsyncWithKey(
                getCloudStorage().getCredential(AVATAR_TYPE), path, callback);
    }

    @Override
    public ChatMessageModel getChatMessage(String uid, String id, int limit) {
        // Throws instead of returning an empty model, so no caller can mistake a missing endpoint
        // for an empty result; the same holds for every method below.
        throw unsupported();
    }

    @Override
    public GroupInfoModel getGroupInfo(String uid, String id, int limit) {
        throw unsupported();
    }

    @Override
    public MsgRecordModel getMsgRecord(String uid, String id, int limit) {
        throw unsupported();
    }

    @Override
    public MsgNoticeModel getMsgNotice(String uid, String id, int limit) {
        throw unsupported();
    }

    @Override
    public MsgSettingsModel getMsgSettings(String uid, String id, int limit) {
        throw unsupported();
    }

    @Override
    public MsgDetailModel getMsgDetail(String uid, String id, int limit) {
        throw unsupported();
    }

    @Override
    public MsgConfigModel getMsgConfig() {
        throw unsupported();
    }

    @Override
    public void sendMessage(String uid, String chatText) {
        throw unsupported();
    }

    @Override
    public void deleteMessage(String id) {
        throw unsupported();
    }

    @Override
    public UnreadCountModel getUnreadCount() {
        throw unsupported();
    }

    @Override
    public LiveInfoModel getLiveInfo(String uid, String liveType, int limit) {
        throw unsupported();
    }

    @Override
    public LiveInfoModel getLiveList(String uid, String id, int limit) {
        throw unsupported();
    }

    @Override
    public LiveInfoModel getLiveRoomInfo(String uid, String id) {
        throw unsupported();
    }

    /**
     * Looked up through the session on each call, so a new session's storage is used. This
     * AppContext is a different class from the imported one, which is why it is written in full.
     */
    private static app.oss.CloudStorage getCloudStorage() {
        return app.live.base.AppContext.getInstance().getSession().getCloudStorage();
    }

    private static UnsupportedOperationException unsupported() {
        // A new exception each time, so its stack trace points at the method that threw it.
        return new UnsupportedOperationException("the message server has no such endpoint");
    }
}
