/*
 * Shows the signed-in user's own profile, inflating its content layout only once the first profile
 * arrives. On first resume it registers for profile-change notices, shows loading and asks
 * ProfileInfoPresenter for the profile. The ProfileView callbacks showSelfProfile, onLoadError and
 * onCertificate render the outcome, and the retry action and each return to visibility repeat the
 * request. userInfo is shared by those callbacks, by the LiveMirror observers that patch follow
 * and fan counts, and by the edit button, which needs it set. The listener added in onFirstResume
 * is removed in onDestroy.
 */
package com.albevo.sdk.app.ui.profile

import android.os.Bundle
import android.view.View
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.main.LiveIndexActivity
import com.albevo.sdk.app.ui.profile.edit.EditProfileActivity
import com.albevo.sdk.app.ui.profile.edit.ProfileChangeListener
import com.albevo.sdk.app.ui.profile.edit.ProfileChangeNotifier
import com.albevo.sdk.app.ui.profile.helper.ProfileInfoPresenter
import com.albevo.sdk.app.ui.profile.helper.ProfileUIHelper
import com.albevo.sdk.app.ui.profile.helper.ProfileView
import com.albevo.sdk.app.ui.profile.helper.StatusHolderFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.invisible
import com.albevo.live.ui.view.CompatScrollView
import com.albevo.sdk.app.widget.TitleView
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.main.model.UserInfoModel
import com.albevo.sdk.business.business.main.model.UserProfileModel
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession.AppConfig

class ProfileFragment : StatusHolderFragment(), ProfileView, ProfileChangeListener {

    companion object {
        @JvmStatic
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

    /**
     * Last profile seen, from showSelfProfile or onProfileChange; it stays null until one arrives,
     * and until then the count observers store nothing in it and the edit button does nothing.
     */
    private var userInfo: UserInfoModel? = null
    /**
     * Built before any content exists; showSelfProfile replaces it once the content layout is
     * inflated.
     */
    private var uiHelper: ProfileUIHelper = ProfileUIHelper(this)
    /**
     * Only stored by setCertified and read by isCertified; nothing else in this class uses it.
     */
    private var certified: Boolean = false

    /**
     * Views are looked up from the current view on each use, so they must not be touched before the
     * content layout is inflated.
     */
    private val tvTitleView: TitleView get() = view!!.findViewById(R.id.tvTitleView)
    private val scrollView: CompatScrollView get() = view!!.findViewById(R.id.svScroll)

    /**
     * The listener is registered before the first load, so profile edits reach this fragment from
     * the start; onDestroy removes it again.
     */
    override fun onFirstResume() {
        ProfileChangeNotifier.addListener(this)
        showLoading()
        setRetryListener {
            findPresenter(ProfileInfoPresenter::class.java).loadSelfProfile()
        }
        findPresenter(ProfileInfoPresenter::class.java).loadSelfProfile()
        // A null count from the channel is shown and stored as 0, and the same holds for the fans
        // count below.
        LiveMirror.getInstance().observe(this, "profileUpdateFollowCount", Int::class.java) {
            this.userInfo?.follows = it ?: 0
            uiHelper.setFollowCount(it ?: 0)
        }
        LiveMirror.getInstance().observe(this, "profileUpdateFansCount", Int::class.java) {
            this.userInfo?.fans = it ?: 0
            uiHelper.setFansCount(it ?: 0)
        }
        // true counts one more followed user and false one fewer, so follows 5 becomes 6 or 4.
        // With userInfo still null the count starts at 0 and is shown but not kept.
        LiveMirror.getInstance().observe(this, "profileUpdateFollow", Boolean::class.java) {
            var followCount = this.userInfo?.follows ?: 0
            if (it) {
                followCount++
            } else {
                followCount--
            }
            this.userInfo?.follows = followCount
            uiHelper.setFollowCount(followCount)
        }
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(ProfileInfoPresenter(this))
    }

    fun isCertified(): Boolean {
        return certified
    }

    /**
     * Requests the profile again on every return to visibility, on top of the load made in
     * onFirstResume.
     */
    override fun onUserVisibleChanged(isVisibleToUser: Boolean) {
        super.onUserVisibleChanged(isVisibleToUser)
        if (isVisibleToUser) {
            findPresenter(ProfileInfoPresenter::class.java).loadSelfProfile()
        }
    }

    /**
     * This and onProfileChange drop results that arrive after the view is gone, because uiHelper
     * writes to views.
     */
    override fun onCertificate(isCertificate: Boolean) {
        if (!isViewAlive()) return
        uiHelper.setCertificationState(isCertificate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        ProfileChangeNotifier.removeListener(this)
        super.onDestroy()
    }

    /**
     * Switches to the error state, whose retry action reloads, and shows the toast only while a
     * context is attached.
     */
    override fun onLoadError() {
        showError()
        context?.let {
            ToastUtils.show(it, getString(R.string.network_error))
        }
    }

    override fun onProfileChange(userInfoModel: UserInfoModel) {
        if (!isViewAlive()) return
        uiHelper.bindUserInfo(userInfoModel, 0)
        this.userInfo = userInfoModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        gone(titleView)
    }

    fun setCertified(certified: Boolean) {
        this.certified = certified
    }

    override fun showProfile(model: UserProfileModel) {
        // ignore
    }

    override fun showSelfProfile(model: UserProfileModel) {
        // The content layout is inflated only on the first successful load; later calls just
        // rebind the model.
        if (!isContentInflated()) {
            inflateContent(R.layout.fragment_profile)
            // A new helper, so its views come from this content layout and not from an earlier view.
            uiHelper = ProfileUIHelper(this)
            uiHelper.initView()
            // Fade the title in as the content scrolls
            scrollView.setOnScrollChanged { _, y, _, _ ->
                tvTitleView.setAlpha(y / 100.0f)
            }
            // Ignored until both a profile and a host activity exist, and never opens the editor
            // in restricted mode.
            view!!.findViewById<View>(R.id.vEdit).setOnClickListener {
                if (userInfo == null || activity == null) {
                    return@setOnClickListener
                }
                if (!AppConfig.isRestrictedMode()) {
                    EditProfileActivity.start(activity!!, userInfo!!)
                }
            }
        }
        showContent()
        uiHelper.bindProfileModel(model, 0)
        tvTitleView.setTitle(model.userInfo.nickname)
        // In restricted mode outside LiveIndexActivity the title stays fully shown; otherwise its
        // alpha follows the current scroll, so a rebind keeps it in step with the fade.
        if (AppConfig.isRestrictedMode() && activity != null && activity !is LiveIndexActivity) {
            tvTitleView.setAlpha(1.0f)
        } else {
            tvTitleView.setAlpha(scrollView.scrollY / 100.0f)
        }
        // Stored last, so the edit button and the count observers work with the user from this
        // load.
        userInfo = model.userInfo
    }
}
