/*
 * Fragments implement this to receive back presses; returning true consumes the press and ends
 * BackPressHelper's dispatch.
 */
package com.albevo.sdk.app.video.audience;

public interface BackPressable {

    boolean onBackPressed();
}
