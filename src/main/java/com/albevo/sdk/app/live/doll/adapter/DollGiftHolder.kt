/*
 * Binds one won gift to a list row, showing its name with its count and its icon. It swaps the
 * plain background for a looping SVGA animation once the gift's animation URL has been decoded.
 * Decoding finishes later and the holder may be rebound in the meantime, so the holder remembers
 * which URL it was last bound to and drops results that arrive for an older one.
 */
package com.albevo.sdk.app.live.doll.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.invisible
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.live.model.DollGiftModel
import com.lanrenex.widgets.recycler.single.SimpleViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

class DollGiftHolder(itemView: View) : SimpleViewHolder<DollGiftModel>(itemView) {

    private val normalBgIv by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.iv_normal_bg) as ImageView }
    private val bgSvga by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.svga_bg) as SVGAImageView }
    private val giftContentTv by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.tv_gift_content) as TextView }
    private val giftIv by lazy(LazyThreadSafetyMode.NONE) { findView(R.id.iv_gift) as ImageView }

    /**
     * Animation URL of the model bound last; the decode callback compares its own URL against this
     * before touching the views.
     */
    private var boundAnim: String? = null

    override fun bind(d: DollGiftModel) {
        boundAnim = d.giftAnim
        // A recycled row may still be playing the previous gift's animation, so it is stopped
        // before the new model is shown.
        bgSvga.stopAnimation()
        if (d.giftAnim.isNotEmpty()) {
            bgSvga.invisible()
            normalBgIv.visible()
            val svgaParser = SVGAParser(itemView.context)
            svgaParser.decodeFromURL(URL(d.giftAnim), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // A late result from an earlier bind; applying it would show another gift's
                    // background on this row.
                    if (boundAnim != d.giftAnim) return
                    bgSvga.setVideoItem(videoItem)
                    // A loop count of 0 makes the SVGA view repeat the animation without end.
                    bgSvga.loops = 0
                    bgSvga.startAnimation()
                    bgSvga.visible()
                    normalBgIv.invisible()
                }

                // On a failed decode the row keeps the plain background set above.
                override fun onError() {
                }
            })
        } else {
            bgSvga.invisible()
            normalBgIv.visible()
        }
        // The count is compared as text: name Bear with num "1" shows Bear, and with num "3" it
        // shows Bear*3.
        giftContentTv.text =
            if (d.giftNum == "1") d.giftName else d.giftName + "*" + d.giftNum
        ImageLoader.load(giftIv, d.giftIcon)

    }
}
