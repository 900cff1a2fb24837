package com.albevo.player.v2.third.track;

import com.albevo.player.v2.business.media.model.FeedModel;
import com.albevo.sdk.app.third.track.TrackBundle;
import com.albevo.sdk.app.third.track.TrackReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking calls of the older app's screens, sent through the app's TrackReporter.
 */
public class TrackHelper {

    /** An event with its properties. */
    public static void track(String eventName, Map<String, ?> properties) {
        TrackReporter.trackEvent(eventName, properties == null ? null : new HashMap<String, Object>(properties));
    }

    /** A click on an element. */
    public static void track(String elementName) {
        TrackReporter.trackElementName(elementName);
    }

    /** A click on an element of a page. */
    public static void track(String elementName, String pageTitle) {
        TrackReporter.trackPageElement(pageTitle, elementName);
    }

    /** An outside client that a step needs failed, e.g. is not installed, and why. */
    public static void trackClientError(String eventName, String step, String reason) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("step", step);
        map.put("reason", reason);
        TrackReporter.trackElementWithMap(eventName, map);
    }

    /** A click on an element of a feed item, on the bundle's page. */
    public static void trackEvent(String elementName, String remarks, TrackBundle trackBundle, FeedModel feedModel) {
        String pageTitle = trackBundle == null ? null : trackBundle.getPageTitle();
        TrackReporter.trackFeedClick(pageTitle, elementName, remarks, feedModel);
    }

    /** A click on an element of a page. */
    public static void trackClick(String elementName, String pageTitle) {
        trackClick(pageTitle, elementName, null, null, null);
    }

    /** A click on an item of a page's list, with the item as its remarks. */
    public static void trackItemClick(String pageTitle, String elementName, String remarks, FeedModel feedModel) {
        TrackReporter.trackFeedClick(pageTitle, elementName, remarks, feedModel);
    }

    /** A click on an element of a page, with the item's code and the channel. */
    public static void trackClick(String pageTitle, String elementName, String remarks, String code, String channel) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_title", pageTitle);
        map.put("remarks", remarks);
        map.put("code", code);
        map.put("channel", channel);
        TrackReporter.trackElementWithMap(elementName, map);
    }
}
