/*
 * Shows a remote image, usually a GIF, in a layout that holds an image view and a Lottie
 * animation. Glide loads the URL into the image view. The Lottie view keeps the visibility the
 * layout gives it until Glide reports the image ready, and then it is hidden; if the load fails it
 * stays as it was. Nothing loads when the view's context is an Activity that is finishing or
 * destroyed.
 */
package com.albevo.sdk.app.live.msg

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.albevo.sdk.app.R

/**
 * 加载GIF
 */
class MsgGifLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    init {
        // The layout is inflated before the lazy lookups below are first read, since they search
        // this view's children.
        LayoutInflater.from(context).inflate(R.layout.view_msg_gif_load, this, true)
    }

    private val imageView: ImageView by lazy { findViewById<ImageView>(R.id.imageView) }
    private val lottieView: LottieAnimationView by lazy { findViewById<LottieAnimationView>(R.id.lottie) }

    /**
     * 加载GIF
     */
    fun loadGif(gifUrl: String) {
        val context = imageView.context
        val activity = context as? Activity
        // A context that is not an Activity counts as alive, so the load goes ahead.
        val isDestroyed = if (activity != null) {
            activity.isFinishing || activity.isDestroyed
        } else {
            false
        }
        if (isDestroyed) return
        // The drawable is kept out of Glide's memory cache, while source and decoded data both go
        // to the disk cache, so loading the same URL again reads from disk.
        Glide.with(imageView)
            .load(gifUrl)
            .skipMemoryCache(true)
            .transition(DrawableTransitionOptions.withCrossFade())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide, and the Lottie view is not
                    // touched.
                    return false
                }

                override fun onResourceReady(
                    drawable: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    lottieView.visibility = View.GONE
                    // Returning false lets Glide still put the drawable into the image view with
                    // the cross-fade.
                    return false
                }
            })

            .into(imageView)
    }
}
