/*
 * Shows the current user's profile. initViews asks the ProfileAction presenter to load, and a
 * successful result arrives in showProfile. On the first success, showProfile inflates the
 * content, then wires the title fade and the edit button. Every success rebinds the data through
 * ProfileHelper. userInfo holds the latest user model: showProfile and onProfileChange write it,
 * and the edit click reads it. Edit changes reach this fragment through ProfileEditHelper only
 * between onCreate and onDestroy.
 */
package com.albevo.live.ui.profile

import android.os.Bundle
import android.view.View
import com.albevo.live.R
import com.albevo.live.util.ViewVisibility
import com.albevo.live.ui.business.model.ProfileData
import com.albevo.live.ui.business.model.UserInfoModel
import com.albevo.live.ui.profile.edit.EditProfileActivity
import com.albevo.live.ui.profile.edit.ProfileChangeListener
import com.albevo.live.ui.profile.edit.ProfileEditHelper
import com.albevo.live.ui.profile.helper.ProfileAction
import com.albevo.live.ui.profile.helper.ProfileHelper
import com.albevo.live.ui.profile.helper.ProfileHelperView
import com.albevo.live.ui.profile.helper.StatusHolderFragment
import com.albevo.live.ui.view.CompatScrollView
import com.albevo.live.ui.view.TitleView
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.albevo.sdk.basic.utils.ToastUtils

class ProfileFragment : StatusHolderFragment(), ProfileChangeListener, ProfileHelperView {

    companion object {
        @JvmStatic
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

    /**
     * Stays null until the first showProfile, and while it is null the edit button does nothing.
     */
    private var userInfo: UserInfoModel? = null

    /**
     * Binds profile and user data into the inflated layout; it is only initialized once the
     * content exists.
     */
    private val presenter: ProfileHelper = ProfileHelper(this)

    /**
     * The lookup needs the content view inflated first, so the title view is only touched after
     * showProfile has inflated the layout.
     */
    private val tvTitleView: TitleView
        get() = view!!.findViewById<TitleView>(R.id.tvTitleView)

    private val scrollView: CompatScrollView
        get() = view!!.findViewById<CompatScrollView>(R.id.svScroll)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewVisibility.adjustForStatusBar(titleView)
    }

    override fun initViews() {
        fadeInBackground()
        // Retry repeats the same load as initViews.
        setRetryListener(View.OnClickListener {
            findPresenter(ProfileAction::class.java).load()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        findPresenter(ProfileAction::class.java).load()
    }

    override fun showProfile(model: ProfileData) {
        // The content is inflated once, so the listeners below are attached once and later calls
        // only rebind data.
        if (!isContentInflated()) {
            inflateContent(R.layout.fragment_profile)
            presenter.initialize()

            // The title fades in as the content scrolls down
            scrollView.setOnScrollChanged(object : CompatScrollView.OnScrollChangedListener {
                override fun onScrollChanged(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
                    // The alpha is the scroll offset divided by 100: an offset of 50 gives 0.5,
                    // and the title is fully opaque at 100.
                    tvTitleView.alpha = top / 100F
                }
            })
            view!!.findViewById<View>(R.id.vEdit).setOnClickListener {
                if (userInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                val act = activity
                if (act == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                // The null check above guarantees that userInfo is set here.
                EditProfileActivity.start(act, userInfo!!)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        // Shows the content first, so a retry after an error switches back from the empty state.
        showContent()
        presenter.bindProfile(model)
        tvTitleView.setTitle(model.userInfo.nickname)
        // Keeps the model for the edit button, which opens with the most recent data.
        userInfo = model.userInfo
    }

    /**
     * Called when an edit is saved, so the page updates without a reload.
     */
    override fun onProfileChange(userInfoModel: UserInfoModel) {
        presenter.bindUserInfo(userInfoModel)
        userInfo = userInfoModel
    }

    /**
     * Despite its name, this shows the empty state and a network-error toast; the toast is skipped
     * once the fragment is detached.
     */
    override fun getLoadingView() {
        showEmpty()
        context?.let {
            ToastUtils.show(it, getString(R.string.network_error))
        }
    }

    override fun onModelLoaded(model: ProfileData) {
    }

    override fun createPresenters(): Array<MvpPresenter> {
        // This is the ProfileAction that findPresenter returns in initViews.
        return arrayOf(ProfileAction(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ProfileEditHelper.addListener(this)
    }

    override fun onDestroy() {
        // Unregisters before super, pairing with addListener in onCreate.
        ProfileEditHelper.removeListener(this)
        super.onDestroy()
    }

}
