/*
 * Renders one karaoke mic seat from an inflated layout, and bindSeat re-renders it for each
 * SeatModel by choosing the host or audience branch to set the border, avatar, name, mute icon and
 * pendant. The last bound seat is kept in a field so the long-press handler can post a mention
 * event for whoever holds it. Emoji reactions arrive through loadEmojiUrl: GIFs play once in
 * gifView and a delayed task clears them, while any other URL plays in the Lottie view, which
 * hides itself on end. realWidth must be assigned before binding, because the border's corner
 * radius is derived from it.
 */
package com.albevo.sdk.app.karaok.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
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
import com.albevo.sdk.app.view.voice.VoiceDiffuseView
import com.albevo.sdk.app.view.voice.VoiceMicPendantView
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ContextUtils
import com.albevo.sdk.basic.utils.ImageUtils2
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.business.business.live.model.SeatModel
import com.lanrenex.base.livemirror.LiveMirror
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import java.lang.reflect.InvocationTargetException

class KaraokeMicItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val avatarView: ImageView
    private val tipView: ImageView
    private val muteView: ImageView
    private val borderView: ImageView
    private val pendantView: VoiceMicPendantView
    private val gifView: ImageView
    private val nameView: TextView
    private val diffuseView: VoiceDiffuseView
    private val lottieView: LottieAnimationView

    /**
     * Width in pixels that the border shape is rounded against; callers set it before bindSeat,
     * since the radius is realWidth / 2, so 120 gives a 60 px radius and 0 leaves square corners.
     */
    var realWidth: Int = 0
    /**
     * Last model passed to bindSeat; null until the first bind, in which case a long press does
     * nothing but is still consumed.
     */
    private var seat: SeatModel? = null
    /**
     * Time the latest GIF request started; onResourceReady compares against it to decide whether
     * to arm the one-shot playback.
     */
    private var gifStartTime: Long = 0

    /**
     * Bounds are set here because setCompoundDrawables draws a drawable only at its own bounds; if
     * the resource lookup returns null, an empty ColorDrawable is used instead so the property is
     * never null.
     */
    private val redHeartDrawable by lazy {
        ContextCompat.getDrawable(AppContext.get(), R.drawable.ic_seat_red_heart)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        } ?: ColorDrawable()
    }
    private val greenHeartDrawable by lazy {
        ContextCompat.getDrawable(AppContext.get(), R.drawable.ic_seat_green_heart)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        } ?: ColorDrawable()
    }

    /**
     * Lambda `this` is the enclosing view, so the task clears this view's gifView; keeping one
     * instance lets scheduleGifEnd cancel a pending clear with removeCallbacks before posting a
     * new one.
     */
    private val clearGifTask = Runnable { clearGifWhenOffline(context, this) }

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.karaoke_seat_item2, this, true)
        avatarView = findViewById(R.id.seatHead)
        tipView = findViewById(R.id.seatTip)
        muteView = findViewById(R.id.seatMute)
        borderView = findViewById(R.id.seatBorder)
        pendantView = findViewById(R.id.seatPendant)
        gifView = findViewById(R.id.ivGifEmoji)
        nameView = findViewById(R.id.seatName)
        diffuseView = findViewById(R.id.seatDiffuse)
        lottieView = findViewById(R.id.lottie)
        // Hides the Lottie view whenever an emoji animation finishes, so it only occupies the seat
        // while playing.
        lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                ImageUtils2.hide(lottieView)
            }
        })
        // Posts the mention event only for a taken seat; returning true consumes the long press in
        // every case, so no click follows it.
        setOnLongClickListener { v ->
            val model = seat
            if (model != null && model.isTaken) {
                LiveMirror.getInstance().post("onAitUserTrigger", model.getProtocolUserModel())
            }
            true
        }
    }

    /**
     * Stopping does not change visibility, so the diffuse view stays VISIBLE after the first start
     * and only its animation is halted.
     */
    fun setDiffusing(speaking: Boolean) {
        if (speaking) {
            diffuseView.setVisibility(View.VISIBLE)
            diffuseView.start()
        } else {
            diffuseView.stop()
        }
    }

    /**
     * Host seats get an unstroked diffuse ring and the rest a stroked one, set before the branch
     * so both paths share it.
     */
    fun bindSeat(seatModel: SeatModel) {
        diffuseView.setStroke(!seatModel.isHost)
        this.seat = seatModel

        // Any emoji animation from the previous occupant is cancelled and hidden before rebinding,
        // so a recycled view does not show it on the new seat.
        if (lottieView.isAnimating) {
            lottieView.cancelAnimation()
        }
        ImageUtils2.hide(lottieView)
        val index = seatModel.index

        if (seatModel.isHost) {
            bindHostSeat(seatModel)
        } else {
            bindNormalSeat(seatModel)
        }
    }

    /** Host seat: avatar, name and a visible border. */
    private fun bindHostSeat(seatModel: SeatModel) {
        borderView.setVisibility(View.VISIBLE)
        // Corner radius of half the width rounds the border into a pill or circle matching the
        // avatar; realWidth must already be set.
        borderView.setBackground(
            ShapeBuilder(GradientDrawable.RECTANGLE)
                .cornerRadius(realWidth / 2f)
                .solidColor(Color.parseColor("#1A000000"))
                .stroke(
                    DensityUtils.dpToPx(1f),
                    Color.parseColor("#FFFFFF"),
                    0, 0)
                .build()
        )

        pendantView.setVisibility(View.INVISIBLE)

        // A taken seat shows the occupant; otherwise the closed check picks between the closed and
        // idle artwork, both with an empty name.
        if (seatModel.isTaken) {
            updatePendant(seatModel)
            val user = seatModel.getProtocolUserModel()
            ImageLoader.loadUrl(avatarView, user.avatar)
            // While singing, the name slot shows the singing label in the highlight colour instead
            // of the user name.
            nameView.setText(
                if (seatModel.isSinging) context.getString(R.string.live_str_singing)
                else user.userName
            )
            nameView.setTextColor(
                if (seatModel.isSinging) Color.parseColor("#4FFEFF")
                else Color.parseColor("#FFFFFF")
            )
            // Mute icon follows isMute; it is also kept for an idle open seat, but a closed seat
            // always hides it.
            muteView.setVisibility(if (seatModel.isMute) View.VISIBLE else View.GONE)
            tipView.setVisibility(View.INVISIBLE)
        } else {
            tipView.setVisibility(View.INVISIBLE)
            if (seatModel.isClosed) {
                ImageLoader.loadResource(avatarView, R.drawable.seat_closed)
                muteView.setVisibility(View.GONE)
                nameView.setText("")
                nameView.setCompoundDrawables(null, null, null, null)
            } else {
                ImageLoader.loadResource(avatarView, R.drawable.live_ic_karaoke_seat_idle)
                nameView.setText("")
                nameView.setCompoundDrawables(null, null, null, null)
                muteView.setVisibility(if (seatModel.isMute) View.VISIBLE else View.GONE)
            }
        }
    }

    /** Audience seat: avatar with a default placeholder and name. */
    private fun bindNormalSeat(seatModel: SeatModel) {
        borderView.setVisibility(View.VISIBLE)
        borderView.setBackground(
            ShapeBuilder(GradientDrawable.RECTANGLE)
                .cornerRadius((realWidth).toFloat() / 2)
                .solidColor(Color.parseColor("#1A000000"))
                .stroke(
                    DensityUtils.dpToPx(1f),
                    Color.parseColor("#FFFFFF"),
                    0, 0)
                .build()
        )
        pendantView.setVisibility(View.INVISIBLE)
        // Clears compound drawables up front so every branch, including the early-returning closed
        // one, starts without a name icon.
        nameView.setCompoundDrawables(null, null, null, null)

        tipView.setVisibility(View.INVISIBLE)
        if (seatModel.isTaken) {
            updatePendant(seatModel)
            val user = seatModel.getProtocolUserModel()
            // Uses a default avatar placeholder while the occupant's avatar URL loads, unlike the
            // host branch.
            ImageLoader.loadUrlWithPlaceholder(avatarView, user.avatar, R.drawable.live_icon_avatar_default)
            nameView.setText(
                if (seatModel.isSinging) context.getString(R.string.live_str_singing)
                else user.userName
            )
            nameView.setTextColor(
                if (seatModel.isSinging) Color.parseColor("#4FFEFF")
                else Color.parseColor("#FFFFFF")
            )
        } else if (seatModel.isClosed) {
            ImageLoader.loadResource(avatarView, R.drawable.seat_closed)
            muteView.setVisibility(View.GONE)
            nameView.setText("")
            return
        } else {
            // Idle seat: no name
            ImageLoader.loadResource(avatarView, R.drawable.live_ic_karaoke_seat_idle)
            nameView.setText("")
            nameView.setCompoundDrawables(null, null, null, null)
        }
        // Reached for taken and idle seats only; the mute icon tracks isMute for both.
        muteView.setVisibility(if (seatModel.isMute) View.VISIBLE else View.GONE)
    }

    /** Boss-seat layout; not used at present. */
    private fun bindBossSeat(seatModel: SeatModel) {
        borderView.setVisibility(View.VISIBLE)
        borderView.setBackgroundResource(R.drawable.boss_border)
        pendantView.setVisibility(View.INVISIBLE)

        // Same flow as the host branch, but idle and closed seats show the join prompt text and
        // the border comes from a fixed drawable resource.
        if (seatModel.isTaken) {
            updatePendant(seatModel)
            val user = seatModel.getProtocolUserModel()
            ImageLoader.loadUrl(avatarView, user.avatar)
            nameView.setText(user.userName)
            muteView.setVisibility(if (seatModel.isMute) View.VISIBLE else View.GONE)
            tipView.setVisibility(View.INVISIBLE)
        } else {
            tipView.setVisibility(View.INVISIBLE)
            if (seatModel.isClosed) {
                ImageLoader.loadResource(avatarView, R.drawable.seat_closed)
                muteView.setVisibility(View.GONE)
                nameView.setText(context.getString(R.string.click_on_mic))
                nameView.setCompoundDrawables(null, null, null, null)
            } else {
                ImageLoader.loadResource(avatarView, R.drawable.boss_idle)
                nameView.setText(context.getString(R.string.click_on_mic))
                nameView.setCompoundDrawables(null, null, null, null)
                muteView.setVisibility(if (seatModel.isMute) View.VISIBLE else View.GONE)
            }
        }
    }

    private fun updatePendant(seatModel: SeatModel) {
        pendantView.loadPendant(seatModel.getProtocolUserModel().avatarPendant)
    }

    /**
     * Skips all work once the hosting context is destroyed, so no load starts against a dead
     * activity.
     */
    fun loadEmojiUrl(url: String?) {
        if (ContextUtils.isDestroyed(context)) return
        // GIF URLs go through Glide into gifView; every other URL is handed to the Lottie view as
        // an animation source.
        if (StringUtils.isGif(url)) {
            gifStartTime = System.currentTimeMillis()
            // Memory cache is skipped but disk caching is kept, so each reaction gets a fresh
            // drawable while repeat downloads are avoided.
            Glide.with(getContext()).asGif().load(url).skipMemoryCache(true)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(object : RequestListener<GifDrawable> {
                    override fun onResourceReady(
                        resource: GifDrawable, model: Any,
                        target: Target<GifDrawable>,
                        dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        val now = System.currentTimeMillis()
                        // One-shot playback is armed only if the GIF became ready within 3000 ms
                        // of the request; slower loads skip setLoopCount and the scheduled clear.
                        if (!ContextUtils.isDestroyed(context) && now - gifStartTime < 3000L) {
                            resource.setLoopCount(1)
                            scheduleGifEnd(resource)
                        }
                        // Returning false lets Glide still set the resource into gifView after
                        // this listener runs.
                        return false
                    }
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?,
                        target: Target<GifDrawable>, isFirstResource: Boolean
                    ): Boolean = false
                })
                .into(gifView)
            return
        }
        // A running animation is cancelled first so the new URL replaces it instead of
        // overlapping.
        if (lottieView.isAnimating) {
            lottieView.cancelAnimation()
        }
        lottieView.setAnimationFromUrl(url)
        ImageUtils2.show(lottieView)
        lottieView.playAnimation()
    }

    /**
     * Plays the GIF once and clears it after the sum of its frame delays,
     * which are read from Glide's decoder via reflection.
     */
    private fun scheduleGifEnd(drawable: GifDrawable) {
        ImageUtils2.show(gifView)
        // Reflection walks GifDrawable.state, then GifState.frameLoader, then
        // GifFrameLoader.gifDecoder to reach the decoder that holds per-frame delays; GifDrawable
        // has no public way to read them.
        try {
            val stateField = GifDrawable::class.java.getDeclaredField("state")
            stateField.isAccessible = true
            val frameLoaderField =
                Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable\$GifState")
                    .getDeclaredField("frameLoader")
            frameLoaderField.isAccessible = true
            val gifDecoderField =
                Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader")
                    .getDeclaredField("gifDecoder")
            gifDecoderField.isAccessible = true
            val decoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder")
            val decoder = gifDecoderField.get(frameLoaderField.get(stateField.get(drawable)))
            val getDelayMethod = decoderClass.getDeclaredMethod("getDelay", Int::class.javaPrimitiveType)
            getDelayMethod.isAccessible = true
            drawable.setLoopCount(1)
            var totalDuration = 0
            // Delays are in milliseconds; for example, 10 frames of 100 ms give totalDuration
            // 1000, so the clear runs about one second after scheduling, matching a single loop.
            for (i in 0 until drawable.frameCount) {
                totalDuration += getDelayMethod.invoke(decoder, i) as Int
            }
            // Any clear still pending from an earlier GIF is removed so it cannot hide this one
            // early.
            gifView.removeCallbacks(clearGifTask)
            gifView.postDelayed(clearGifTask, totalDuration.toLong())
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            if (!ContextUtils.isDestroyed(context)) ImageUtils2.hide(gifView)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            if (!ContextUtils.isDestroyed(context)) ImageUtils2.hide(gifView)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            if (!ContextUtils.isDestroyed(context)) ImageUtils2.hide(gifView)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            if (!ContextUtils.isDestroyed(context)) ImageUtils2.hide(gifView)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            if (!ContextUtils.isDestroyed(context)) ImageUtils2.hide(gifView)
        }
    }

    /**
     * Runs from the delayed task; the destroyed check avoids touching views after the activity is
     * gone, and the image is released as well as hidden.
     */
    private fun clearGifWhenOffline(context: Context, view: KaraokeMicItemView) {
        if (!ContextUtils.isDestroyed(context)) {
            ImageUtils2.hide(view.gifView)
            view.gifView.setImageBitmap(null)
        }
    }
}
