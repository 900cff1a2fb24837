package com.albevo.player.v2.business.feedback.model;

import com.albevo.sdk.business.repository.feedback.data.FeedbackEntity;
import com.albevo.sdk.business.repository.feedback.data.ReasonEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback reasons a user can pick from.
 */
public class FeedbackModel {
    private final List<Reason> feedbackReasons = new ArrayList<>();

    /** The reasons of the server's answer, in its order; none when it has none. */
    public static FeedbackModel from(FeedbackEntity entity) {
        FeedbackModel model = new FeedbackModel();
        if (entity != null && entity.getFeedbackReasons() != null) {
            for (ReasonEntity reason : entity.getFeedbackReasons()) {
                model.feedbackReasons.add(new Reason(reason.getText()));
            }
        }
        return model;
    }

    public List<Reason> getFeedbackReasons() {
        return feedbackReasons;
    }

    public static class Reason {
        private final String text;

        Reason(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
