/*
 * Single callback that ReportPresenter fires when a report finishes without error.
 */
package com.albevo.sdk.app.ui.common.report;

public interface ReportCallback {
    void onReportCallback();
}
