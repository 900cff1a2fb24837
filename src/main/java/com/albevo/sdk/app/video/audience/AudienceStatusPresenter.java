/*
 * Presenter that keeps the AudienceStatusView given at construction and defines no requests or
 * callbacks.
 */
package com.albevo.sdk.app.video.audience;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

public class AudienceStatusPresenter extends MvpPresenter {

    private final AudienceStatusView view;


    public AudienceStatusPresenter(AudienceStatusView view) {
        super();
        this.view = view;
    }
}
