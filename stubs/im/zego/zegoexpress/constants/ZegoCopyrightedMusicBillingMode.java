// Stand-in for the ZEGO Express RTC SDK (native engine, not served by any registry): the billing mode of a copyrighted-music request.
package im.zego.zegoexpress.constants;

public enum ZegoCopyrightedMusicBillingMode {
    COUNT;
}
