/*
 * Runs a karaoke home page: onCreateView inflates a shell with a shimmer placeholder, and
 * onFirstVisible passes the cached RoomConfigModel to configLoaded, which inflates the synthesize
 * layout off the main thread and then wires up the page in initView. LiveSynthesizeStartPresenter
 * reports config loads back through configLoaded or configLoadedError. Errors show a retry view
 * that reloads through showLoading. contentView must be set by onCreateView before configLoaded
 * runs, because configLoaded does nothing while it is null. A teenager-mode observer registered in
 * onCreate can hide the room list at any time after that.
 */
package com.albevo.sdk.app.karaok.home

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.http.HttpResponseCache
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.lifecycle.Observer
import com.albevo.sdk.app.R
import com.albevo.sdk.app.live.home.KyLiveSubFragment
import com.albevo.sdk.app.live.home.synthesize.LiveSynthesizeCallback
import com.albevo.sdk.app.live.home.synthesize.LiveSynthesizeSimmerLayout
import com.albevo.sdk.app.live.home.synthesize.LiveSynthesizeStartPresenter
import com.albevo.sdk.app.live2.VoiceRoomHost
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.ui.common.refresh.RefreshError
import com.albevo.sdk.app.ui.room.report.LiveJumpReportPresenter
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.uicore.mvp.TrackExposeFragment
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.utils.ImageLoader
import com.albevo.sdk.basic.utils.StorageUtils
import com.albevo.sdk.business.business.live.model.RoomConfigModel
import com.albevo.sdk.business.db.DBContext
import com.lanrenex.base.compass.Compass
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession
import app.login.room.RoomEntryHelper
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import java.io.File
import java.io.IOException

/**
 * Implements LiveSynthesizeCallback so that the presenter created in createPresenters can deliver
 * config results to configLoaded and configLoadedError.
 */
class HomeKaraokFragment : TrackExposeFragment(), LiveSynthesizeCallback {

    private val rootLayout by lazy { findViewNonNull<FrameLayout>(R.id.root) }

    private val refreshErrorStub by lazy { findViewNonNull<ViewStub>(R.id.refreshErrorViewStub) }

    private val shimmerLayout by lazy { findViewNonNull<LiveSynthesizeSimmerLayout>(R.id.shimmerLayout) }

    /**
     * Holds the view returned by the latest onCreateView. It is null before that, and every lookup
     * through it then quietly finds nothing.
     */
    private var contentView: View? = null
    /**
     * Built on the first configLoadedError and reused afterwards, because a ViewStub can be
     * inflated only once.
     */
    private var refreshError: RefreshError? = null
    /**
     * Set only in initView, so a teenager event that arrives earlier cannot show the placeholder.
     */
    private var teenageLayout: FrameLayout? = null

    // Teenager mode: hides the minimized room and the room list, shows the teenager placeholder
    private val beTeenagerObserver = Observer<String> { beTeenagerText ->
        val activity = getHostActivity()
        activity?.getMinimizeView()?.gone()
        contentView?.findViewById<View>(R.id.roomListContainer)?.gone()
        teenageLayout?.let {
            it.visible()
            // Expects the first child of teenageView to be an ImageView; the cast throws if the
            // layout changes.
            ImageLoader.load(it.getChildAt(0) as ImageView, R.drawable.teenager)
        }
    }

    companion object {

        /**
         * The index is read in initView. In standalone mode, index 0 is the only case that shows
         * the back button.
         */
        @JvmStatic
        fun newInstance(index: Int) = HomeKaraokFragment().apply {
            val args = Bundle()
            args.putInt("index", index)
            arguments = args
        }

        @JvmStatic
        fun newInstanceSelected(index: Int, isDefaultSelected: Boolean): HomeKaraokFragment {
            return HomeKaraokFragment().apply {
                val args = Bundle()
                args.putInt("index", index)
                args.putBoolean("isDefaultSelected", isDefaultSelected)
                arguments = args
            }
        }
    }

    private fun getHostActivity(): VoiceRoomHost? {
        return activity as? VoiceRoomHost
    }

