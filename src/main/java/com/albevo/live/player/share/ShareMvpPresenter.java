/*
 * Presenter that ShareFragment creates and passes itself to as the ShareCallback, through which
 * onOpenUrl and onColorRingError reach the view.
 */
package com.albevo.live.player.share;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

/**
 * 分享功能的Presenter
 */
public class ShareMvpPresenter extends MvpPresenter {

    private final ShareCallback shareCallback;

    public ShareMvpPresenter(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void requestColorRing(String code) {
    }

}
