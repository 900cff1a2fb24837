/*
 * Shows a two-sided PK contest overlay: a score bar split by the left side's share of the total
 * score, ranked contributor lists for each side, a text countdown with a final ten-second Lottie
 * countdown, and win, lose or draw result animations. A caller configures it through the PkView
 * methods. setPair must come before any score data, because leftLiveNum decides which entries
 * belong to the left side. build() plays the intro, styles the bar and subscribes to rank
 * messages. Score data enters through applyRankScoreModel, from both the caller and the global
 * rank observer, and flows into updateScores, then setRankProgress, then applyProgressWidths, and
 * also into updateRankUsers. The flags isDestroyed, isPunishing and endCountDownRunning are shared
 * by timer ticks, animation callbacks and incoming data, so stale work and repeated starts can be
 * stopped.
 */
package com.albevo.sdk.app.ui.room.pk

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.invisible
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.app.view.pk.PkRankLeftView
import com.albevo.sdk.app.view.pk.PkRankRightView
import com.albevo.sdk.app.widget.countdown.LifecycleCountDownTimer
import com.albevo.sdk.basic.live.dispatcher.LiveMsgDispatcher
import com.albevo.sdk.basic.live.dispatcher.MsgObserver
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.basic.utils.JsonUtils
import com.albevo.sdk.basic.utils.Logger
import com.albevo.sdk.business.business.user.model.PkScoreRankModel
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import app.account.UserSession
import org.json.JSONException
import org.json.JSONObject

/**
 * Pk fragment
 *
 */
class PkFragment : MVPFragment(), PkView{

    companion object {
        const val TAG = "PkFragment"

        /**
         * Creates the fragment with an empty arguments Bundle. No arguments are read anywhere in
         * this class.
         */
        @JvmStatic
        fun createFragment(): PkFragment {
            val fragment = PkFragment()
            fragment.arguments = Bundle()
            return fragment
        }

        /**
         * Result types taken by setStatus. When pkStatus is 4, applyRankScoreModel picks one of
         * them from winnerInfo.
         */
        const val TYPE_LEFT_WIN = 0
        const val TYPE_RIGHT_WIN = 1
        const val TYPE_DRAW = 2

    }

    private val clPkRoot by lazy {
        findViewNonNull<View>(R.id.cl_pk_root)
    }

    private val tvTopCountDown by lazy {
        findViewNonNull<TextView>(R.id.tv_top_count_down)
    }
    private val tvTopCountDownTip by lazy {
        findViewNonNull<TextView>(R.id.tv_top_count_down_tip)
    }

    private val pkProgressContainer by lazy {
        findViewNonNull<View>(R.id.view_progress)
    }

    private val lottiePkResultLeft by lazy {
        findViewNonNull<LottieAnimationView>(R.id.lottie_pk_result_left)
    }
    private val lottiePkResultRight by lazy {
        findViewNonNull<LottieAnimationView>(R.id.lottie_pk_result_right)
    }
    private val lottieDraw by lazy {
        findViewNonNull<LottieAnimationView>(R.id.lottie_draw)
    }

    private val lottieEndCountDown by lazy {
        findViewNonNull<LottieAnimationView>(R.id.lottie_end_count_down)
    }

    private val lottieTopCountDown by lazy {
        findViewNonNull<LottieAnimationView>(R.id.lottie_top_count_down)
    }

    private val lottieVs by lazy {
        findViewNonNull<LottieAnimationView>(R.id.lottie_vs)
    }

    private val progressView by lazy {
        findViewNonNull<View>(R.id.view_progress)
    }

    private val ivProgressBorder by lazy {
        findViewNonNull<ImageView>(R.id.iv_progress_border)
    }
    private val ivProgressRight by lazy {
        findViewNonNull<ImageView>(R.id.iv_progress_right)
    }
    private val ivProgressLeft by lazy {
        findViewNonNull<ImageView>(R.id.iv_progress_left)
    }
    private val ivProgressCenter by lazy {
        findViewNonNull<ImageView>(R.id.iv_pk_progress_center)
    }

    private val svgaProgressLeft by lazy {
        findViewNonNull<SVGAImageView>(R.id.svga_progress_left)
    }
    private val svgaProgressRight by lazy {
        findViewNonNull<SVGAImageView>(R.id.svga_progress_right)
    }

    private val tvLeftScore by lazy {
        findViewNonNull<TextView>(R.id.tv_left_score)
    }

    private val tvRightScore by lazy {
        findViewNonNull<TextView>(R.id.tv_right_score)
    }

    private val rankLeftView by lazy {
        findViewNonNull<PkRankLeftView>(R.id.view_rank_left)
    }

    private val rankRightView by lazy {
        findViewNonNull<PkRankRightView>(R.id.view_rank_right)
    }


    /**
     * Handles pushed rank messages from the global dispatcher. It skips all work once release()
     * has set isDestroyed. Otherwise it parses the JSON into PkScoreRankModel and applies it with
     * no delay and needAnchorPk false, so pushes only refresh the scores, the bar and the rank
     * users, never the countdown or the result state. A null parse result is dropped.
     */
    private val rankMessageListener = object : MsgObserver<String> {
        override fun onMessage(msg: String, userInfo: RoomModels.UserInfo) {
            if(isDestroyed){
                return
            }
            //结尾的空数组替换为空对象后再解析
            val formattedMsg = msg.replace(":[]}", ":{}}")
            JsonUtils.fromJson(
                formattedMsg,
                PkScoreRankModel::class.java
            )?.let {
                applyRankScoreModel(it, 0L, false)
            }
        }
    }
    /**
     * Count down timer
     */
    private var countDownTimer: LifecycleCountDownTimer? = null

