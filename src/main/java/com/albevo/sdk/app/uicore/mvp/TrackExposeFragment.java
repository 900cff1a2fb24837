/*
 * Turns the fragment's visibility callback into exposure tracking. The last reported state is kept
 * in exposing and only transitions are reported, so repeated callbacks with the same value are
 * ignored.
 */
package com.albevo.sdk.app.uicore.mvp;

import com.albevo.sdk.app.third.track.TrackReporter;

/**
 * MVPFragment that reports the start and end of its exposure each time it becomes visible to the
 * user or stops being so, under the page title and element name set with setTrackInfo.
 */
public abstract class TrackExposeFragment extends MVPFragment {

    private String trackPageTitle;

    private String trackElementName;

    private boolean exposing;

    protected void setTrackInfo(String pageTitle, String elementName) {
        // Only the page title gates reporting; a null element name is passed on as it is.
        this.trackPageTitle = pageTitle;
        this.trackElementName = elementName;
    }

    @Override
    protected void onUserVisibleChanged(boolean visibleToUser) {
        super.onUserVisibleChanged(visibleToUser);
        // Nothing is reported before setTrackInfo, and each start is closed by one end.
        if (trackPageTitle == null || visibleToUser == exposing) {
            return;
        }
        exposing = visibleToUser;
        if (visibleToUser) {
            TrackReporter.trackExposureStart(trackPageTitle, trackElementName);
        } else {
            TrackReporter.trackExposureEnd(trackPageTitle, trackElementName);
        }
    }
}
