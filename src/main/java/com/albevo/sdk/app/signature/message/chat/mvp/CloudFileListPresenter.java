package com.albevo.sdk.app.signature.message.chat.mvp;

import com.albevo.sdk.app.ui.common.BaseListPresenter;
import com.albevo.sdk.business.filecloud.HttpFileManager;

import app.live.base.AppContext;
import app.assistant.model.ChatState;

/**
 * @Describe 列表 presenter
 */
public class CloudFileListPresenter extends BaseListPresenter<ChatState, ConversationView> {

    public CloudFileListPresenter(ConversationView view) {
        super(view);
    }

    private HttpFileManager.UploadKeyCallback fileManager;

    public void showDialog() {
        getWorkPool().submit(() -> {
            AppContext.getInstance().getSession().getMsgDataSource().clearUnread("dialog");
            return null;
        }).apply();
    }

    @Override
    public ChatState loadPage(boolean refresh) {
        // "0" requests the first page; a refresh always restarts here even when a previous page
        // exists.
        String token = "0";
        if (!refresh && lastPage != null) {
            token = lastPage.getToken();
        }
        // Before any page is loaded the app id is empty; afterwards it is reused from the last
        // page, even on refresh.
        String appId = lastPage == null ? "" : lastPage.getAppId();
        // Pages are fetched 20 items at a time.
        return AppContext.getInstance().getSession().getMsgDataSource().loadAssistant(appId, token, 20);
    }
}
