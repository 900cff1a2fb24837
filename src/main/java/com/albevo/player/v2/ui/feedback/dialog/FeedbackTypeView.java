/*
 * Moves the list through loading, then either the reasons as a FeedbackModel or the error that
 * stopped them.
 */
package com.albevo.player.v2.ui.feedback.dialog;

import com.albevo.player.v2.business.feedback.model.FeedbackModel;

/**
 * The feedback-type list as its presenter drives it.
 */
public interface FeedbackTypeView {

    void showLoading();

    void showError(Throwable throwable);

    void showReasons(FeedbackModel feedback);
}