    /**
     * Exposes the lazily looked-up root view of the PK layout to the host.
     */
    val pkRootView get() = clPkRoot

    /**
     * Set by release() and cleared by build(). Animation end callbacks, SVGA parse callbacks,
     * timer ticks and the rank listener check it and return early while it is true.
     */
    private var isDestroyed: Boolean = false

    /**
     * Cached edge widths for the score bar, set to 5% and 15% of the bar's measured width on the
     * first applyProgressWidths call. A measured width of zero leaves them at 0, so the next call
     * computes them again.
     */
    private var smallEdgeWidth = 0f

    private var largeEdgeWidth = 0f
    /**
     * Punishment finish callback
     *
     */
    interface PunishmentFinishCallback {
        fun onPunishmentFinished(result: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Create presenters
     *
     * @return Array<MvpPresenter>
     */
    override fun createPresenters(): Array<MvpPresenter> {
        // No presenters; the fragment is driven directly through its PkView methods.
        return arrayOf()
    }

    /**
     * On create view
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup?
     * @param savedInstanceState Bundle?
     * @return View?
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.live_fragment_pk, container, false)
    }

    /**
     * On view created
     *
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * On destroy view
     *
     */
    override fun onDestroyView() {
        // Only the timer is released here. Animations, the dispatcher subscription and isDestroyed
        // are handled in release().
        super.onDestroyView()
        cancelCountDown()
    }

    /**
     * True from the moment the final ten-second Lottie starts until it ends, is stopped at zero
     * remaining, or stopAllLottieAnims runs. It blocks a second start and makes onTick and
     * onResume track remainingSeconds.
     */
    private var endCountDownRunning = false

    /**
     * Once true, nothing in this class sets it back to false. It stops onTick from starting the
     * final countdown and stops non-punishment statuses from restarting the PK timer.
     */
    private var isPunishing = false

    private var punishmentFinishCallback: PunishmentFinishCallback? = null

    /**
     * Length of the final countdown animation in seconds, matching the remaining <= 10 check in
     * onTick. It maps remaining seconds to a Lottie progress fraction.
     */
    private val totalCountDownSeconds = 10f
    /**
     * Whole seconds left. Updated on ticks only while the final countdown is due or running.
     */
    private var remainingSeconds = 0

    /**
     * When the fragment resumes, a still-running final countdown is brought back in line with the
     * timer. At 0 seconds it is torn down; otherwise the Lottie jumps to the elapsed fraction,
     * e.g. remainingSeconds 4 gives (10 - 4) / 10 = 0.6.
     */
    override fun onResume() {
        super.onResume()
        if (endCountDownRunning) {
            if (remainingSeconds == 0) {
                endCountDownRunning = false
                stopEndCountDownAnim()
            } else {
                val progress = (totalCountDownSeconds - remainingSeconds) / totalCountDownSeconds
                Logger.debug(TAG, "onResume progress:" + progress)
                lottieEndCountDown.setProgress(progress)
            }
        }
    }

    /**
     * Takes the left side's share in percent (0 to 100) and logs it. It then defers the width
     * change with post, so progressView.width is read after layout rather than possibly as 0
     * before it.
     */
    private fun setRankProgress(progress: Float) {
        if(!isViewAlive()){
            return
        }
        try {
            val jsonObj = JSONObject()
            jsonObj.put("progress", progress)
            trackEvent("setRankProgress", jsonObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        //等待布局完成后再按宽度调整进度
        progressView.post {
            applyProgressWidths(progress)
        }

    }

    /**
     * Splits the bar width between the left and right images so their widths always add up to
     * total, holding the lower side at a fixed width near the ends. It then swaps the centre image
     * and the particle effects according to which side leads.
     */
    private fun applyProgressWidths(progress: Float) {
        if(!isViewAlive()){
            return
        }
        val total = progressView.width
        //极端情形下的特殊处理
        if(largeEdgeWidth==0f) {
            // Cached only once the width is non-zero: with total 400 px, largeEdgeWidth becomes 60
            // and smallEdgeWidth 20.
            largeEdgeWidth = total*0.15f
        }
        if(smallEdgeWidth == 0f) {
            smallEdgeWidth = total*0.05f
        }

        val progressLeftWidth: Float
        val progressRightWidth: Float
        // Five bands, checked in order. Exactly 0 or 100 gives the lower side smallEdgeWidth; up
        // to 15, or from 85, gives it largeEdgeWidth; anything else is split in proportion. With
        // total 400: progress 30 gives 120/280, progress 10 gives 60/340, progress 0 gives 20/380,
        // and progress 90 gives 340/60.
        if (progress==0f) {
            progressLeftWidth = smallEdgeWidth
            progressRightWidth = total - progressLeftWidth
        } else if(progress==100f) {
            progressRightWidth = smallEdgeWidth
            progressLeftWidth = total - progressRightWidth
        } else if (progress <= 15f) {
            //左边总分太低，特殊处理，分割线如果不局部固定，看不到有渐变部分
            progressLeftWidth = largeEdgeWidth
            progressRightWidth = total - progressLeftWidth
        } else if (progress >= 85f) {
            //右边总分太低，特殊处理，分割线如果不局部固定，看不到有渐变部分
            progressRightWidth = largeEdgeWidth
            progressLeftWidth = total - progressRightWidth
        } else {
            //其他正常情况
            progressLeftWidth = total * progress / 100
            progressRightWidth = total - progressLeftWidth
        }

        val jsonObj = JSONObject()
        try {
            jsonObj.put("progress", progress)
            jsonObj.put("leftWidth", progressLeftWidth)
            jsonObj.put("rightWidth", progressRightWidth)
            jsonObj.put("totalWidth", total)
            trackEvent("setRankProgressWidth", jsonObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Widths are cut to Int. requestLayout is called because changing layoutParams alone does
        // not trigger a new measure pass.
        ivProgressLeft.layoutParams.width = progressLeftWidth.toInt()
        ivProgressRight.layoutParams.width = progressRightWidth.toInt()
        ivProgressLeft.requestLayout()
        ivProgressRight.requestLayout()
        //先停止正在播放的粒子特效
        if (svgaProgressLeft.isAnimating) {
            svgaProgressLeft.stopAnimation()
        }
        if (svgaProgressRight.isAnimating) {
            svgaProgressRight.stopAnimation()
        }
        // Exactly 50 (equal scores, or both zero via updateScores) shows only the centre image and
        // hides both particle views.
        if (progress == 50f) {
            //仅显示背景图
            ivProgressCenter.visible()
            svgaProgressLeft.gone()
            svgaProgressRight.gone()
        } else if (progress > 50f) {
            //左侧领先，播放粒子特效
            svgaProgressRight.visible()
            // Nothing is decoded when the fragment has no context; the visibility changes below
            // still apply.
            context?.let {
                // A new parser decodes the asset on every call. The callback can arrive after the
                // view is gone, so it checks isViewAlive and isDestroyed again before setting the
                // item. stepToFrame(0, true) plays from the first frame.
                val parser = SVGAParser(it)
                parser.decodeFromAssets(
                    "svga/pk_progress_left.svga",
                    object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            if(!isViewAlive()){
                                return
                            }
                            if (isDestroyed) {
                                return
                            }
                            svgaProgressRight.setVideoItem(videoItem)
                            svgaProgressRight.stepToFrame(0, true)
                        }

                        override fun onError() {
                            Logger.debug(TAG, "pk_progress_right onError")
                        }


                    })

            }
            // These visibility changes happen at once, before decoding finishes, so the shown SVGA
            // view can stay blank until onComplete runs.
            ivProgressCenter.gone()
            svgaProgressLeft.gone()
        } else if (progress < 50f) {
            //右侧领先，播放粒子特效
            svgaProgressLeft.visible()
            context?.let {
                // Mirror of the branch where the left side leads, with the decoded asset going
                // into svgaProgressLeft.
                val parser = SVGAParser(it)
                parser.decodeFromAssets(
                    "svga/pk_progress_right.svga",
                    object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            if(!isViewAlive()){
                                return
                            }
                            if (isDestroyed) {
                                return
                            }
                            svgaProgressLeft.setVideoItem(videoItem)
                            svgaProgressLeft.stepToFrame(0, true)
                        }

                        override fun onError() {
                            Logger.debug(TAG, "pk_progress_left onError")
                        }


                    })

            }
            ivProgressCenter.gone()
            svgaProgressRight.gone()
        }



    }

    /**
     * Show intro animation including rank view and top count down view(while playing vs animations)
     *
     */
    private fun startIntroAnims() {
        if(!isViewAlive()){
            return
        }
        // The rank views slide in, and the left one then triggers the VS Lottie, while the top
        // countdown Lottie plays alongside.
        animateRankViewsIn()
        startTopCountDownAnim()
    }

    /**
     * Start draw anim
     */
    private fun startDrawAnim() {
        if(!isViewAlive()){
            return
        }
        // When the draw Lottie ends, the draw result moves down toward the score bar and shrinks.
        playLottie(lottieDraw, "lottie/livePkDrawImages/", R.raw.live_pk_draw, onEnd = {
                animateDrawResult()
            })
    }

    /**
     * Start end PK count down anim
     *
     */
    private fun startEndPkCountDownAnim() {
        if(!isViewAlive()){
            return
        }
        // Guards against restarts: onTick calls this on every tick in the last ten seconds until
        // the flag is set.
        if (endCountDownRunning) {
            return
        }
        endCountDownRunning = true
        // Starts the Lottie part-way when entering late. With remainingSeconds 7 the range is 0.3
        // to 1, so only the last 7 seconds of the animation play.
        lottieEndCountDown.setMinAndMaxProgress(
            (totalCountDownSeconds - remainingSeconds) / totalCountDownSeconds,
            1f
        )
        // On a natural end, the flag is cleared and the view is cancelled, stripped of its
        // listeners and hidden.
        playLottie(
            lottieEndCountDown,
            "lottie/livePkEndCountDownImages/",
            R.raw.live_pk_end_count_down, onStart = {},
            onEnd = {
                endCountDownRunning = false
                stopEndCountDownAnim()
            }
        )
    }

    /**
     * Start left win anim
     */
    private fun startLeftWinAnim() {
        if(!isViewAlive()){
            return
        }
        // Both results play at the same time on their own views, and the end of each one runs
        // animateResultToSides.
        playLottie(lottiePkResultLeft, "lottie/livePkWinerImages/", R.raw.live_pk_winer, onEnd = {
            animateResultToSides()
        })
        playLottie(
            lottiePkResultRight,
            "lottie/livePkLoserImages/",
            R.raw.live_pk_loser, onEnd = {
                animateResultToSides()
            })
    }

    /**
     * A lottie play end callback listener
     *
     */
    private class PlayCallbackListener(
        private val onStart: (() -> Unit)?,
        private val fragment: PkFragment,
        private val view: LottieAnimationView,
        private val onEnd: (() -> Unit)?
    ) : Animator.AnimatorListener {

        /**
         * On animation end
         *
         * @param animation Animator?
         */
        override fun onAnimationEnd(animation: Animator?) {
            // Skips onEnd when the view is gone or release() has run. Otherwise it removes every
            // animator listener on the view, not only itself, before running onEnd, so listeners
            // added by earlier playLottie calls on the same view go too.
            if(!fragment.isViewAlive()){
                return
            }
            if (fragment.isDestroyed) {
                return
            }
            view.removeAllAnimatorListeners()
            onEnd?.invoke()
        }

        /**
         * On animation start
         *
         * @param animation Animator?
         */
        override fun onAnimationStart(animation: Animator?) {
            // Runs on each start. Only startEndPkCountDownAnim passes a non-null onStart.
            onStart?.invoke()
        }

        /**
         * On animation cancel
         *
         * @param animation Animator?
         */
        override fun onAnimationCancel(animation: Animator?) {
            //do nothing
        }

        /**
         * On animation repeat
         *
         * @param animation Animator?
         */
        override fun onAnimationRepeat(animation: Animator?) {
            //do nothing
        }
    }

    /**
     * Play lottie
     *
     * @param view LottieAnimationView
     * @param imgSrcPath String
     * @param resId Int
     * @param onStart Function0<Unit>?
     * @param onEnd Function0<Unit>?
     */
    private fun playLottie(
        view: LottieAnimationView,
        imgSrcPath: String,
        resId: Int,
        onStart: (() -> Unit)? = null,
        onEnd: (() -> Unit)? = null
    ) {
        if(!isViewAlive()){
            return
        }
        if(isDestroyed){
            return
        }
        // The view is hidden while the listener, the image folder and the composition are set. The
        // listener is in place before playAnimation, so the start and end of this run are both
        // seen.
        view.invisible()
        view.addAnimatorListener(
            PlayCallbackListener(
                onStart,
                this@PkFragment,
                view,
                onEnd = onEnd
            )
        )
        view.setImageAssetsFolder(imgSrcPath)
        view.setAnimation(resId)
        view.playAnimation()
        view.visible()
    }

    /**
     * Animate rank views in
     *
     */
    private fun animateRankViewsIn() {
        if(!isViewAlive()){
            return
        }
        // Initialize rank views state
        rankLeftView.alpha = 0f
        // post defers each slide until after layout, so the start offsets, which use the view's
        // measured left, right and width, are non-zero.
        rankLeftView.post {
            animateLeftRankIn()
        }

        rankRightView.alpha = 0f
        rankRightView.post {
            animateRightRankIn()
        }
    }

    /**
     * Animate rank left in
     *
     */
    private fun animateLeftRankIn() {
        if(!isViewAlive()){
            return
        }
        val leftRankView = rankLeftView
        val inAnimator  = AnimatorSet()
        // Slides in from one full width to the left (left - right = -width, e.g. -300 for a 300 px
        // view) to 20 px past rest while fading in over 350 ms. It then moves back from 20 to 0 in
        // 100 ms.
        val translationAnimator = ObjectAnimator.ofFloat(
            leftRankView, "translationX",
            (leftRankView.left - leftRankView.right).toFloat(), 20f
        )
        translationAnimator.duration = 350
        val alphaAnimator = ObjectAnimator.ofFloat(
            leftRankView, "alpha",
            0f, 1f
        )
        alphaAnimator.duration = 350
        inAnimator .playTogether(translationAnimator, alphaAnimator)

        val outAnimator = AnimatorSet()
        val backAnimator = ObjectAnimator.ofFloat(
            leftRankView, "translationX".toString(),
            20f, 0f
        )
        backAnimator.duration = 100
        // after() chains the 100 ms move back behind the whole in-set, so outAnimator covers the
        // full 450 ms sequence and its end marks the finished entrance.
        outAnimator.play(backAnimator).after(inAnimator )
        // 触发vs动画
        outAnimator.addListener(object :Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator?) {

            }

            // Only the left rank entrance starts the VS Lottie. The listener removes itself so it
            // fires once.
            override fun onAnimationEnd(animation: Animator?) {
                if(!isViewAlive()){
                    return
                }
                if(isDestroyed){
                    return
                }
                outAnimator.removeAllListeners()
                playVsAnim()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

        })
        outAnimator.start()
    }

