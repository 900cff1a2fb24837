/*
 * Hosts the live-room list screen. When the view is created, it initialises image loading and an
 * HTTP response cache, wires the title bar (back, search, create room), paints a gradient
 * background and adds a KyLiveFragment into roomListContainer. A create-room click sends a track
 * event and then either starts live through LiveSynthesizeStartPresenter when the user is logged
 * in, or routes to login and retries the start after an OK result with request code 100.
 * Presenters come from createPresenters and are looked up by class with findPresenter.
 */
package com.albevo.sdk.app.live.home.synthesize

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.http.HttpResponseCache
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.live.dialog.LiveTipDialog
import com.albevo.sdk.app.live.home.KyLiveFragment
import com.albevo.sdk.app.ui.room.report.LiveJumpReportPresenter
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.uicore.mvp.TrackExposeFragment
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.basic.utils.StorageUtils
import com.albevo.sdk.business.business.live.model.RoomConfigModel
import com.lanrenex.base.compass.Compass
import com.lanrenex.base.compass.CompassRequestBuilder
import app.account.UserSession.AppConfig
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import java.io.File
import java.io.IOException

class KyLiveSynthesizeFragmentV2 : TrackExposeFragment(), LiveSynthesizeCallback {
    companion object Factory {
        /**
         * Only "index" is stored; initViews reads it with -1 as the default, so the back button
         * shows only for index 0 in standalone mode.
         */
        fun newInstance(index: Int): KyLiveSynthesizeFragmentV2 {
            val bundle = Bundle()
            bundle.putInt("index", index)
            val fragment = KyLiveSynthesizeFragmentV2()
            fragment.arguments = bundle
            return fragment
        }

        fun newInstanceWithSelection(index: Int, isDefaultSelected: Boolean): KyLiveSynthesizeFragmentV2 {
            val fragment = KyLiveSynthesizeFragmentV2()
            val bundle = Bundle()
            bundle.putInt("index", index)
            bundle.putBoolean("isDefaultSelected", isDefaultSelected)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lazy, so getString runs only once the fragment is attached; onCreate reads it first for
     * setTrackInfo, and it is reused as the tracked page title.
     */
    private val pageTitle by lazy { getString(R.string.track_channel_live_list_voice) }

    private fun installHttpCache() {
        if (context == null) {
            return
        }
        val context: Context = requireContext()
        val httpCacheDir: File = StorageUtils.getFilesDirectory(context)
        try {
            // 134217728 bytes is 128 × 1024 × 1024, a 128 MiB cache in an "svga" folder under the
            // app files directory; an IOException from install is only printed.
            HttpResponseCache.install(File(httpCacheDir, "svga"), 134217728L)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun initViews(view: View) {
        ImageLoader.init()
        installHttpCache()

        val back = view.findViewById<View>(R.id.back)
        // Missing arguments and a missing key both give -1, which hides the back button.
        val index = if (arguments != null) arguments!!.getInt("index", -1) else -1
        if (AppConfig.isStandaloneMode() && index == 0) {
            back.visible()
            back.setOnClickListener {
                onBackClick(it)
            }
        } else {
            back.gone()
        }

        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = getString(R.string.live_title)
        view.findViewById<View>(R.id.navSearch).setOnClickListener {
            onSearchClick(it)
        }
        val navCreateHome = view.findViewById<View>(R.id.navCreateHome)
        navCreateHome.visibility = View.VISIBLE
        navCreateHome.setOnClickListener {
            onCreateRoomClick(1, it)
        }
        val ivBack = view.findViewById<ImageView>(R.id.ivBackground)
        // Vertical gradient (angle 90) from a fully transparent white to an opaque #30E4E5.
        ivBack.background = ShapeBuilder(0)
            .angle(90f)
            .gradientColors(
                intArrayOf(
                    Color.parseColor("#00FFFFFF"), Color.parseColor("#30E4E5")
                )
            )
            .build()

        // Added only when the container has no child list fragment yet; it is never replaced or removed here.
        if (childFragmentManager.findFragmentById(R.id.roomListContainer) == null) {
            childFragmentManager
                .beginTransaction()
                .add(R.id.roomListContainer, KyLiveFragment.newInstance(false, 1))
                .commit()
        }
    }

    /**
     * The LiveSynthesizeCallback config callbacks are no-ops, so a loaded config or a config error
     * has no effect on this screen.
     */
    @Override
    override fun configLoaded(config: RoomConfigModel?, fromCache: Boolean) {

    }

    @Override
    override fun configLoadedError(msg: String?, t: Throwable?) {

    }

    private fun onTipConfirm(view: View) {}

    /**
     * Guards against clicks that arrive after the view is torn down or the fragment is detached.
     */
    private fun onBackClick(view: View) {
        if (!isViewAlive()) {
            return
        }
        if (activity != null) {
            activity!!.onBackPressed()
        }
    }

    private fun onSearchClick(view: View) {
        Compass.navigate(this, "/live/search")
    }

    /**
     * A null context returns before anything else; otherwise every click first sends a track event
     * with empty remarks.
     */
    private fun onCreateRoomClick(roomType: Int, view: View) {
        if (context == null) {
            return
        }

        TrackReporter.trackKylClickRemarks(
            pageTitle,
            getString(R.string.live_track_live_start_button),
            ""
        )

        // In standalone mode, room type 3 only builds a tip dialog whose confirm handler does
        // nothing, and the start flow stops here.
        if (AppConfig.isStandaloneMode() && roomType == 3) {
            LiveTipDialog.Builder(context)
                .setMessageRes(R.string.live_video_need_create_room_tip)
                .setConfirmButton(R.string.confirm) { clickedView -> this.onTipConfirm(clickedView) }
                .build()
            return
        }

        if (AppConfig.isLoggedIn()) {
            findPresenter(LiveSynthesizeStartPresenter::class.java).startLive(
                context,
                pageTitle,
                roomType
            )
        } else {
            // onLoginResult matches request code 100, and roomType is captured in the callback so
            // that the same room type is started after login.
            CompassRequestBuilder(this, "/login")
                .withRequestCode(100)
                .setResultCallback { requestCode: Int, resultCode: Int, intent: Intent? ->
                    onLoginResult(roomType, requestCode, resultCode, intent)
                }
                .navigate()
        }
    }

    /**
     * Live starts only when login returns RESULT_OK with code 100; a cancelled or failed login
     * does nothing.
     */
    private fun onLoginResult(roomType: Int, requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == 100) {
            findPresenter(LiveSynthesizeStartPresenter::class.java).startLive(
                context,
                pageTitle,
                roomType
            )
        }
    }

    @Override
    override fun onFirstVisible() {
        super.onFirstVisible()
        // Runs after the base first-visible handling and reports the live page through the
        // presenter created in createPresenters.
        findPresenter(LiveJumpReportPresenter::class.java).reportLivePage()
    }

    @Override
    override fun createPresenters(): Array<MvpPresenter> {
        // Both presenters are created here so findPresenter can look them up by class later.
        return arrayOf(LiveJumpReportPresenter(), LiveSynthesizeStartPresenter(this))
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTrackInfo(pageTitle, pageTitle)
    }

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The stub layout is inflated without attaching it to the container, because the fragment
        // manager attaches the returned view itself.
        val rootView: View =
            inflater.inflate(R.layout.fragment_live_synthesize_fragment_stub2, container, false)
        // Views are wired while inflating, before the fragment has a view; installHttpCache needs
        // only the context.
        initViews(rootView)
        return rootView

    }


}