    /**
     * Installs the process-wide HttpResponseCache in an "svga" folder under the app files
     * directory, capped at 128 × 1024 × 1024 = 134,217,728 bytes. If the install fails, the
     * exception is printed and the page runs without a cache.
     */
    private fun installHttpCache() {
        if (!isViewAlive()) return
        val cacheDir = StorageUtils.getFilesDirectory(requireContext())
        try {
            HttpResponseCache.install(
                File(
                    cacheDir,
                    "svga"
                ), 128 * 1024 * 1024.toLong()
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Called from onSynthesizeInflated, so it runs only after the asynchronously inflated layout
     * has been added to rootLayout.
     */
    private fun initView() {
        ImageLoader.init()
        installHttpCache()
        contentView?.findViewById<ImageView>(R.id.ivBackground)?.background =
            ShapeBuilder(GradientDrawable.RECTANGLE).angle(90f).gradientColors(
                intArrayOf(
                    Color.parseColor("#00FFFFFF"),
                    Color.parseColor("#30E4E5")
                )
            ).build()
        val btnBack = contentView?.findViewById<View>(R.id.back)
        // Bundle.getInt returns 0 for a missing key, so -1 applies only when there are no
        // arguments at all, and then the back button stays hidden.
        val index = arguments?.getInt("index") ?: -1
        if (UserSession.AppConfig.isStandaloneMode() && index == 0) {
            btnBack?.visibility = View.VISIBLE
            btnBack?.setClickAction {
                if (isViewAlive()) {
                    activity?.let {
                        it.onBackPressed()
                    }
                }
            }
        }
        val pageTitle = getString(R.string.live_str_karaok_tip)
        contentView?.findViewById<View>(R.id.navCreateHome)?.setClickAction {
            if (!isViewAlive()) return@setClickAction
            TrackReporter.trackKylElementClick(
                getString(R.string.live_track_home_ktv),
                0,
                getString(R.string.live_track_live_start_button),
                ""
            )
            // A logged-in user starts a live session at once. Otherwise the "/login" route opens
            // with request code 100, and the session starts only if that same code comes back with
            // RESULT_OK.
            if (UserSession.AppConfig.isLoggedIn()) {
                findPresenter(LiveSynthesizeStartPresenter::class.java).startLive(context, pageTitle, 2)
            } else {
                CompassRequestBuilder(this@HomeKaraokFragment, "/login")
                    .withRequestCode(100)
                    .setResultCallback { requestCode, resultCode, data ->
                        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
                            findPresenter(LiveSynthesizeStartPresenter::class.java).startLive(context, pageTitle, 2)
                        }
                    }.start()
            }
        }
        contentView?.findViewById<View>(R.id.navSearch)?.setClickAction {
            Compass.navigate(this@HomeKaraokFragment, "/live/search")
        }
        teenageLayout = contentView?.findViewById(R.id.teenageView)
        // Each call to initView adds another KyLiveSubFragment into roomListContainer.
        // commitAllowingStateLoss lets the add go through even after the state has been saved.
        childFragmentManager.beginTransaction()
            .add(
                R.id.roomListContainer,
                KyLiveSubFragment.newInstance("hot", 0, pageTitle, 2)
            ).commitAllowingStateLoss()
        // Replays the observer with empty text so that teenager mode applies now that
        // teenageLayout exists.
        if (RoomEntryHelper.handled) {
            beTeenagerObserver.onChanged("")
        }
    }

    /**
     * The retry path: it shows the shimmer, hides the error view and asks the presenter for a
     * fresh config, which comes back through configLoaded or configLoadedError.
     */
    private fun showLoading() {
        shimmerLayout.visibility = View.VISIBLE
        refreshError?.visibility = View.GONE
        findPresenter(LiveSynthesizeStartPresenter::class.java).loadConfig(true)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Treats the cached singleton as a successful load. If the singleton is null, configLoaded
        // asks the presenter to fetch the config instead.
        configLoaded(RoomConfigModel.getInstance(), true)
        DBContext.liveDBRepository.value
        arguments?.getInt("index")
        arguments?.getBoolean("isDefaultSelected", false)
        TrackReporter.trackKylElementClick(
            getString(R.string.live_track_home_ktv),
            1,
            getString(R.string.live_track_home_ktv),
            ""
        )
    }

    override fun createPresenters(): Array<MvpPresenter> = arrayOf(
        LiveSynthesizeStartPresenter(this),
        LiveJumpReportPresenter()
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Detach the previously created view before inflating a new one
        contentView?.run {
            (parent as? ViewGroup)?.removeView(this)
        }
        return inflater.inflate(R.layout.fragment_home_karaok_live, container, false).also {
            contentView = it
        }
    }

    /**
     * A call with success false does nothing. A successful call with a null config triggers a
     * reload. A non-null config starts async inflation that uses contentView only for layout
     * parameters, and onSynthesizeInflated attaches the result.
     */
    override fun configLoaded(config: RoomConfigModel?, success: Boolean) {
        if (!isViewAlive()) return
        if (context == null) return
        if (success && contentView != null) {
            if (config == null) {
                findPresenter(LiveSynthesizeStartPresenter::class.java).loadConfig(true)
                return
            }
            AsyncLayoutInflater(context!!).inflate(R.layout.fragment_karaok_synthesize_fragment,
                (contentView as ViewGroup)) { view, layoutResId, parent ->
                return@inflate onSynthesizeInflated(view, layoutResId, parent)
            }
        }
    }

    /**
     * Checks isViewAlive again because async inflation can finish after the view has been
     * destroyed. The shimmer is hidden only after initView has wired the page.
     */
    private fun onSynthesizeInflated(view: View, layoutResId: Int, parent: ViewGroup?) {
        if (!isViewAlive()) return
        rootLayout.addView(view)
        initView()
        shimmerLayout.visibility = View.GONE
    }

    override fun configLoadedError(msg: String?, error: Throwable?) {
        if (refreshError == null) {
            // The retry button inside the stub calls showLoading, which hides this view again when
            // loading restarts.
            refreshError = (refreshErrorStub.inflate() as RefreshError).apply {
                isNestedScrollingEnabled = true
                findViewById<TextView>(R.id.refreshRetry)?.setClickAction {
                    showLoading()
                }
            }
        }
        refreshError?.visibility = View.VISIBLE
        shimmerLayout.visibility = View.GONE
        UserSession.AppConfig.notifyLoadError(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to the fragment lifecycle, so the observer stops receiving "beTeenager" events when
        // the fragment is destroyed.
        LiveMirror.get().observe(this, "beTeenager", String::class.java, beTeenagerObserver)
        getString(R.string.live_track_home_ktv).let { setTrackInfo(it, it) }
        // In standalone mode, the first back press exits the voice room if the host needs it. The
        // callback then disables and removes itself before calling onBackPressed again, so that
        // second dispatch goes to the next handler instead of coming back here.
        if (UserSession.AppConfig.isStandaloneMode()) {
            activity?.let {
                it.onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        val activity = getHostActivity()
                        activity?.exitVoiceRoomIfNeed()
                        isEnabled = false
                        remove()
                        it.onBackPressed()
                    }
                })
            }
        }
    }
}