    /**
     * Animate rank right in
     *
     */
    private fun animateRightRankIn() {
        if(!isViewAlive()){
            return
        }
        val rightRankView = rankRightView
        val inAnimator  = AnimatorSet()
        // Mirror of the left entrance, from +width to -20 px and then back to 0, with no follow-up
        // animation.
        val translationAnimator = ObjectAnimator.ofFloat(
            rightRankView, "translationX",
            rightRankView.width.toFloat(), -20f
        )
        translationAnimator.duration = 350
        val alphaAnimator = ObjectAnimator.ofFloat(
            rightRankView, "alpha",
            0f, 1f
        )
        alphaAnimator.duration = 350
        inAnimator .playTogether(translationAnimator, alphaAnimator)

        val outAnimator = AnimatorSet()
        val backAnimator = ObjectAnimator.ofFloat(
            rightRankView, "translationX".toString(),
            -20f, 0f
        )
        backAnimator.duration = 100
        outAnimator.play(backAnimator).after(inAnimator )
        outAnimator.start()
    }

    /**
     * Start right win anim
     *
     */
    private fun startRightWinAnim() {
        if(!isViewAlive()){
            return
        }
        // The winner plays on the right view, and only its end moves the results to the sides; the
        // loser's onEnd does nothing.
        playLottie(
            lottiePkResultRight,
            "lottie/livePkWinerImages/",
            R.raw.live_pk_winer,
            onEnd = {
                animateResultToSides()
            }
        )
        playLottie(
            lottiePkResultLeft,
            "lottie/livePkLoserImages/",
            R.raw.live_pk_loser,
            onEnd = {
            }
        )
    }

