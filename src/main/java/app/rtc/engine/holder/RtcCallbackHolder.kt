package app.rtc.engine.holder

import org.json.JSONObject

/**
 * Holds one callback at a time, so assigning a new one replaces the previous one, and null means
 * no callback.
 */
class RtcCallbackHolder {
    var callback: ((String, JSONObject, String, JSONObject) -> Unit)? = null
}
