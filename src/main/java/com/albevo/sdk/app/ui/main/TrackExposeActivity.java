/*
 * Gives subclasses paired exposure reports: onResume and onPause send a start and an end for the
 * same page title and element name. Nothing is sent while the title is empty.
 */
package com.albevo.sdk.app.ui.main;

import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.basic.utils.StringUtils;

/**
 * Screen that reports its exposure: once setPageTrackInfo has named the page, each resume starts
 * an exposure of that page and each pause ends it.
 */
public abstract class TrackExposeActivity extends MVPActivity {

    private String pageTitle = "";
    private String exposeElementName = "";

    /**
     * Takes effect from the next resume or pause; set it in onCreate so the first resume already
     * reports.
     */
    public void setPageTrackInfo(String pageTitle, String exposeElementName) {
        this.pageTitle = pageTitle;
        this.exposeElementName = exposeElementName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (StringUtils.isNotEmpty(pageTitle)) {
            TrackReporter.trackExposureStart(pageTitle, exposeElementName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (StringUtils.isNotEmpty(pageTitle)) {
            TrackReporter.trackExposureEnd(pageTitle, exposeElementName);
        }
    }
}
