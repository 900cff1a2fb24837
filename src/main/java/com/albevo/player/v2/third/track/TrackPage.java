/*
 * A screen implements this to give the name its tracked clicks are reported under.
 */
package com.albevo.player.v2.third.track;

/**
 * A screen that names the page its tracked clicks belong to.
 */
public interface TrackPage {

    String getTrackName();
}
