/*
 * Keeps the sheet's view for its lifetime and makes no requests of its own, so the sheet works
 * only from what it is given.
 */
package com.albevo.player.v2.ui.feedback.dialog;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

/**
 * Presenter of the feedback sheet; the sheet shows the reasons it is given and sends nothing yet.
 */
public class FeedbackFragmentPresenter extends MvpPresenter {
    private final FeedbackFragmentView view;

    public FeedbackFragmentPresenter(FeedbackFragmentView view) {
        this.view = view;
    }
}
