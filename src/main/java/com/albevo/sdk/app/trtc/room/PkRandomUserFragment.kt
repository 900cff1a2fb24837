/*
 * Shows a PK matching panel whose look and button action depend on mode: mode 0 offers a random
 * invite, and any other mode shows the user's avatar with a running SVGA animation and a cancel
 * button. Clicks go to the RandomInvitePresenter created in createPresenters, which calls back
 * through the RandomUserView methods here. Successful results are passed on to the listener as an
 * apply type, and failures are shown as a toast. Each click is also reported through
 * TrackReporter. The fragment never changes mode itself, so its layout reflects only the mode it
 * was built with.
 */
package com.albevo.sdk.app.trtc.room

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.trtc.room.presenter.RandomInvitePresenter
import com.albevo.sdk.app.trtc.room.presenter.RandomUserView
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.basic.utils.ImageLoader
import com.opensource.svgaplayer.SVGAImageView
import com.albevo.sdk.basic.utils.StringUtils
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import app.account.UserSession

/**
 * mode sets both the initial layout state and the cancel argument. targetId is only used as the
 * element id in the cancel tracking event, so an unset value is reported as "-1".
 */
class PkRandomUserFragment(
    var mode: Int = 0,
    var targetId: Int = -1,
    private var listener: SeatSelectListener? = null
) : MVPFragment(), RandomUserView {
    /**
     * Each view is looked up on first access, which happens in onViewCreated after the layout has
     * been inflated.
     */
    private val svgaView: SVGAImageView by lazy { findViewNonNull(R.id.svgaView) }
    private val ivMatch: ImageView by lazy { findViewNonNull(R.id.ivMatch) }
    private val tvPkMatch: TextView by lazy { findViewNonNull(R.id.tvPkMatch) }

    override fun createPresenters(): Array<out MvpPresenter> {
        return arrayOf(
            RandomInvitePresenter(this)
        )
    }

    override fun onMatchCancelled() {
        // Mode 3 goes back to apply type 1 and every other mode to 0.
        listener?.onApplyTypeChanged(if (mode == 3) 1 else 0)
    }

    override fun onInvited(invitedUid: Int) {
        // The invited uid is ignored; a successful invite always sets apply type 2.
        listener?.onApplyTypeChanged(2)
    }

    /**
     * A missing or empty message falls back to the resource string through the application
     * context; otherwise the raw message is shown with the fragment's context.
     */
    override fun onInviteError(e: Throwable?) {
        if (StringUtils.isEmpty(e?.message)) {
            ToastUtils.showToast(AppContext.getApp(), R.string.str_pk_invite_failure)
        } else {
            ToastUtils.showText(context, e?.message)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.live_pk_random_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 背景
        tvPkMatch.background = ShapeBuilder(GradientDrawable.RECTANGLE)
            .solidColor(Color.parseColor("#ff30e4e5"))
            .cornerRadius(DensityUtils.dp2px(20f))
            .build()
        tvPkMatch.setClickAction {
            if (mode == 0) {
                // Starts a random invite (invited uid 0, type 1), whatever targetId holds.
                findPresenter(RandomInvitePresenter::class.java).startMatch(0, 1)
                TrackReporter.trackElementClickWithMusicId(
                    getString(R.string.track_channel_pk),
                    getString(R.string.track_page_video_room),
                    getString(R.string.track_element_pk_start_random_invite),
                    "",
                    "",
                    ""
                )
            } else {
                // Cancel sends 1 for mode 2 and 2 for every other non-zero mode, so mode 1 or mode
                // 3 sends 2.
                findPresenter(RandomInvitePresenter::class.java).cancelMatch(if (mode == 2) 1 else 2)
                TrackReporter.trackElementClickWithMusicId(
                    getString(R.string.track_channel_pk),
                    getString(R.string.track_page_video_room),
                    getString(R.string.track_element_pk_cancel_invite),
                    targetId.toString(),
                    "",
                    ""
                )
            }
        }
        // Mode 0 stops and hides the animation and shows the default match image; other modes show
        // the session avatar and start the animation.
        if (mode == 0) {
            tvPkMatch.text = resources.getString(R.string.str_pk_invite_random)
            // 加载默认图片
            ImageLoader.loadResource(ivMatch, R.drawable.live_icon_pk_match_default)
            svgaView.gone()
            svgaView.stopAnimation()
        } else {
            tvPkMatch.text = resources.getString(R.string.str_pk_match_cancel)
            ImageLoader.load(ivMatch, UserSession.avatar)
            svgaView.visible()
            svgaView.startAnimation()
        }
    }

    /**
     * The presenter already replaces a null message with the network error text, so this fallback
     * covers an empty message.
     */
    override fun onCancelError(msg: String) {
        if (StringUtils.isEmpty(msg)) {
            ToastUtils.showToast(AppContext.getApp(), R.string.str_pk_match_cancel_failure)
        } else {
            ToastUtils.showText(context, msg)
        }
    }
}
