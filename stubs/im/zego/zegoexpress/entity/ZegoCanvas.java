/*
 * Stand-in for the ZEGO Express SDK (im.zego:express-video), which no registry here serves. ZEGO is an
 * RTC/audio engine with native code that is not rebuilt. This is the view a video stream is drawn into.
 */
package im.zego.zegoexpress.entity;

public class ZegoCanvas {
    public Object view;

    public ZegoCanvas(Object view) {
        this.view = view;
    }
}
