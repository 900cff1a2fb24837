/*
 * Shows another user's profile. On the first onResume it wires up the retry and report actions and
 * asks the ProfileAction presenter to load the profile for the uid argument. The presenter calls
 * back onProfileLoaded or onProfileLoadFailed. On success the live-profile layout is inflated and
 * ProfileHelper sets up its views and actions, both only once, and then the model is cached and
 * bound. The report option and the blacklist event both read that cached profile.
 */
package com.albevo.live.ui.profile.other

import android.os.Bundle
import androidx.lifecycle.Observer
import com.albevo.live.R
import com.albevo.live.ui.business.model.ProfileData
import com.albevo.live.ui.chat.BottomReportWindow
import com.albevo.live.ui.profile.helper.ProfileAction
import com.albevo.live.ui.profile.helper.ProfileHelper
import com.albevo.live.ui.profile.helper.ProfileHelperView
import com.albevo.live.ui.profile.helper.StatusHolderFragment
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lanrenex.base.livemirror.LiveMirrorBus

/**
 * 其他用户个人页面
 */
class OtherProfileFragment : StatusHolderFragment(), ProfileHelperView {

    companion object Factory {

        @JvmStatic
        fun create(uid: String): OtherProfileFragment {
            return OtherProfileFragment().apply {
                arguments = Bundle().apply {
                    putString("uid", uid)
                }
            }
        }
    }

    private var profile: ProfileData? = null
    private val uid by lazy {
        // A missing argument does not throw here; orEmpty turns it into an empty uid instead.
        arguments?.getString("uid").orEmpty()
    }

    private val profileLoader = ProfileHelper(this)

    /**
     * Set once per instance, so the listeners and the first load are not repeated on later
     * resumes.
     */
    private var needsLoad = true

    override fun onResume() {
        super.onResume()

        if (needsLoad) {
            // 背景图
            fadeInBackground()
            setRetryListener {
                findPresenter(ProfileAction::class.java).loadProfile(uid)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // 举报
            titleView.setOptionClickListener(R.drawable.ic_profile_options) {
                // Reporting needs the nickname, so a tap before any profile has loaded only
                // records the click.
                val profile = profile
                if (profile == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOptionClickListener
                }
                BottomReportWindow.Factory.newInstance(uid, profile.getNickname())
                    .showWindow(childFragmentManager, BottomReportWindow::class.java.simpleName)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            findPresenter(ProfileAction::class.java).loadProfile(uid)
            needsLoad = false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 移除或加入黑名单下发
        LiveMirrorBus.get().observe(
            viewLifecycleOwner,
            "addBlack",
            Boolean::class.java,
            Observer<Boolean> {
                // Updates the cached profile's blacklist flag from the event; the event is dropped
                // if no profile has loaded yet.
                profile?.setBlacklisted(it)
            }
        )
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf<MvpPresenter>(ProfileAction(this))
    }

    override fun onProfileLoaded(model: ProfileData) {
        showContent()
        // The layout and helper setup happen only on the first successful load; later loads, such
        // as one after a retry, only cache and rebind the new model.
        if (!isContentInflated()) {
            inflateContent(R.layout.fragment_other_profile_live)
            profileLoader.initViews()
            profileLoader.initActions()
        }
        this.profile = model
        profileLoader.bindProfile(model)
    }

    override fun onProfileUpdated(model: ProfileData) {
    }

    override fun onProfileLoadFailed() {
        showError()
    }
}
