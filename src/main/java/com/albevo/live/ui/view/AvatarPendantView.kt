/*
 * Shows a user's avatar with a pendant image layered over it, both loaded through ImageLoader into
 * image views that come from view_avatar_pendant. The views are looked up lazily, so they resolve
 * only after init has inflated that layout into this frame.
 */
package com.albevo.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.albevo.live.R
import com.albevo.sdk.basic.utils.ImageLoader

class AvatarPendantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val ivAvatar by lazy { findViewById<ImageView>(R.id.ivRealAvatar) }
    private val ivPendant by lazy { findViewById<ImageView>(R.id.ivPendant) }

    /** The avatar image, for callers that outline it. */
    val avatarIv: ImageView get() = ivAvatar

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_avatar_pendant, this, true)
    }

    /**
     * The pendant may be null; it is handed on to ImageLoader.loadPendant unchanged, and the
     * avatar is loaded first.
     */
    fun setAvatars(avatar: String, pendant: String?) {
        ImageLoader.loadAvatar(ivAvatar, avatar)
        ImageLoader.loadPendant(ivPendant, pendant)
    }

}
