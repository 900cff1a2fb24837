/*
 * Process-wide holder of the last match models and extra JSON handed to it, plus a hobby-list
 * helper. Each setter replaces the previous value, and only the progress selection can be read
 * back.
 */
package com.albevo.sdk.app.signature.match

import com.albevo.sdk.business.business.match.model.UserMatchInitInfoModel
import com.albevo.sdk.business.business.match.model.UserMatchProgressSelectModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the user's match profile as last loaded, for the match page's tracking events.
 */
object MatchTrackManager {

    private var matchInitInfo: UserMatchInitInfoModel? = null
    private var matchProgressSelect: UserMatchProgressSelectModel? = null
    private var extraJson: JSONObject? = null

    fun setMatchInitInfo(info: UserMatchInitInfoModel) {
        matchInitInfo = info
    }

    fun setMatchProgressSelect(select: UserMatchProgressSelectModel) {
        matchProgressSelect = select
    }

    fun getMatchProgressSelect(): UserMatchProgressSelectModel? = matchProgressSelect

    fun setExtraJson(json: JSONObject) {
        extraJson = json
    }

    /**
     * The comma-separated hobby names as a JSON array, e.g. "唱歌,旅行" gives ["唱歌","旅行"].
     */
    fun toJsonArray(names: String?): JSONArray {
        val array = JSONArray()
        // Splits on commas, trims and drops blanks: " a, ,b " gives ["a","b"], and null or ""
        // gives an empty array.
        names?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEach { array.put(it) }
        return array
    }
}
