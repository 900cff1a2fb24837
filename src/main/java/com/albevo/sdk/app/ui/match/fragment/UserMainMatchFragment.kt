/*
 * Runs a matching page. It inflates the layout, subscribes to LiveMirror events and hands network
 * work to three presenters, whose callbacks then update the views. The shared
 * RoomEntryHelper.matchIdle flag picks what a start tap does: either play the looping AnimView
 * video and request a match, or offer to cancel one. onChangeMatchSuccess sets matchIdle to false,
 * and showStartState (reached from a clear or a match-success message) sets it back to true. The
 * video is copied once from assets into CachePaths.Anim.DIR and played from there, and the player
 * callbacks hide or restore the cover and avatar. Exposure changes gate taps, fire start and end
 * tracking, and clear the match when the page stops being visible.
 */
package com.albevo.sdk.app.ui.match.fragment

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.albevo.sdk.app.R
import com.albevo.sdk.app.live.dialog.LiveTipDialog
import com.albevo.player.v2.uicore.PermissionActivity
import com.albevo.sdk.app.signature.ActionCallback
import com.albevo.sdk.app.signature.match.MatchTrackManager
import com.albevo.sdk.app.signature.match.mvp.SaveUserMatchInfoPresenter
import com.albevo.sdk.app.signature.match.mvp.SaveUserMatchInfoView
import com.albevo.sdk.app.signature.match.mvp.UserMatchActionPresenter
import com.albevo.sdk.app.signature.match.mvp.UserMatchActionView
import com.albevo.sdk.app.signature.match.mvp.UserMatchInitInfoPresenter
import com.albevo.sdk.app.signature.match.mvp.UserMatchInitInfoView
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.ui.main.LiveIndexActivity
import com.albevo.sdk.app.ui.match.dialog.BottomUserMatchFilterActionFragment
import com.albevo.sdk.app.ui.match.dialog.UserMatchSuccessDialogFragment
import com.albevo.sdk.app.ui.match.dialog.UserSexDialogFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.uicore.mvp.TrackExposeFragment
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.loadImageWithBorder
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.utils.FileUtils
import com.albevo.sdk.basic.utils.MainHandler
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.match.model.UserMatchInitInfoModel
import com.albevo.sdk.business.business.model.room.UserMatchSuccessMessageModel
import com.lanrenex.base.compass.Compass
import com.lanrenex.base.livemirror.LiveMirror
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.mix.Resource
import com.tencent.qgame.animplayer.util.ScaleType
import app.account.UserSession
import app.login.room.CachePaths
import app.login.room.RoomEntryHelper
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import com.albevo.sdk.basic.utils.StringUtils
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Implements the three presenter view interfaces and IAnimListener, so the presenters and the
 * AnimView report back through the overrides below.
 */
class UserMainMatchFragment : TrackExposeFragment(), UserMatchInitInfoView, SaveUserMatchInfoView, UserMatchActionView, IAnimListener {
    private var startButton: ImageView? = null
    /**
     * Set only by onUserVisibleChanged; while false the start button ignores taps.
     */
    private var isExposed = false
    private var userInfoLayout: RelativeLayout? = null
    /**
     * Once false (profile complete, or the "liveUserPrefectUserInfoGone" event), showStartState
     * and onChangeMatchSuccess no longer touch the profile prompt.
     */
    private var userInfoEnabled = true
    /**
     * Kept so that a match-success message can dismiss an open cancel prompt.
     */
    private var tipDialog: LiveTipDialog? = null
    private var animView: AnimView? = null
    private var coverView: ImageView? = null
    private var avatarView: ImageView? = null
    /**
     * Pixel size, computed once when the fragment is constructed and reused each time the avatar
     * is re-centred.
     */
    private val avatarSize = DensityUtils.dp2px(92f)

