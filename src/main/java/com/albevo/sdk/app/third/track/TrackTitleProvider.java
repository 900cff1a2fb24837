/*
 * Single-method contract for any class that can supply a title for tracking.
 */
package com.albevo.sdk.app.third.track;

public interface TrackTitleProvider {
    String getTitle();
}
