package app.rtc.engine.holder

import org.json.JSONObject

/**
 * Holds one callback at a time, so assigning a new one replaces the previous one, and null means
 * no callback.
 */
class RtcCallbackHolder {
    var callback: ((String, JSONObject?, String, JSONObject?) -> Unit)? = null

    /** The engine's API calls and its events are reported to the same callback. */
    fun apiCallback() = callback

    val eventCallback get() = callback
}