    /**
     * Called from onCreateView, so every observer registered here is tied to the view lifecycle
     * and is dropped with the view.
     */
    fun initView(rootView: View) {
        // A match-success message returns the page to its idle state first, then closes any cancel
        // prompt and shows the success dialog.
        LiveMirror.get().observe(viewLifecycleOwner, "liveUserMatchSuccessMessage",
            UserMatchSuccessMessageModel::class.java) { model ->
            showStartState()
            tipDialog?.dismiss()
            UserMatchSuccessDialogFragment().showDialog(childFragmentManager, model)
        }

        LiveMirror.get().observe(viewLifecycleOwner, "liveUserPrefectUserInfoGone", String::class.java) {
            userInfoEnabled = false
            userInfoLayout?.gone()
        }

        // Loads init info with the refresh flag set, so onMatchInitInfoLoaded only caches the
        // result in MatchTrackManager and opens no dialog.
        LiveMirror.get().observeSticky(viewLifecycleOwner, "liveUserMatchRefreshCache", Int::class.java) {
            findPresenter(UserMatchInitInfoPresenter::class.java).loadMatchInitInfo(1, true)
        }

        // Any value posted on this event starts the location permission flow.
        LiveMirror.get().observe(viewLifecycleOwner, "liveUserMatchAmapLocation", String::class.java) {
            requestLocationPermission()
        }

        val backView = rootView.findViewById<View>(R.id.back)
        // The index comes from newInstance and is -1 when no arguments were set; the back button
        // appears only outside the host app and only at index 0.
        val index = arguments?.getInt("index") ?: -1
        if (!UserSession.AppConfig.isHostApp() && index == 0) {
            backView?.visibility = View.VISIBLE
            backView?.setClickAction {
                // Skips the back action when the page is not visible to the user or the fragment
                // has no activity.
                if (isVisibleToUser() && activity != null) {
                    activity!!.onBackPressed()
                }
            }
        }

        rootView.findViewById<ImageView>(R.id.ivUserMatchFilter).setClickAction {
            BottomUserMatchFilterActionFragment().showInContext(it.context)
        }

        userInfoLayout = rootView.findViewById(R.id.rlPrefectUserInfo)
        userInfoLayout?.background = ShapeBuilder(0).cornerRadius(8f)
            .solidColor(Color.parseColor("#e0ffffff")).build()
        // Loads without the refresh flag, so onMatchInitInfoLoaded runs its profile checks and
        // opens the dialog for the first missing field.
        userInfoLayout?.setClickAction {
            findPresenter(UserMatchInitInfoPresenter::class.java).loadMatchInitInfo(1)
        }

        startButton = rootView.findViewById(R.id.ivUserMatchStart)
        // The button must exist and sit in a ConstraintLayout; the non-null cast throws otherwise.
        val layoutParams = startButton?.layoutParams as ConstraintLayout.LayoutParams
        // Places the button at three quarters of the screen height, e.g. a 2000 px tall screen
        // gives a 1500 px top margin.
        layoutParams.topMargin = (DensityUtils.getScreenHeight(requireContext()) * 0.75f).toInt()
        startButton?.layoutParams = layoutParams
        // Taps are ignored until the page has been exposed. matchIdle true means the idle
        // state, so a tap starts the animation and requests matching. Otherwise a match is in
        // progress and the dialog offers to clear it.
        startButton?.setClickAction {
            if (!isExposed) return@setClickAction
            if (RoomEntryHelper.matchIdle) {
                startPlay()
                trackMatchInfo()
                findPresenter(UserMatchActionPresenter::class.java).changeMatchStatus(RoomEntryHelper.matchGender)
            } else {
                tipDialog = LiveTipDialog.Builder(requireContext())
                    .setMessage(getString(R.string.live_match_cancel_confirm))
                    .setGravity(Gravity.CENTER)
                    .setCancelButton(R.string.confirm) {
                        findPresenter(UserMatchActionPresenter::class.java).clearMatch()
                    }
                    .setConfirmButton(R.string.cancel) { }
                    .build()
            }
        }

        // The loop count of Int.MAX_VALUE keeps the video repeating until stopPlay is called. Only
        // the mix resource tagged "tag1" is filled, with the user's avatar.
        animView = rootView.findViewById<AnimView>(R.id.player)?.apply {
            setAnimListener(this@UserMainMatchFragment)
            setScaleType(ScaleType.CENTER_CROP)
            setLoop(Int.MAX_VALUE)
            setFetchResource(object : EmptyResourceFetcher() {
                override fun fetchImage(resource: Resource, result: (Bitmap) -> Unit) {
                    if (resource.tag == "tag1") loadAvatarBitmap(result)
                }
            })
        }

        coverView = rootView.findViewById(R.id.ivCover)
        avatarView = rootView.findViewById(R.id.ivAvatar)
        // The avatar is loaded with a translucent white border and then centred at avatarSize.
        avatarView?.also { avatar ->
            val url = UserSession.avatar
            avatar.loadImageWithBorder(url, borderWidth = 2f, borderColor = Color.parseColor("#d9ffffff"))
            updateAvatarSize(avatarSize)
        }

        rootView.findViewById<View>(R.id.navSearch).setOnClickListener {
            Compass.navigate(this, "/live/search")
        }
    }

