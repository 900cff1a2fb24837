/*
 * Shows a non-cancelable match-success dialog for a UserMatchSuccessMessageModel passed as a
 * Parcelable argument, plays an SVGA animation once and closes itself after ten seconds unless the
 * action button is tapped first. showDialog packs the model into a new instance, and onCreateView
 * inflates the layout and hands off to initViews. initViews styles the views, starts decoding the
 * animation asset and wires the button to open the chat route for the matched user's uid. It then
 * schedules the auto-dismiss timer and reports an exposure event with both users' profile data.
 * SvgaLoadCallback fills the animation's dynamic slots once decoding finishes, and onDestroyView
 * cancels the timer.
 */
package com.albevo.sdk.app.ui.match.dialog

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.albevo.sdk.app.R
import com.albevo.sdk.app.signature.match.MatchTrackManager
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.basic.utils.MainHandler
import com.albevo.sdk.business.business.model.room.UserMatchSuccessMessageModel
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.lanrenex.base.compass.CompassRequestBuilder
import com.albevo.sdk.basic.utils.StringUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import com.lanrenex.toolkits.android.DensityUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

class UserMatchSuccessDialogFragment : DialogMVPFragment() {

    /**
     * showDialog stores the model under this key and initViews reads it back.
     */
    private val messageArgKey = "USER_MATCH_SUCCESS_MESSAGE_MODEL"