    /**
     * Start pk count down with specific time
     *
     */
    private fun startPkCountDown() {
        // Shows the starting time at once. Any existing timer is unbound from the view lifecycle
        // and released before a new one is created.
        if(!isViewAlive()){
            return
        }
        tvTopCountDown.text = formatCountDown(countDownMillis)
        countDownTimer?.run {
            unbindLifecycle(viewLifecycleOwner)
            countDownTimer?.release()
            countDownTimer = null
        }

        // Ticks every 500 ms. Remaining seconds are cut to whole numbers, e.g. 9999 ms gives 9 and
        // the text shows 0:09.
        countDownTimer = LifecycleCountDownTimer(countDownMillis, 500L, object :
            LifecycleCountDownTimer.TickListener {
            /**
             * On tick
             *
             * @param millisUntilFinished Long
             */
            override fun onTick(millisUntilFinished: Long) {
                if(!isViewAlive()){
                    return
                }
                if(isDestroyed){
                    return
                }
                tvTopCountDown.text = formatCountDown(millisUntilFinished)
                val remaining = millisUntilFinished / 1000

                // The first tick at or under 10 s starts the final countdown unless punishment has
                // begun. For example, a timer started at 8 s starts it on its first tick, with
                // remainingSeconds 8.
                if (!isPunishing && !endCountDownRunning && remaining <= 10L) {
                    remainingSeconds = remaining.toInt()
                    startEndPkCountDownAnim()
                }

                // While the countdown runs, remainingSeconds follows the timer for onResume. A
                // tick reading 0 tears the animation down even if the Lottie has not finished.
                if (endCountDownRunning) {
                    remainingSeconds = remaining.toInt()
                    if (remaining == 0L) {
                        endCountDownRunning = false
                        stopEndCountDownAnim()
                    }
                }
            }

            /**
             * On finish
             *
             */
            override fun onFinish() {
                // Only unbinds. The timer object stays in countDownTimer until the next start or
                // release.
                countDownTimer?.unbindLifecycle(viewLifecycleOwner)
            }

        })
        // Binding uses viewLifecycleOwner, so this depends on the view existing; the isViewAlive
        // check in setCountDown and here comes first.
        countDownTimer?.startCountDown(viewLifecycleOwner)

    }

