/*
 * Adapts Glide to the SDK's UnicornImageLoader interface so the customer-service SDK can get
 * bitmaps either through a callback or by blocking. Both paths build Glide bitmap requests on the
 * context given at construction. The async path hands the decoded Bitmap to the SDK's listener.
 * The sync path waits on a submitted future and returns null when the wait fails.
 */
package com.albevo.live.utils.qiyu

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.albevo.live.R
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UnicornImageLoader
import java.util.concurrent.ExecutionException

class QiyuImageLoader(context: Context) : UnicornImageLoader {

    private val appContext = context

    override fun loadImage(uri: String?, width: Int, height: Int, listener: ImageLoaderListener) {
        // A non-positive size from the SDK becomes Target.SIZE_ORIGINAL, so width 0 with height
        // 200 asks Glide for the source width and 200 px height.
        val targetWidth = if (width <= 0) Target.SIZE_ORIGINAL else width
        val targetHeight = if (height <= 0) Target.SIZE_ORIGINAL else height
        Glide.with(appContext)
            .asBitmap()
            .load(uri)
            .into(object : CustomTarget<Bitmap>(targetWidth, targetHeight) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    listener?.onLoadComplete(resource)
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })
    }

    override fun loadImageSync(uri: String, width: Int, height: Int): Bitmap? {
        try {
            // submit().get() blocks until decoding ends, so this must run off the main thread,
            // where Glide rejects get(); an execution error or an interrupt ends in null.
            return Glide.with(appContext)
                .asBitmap()
                .placeholder(R.drawable.live_icon_avatar_default)
                .load(uri)
                .submit()
                .get()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return null
    }

}