    /**
     * The timer is created in initViews and cancelled in onDestroyView.
     */
    private var autoDismissTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MatchDialogStyle)
        this.isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_live_user_match_success, container, false)
        initViews(view)
        return view
    }

    private fun initViews(view: View) {
        // This is null when the arguments are missing. Every later use goes through a null-safe
        // call, so a null model still shows the dialog without profile data.
        val userMatchModel: UserMatchSuccessMessageModel? =
            arguments?.getParcelable(messageArgKey)
        val rlUserMatchArea = view.findViewById<ConstraintLayout>(R.id.rlUserMatchArea)
        rlUserMatchArea.background =
            ShapeBuilder(0).angle(90f)
                .cornerRadius(12)
                .gradientColors(
                    intArrayOf(
                        Color.parseColor("#FF6993"),
                        Color.parseColor("#FFAECD")
                    )
                ).build()
        val llUserMatchSuccessAction = view.findViewById<LinearLayout>(R.id.llUserMatchSuccessAction)
        llUserMatchSuccessAction.background = ShapeBuilder(0).cornerRadius(DensityUtils.dpToPx(20F))
            .solidColor(Color.parseColor("#ffffffff")).build()
        val svUserMatchSuccessView = view.findViewById<SVGAImageView>(R.id.svUserMatchSuccessView)
        // With loops set to 1, the animation plays once and does not repeat.
        svUserMatchSuccessView.loops = 1
        // Decoding runs from the bundled asset. The callback gets the fragment and the view so it
        // can read resources and start playback when the decode completes.
        SVGAParser(context).decodeFromAssets(
            "svga/user_match_success_dialog.svga",
            SvgaLoadCallback(userMatchModel, this@UserMatchSuccessDialogFragment, svUserMatchSuccessView)
        )
        // The view stays stopped until SvgaLoadCallback.onComplete sets the drawable and calls
        // startAnimation.
        svUserMatchSuccessView.stopAnimation()
        llUserMatchSuccessAction.setClickAction { clickedView ->
            userMatchModel?.let {
                CompassRequestBuilder(
                    clickedView.context,
                    "/chat"
                )
                    .putString("userId", it.matched.uid)
                    .putInt("ownerRoomID", 0)
                    .navigate()
            }
            dismiss()
        }
        // TimerTask runs on the timer's own thread, so dismiss is posted to the main handler. The
        // delay is 1000 * 10L = 10,000 ms.
        autoDismissTimer = Timer()
        autoDismissTimer?.schedule(object : TimerTask() {
            override fun run() {
                MainHandler.handler.post {
                    dismiss()
                }
            }
        }, 1000 * 10L)

        val selfInfo = JSONObject()
        // A sex value of -1 skips the whole block, which leaves selfInfo as an empty object. A
        // value of 0 is recorded as male, and any other value as female. The city array holds the
        // province and then the city.
        userMatchModel?.matcher?.personInfo?.let {
            if (it.sex == -1) {
                return@let
            }
            selfInfo.put(
                "性别", if (it.sex == 0) {
                    "男"
                } else {
                    "女"
                }
            )

            selfInfo.put("城市", JSONArray().apply {
                put(it.province)
                put(it.city)
            })

            selfInfo.put("年龄标签", it.age_group_ch)

            selfInfo.put(
                "爱好标签",
                MatchTrackManager.toJsonArray(it.hobby_ch)
            )

            selfInfo.put("自我介绍", it.signature)
        }

        val otherInfo = JSONObject()
        // The matched user's profile goes through the same rules as selfInfo, including the -1
        // skip.
        userMatchModel?.matched?.personInfo?.let {
            if (it.sex == -1) {
                return@let
            }
            otherInfo.put(
                "性别", if (it.sex == 0) {
                    "男"
                } else {
                    "女"
                }
            )

            otherInfo.put("城市", JSONArray().apply {
                put(it.province)
                put(it.city)
            })

            otherInfo.put("年龄标签", it.age_group_ch)

            otherInfo.put(
                "爱好标签",
                MatchTrackManager.toJsonArray(it.hobby_ch)
            )

            otherInfo.put("自我介绍", it.signature)
        }

        // The payload always holds both nested objects, even when one of them is empty.
        val jsonObject = JSONObject()
        jsonObject.put(
            "我的资料",
            selfInfo
        )
        jsonObject.put(
            "对方资料",
            otherInfo
        )

        TrackReporter.trackKylElementWithChannel(
            "匹配页",
            "匹配成功弹窗开始曝光", "开始曝光",
            jsonObject.toString()
        )
    }

    /**
     * This callback fills the named dynamic slots of the decoded animation and then starts
     * playback on the given view.
     */
    private class SvgaLoadCallback(
        private val model: UserMatchSuccessMessageModel?,
        private val fragment: UserMatchSuccessDialogFragment,
        private val view: SVGAImageView
    ) : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            val dynamicEntity = SVGADynamicEntity()
            model?.let {
                // The two avatar URLs are set only when both are non-empty.
                if (StringUtils.isNotEmpty(it.matcher.avatarSmall) && StringUtils.isNotEmpty(it.matched.avatarSmall)) {
                    dynamicEntity.setDynamicImage(
                        it.matcher.avatarSmall,
                        "userMatchSelfAvatar"
                    )
                    dynamicEntity.setDynamicImage(
                        it.matched.avatarSmall,
                        "userMatchOtherAvatar"
                    )
                }
                // TextPaint.textSize is in pixels, so 16f and 8f are not scaled by screen density.
                val degreeTextPaint = TextPaint()
                degreeTextPaint.color = Color.parseColor("#ffff4b7e")
                degreeTextPaint.textSize =
                    16f
                degreeTextPaint.textAlign = Paint.Align.CENTER

                val degreeLabelTextPaint = TextPaint()
                degreeLabelTextPaint.color = Color.parseColor("#ffff4b7e")
                degreeLabelTextPaint.textSize =
                    8F
                degreeLabelTextPaint.textAlign = Paint.Align.CENTER
                // For example, a matchDegree of 85 renders as "85%" in the userMatchDegree slot.
                dynamicEntity.setDynamicText(
                    "${it.matchDegree}%",
                    degreeTextPaint,
                    "userMatchDegree"
                )
                dynamicEntity.setDynamicText(
                    fragment.getString(R.string.live_match_user_success_degree_content),
                    degreeLabelTextPaint,
                    "pipei"
                )
            }

            // This cast needs the default avatar resource to be a BitmapDrawable. Any other
            // drawable type throws ClassCastException.
            val drawable =
                fragment.resources.getDrawable(R.drawable.icon_user_match_default_avatar)
            val bitmap = ((drawable as BitmapDrawable).bitmap)

            dynamicEntity.setDynamicImage(bitmap, "userMatchSelfAvatar")
            dynamicEntity.setDynamicImage(bitmap, "userMatchOtherAvatar")

            val svgaDrawable =
                SVGADrawable(videoItem, dynamicEntity)
            // The drawable combines the decoded animation with the dynamic images and texts set
            // above, and it plays once because loops is 1.
            view.setImageDrawable(svgaDrawable)
            view.startAnimation()
        }

        /**
         * If decoding fails, the view stays stopped and empty, but the dialog stays up and the
         * timer still dismisses it.
         */
        override fun onError() {

        }
    }

    /**
     * Cancelling stops any timer run that has not started yet. A dismiss already posted to the
     * main handler is not removed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        autoDismissTimer?.cancel()
    }

    /**
     * This dialog uses no presenters.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }

    /**
     * The dialog shown is a fresh instance that carries the model. The instance this is called on
     * is not shown.
     */
    fun showDialog(
        fragmentManager: FragmentManager,
        userMatchModel: UserMatchSuccessMessageModel
    ) {
        val userMatchSuccessDialogFragment = UserMatchSuccessDialogFragment()

        val bundle = Bundle()
        bundle.putParcelable(messageArgKey, userMatchModel)
        userMatchSuccessDialogFragment.arguments = bundle

        userMatchSuccessDialogFragment.show(
            fragmentManager,
            UserMatchSuccessDialogFragment::class.java.simpleName
        )
    }
}
