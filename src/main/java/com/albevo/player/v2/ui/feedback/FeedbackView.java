/*
 * Receives the outcome of a feedback submission, with a message on failure, and the banners to
 * show.
 */
package com.albevo.player.v2.ui.feedback;

import com.albevo.player.v2.business.feedback.model.FeedbackBannerItem;

import java.util.List;

/**
 * The feedback screen as its presenter sees it.
 */
public interface FeedbackView {

    void submitSuccess();

    void submitError(String message);

    void onBanner(List<FeedbackBannerItem> data);
}
