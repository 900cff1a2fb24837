/*
 * Stand-in for the ZEGO Express SDK (im.zego:express-video), which no registry here serves. ZEGO is an
 * RTC/audio engine with native code that is not rebuilt. This is the view a video stream is drawn into.
 */
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoViewMode;

public class ZegoCanvas {
    public Object view;
    public ZegoViewMode viewMode = ZegoViewMode.ASPECT_FILL;

    public ZegoCanvas(Object view) {
        this.view = view;
    }
}
