// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): the custom video capture handler.
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.constants.ZegoPublishChannel;

public abstract class IZegoCustomVideoCaptureHandler {

    public void onStart(ZegoPublishChannel channel) {
    }

    public void onStop(ZegoPublishChannel channel) {
    }
}
