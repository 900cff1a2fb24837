/*
 * Stand-in for the SVGAPlayer animation library (com.opensource.svgaplayer), which no registry here
 * serves. It is a renderer: this stand-in decodes and draws nothing, so a parse reports an error and
 * an animation that is started ends at once.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final SVGARect videoSize = new SVGARect(0, 0, 0, 0);

    public SVGARect getVideoSize() {
        return videoSize;
    }

    public int getFPS() {
        return 15;
    }

    /**
     * Fixed 0 here; SVGAPlayer reads the frame count from the parsed file.
     */
    public int getFrames() {
        return 0;
    }
}
