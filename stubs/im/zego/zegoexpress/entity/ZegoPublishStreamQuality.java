// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): the quality of the published stream.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoStreamQualityLevel;

public class ZegoPublishStreamQuality {
    public ZegoStreamQualityLevel level = ZegoStreamQualityLevel.UNKNOWN;
}
