/*
 * Presenter for an assistant chat list. It pages ChatState from the session's message data source,
 * clears the "dialog" unread count, and sends text or image messages. Each send runs on the base
 * class's work pool and ends in onSent, which sets the item's flags and then hands it to the view.
 * An image send first uploads through uploadCover and starts the send only after a storage key
 * arrives, posting that step to the main thread.
 */
package com.albevo.sdk.app.signature.message.chat.mvp;

import com.albevo.sdk.app.ui.common.BaseListPresenter;
import com.albevo.sdk.basic.utils.MainHandler;
import com.albevo.sdk.business.filecloud.HttpFileManager;

import app.live.base.AppContext;
import app.assistant.model.AssistantModel;
import app.assistant.model.ChatState;

/**
 * @Describe 列表 presenter
 */
public class CloudFileListPresenter extends BaseListPresenter<ChatState, ConversationView> {

    private final ConversationView view;

    public CloudFileListPresenter(ConversationView view) {
        super(view);
        this.view = view;
    }

    private HttpFileManager.UploadKeyCallback fileManager;

    public void clearUnread() {
        // Fire-and-forget: the null result is discarded, and no success or error handler is
        // attached.
        getWorkPool().submit(() -> {
            AppContext.getInstance().getSession().getMsgDataSource().clearUnread("dialog");
            return null;
        }).apply();
    }

    /**
     * Sends a text message to the assistant; the view hears the message back once it is sent or
     * has failed.
     */
    public void sendText(AssistantModel item) {
        send(item, item.getContent(), null);
    }

    /**
     * Uploads the message's image, then sends its storage key to the assistant.
     */
    public void sendMedia(AssistantModel item) {
        // Clearing the error before the upload starts means a retried item shows as in progress
        // rather than failed while the upload runs.
        item.setUploading(true);
        item.setUploadError(false);
        AppContext.getInstance().getSession().getMsgDataSource().uploadCover(item.getImgUrl(), new HttpFileManager.UploadKeyCallback() {
            @Override
            public void onKeyReady(String key) {
                // The send is posted to the main thread; the upload key goes in as the media
                // argument, with null text.
                MainHandler.post(() -> send(item, null, key));
            }

            @Override
            public void onProgress(long currentSize, long totalSize, int currentProgress) {
            }

            @Override
            public void onFailure(String message, String details) {
                // A failed upload marks the item failed without trying to send it.
                MainHandler.post(() -> onSent(item, false));
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
    }

    private void send(AssistantModel item, String text, String mediaUrl) {
        // Set here as well because sendText reaches send directly, without passing through
        // sendMedia.
        item.setUploading(true);
        getWorkPool().submit(() -> {
            AppContext.getInstance().getSession().getMsgDataSource().sendAssistantMsg(text, mediaUrl);
            return Boolean.TRUE;
        }).onSuccess(sent -> onSent(item, true)).onError(error -> {
            onSent(item, false);
            return true;
        }).apply();
    }

    /**
     * The flags are updated before the view call, so the view reads the final state of the item.
     */
    private void onSent(AssistantModel item, boolean success) {
        item.setUploading(false);
        item.setUploadError(!success);
        view.onUploadResult(item);
    }

    @Override
    public ChatState loadPage(boolean refresh) {
        // A refresh, or the first load when lastPage is null, starts from token "0"; otherwise
        // paging continues from the last page's cursor. For example, refresh=false with a cursor
        // of "c1" requests up to 20 items with token "c1".
        String token = "0";
        if (!refresh && lastPage != null) {
            token = lastPage.getCursor();
        }
        // Taken from the last page's mode, or an empty string before any page has loaded; this
        // does not depend on refresh, so a refresh reuses the previous mode.
        String appId = lastPage == null ? "" : lastPage.getMode();
        return AppContext.getInstance().getSession().getMsgDataSource().loadAssistant(appId, token, 20);
    }
}
