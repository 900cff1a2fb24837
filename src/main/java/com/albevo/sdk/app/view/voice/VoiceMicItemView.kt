/*
 * Shows one mic seat of a voice room: avatar, name, mute icon, border, pendant, heart counter, a
 * ripple effect and emoji playback. setSeat is the entry point; it stores the seat, stops any
 * running Lottie emoji, fills the heart counter, then hands off to the host, boss (index 8) or
 * audience binder, which set the border, avatar, name, mute icon and pendant from the taken and
 * closed flags. setEmojiUrl plays GIF URLs through Glide into gifEmojiView and hides them after
 * one loop, and plays other URLs through Lottie. A long press on a taken seat posts
 * "onAitUserTrigger" with that seat's user through LiveMirror.
 */
package com.albevo.sdk.app.view.voice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.albevo.sdk.app.R
import com.albevo.sdk.app.util.StringUtils
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ContextUtils
import com.albevo.sdk.basic.utils.ImageUtils2
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.live.model.SeatModel
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.lanrenex.base.livemirror.LiveMirror
import java.lang.reflect.InvocationTargetException

class VoiceMicItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    private val avatarView: ImageView
    private val tipView: ImageView
    private val muteView: ImageView
    private val borderView: ImageView

    // 头像挂件
    private val pendantView: VoiceMicPendantView

    // 表情
    private val gifEmojiView: ImageView
    private val nameView: TextView
    private val heartView: TextView
    private val diffuseView: VoiceDiffuseView
    private val lottieView: LottieAnimationView
    /**
     * Last seat passed to setSeat; the long-click listener reads it, and it stays null until the
     * first bind, so a long press before then does nothing.
     */
    private var seat: SeatModel? = null

    /**
     * Loaded on first use from the application context, with bounds set to the intrinsic size
     * because setCompoundDrawables draws with the drawable's existing bounds; an empty
     * ColorDrawable stands in if the resource cannot be loaded.
     */
    private val redHeart: Drawable by lazy {
        ContextCompat.getDrawable(AppContext.get(), R.drawable.ic_seat_red_heart)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        } ?: ColorDrawable()
    }

    private val greenHeart: Drawable by lazy {
        ContextCompat.getDrawable(AppContext.get(), R.drawable.ic_seat_green_heart)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        } ?: ColorDrawable()
    }


    init {
        val inflater = LayoutInflater.from(context)
        // Inflates with this view as the attached parent, so the findViewById calls below find the
        // seat's child views.
        inflater.inflate(R.layout.voice_seat_item2, this, true)

        avatarView = findViewById(R.id.seatHead)
        tipView = findViewById(R.id.seatTip)
        muteView = findViewById(R.id.seatMute)
        borderView = findViewById(R.id.seatBorder)
        pendantView = findViewById(R.id.seatPendant)
        gifEmojiView = findViewById(R.id.ivGifEmoji)
        nameView = findViewById(R.id.seatName)
        heartView = findViewById(R.id.seatHeart)
        diffuseView = findViewById(R.id.seatDiffuse)
        lottieView = findViewById(R.id.lottie)
        // Hides the Lottie view whenever an animation ends, so a Lottie emoji started by
        // setEmojiUrl disappears once it stops.
        lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                ImageUtils2.hide(lottieView)
            }
        })
        // Always consumes the long press by returning true, but only a taken seat posts its user
        // to LiveMirror.
        setOnLongClickListener { v ->
            seat?.run {
                if (isTaken) {
                    LiveMirror.get().post("onAitUserTrigger", protocolUserModel)
                }
            }
            true
        }
    }

    /**
     * Host seat: a taken seat shows the user's avatar, name with the anchor_seat_name drawable to
     * its left, and mute state; an empty seat shows the anchor_seat_name tip and the closed or
     * idle image with the anchor_seat label, and the mute icon only when the seat is open.
     */
    private fun bindHostSeat(model: SeatModel) {
        borderView.visibility = VISIBLE
        borderView.setBackgroundResource(R.drawable.audience_seat_border)
        pendantView.visibility = INVISIBLE
        if (model.isTaken) {
            bindPendant(model)
            val user = model.protocolUserModel
            ImageLoader.loadImage(avatarView, user.avatar)
            nameView.text = user.userName

            muteView.visibility = if (model.isMute) VISIBLE else GONE

            tipView.visibility = INVISIBLE
            ContextCompat.getDrawable(context, R.drawable.anchor_seat_name)?.run {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                nameView.setCompoundDrawables(this, null, null, null)
            }
        } else {
            tipView.visibility = VISIBLE
            tipView.setBackgroundResource(R.drawable.anchor_seat_name)
            if (model.isClosed) {
                ImageLoader.loadResource(avatarView, R.drawable.seat_closed)
                muteView.visibility = GONE
                nameView.text = context.getString(R.string.anchor_seat)
                nameView.setCompoundDrawables(null, null, null, null)
            } else {
                ImageLoader.loadResource(avatarView, R.drawable.seat_idle)
                nameView.text = context.getString(R.string.anchor_seat)
                nameView.setCompoundDrawables(null, null, null, null)
                muteView.visibility = if (model.isMute) VISIBLE else GONE
            }
        }
    }

    /**
     * Audience seat: a taken seat shows the user with a default avatar fallback; an empty seat
     * shows the closed or idle image and a numbered label. The closed branch returns early, so the
     * shared mute line at the end never runs for it and the icon stays GONE.
     */
    private fun bindAudienceSeat(model: SeatModel) {
        borderView.visibility = VISIBLE
        borderView.setBackgroundResource(R.drawable.audience_seat_border)
        tipView.visibility = INVISIBLE
        pendantView.visibility = INVISIBLE
        nameView.setCompoundDrawables(null, null, null, null)
        if (model.isTaken) {
            bindPendant(model)
            val user = model.protocolUserModel
            ImageLoader.loadImageWithDefault(avatarView, user.avatar, R.drawable.live_icon_avatar_default)
            nameView.text = user.userName
        } else {
            if (model.isClosed) {
                ImageLoader.loadResource(avatarView, R.drawable.seat_closed)
                muteView.visibility = GONE
                // The label is built from seat_num and the seat index as text, for example index 3
                // passes "3".
                nameView.text = context.getString(R.string.seat_num, model.index.toString())
                return
            } else {
                ImageLoader.loadResource(avatarView, R.drawable.seat_idle)
                nameView.text = context.getString(R.string.seat_num, model.index.toString())
                nameView.setCompoundDrawables(null, null, null, null)
            }
        }
        muteView.visibility = if (model.isMute) VISIBLE else GONE
    }

    /**
     * Boss seat: same layout as the host seat but with boss_border, a boss_title drawable beside
     * the name, the boss_idle image when open and empty, and click_on_mic as the empty label.
     */
    private fun bindBossSeat(model: SeatModel) {
        borderView.visibility = VISIBLE
        borderView.setBackgroundResource(R.drawable.boss_border)
        pendantView.visibility = INVISIBLE
        if (model.isTaken) {
            bindPendant(model)
            val user = model.protocolUserModel
            ImageLoader.loadImage(avatarView, user.avatar)
            nameView.text = user.userName

            muteView.visibility = if (model.isMute) VISIBLE else GONE

            tipView.visibility = INVISIBLE
            ContextCompat.getDrawable(context, R.drawable.boss_title)?.run {
                setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                nameView.setCompoundDrawables(this, null, null, null)
            }
        } else {
            tipView.visibility = INVISIBLE
            if (model.isClosed) {
                ImageLoader.loadResource(avatarView, R.drawable.seat_closed)
                muteView.visibility = GONE
                nameView.text = context.getString(R.string.click_on_mic)
                nameView.setCompoundDrawables(null, null, null, null)
            } else {
                ImageLoader.loadResource(avatarView, R.drawable.boss_idle)
                nameView.text = context.getString(R.string.click_on_mic)
                nameView.setCompoundDrawables(null, null, null, null)
                muteView.visibility = if (model.isMute) VISIBLE else GONE
            }
        }
    }

    /**
     * Only called for taken seats; each binder first makes pendantView INVISIBLE, and loadPendant
     * makes it visible again only when the user has a pendant URL.
     */
    private fun bindPendant(model: SeatModel) {
        pendantView.loadPendant(model.protocolUserModel.getAvatarPendant())
    }

    /**
     * Stopping leaves diffuseView's visibility unchanged; only the active branch sets it.
     */
    fun setDiffuseActive(active: Boolean) {
        if (active) {
            diffuseView.visibility = VISIBLE
            diffuseView.start()
        } else {
            diffuseView.stop()
        }
    }

    fun setSeat(seat: SeatModel) {
        // The ripple is drawn with a stroke for every seat except the host seat.
        diffuseView.setStroke(!seat.isHost)
        this.seat = seat
        // Stops and hides any emoji animation still running from the previous binding before the
        // new seat is drawn.
        if(lottieView.isAnimating){
            lottieView.cancelAnimation()
        }
        ImageUtils2.hide(lottieView)
        heartView.visibility = if (VoiceRoomModelSingle.IT.get().getRoomUserState().isHeartOpen()) VISIBLE else GONE
        val heart = seat.getProtocolUserModel().getHeart()
        // The heart value is parsed with a default of 0, so a missing or non-numeric value shows
        // "0".
        heartView.setText(com.albevo.sdk.basic.utils.StringUtils.toInt(heart, 0).toString())
        // A count of 0 or more gets the red icon and a negative one the green: "-3" gives green,
        // and "abc" parses to 0 and gives red.
        val drawable = if (com.albevo.sdk.basic.utils.StringUtils.toInt(heart, 0) >= 0) redHeart else greenHeart
        heartView.setCompoundDrawables(drawable, null, null, null)
        val index = seat.index
        if (seat.isHost) {
            bindHostSeat(seat)
        } else if (index == 8) {
            bindBossSeat(seat)
        } else {
            bindAudienceSeat(seat)
        }
    }

    /**
     * Set when a GIF load starts and read in onResourceReady; a later setEmojiUrl call overwrites
     * it, so an earlier request that is still loading measures its elapsed time from the newer
     * start.
     */
    private var gifLoadStartTime: Long = 0
    fun setEmojiUrl(url: String?) {
        if (ContextUtils.isContextValid(context)) {
            return
        }
        // URLs that StringUtils.isGif accepts go through Glide; any other URL is treated as a
        // Lottie animation.
        if (StringUtils.isGif(url)) {
            gifLoadStartTime = System.currentTimeMillis()
            // Skips the memory cache so each load decodes its own GifDrawable, while
            // DiskCacheStrategy.ALL keeps the downloaded data on disk for later loads.
            Glide.with(context)
                .asGif()
                .load(url)
                .skipMemoryCache(true)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves the failure to Glide's default handling for the
                        // target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable,
                        model: Any,
                        target: Target<GifDrawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The one-shot play and timed hide run only if the GIF arrived within 3000
                        // ms of the load start; for example, a load that took 3500 ms skips them.
                        if (!ContextUtils.isContextValid(context) && System.currentTimeMillis() - gifLoadStartTime < 3000) {
                            resource.setLoopCount(1)
                            playGifOnce(resource)
                        }
                        // Returning false lets Glide still put the drawable into gifEmojiView.
                        return false
                    }
                })
                .into(gifEmojiView)
        } else {
            // Cancels a running Lottie animation before loading the new URL, so two emojis never
            // overlap in the same view.
            if(lottieView.isAnimating){
                lottieView.cancelAnimation()
            }
            lottieView.setAnimationFromUrl(url)
            ImageUtils2.show(lottieView)
            lottieView.playAnimation()
        }
    }

    /**
     * Shows the GIF view, sets the drawable to one loop and schedules hideGifRunnable after the
     * length of that loop. Glide has no public accessor for per-frame delays, so the code reads
     * them by reflection through GifDrawable.state, GifState.frameLoader and
     * GifFrameLoader.gifDecoder.
     */
    private fun playGifOnce(gifDrawable: GifDrawable) {
        ImageUtils2.show(gifEmojiView)
        try {
            val fieldState = GifDrawable::class.java.getDeclaredField("state")
            fieldState.isAccessible = true
            val fieldFrameLoaderState = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable\$GifState")
                .getDeclaredField("frameLoader")
            fieldFrameLoaderState.isAccessible = true
            val fieldFrameLoader = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader")
                .getDeclaredField("gifDecoder")
            fieldFrameLoader.isAccessible = true
            val gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder")

            val objobj2 = fieldState[gifDrawable]
            val objobjx = fieldFrameLoaderState[objobj2]
            val gifDecoder = fieldFrameLoader[objobjx]
            // GifDecoder.getDelay(int) returns the display time of one frame in milliseconds.
            val getDelay = gifDecoderClass.getDeclaredMethod("getDelay", Int::class.javaPrimitiveType)
            getDelay.setAccessible(true)
            // 关健的动画播放一次代码
            gifDrawable.setLoopCount(1)
            // 累加每一帧的延时，得到播放一次的总时长
            var totalDuration = 0
            var frameCount = 0
            // Sums the delays of all frames: three frames of 100 ms each give a total of 300 ms,
            // so the hide is posted 300 ms later.
            while (frameCount < gifDrawable.getFrameCount()) {
                totalDuration += getDelay.invoke(gifDecoder, frameCount) as Int
                frameCount++
            }
            // Removes any hide still pending from an earlier GIF, so it cannot clear this one
            // early.
            gifEmojiView.removeCallbacks(hideGifRunnable)
            gifEmojiView.postDelayed(hideGifRunnable, totalDuration.toLong())
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            if (!ContextUtils.isContextValid(context)) {
                ImageUtils2.hide(gifEmojiView)
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            if (!ContextUtils.isContextValid(context)) {
                ImageUtils2.hide(gifEmojiView)
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            if (!ContextUtils.isContextValid(context)) {
                ImageUtils2.hide(gifEmojiView)
            }
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            if (!ContextUtils.isContextValid(context)) {
                ImageUtils2.hide(gifEmojiView)
            }
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            if (!ContextUtils.isContextValid(context)) {
                ImageUtils2.hide(gifEmojiView)
            }
        }
    }

    /**
     * Posted by playGifOnce after one loop; it hides gifEmojiView and drops its bitmap, behind the
     * same ContextUtils check as the catch blocks.
     */
    private val hideGifRunnable = Runnable {
        if (!ContextUtils.isContextValid(context)) {
            ImageUtils2.hide(gifEmojiView)
            gifEmojiView.setImageBitmap(null)
        }
    }
}
