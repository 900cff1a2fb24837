// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): the settings of custom video capture.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoVideoBufferType;

public class ZegoCustomVideoCaptureConfig {
    public ZegoVideoBufferType bufferType = ZegoVideoBufferType.GL_TEXTURE_2D;
}