    /**
     * Centres ivAvatar on all four parent edges with a fixed width and height. The work is posted
     * to the UI thread, and the avatar's parent must be a ConstraintLayout for the cast to hold.
     */
    private fun updateAvatarSize(size: Int) {
        if (avatarView == null) return
        activity?.runOnUiThread {
            ConstraintSet().apply {
                connect(R.id.ivAvatar, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(R.id.ivAvatar, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(R.id.ivAvatar, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(R.id.ivAvatar, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                constrainWidth(R.id.ivAvatar, size)
                constrainHeight(R.id.ivAvatar, size)
            }.applyTo(avatarView!!.parent as ConstraintLayout)
        }
    }

    /**
     * Hands the result callback the user's avatar, or the bundled default bitmap when Glide fails
     * or clears the load. The default drawable must be a BitmapDrawable.
     */
    private fun loadAvatarBitmap(result: (Bitmap) -> Unit) {
        val defaultBitmap = (resources.getDrawable(R.drawable.icon_user_match_default_avatar)
                    as BitmapDrawable).bitmap
        Glide.with(requireContext()).asBitmap()
            .load(UserSession.avatar)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) { result(defaultBitmap) }
                override fun onLoadFailed(errorDrawable: Drawable?) { result(defaultBitmap) }
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    result(resource)
                }
            })
    }

    /**
     * Makes sure matching_anim.mp4 exists under CachePaths.Anim.DIR before play runs. If the
     * directory or the file is missing, the asset is copied and play runs later on the main
     * thread; if the file exists, play runs at once. A null play, as in onFirstVisible, only fills
     * the cache. Any exception falls back to onVideoComplete, which shows the cover and avatar
     * again.
     */
    private fun prepareVideo(play: ((file: File) -> Unit)?) {
        val animDir = CachePaths.Anim.DIR
        val outDir = File(animDir)
        try {
            if (!outDir.exists()) {
                outDir.mkdirs()
                copyAssetsToStorage(animDir, "matching_anim.mp4", play)
            } else {
                val videoFile = File(animDir, "matching_anim.mp4")
                if (!videoFile.exists()) {
                    copyAssetsToStorage(animDir, "matching_anim.mp4", play)
                } else {
                    play?.invoke(videoFile)
                }
            }
        } catch (e: Exception) {
            onVideoComplete()
        }
    }

    /**
     * Returns silently when the fragment has no context. The play callback is posted to the main
     * handler after the copy, so the player is started on the main thread.
     */
    private fun copyAssetsToStorage(dir: String, asset: String, play: ((File) -> Unit)?) {
        val ctx = context ?: return
        FileUtils.copyAssetAsync(ctx, dir, asset) {
            MainHandler.handler.post { play?.invoke(File(dir, asset)) }
        }
    }

    /**
     * Restores the idle state: the video stops, the prompt shows again if it is still enabled,
     * matchIdle becomes true and the button shows the start image.
     */
    private fun showStartState() {
        stopPlayback()
        if (userInfoEnabled) userInfoLayout?.visible()
        RoomEntryHelper.matchIdle = true
        startButton?.setBackgroundResource(R.drawable.icon_user_match_start)
    }

