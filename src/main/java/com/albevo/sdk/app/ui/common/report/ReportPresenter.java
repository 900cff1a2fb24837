/*
 * Runs positive or negative report calls on the work pool and, when a call succeeds, notifies the
 * ReportCallback given at construction. Errors are handled without calling it.
 */
package com.albevo.sdk.app.ui.common.report;

import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

import app.live.base.AppContext;

public class ReportPresenter extends MvpPresenter {
    private ReportCallback listener;

    /**
     * The listener is called without a null check, so it must not be null.
     */
    public ReportPresenter(ReportCallback listener) {
        this.listener = listener;
    }


    /**
     * Both report kinds end in the same callback, so the listener cannot tell which report
     * finished.
     */
    private void onPositiveReported(Void unused) {
        listener.onReportCallback();
    }


    private void onNegativeReported(Void unused) {
        listener.onReportCallback();
    }

    public void reportPositive(String shareUrl, String feedbackUrl, String otherUrl) {
        // The error handler just returns false, so a failed report never reaches the listener.
        getWorkPool()
                .<Void>submit(() -> {
                    AppContext.getInstance().getSession().reportModule().reportPositive(shareUrl, feedbackUrl, otherUrl);
                    return null;
                })
                .onSuccess(this::onPositiveReported)
                .onError(throwable -> false)
                .apply();
    }

    public void reportNegative(String fakeUrl, String leisureUrl, String ecologicalUrl) {
        getWorkPool()
                .<Void>submit(() -> {
                    AppContext.getInstance().getSession().reportModule().reportNegative(fakeUrl, leisureUrl, ecologicalUrl);
                    return null;
                })
                .onSuccess(this::onNegativeReported)
                .onError(throwable -> false)
                .apply();
    }


}
