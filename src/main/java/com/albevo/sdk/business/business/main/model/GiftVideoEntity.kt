/*
 * Bundles a gift animation's type number with either a parsed SVGA entity or file paths, plus
 * optional dynamic SVGA content; @JvmOverloads gives Java callers constructors that omit trailing
 * arguments.
 */
package com.albevo.sdk.business.business.main.model

import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAVideoEntity

data class GiftVideoEntity @JvmOverloads constructor(
    var giftVideoType: Int = 0,
    var svgaVideoEntity: SVGAVideoEntity? = null,
    var alphaVideoPath: String = "",
    var svgaPath: String = "",
    var tarotGiftVideoEntity: GiftVideoEntity? = null,
    var dynamicEntity: SVGADynamicEntity? = null
)
