/*
 * Shows a user's avatar pendant: loadPendant clears both child views, then plays URLs ending in
 * "svga" through an SVGA player and loads any other URL as a plain image.
 */
package com.albevo.sdk.app.view.voice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.utils.ImageLoader
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

class VoiceMicPendantView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Lazy lookups run after init has inflated voice_seat_pendant, so both child views exist on
     * first access.
     */
    private val pendantImage by lazy {
        findViewById<ImageView>(R.id.pendant)
    }
    private val svgaImage by lazy {
        findViewById<SVGAImageView>(R.id.svga)
    }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.voice_seat_pendant, this, true)
    }


    fun loadPendant(pendant: String?) {
        // Both children are hidden first, so a null or empty pendant leaves nothing showing, while
        // this view's own visibility stays as it was.
        pendantImage.gone()
        svgaImage.gone()
        if (pendant.isNullOrEmpty()) {
            return
        }
        // Only the ending is checked, so any URL that ends in "svga" goes to the SVGA parser.
        if (pendant.endsWith("svga")) {
            this.visible()
            svgaImage.visible()
            SVGAParser(context).decodeFromURL(URL(pendant), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svgaImage.setVideoItem(videoItem)
                    // Shows frame 0 and starts playback, because the second argument asks for the
                    // animation to play.
                    svgaImage.stepToFrame(0, true)
                }

                override fun onError() {

                }
            })
        } else {
            this.visible()
            pendantImage.visible()
            // This path also makes this view visible, undoing the INVISIBLE set by the seat
            // binders.
            ImageLoader.loadUrl(pendantImage, pendant)
        }
    }
}
