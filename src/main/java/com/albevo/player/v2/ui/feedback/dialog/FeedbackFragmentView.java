/*
 * Binds a feedback model to the sheet, flagged by isLoad, and receives a submit's outcome or error
 * message.
 */
package com.albevo.player.v2.ui.feedback.dialog;

import com.albevo.player.v2.business.feedback.model.FeedbackModel;

/**
 * The feedback sheet as its presenter sees it.
 */
public interface FeedbackFragmentView {

    void bindFeedback(boolean isLoad, FeedbackModel feedback);

    void onSubmitSuccess();

    void onSubmitError(String errMsg);
}
