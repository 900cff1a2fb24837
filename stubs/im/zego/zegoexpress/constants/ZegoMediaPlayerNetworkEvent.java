// Stand-in for the ZEGO Express SDK media player (native engine, not served by any registry): it keeps the player state and plays no audio.
package im.zego.zegoexpress.constants;

public enum ZegoMediaPlayerNetworkEvent {
    BUFFER_BEGIN,
    BUFFER_ENDED
}
