// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): the buffer type of custom video capture.
package im.zego.zegoexpress.constants;

public enum ZegoVideoBufferType {
    GL_TEXTURE_2D;
}
