// Stand-in for the Agora RTC 3.x engine event handler (native SDK, not served): the stand-in engine reports no event.
package io.agora.rtc;

/**
 * Declares no callbacks, unlike Agora's handler, which has many.
 */
public abstract class IRtcEngineEventHandler {
}