    private fun requestLocationPermission() {
        // Location runs through the host's handler: initLocation sets it up, requestLocation asks
        // for the city, stopLocation stops it.
        val location = UserSession.AppConfig.getGlobalHandler()
        location?.initLocation(requireContext())
        // The permission result picks the branch: a denial stops location, and a grant asks for
        // the city through CityPickCallback.
        PermissionActivity.start(
            requireContext(),
            PermissionActivity.PermissionRequest.of(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
                .withCallback(object : PermissionActivity.PermissionCallback {
                    override fun onDenied() {
                        location?.stopLocation()
                    }
                    override fun onGranted() {
                        location?.requestLocation(CityPickCallback(this@UserMainMatchFragment))
                    }
                })
        )
    }

    /**
     * Holds the fragment so that a located city can be passed to its SaveUserMatchInfoPresenter.
     */
    private class CityPickCallback(private val parent: UserMainMatchFragment) : ActionCallback {
        override fun onAction(code: Int, cityName: String, provinceName: String, cityCode: String) {
            // Code 0 carries a located city, which is saved as the match location. In both
            // branches location updates stop after the first callback.
            if (code == 0) {
                parent.findPresenter(SaveUserMatchInfoPresenter::class.java).saveLocation(provinceName, cityName)
                UserSession.AppConfig.getGlobalHandler()?.stopLocation()
            } else {
                UserSession.AppConfig.getGlobalHandler()?.stopLocation()
            }
        }
    }

    /**
     * Plays once the cached file is ready, and switches LiveIndexActivity to full screen when that
     * is the host activity.
     */
    private fun startPlay() {
        prepareVideo { file ->
            animView?.startPlay(file)
            (activity as? LiveIndexActivity)?.showFullScreen()
        }
    }

    /**
     * Reverses startPlay: the cover and avatar are shown, the video stops and LiveIndexActivity
     * returns to normal screen.
     */
    private fun stopPlayback() {
        coverView?.visible()
        avatarView?.visible()
        animView?.stopPlay()
        (activity as? LiveIndexActivity)?.showNormalScreen()
    }

    /**
     * Reports the user's profile with the match click. It needs the selection cached by
     * onMatchInitInfoLoaded and returns early when there is none or sex is -1. Sex 0 maps to the
     * first label and any other value to the second. The built object is also stored through
     * MatchTrackManager.setExtraJson before it is wrapped and sent.
     */
    private fun trackMatchInfo() {
        val selected = MatchTrackManager.getMatchProgressSelect() ?: return
        if (selected.sex == -1) return

        val root = JSONObject()
        root.put("性别", if (selected.sex == 0) "男" else "女")

        val cities = JSONArray().apply {
            put(selected.province)
            put(selected.city)
        }
        root.put("城市", cities)
        root.put("年龄标签", selected.age_group_ch)
        root.put("爱好标签", MatchTrackManager.toJsonArray(selected.hobby_ch))
        root.put("自我介绍", selected.signature)

        MatchTrackManager.setExtraJson(root)

        val extras = JSONObject().apply {
            put("我的资料", root)
        }
        TrackReporter.trackKylElementWithChannel(
            "匹配页",
            "匹配按钮",
            "点击",
            extras.toString()
        )
    }

    /**
     * Every error toast in this fragment falls back to the network_error string when the message
     * is null.
     */
    override fun onSaveMatchInfoError(errorMsg: String?) {
        ToastUtils.show(requireContext(), errorMsg ?: getString(R.string.network_error))
    }

    /**
     * Runs the first, non-refresh load (code 0) so the profile checks run, and copies the video
     * ahead of the first tap.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        findPresenter(UserMatchInitInfoPresenter::class.java).loadMatchInitInfo(0)
        prepareVideo(null)
    }

    /**
     * isExposed is updated before branching, so taps are accepted only while the page is exposed.
     */
    override fun onUserVisibleChanged(isExposure: Boolean) {
        super.onUserVisibleChanged(isExposure)
        isExposed = isExposure
        if (isExposure) {
            TrackReporter.trackKylElementWithChannel(
                "匹配页",
                "匹配页开始曝光",
                "开始曝光",
                ""
            )
            findPresenter(UserMatchInitInfoPresenter::class.java).loadMatchInitInfo(1, true)
        } else {
            TrackReporter.trackKylElementWithChannel(
                "匹配页",
                "匹配页结束曝光",
                "结束曝光",
                ""
            )
            // Leaving the page stops the video and clears the match; a successful clear returns to
            // showStartState through onClearMatchSuccess.
            animView?.stopPlay()
            findPresenter(UserMatchActionPresenter::class.java).clearMatch()
        }
    }

    /**
     * The animation was started before the request, so a failed match request stops it again.
     */
    override fun onChangeMatchError(errorMsg: String?) {
        stopPlayback()
        ToastUtils.show(requireContext(), errorMsg ?: getString(R.string.network_error))
    }

    override fun onClearMatchError(errorMsg: String?) {
        ToastUtils.show(requireContext(), errorMsg ?: getString(R.string.network_error))
    }

    /**
     * findPresenter calls in this fragment look these instances up by class.
     */
    override fun createPresenters(): Array<MvpPresenter> =
        arrayOf(UserMatchInitInfoPresenter(this),
            UserMatchActionPresenter(this), SaveUserMatchInfoPresenter(this))

    /**
     * A refresh load only caches info and its in-progress selection for tracking. Any other load
     * walks the profile checks.
     */
    override fun onMatchInitInfoLoaded(
        code: Int,
        info: UserMatchInitInfoModel,
        isRefreshInfo: Boolean
    ) {
        if (isRefreshInfo) {
            MatchTrackManager.setMatchInitInfo(info)
            MatchTrackManager.setMatchProgressSelect(info.inProgress)
            return
        }
        // Checks run in order and the first missing field wins. For example, sex set with province
        // and city both empty gives step 1; with a location set but ageGroup -1 it gives step 2;
        // then empty hobby gives 3 and empty signature gives 4.
        with(info.inProgress) {
            if (sex == -1) {
                userInfoLayout?.visible()
                val sexDialog = UserSexDialogFragment()
                // fragmentManager may be null, and then no sex dialog is shown.
                fragmentManager?.let { sexDialog.showDialog(it) }
            } else if (StringUtils.isEmpty(province) && StringUtils.isEmpty(city)) {
                userInfoLayout?.visible()
                RoomEntryHelper.userStep = 1
                RoomEntryHelper.showUserInfoDialog(fragmentManager, code, info)
            } else if (ageGroup == -1) {
                userInfoLayout?.visible()
                RoomEntryHelper.userStep = 2
                RoomEntryHelper.showUserInfoDialog(fragmentManager, code, info)
            } else if (StringUtils.isEmpty(hobby)) {
                userInfoLayout?.visible()
                RoomEntryHelper.userStep = 3
                RoomEntryHelper.showUserInfoDialog(fragmentManager, code, info)
            } else if (StringUtils.isEmpty(signature)) {
                userInfoLayout?.visible()
                RoomEntryHelper.userStep = 4
                RoomEntryHelper.showUserInfoDialog(fragmentManager, code, info)
            } else {
                // A complete profile hides the prompt and sets userInfoEnabled to false, so later
                // state changes keep it hidden.
                userInfoLayout?.gone()
                userInfoEnabled = false
            }
        }
    }

    override fun onMatchInitInfoError(errorMsg: String?) {
        ToastUtils.show(requireContext(), errorMsg ?: getString(R.string.network_error))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page title is used for both tracking values.
        getString(R.string.live_match_title).let { setTrackInfo(it, it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_live_match_layout, container, false)
        initView(root)
        // Reloads the bordered avatar whenever the profile avatar event is posted.
        LiveMirror.get().observeSticky(viewLifecycleOwner, "profileUpdateAvatar",
            String::class.java) {
            avatarView?.also { avatar ->
                val url = UserSession.avatar
                avatar.loadImageWithBorder(url, borderWidth = 2f,
                    borderColor = Color.parseColor("#d9ffffff"))
            }
        }
        return root
    }

    override fun onSaveMatchInfoSuccess() {}

    override fun onFailed(errorType: Int, errorMsg: String?) {
    }

    /**
     * Pausing stops the video but leaves matchIdle and the button image unchanged.
     */
    override fun onPause() {
        super.onPause()
        animView?.stopPlay()
    }

    override fun onVideoStart() {}

    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
        // Frame 1 means the video is already drawing, so the static cover and avatar are hidden on
        // the UI thread.
        if (frameIndex == 1) {
            activity?.runOnUiThread {
                coverView?.gone()
                avatarView?.gone()
            }
        }
    }

    /**
     * Restores the cover and avatar and re-centres the avatar after playback ends.
     */
    override fun onVideoComplete() {
        activity?.runOnUiThread {
            coverView?.visible()
            avatarView?.visible()
            updateAvatarSize(avatarSize)
        }
    }

    /**
     * Same restore as onVideoComplete, for when the player is torn down.
     */
    override fun onVideoDestroy() {
        activity?.runOnUiThread {
            coverView?.visible()
            avatarView?.visible()
            updateAvatarSize(avatarSize)
        }
    }

    /**
     * Returning true accepts every config the player reports.
     */
    override fun onVideoConfigReady(config: AnimConfig): Boolean = true

    override fun onClearMatchSuccess() = showStartState()

    /**
     * This switches to the matching state: matchIdle false makes the next tap offer to cancel,
     * and the button shows the cancel image.
     */
    override fun onChangeMatchSuccess() {
        // The prompt is hidden only while still enabled, mirroring showStartState, which shows it
        // again.
        if (userInfoEnabled) userInfoLayout?.gone()
        RoomEntryHelper.matchIdle = false
        startButton?.setBackgroundResource(R.drawable.icon_user_match_cancel)
    }

    companion object {
        private const val TAG = "MatchContentFragment"

        /**
         * The index is read back in initView to decide whether the back button is shown.
         */
        @JvmStatic
        fun newInstance(index: Int): UserMainMatchFragment {
            val args = Bundle().apply { putInt("index", index) }
            return UserMainMatchFragment().apply { arguments = args }
        }
    }
}
