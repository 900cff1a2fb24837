/*
 * A single request fetches the reasons on the work pool, turns them into a FeedbackModel there,
 * and reports loading, then either the reasons or the error, to the view.
 */
package com.albevo.player.v2.ui.feedback.dialog;

import com.albevo.player.v2.business.feedback.model.FeedbackModel;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

import app.feedback.repository.FeedbackRepository;

/**
 * Loads the feedback reasons from the server for the feedback-type list.
 */
public class FeedbackTypePresenter extends MvpPresenter {
    private final FeedbackTypeView view;

    public FeedbackTypePresenter(FeedbackTypeView view) {
        this.view = view;
    }

    /** The reasons of every category: no category is sent. */
    public void loadReasons() {
        // Called before the task is submitted, so the loading state is always shown before any
        // result or error arrives.
        view.showLoading();
        // Passing null asks for no single category; FeedbackModel.from runs on the pool along with
        // the request.
        getWorkPool().submit(() -> FeedbackModel.from(FeedbackRepository.getInstance().getFeedbackReasons(null)))
                .onSuccess(view::showReasons)
                .onError(error -> {
                    view.showError(error);
                    return true;
                })
                .apply();
    }
}
