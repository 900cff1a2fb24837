/*
 * Stand-in for the SVGAPlayer animation library (com.opensource.svgaplayer), which no registry here
 * serves. It is a renderer: this stand-in decodes and draws nothing, so a parse reports an error and
 * an animation that is started ends at once.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
