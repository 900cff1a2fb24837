/*
 * Both requests run FeedbackRepository calls on the work pool and report back to the view on
 * success. Banners are turned into FeedbackBannerItem rows inside the task, so the view gets a
 * list that is ready to show. A submission reports either success or the error's message.
 */
package com.albevo.player.v2.ui.feedback;

import com.albevo.player.v2.business.feedback.model.FeedbackBannerItem;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.repository.feedback.data.FeedbackBannerEntity;

import java.util.ArrayList;
import java.util.List;

import app.feedback.repository.FeedbackRepository;

/**
 * Loads the feedback screen's banners and submits the user's feedback.
 */
public class FeedbackPresenter extends MvpPresenter {
    private final FeedbackView view;

    public FeedbackPresenter(FeedbackView view) {
        this.view = view;
    }

    /** The banners above the form; a failed request leaves the banner empty. */
    public void loadBanners() {
        // Conversion runs inside the task along with the request, so only the finished list
        // reaches onBanner.
        getWorkPool().submit(() -> toItems(FeedbackRepository.getInstance().getFeedbackBanner()))
                .onSuccess(view::onBanner)
                .apply();
    }

    public void submitFeedback(String type, String content, String contact) {
        getWorkPool().submit(() -> {
                    FeedbackRepository.getInstance().submitFeedback(type, content, contact);
                    // The repository call returns nothing, so the task returns TRUE to have a
                    // result to succeed with.
                    return Boolean.TRUE;
                })
                .onSuccess(done -> view.submitSuccess())
                .onError(error -> {
                    // Throwable.getMessage may be null, so the view must accept a null message.
                    view.submitError(error.getMessage());
                    return true;
                })
                .apply();
    }

    private static List<FeedbackBannerItem> toItems(FeedbackBannerEntity entity) {
        List<FeedbackBannerItem> items = new ArrayList<>();
        // A null entity or a null banner list gives an empty list, never null, so onBanner always
        // gets a list.
        if (entity != null && entity.getBanners() != null) {
            for (FeedbackBannerEntity.BannersBean banner : entity.getBanners()) {
                items.add(new FeedbackBannerItem(banner));
            }
        }
        return items;
    }
}
