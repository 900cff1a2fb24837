/*
 * Shows another user's profile. On the first resume it shows a loading state and asks
 * ProfileInfoPresenter for the profile. When the profile arrives, it inflates the content layout
 * once and binds the model through ProfileUIHelper. The cached model backs the report option and
 * is kept in sync with "addBlack" events from LiveMirror. A debounced tap on the follow-entry-room
 * row asks UserEntryRoomPresenter for the user's room info, and the result or error comes back
 * through UserEntryRoomActionView.
 */
package com.albevo.sdk.app.ui.profile.other

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.ui.common.report2.BottomReportWindow
import com.albevo.sdk.app.ui.profile.helper.ProfileInfoPresenter
import com.albevo.sdk.app.ui.profile.helper.ProfileUIHelper
import com.albevo.sdk.app.ui.profile.helper.ProfileView
import com.albevo.sdk.app.ui.profile.helper.StatusHolderFragment
import com.albevo.sdk.app.userentryroom.UserEntryRoomActionView
import com.albevo.sdk.app.userentryroom.UserEntryRoomPresenter
import com.albevo.sdk.app.util.DebouncedClickListener
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.UserRoomInfoModel
import com.albevo.sdk.business.business.main.model.UserProfileModel
import com.lanrenex.base.livemirror.LiveMirror
import com.albevo.sdk.basic.utils.StringUtils

class OtherProfileFragment : StatusHolderFragment(), ProfileView, UserEntryRoomActionView {
    private val uid: String by lazy { arguments?.getString("uid").orEmpty() }

    private val uiHelper = ProfileUIHelper(this)

    /**
     * Cleared on the first onResume, so later resumes neither reload the profile nor re-register
     * the retry and option listeners.
     */
    private var needsLoad = true
    private var userProfile: UserProfileModel? = null

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(ProfileInfoPresenter(this), UserEntryRoomPresenter(this))
    }

    private fun initFollowEntryRoomAction() {

        findViewNonNull<LinearLayout>(R.id.llFollowEntryRoomAction).setOnClickListener(object :
            DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                findPresenter(UserEntryRoomPresenter::class.java).loadUserRoomInfo(uid, 1, 0)
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each delivered Boolean updates the cached profile's isBlack flag, so a report window
        // opened later is created with the current blacklist state.
        LiveMirror.getInstance().observe(
            viewLifecycleOwner, "addBlack",
            Boolean::class.javaPrimitiveType
        ) { b: Boolean -> onBlackStateChanged(b) }
    }


    // Keeps the cached profile's blacklist flag in sync
    private fun onBlackStateChanged(isBlack: Boolean) {
        // Events that arrive before any profile has loaded are dropped.
        if (userProfile != null) {
            userProfile!!.isBlack = isBlack
        }
    }

    override fun showProfile(model: UserProfileModel) {
        showContent()
        // Content is inflated and wired only on the first successful load; a load after a retry
        // just rebinds the new model into the existing views.
        if (!isContentInflated()) {
            inflateContent(R.layout.fragment_other_profile_live)
            uiHelper.initView()
            uiHelper.hideLayouts()
            initFollowEntryRoomAction()
        }
        userProfile = model
        uiHelper.bindProfileModel(model, 1)
    }

    override fun showSelfProfile(model: UserProfileModel) {

    }

    override fun onCertificate(isCertificate: Boolean) {
        // Presenter results can arrive after the view is destroyed; this guard keeps the helper
        // from touching views that are gone.
        if (!isViewAlive()) return
        uiHelper.setCertificateVisible(isCertificate)
    }

    override fun onLoadError() {
        // The error state's retry listener, set in onResume, calls loadProfile again for the same
        // uid.
        showError()
    }

    override fun onResume() {
        super.onResume()
        if (needsLoad) {
            needsLoad = false
            showLoading()
            setRetryListener { onReloadClick(it) }
            titleView.setOptionClickListener(R.drawable.ic_profile_options) { onReportClick(it) }
            findPresenter(ProfileInfoPresenter::class.java).loadProfile(uid)
        }
    }


    private fun onReloadClick(v: View) {
        findPresenter(ProfileInfoPresenter::class.java).loadProfile(uid)
    }

    private fun onReportClick(v: View?) {
        // Until a profile has loaded there is no blacklist state to pass, so tapping the option
        // does nothing.
        val model = userProfile ?: return
        BottomReportWindow.newInstance(uid, model.isBlack).show(
            childFragmentManager,
            BottomReportWindow::class.java.simpleName
        )
    }

    override fun onUserFollowEntryRoomInfo(userRoomInfoModel: UserRoomInfoModel) {
        if (!isViewAlive()) return
         uiHelper.showUserRoomInfo(userRoomInfoModel)
    }

    override fun onUserFollowEntryRoomInfoError(messageInfo: String?) {
        if (!isViewAlive()) return
        // A null or empty message falls back to the generic network error string.
        ToastUtils.show(
            context,
            if (!StringUtils.isNotEmpty(messageInfo)) getString(R.string.network_error) else messageInfo
        )
    }

    companion object Factory {
        @JvmStatic
        fun newInstance(uid: String): OtherProfileFragment {
            val args = Bundle()
            // The uid goes into the arguments bundle, which the lazy uid property reads back when
            // the fragment first needs it.
            args.putString("uid", uid)
            val fragment = OtherProfileFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
