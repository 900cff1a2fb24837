/*
 * Final helper whose static volume hook accepts a listener, cause, volume and sequence but
 * forwards none of them.
 */
package app.rtc.callback;


public final class RtcCallbackHelper {
    public static void notifyVolume(RtcEventListener rtcEventListener, int cause, int volume, int sequence) {
        // Intentionally does nothing.
    }
}