    /**
     * Start top count down anim
     *
     */
    private fun startTopCountDownAnim() {
        if(!isViewAlive()){
            return
        }
        // Plays once with no callbacks; this Lottie is not linked to the timer.
        playLottie(
            lottieTopCountDown, "lottie/livePkTopCountDownImages/",
            R.raw.live_pk_top_count_down
        )
    }

    /**
     * Play vs anim
     *
     */
    private fun playVsAnim() {
        if(!isViewAlive()){
            return
        }
        playLottie(lottieVs, "lottie/livePkVsImages/", R.raw.live_pk_vs)
    }

    /**
     * Release all animation and resources
     *
     */
    private fun releaseAnimations() {
        // Teardown runs inside try/catch, so a failure only prints a stack trace, and the steps
        // after the failing one are skipped.
        try {
            stopAllLottieAnims()

            // SVGA views are stopped and cleared only if they are playing at that moment.
            if (svgaProgressLeft.isAnimating) {
                svgaProgressLeft.stopAnimation()
                svgaProgressLeft.clear()
            }
            if (svgaProgressRight.isAnimating) {
                svgaProgressRight.stopAnimation()
                svgaProgressRight.clear()
            }

            // Cancels any view Animation attached to the rank views and clears it.
            rankLeftView.run {
                animation?.cancel()
                clearAnimation()
            }
            rankRightView.run {
                clearAnimation()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * animate the lottie result to sides of rank view
     *
     */
    private fun animateResultToSides() {
        if(!isViewAlive()){
            return
        }
        val leftResult = lottiePkResultLeft
        val rightResult = lottiePkResultRight

        // Calculate positions
        val greenProgressBottom = pkProgressContainer.bottom
        val redResultTop = leftResult.top
        val redResultHeight = leftResult.height
        val progressHeight = pkProgressContainer.height

        // Calculate target position (progress top - 5dp)
        val targetY =
            (greenProgressBottom - redResultTop - redResultHeight - progressHeight / 2 - DensityUtils.dip2px(
                5f
            )).toFloat()

        // Animate right result to left position (low to high)
        val rightToLeftSet = AnimatorSet()
        // rightResult shifts by +(leftResult.left - 15 dp) and leftResult by the negative of that,
        // while both scale to 0.8 over 500 ms. For example, leftResult.left 100 with 15 dp = 45 px
        // gives +55 and -55.
        val rightX =
            ObjectAnimator.ofFloat(rightResult, "translationX", 0f, (leftResult.left - DensityUtils.dip2px(15f)).toFloat())
        val rightY = ObjectAnimator.ofFloat(rightResult, "translationY", 0f, targetY)
        val rightScaleX = ObjectAnimator.ofFloat(rightResult, "scaleX", 1f, 0.8f)
        val rightScaleY = ObjectAnimator.ofFloat(rightResult, "scaleY", 1f, 0.8f)
        rightToLeftSet.playTogether(rightX, rightY, rightScaleX, rightScaleY)
        rightToLeftSet.duration = 500
        rightToLeftSet.start()

        // Animate left result to right position (low to high)
        val leftToRightSet = AnimatorSet()
        val leftXOffset = 0
        val leftFinalX = leftXOffset - (leftResult.left - DensityUtils.dip2px(15f))
        val leftX = ObjectAnimator.ofFloat(leftResult, "translationX", 0f, leftFinalX.toFloat())
        val leftY = ObjectAnimator.ofFloat(leftResult, "translationY", 0f, targetY)
        val leftScaleX = ObjectAnimator.ofFloat(leftResult, "scaleX", 1f, 0.8f)
        val leftScaleY = ObjectAnimator.ofFloat(leftResult, "scaleY", 1f, 0.8f)
        leftToRightSet.playTogether(leftX, leftY, leftScaleX, leftScaleY)
        leftToRightSet.duration = 500
        leftToRightSet.start()
    }

    /**
     * Uses the same targetY formula as animateResultToSides, on the draw view, with no sideways
     * move.
     */
    private fun animateDrawResult() {
        if(!isViewAlive()){
            return
        }
        val drawResult = lottieDraw

        // Calculate positions
        val greenProgressBottom = pkProgressContainer.bottom
        val redResultTop = drawResult.top
        val redResultHeight = drawResult.height
        val progressHeight = pkProgressContainer.height

        // Calculate target position (progress top - 5dp)
        val targetY =
            (greenProgressBottom - redResultTop - redResultHeight - progressHeight / 2 - DensityUtils.dip2px(
                5f
            )).toFloat()

        // Animate draw result to the progress position
        val animatorSet = AnimatorSet()
        val translationY =
            ObjectAnimator.ofFloat(drawResult, "translationY", 0f, targetY)
        val scaleX = ObjectAnimator.ofFloat(drawResult, "scaleX".toString(), 1.0f, 0.8f)
        val scaleY = ObjectAnimator.ofFloat(drawResult, "scaleY".toString(), 1.0f, 0.8f)
        animatorSet.playTogether(translationY, scaleX, scaleY
        )
        animatorSet.duration = 500
        animatorSet.start()
    }



    /**
     * stop end count down anim
     *
     */
    private fun stopEndCountDownAnim() {
        // Cancels the animation, drops its listeners and hides the view. It does not touch
        // endCountDownRunning; the callers clear it.
        lottieEndCountDown.cancelAnimation()
        lottieEndCountDown.removeAllAnimatorListeners()
        findViewNonNull<View>(R.id.lottie_end_count_down).gone()
    }

    /**
     * stop all lottie anims
     *
     */
    private fun stopAllLottieAnims() {
        // Clearing the flag first lets a later tick in the last ten seconds start the final
        // countdown again, unless isPunishing is set.
        endCountDownRunning = false
        if (lottiePkResultLeft.isAnimating) {
            lottiePkResultLeft.cancelAnimation()
            lottiePkResultLeft.removeAllAnimatorListeners()
        }
        if (lottiePkResultRight.isAnimating) {
            lottiePkResultRight.cancelAnimation()
            lottiePkResultRight.removeAllAnimatorListeners()
        }
        if(lottieDraw.isAnimating){
            lottieDraw.cancelAnimation()
            lottieDraw.removeAllAnimatorListeners()
        }
        if (lottieEndCountDown.isAnimating) {
            stopEndCountDownAnim()
        }
        if (lottieTopCountDown.isAnimating) {
            lottieTopCountDown.cancelAnimation()
            lottieTopCountDown.removeAllAnimatorListeners()
        }
        if (lottieVs.isAnimating) {
            lottieVs.cancelAnimation()
            lottieVs.removeAllAnimatorListeners()
        }
    }

    /**
     * Format count down
     *
     * @param millis Long
     * @return String
     */
    private fun formatCountDown(millis: Long): String {
        // Minutes are not padded but seconds are, e.g. 65000 ms gives 1:05 and 605000 ms gives
        // 10:05.
        val min = millis / 1000 / 60
        val sec = millis / 1000 % 60
        val secText = if (sec < 10) "0$sec" else "$sec"
        return "$min:$secText"
    }

    /**
     * Cancel count down
     *
     */
    private fun cancelCountDown() {
        // Releases without unbinding or clearing the reference. startPkCountDown later unbinds and
        // releases the same object again before replacing it.
        countDownTimer?.release()
    }

    /**
     * Last value passed to setCountDown; startPkCountDown builds the timer from it.
     */
    private var countDownMillis = 20000L

    /**
     * pkId and the two live numbers are sent with every trackEvent. setPair's values also decide
     * the side in updateScores, updateRankUsers and the winner check.
     */
    private var pkId = ""

    private var leftLiveNum = ""

    private var rightLiveNum = ""


    /**
     * Wraps each debug event with the current uid, pair and pkId, read at call time, and sends it
     * with the event name and payload through TrackReporter.trackLiveDebug.
     */
    private fun trackEvent(str: String, jsonObj: JSONObject?) {
        val uid = UserSession.AppConfig.getUid()
        val context = JSONObject()
        try {
            context.put("uid", uid)
            context.put("leftLiveNum", leftLiveNum)
            context.put("rightLiveNum", rightLiveNum)
            context.put("pkId", pkId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TrackReporter.trackLiveDebug(TAG, context, str, jsonObj)
    }

    /**
     * Update rank users
     *
     */
    private fun updateRankUsers(pkScoreRankModel: PkScoreRankModel) {
        if(!isViewAlive()){
            return
        }
        // Entries whose liveNum equals leftLiveNum fill the left list, and every other entry fills
        // the right, so a later entry overwrites an earlier one. A failure on one entry is printed
        // and the rest still run.
        pkScoreRankModel.liveNumRank?.forEach {
            try {
                if (it.liveNum == leftLiveNum) {
                    rankLeftView.setRankUsers(it.list)
                } else {
                    rankRightView.setRankUsers(it.list)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Update scores
     *
     */
    private fun updateScores(pkScoreRankModel: PkScoreRankModel) {
        if(!isViewAlive()){
            return
        }
        var leftScore = 0L
        var rightScore = 0L
        // Uses the same side rule as updateRankUsers; a null scoreInfo leaves both scores at 0.
        pkScoreRankModel.scoreInfo?.forEach {
            if (it.liveNum == leftLiveNum) {
                leftScore = it.scoreTotal
                tvLeftScore.text = "${it.scoreTotal}"
            } else {
                rightScore = it.scoreTotal
                tvRightScore.text = "${it.scoreTotal}"
            }
        }



        try {
            // Both scores zero maps straight to 50, which avoids dividing 0 by 0.
            if (leftScore == 0L && rightScore == 0L) {
                setRankProgress(50f)
            } else {
                // Float division gives the left share in percent: left 300 and right 100 gives 300
                // / 400 * 100 = 75, so the left bar takes 75% of the width.
                val score = (leftScore + rightScore) * 1.0f
                val progress = leftScore / score * 100
                Logger.debug(TAG, "leftScore: $leftScore   rightScore: $rightScore  progress: $progress")
                val jsonObj = JSONObject()
                try {
                    jsonObj.put("leftScore", leftScore)
                    jsonObj.put("rightScore", rightScore)
                    jsonObj.put("progress", progress)
                    jsonObj.put("leftLiveNum", leftLiveNum)
                    jsonObj.put("rightLiveNum", rightLiveNum)
                    jsonObj.put("pkScoreRankModel", pkScoreRankModel.toString())
                    trackEvent("updateScoreProgress", jsonObj)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                setRankProgress(progress)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Setup backgrounds
     *
     */
    private fun setupBackgrounds() {
        if(!isViewAlive()){
            return
        }
        // Both bars share an 8 dp radius, each applied to two corners in mirrored positions, and
        // the border's 1 dp stroke uses the same radius.
        val radius = DensityUtils.dip2px(8f).toFloat()
        // 添加白色描边
        val strokeColor = Color.parseColor("#d9ffffff")
        val progressContainerBorder = ShapeBuilder(0)
            .stroke(DensityUtils.dip2px(1f), strokeColor, 0, 0)
            .cornerRadius(radius)
            .build()
        ivProgressBorder.background = progressContainerBorder



        val progressRightColors = IntArray(3)
        progressRightColors[0] = Color.parseColor("#FE657C")
        progressRightColors[1] = Color.parseColor("#FE657C")
        progressRightColors[2] = Color.parseColor("#F5AD81")
        val leftProgressBackground = ShapeBuilder(0)
            .gradientColors(progressRightColors)
            .cornerRadii(radius, 0f,0f, radius)
            .build()
        ivProgressLeft.background = leftProgressBackground

        val progressLeftColors = IntArray(3)
        progressLeftColors[0] = Color.parseColor("#81F5F4")
        progressLeftColors[1] = Color.parseColor("#65C2FE")
        progressLeftColors[2] = Color.parseColor("#65C2FE")
        val rightProgressBackground = ShapeBuilder(0)
            .gradientColors(progressLeftColors)
            .cornerRadii(0f, radius, radius, 0f)
            .build()
        ivProgressRight.background = rightProgressBackground

        ivProgressCenter.visible()


    }

    //////////////////////////////////////// Implementation starts from here ////////////////////////////////////////
    /**
     * Switch to the punishment count down tip
     *
     */
    override fun startPunishment(): PkView {
        // Switches the tip text and sets isPunishing. This keeps the final ten-second Lottie from
        // starting and stops applyRankScoreModel from restarting the PK countdown on
        // non-punishment statuses. The timer itself is not changed.
        if(!isViewAlive()){
            return this
        }
        tvTopCountDownTip.text = getString(R.string.live_str_pk_punishment_count_down_tip)
        isPunishing = true
        return this
    }

    /**
     * Set score rank
     *
     * @param score PkScoreRankModel
     * @return PkView
     */
    override fun setScoreRank(score: PkScoreRankModel, delay: Long): PkView {
        // Caller path: applies the model with the given delay and needAnchorPk true, so the
        // countdown and status can change.
        return applyRankScoreModel(score, delay, true)
    }

    /**
     * 应用排位模型
     * @param pkScoreRankModel PkScoreRankModel
     * @param animDiffMills Long
     * @param needAnchorPk 是否需要驱动主播pk，影响倒计时，状态切换等
     */
    fun applyRankScoreModel(pkScoreRankModel: PkScoreRankModel, animDiffMills: Long, needAnchorPk:Boolean = true): PkView {
        // Scores, the bar and rank users refresh whenever the view is alive. Only with
        // needAnchorPk does pkInfo drive the countdown and, for status 4, the result animation.
        // animDiffMills is subtracted from the computed remaining time.
        Logger.debug(TAG, "$pkScoreRankModel   animDiffMills: $animDiffMills   needCountDown: $needAnchorPk")
        if(!isViewAlive()){
            return this
        }
        val jsonObj = JSONObject()
        try {
            jsonObj.put("pkScoreRankModel", JsonUtils.toJson(pkScoreRankModel))
            jsonObj.put("animDiffMills", animDiffMills)
            jsonObj.put("needCountDown", needAnchorPk)
            trackEvent("setRankScoreModel", jsonObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        updateScores(pkScoreRankModel)
        updateRankUsers(pkScoreRankModel)
        if(!needAnchorPk){
            return this
        }
        // A null pkInfo leaves the timer and status untouched.
        pkScoreRankModel.pkInfo?.apply {
            when (this.pkStatus) {
                4 -> {
                    // Status 4 is handled as the punishment phase. Every such model applied with
                    // needAnchorPk restarts the timer toward penaltyEndTime and replays the result
                    // animation.
                    isPunishing = true
                    tvTopCountDownTip.text = getString(R.string.live_str_pk_punishment_count_down_tip)
                    // The time difference is multiplied by 1000 before animDiffMills is
                    // subtracted: penaltyEndTime - currentTime = 30 with animDiffMills 500 gives
                    // 29500 ms.
                    setCountDown((this.penaltyEndTime - this.currentTime)*1000-animDiffMills)
                    val winnerId = this.winnerInfo?.uid
                    var leftUid = ""
                    // leftUid comes from the scoreInfo entry whose liveNum is leftLiveNum. If no
                    // entry matches, a non-empty winnerId cannot equal it and leads to
                    // TYPE_RIGHT_WIN.
                    pkScoreRankModel.scoreInfo?.forEach {
                        if(it.liveNum == leftLiveNum){
                            leftUid = it.uid
                        }
                    }
                    // A draw when there is no winner uid or no score entries.
                    if (winnerId.isNullOrEmpty() || pkScoreRankModel.scoreInfo.isEmpty()){
                        setStatus(TYPE_DRAW)
                    } else if (leftUid == winnerId) {
                        setStatus(TYPE_LEFT_WIN)
                    } else {
                        setStatus(TYPE_RIGHT_WIN)
                    }

                }
                else -> {
                    // Once punishment has begun, later non-punishment statuses must not restart
                    // the PK countdown. startPunishment() or status 4 sets the flag, and it is
                    // never cleared here.
                    if(!isPunishing){
                        // pkEndTime - currentTime = 120 with animDiffMills 300 gives 119700 ms.
                        setCountDown((this.pkEndTime - this.currentTime)*1000-animDiffMills)
                    }
                }
            }
        }

        return this
    }

    /**
     * Set count down with specific time
     *
     * @param countDownMillis Long
     * @return PkFragment
     */
    override fun setCountDown(countDownMillis: Long): PkFragment {
        // Stores the time and rebuilds the timer through startPkCountDown. A zero or negative
        // value is passed on as it is.
        if(!isViewAlive()){
            return this
        }

        this.countDownMillis = countDownMillis
        startPkCountDown()
        val jsonObj = JSONObject()
        try {
            jsonObj.put("pkMillisInFuture", countDownMillis)
            trackEvent("startPkCountDown", jsonObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * Set pk punishment count down listener
     *
     * @param punishmentFinishCallback PunishmentFinishCallback
     * @return PkView
     */
    override fun setListener(punishmentFinishCallback: PunishmentFinishCallback): PkView {
        this.punishmentFinishCallback = punishmentFinishCallback
        return this
    }

    /**
     * Set pk id
     *
     * @param pkId String
     * @return PkView
     */
    override fun setPkId(pkId: String): PkView {
        // The tracked event reads whatever pair setPair last stored.
        this.pkId = pkId
        val jsonObj = JSONObject()
        try {
            jsonObj.put("leftLiveNum", leftLiveNum)
            jsonObj.put("rightLiveNum", rightLiveNum)
            jsonObj.put("pkId", pkId)
            trackEvent("setLiveNumAndPkId", jsonObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * Build
     *
     * @return PkView
     */
    override fun build(): PkView {
        if(!isViewAlive()){
            return this
        }
        // The destroyed flag is cleared so a fragment reused after release() can play animations
        // again.
        isDestroyed = false
        // Each call replays the intro, restyles the bar and subscribes rankMessageListener again.
        startIntroAnims()
        setupBackgrounds()
        subscribeRankMessages()
        return this
    }

    /**
     * Set status
     *
     * @param type Int
     * @return PkView
     */
    override fun setStatus(type: Int): PkView {
        if(!isViewAlive()){
            return this
        }
        val jsonObj = JSONObject()
        try {
            jsonObj.put("pkType", type)
            trackEvent("startPkResultAnim", jsonObj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Any other type is only tracked.
        when (type) {
            TYPE_LEFT_WIN -> {
                startLeftWinAnim()
            }

            TYPE_RIGHT_WIN -> {
                startRightWinAnim()
            }
            TYPE_DRAW -> {
                startDrawAnim()
            }
            else -> {
            }
        }
        return this
    }

    /**
     * Set pair
     *
     * @param leftId String
     * @param rightId String
     * @return PkView
     */
    override fun setPair(leftId: String, rightId: String): PkView {
        // These live numbers decide sides everywhere: scoreInfo and liveNumRank entries matching
        // leftId go left, and all others go right.
        leftLiveNum = leftId
        rightLiveNum = rightId
        return this
    }

    //////////////////////////////////////// Implementation ends ////////////////////////////////////////

    /**
     * Unsubscribe messages and release animations and count down
     *
     */
    override fun release() {
        // Unsubscribes from rank messages and sets isDestroyed, so pending SVGA parses and lottie
        // end callbacks return early.
        LiveMsgDispatcher.removeObserverGlobal(rankMessageListener)
        isDestroyed = true
        releaseAnimations()
        // Only the timer is released. isPunishing, remainingSeconds and the cached edge widths
        // keep their values for a later build().
        cancelCountDown()
    }

    /**
     * Registers forever on a global dispatcher; the only removal in this class is in release().
     * The listener also drops messages while isDestroyed is true.
     */
    override fun subscribeRankMessages() {
        // Subscribe message
        LiveMsgDispatcher.observeForeverGlobal(
            "albevo://pk_rank",
            rankMessageListener
        )
    }
}
