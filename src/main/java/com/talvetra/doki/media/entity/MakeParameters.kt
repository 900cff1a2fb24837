/*
 * Blend and mask settings for a layer, read with Gson; every field starts null or false.
 */
package com.talvetra.doki.media.entity

import com.google.gson.annotations.SerializedName

class MakeParameters {
    var blendMode: String? = null
    var color: FloatArray? = null
    var maskType: String? = null


    /**
     * Filled from the JSON key "highlighted"; the private setter keeps other code from changing
     * it.
     */
    @SerializedName("highlighted")
    var highLighted: Boolean = false
        private set


    var maskRegion: FloatArray? = null
    var landmarksType: String? = null

    var blendModes: MutableList<String>? = null
    var blendParameters: MutableList<BlendParameter>? = null
}
