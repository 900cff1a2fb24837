/*
 * Shows a user's wealth grade. On first visibility the fragment asks GradeNoticePresenter to load
 * the grade, and the GradeListener callbacks onGradeLoaded and onError then hide the spinner. A
 * loaded UserGrade fills in several views: the avatar with its pendant, the current and next grade
 * icons, an experience progress bar and a three-column privilege grid. It also stores two
 * privilege texts. Taps on the two notice icons later show those texts in a drop-down popup, which
 * the presenter builds and the fragment centres under the tapped icon. The avatar value arrives
 * through the arguments bundle that newInstance writes.
 */
package com.albevo.sdk.app.ui.profile.grade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.trtc.room.DropDownPopupWindow
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.DebouncedClickListener
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.live.ui.view.AvatarPendantView
import com.albevo.sdk.app.widget.proview.LineProView
import com.albevo.sdk.basic.utils.image.ImageLoaderProxy
import com.albevo.sdk.business.business.live.model.UserGrade
import com.lanrenex.toolkits.android.DensityUtils

class GradeWealthDetailFragment : MVPFragment(), GradeListener {

    private var rootView: View? = null
    /**
     * Filled from the arguments in onCreateView; stays empty when no value was passed.
     */
    private var avatar = ""
    /**
     * Tip texts for the two notice icons, copied from the loaded privilege. They stay empty until
     * a grade that has a privilege arrives, and until then the popups show an empty tip.
     */
    private var protectedLevel = ""
    private var protectedLevelCountdown = ""

    /**
     * Each view is looked up once on first use and then cached, so it must not be touched before
     * onCreateView has returned the root.
     */
    private val nestedScrollView by lazy { findViewNonNull<NestedScrollView>(R.id.nestedScrollView) }
    private val loadingProgress by lazy { findViewNonNull<ProgressBar>(R.id.refreshLoadingProgress) }
    private val icGradeKeepNotice by lazy { findViewNonNull<ImageView>(R.id.ic_grade_keep_notice) }
    private val icGradeDownNotice by lazy { findViewNonNull<ImageView>(R.id.ic_grade_down_notice) }
    private val rvPrivilege by lazy { findViewNonNull<RecyclerView>(R.id.rv_privilege) }

    override fun createPresenters(): Array<MvpPresenter>? {
        return arrayOf(GradeNoticePresenter(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // If a root from an earlier inflation is still attached to a parent, it is detached before
        // a new root replaces it.
        rootView?.parent?.let {
            (it as ViewGroup).removeView(rootView)
        }
        rootView = inflater.inflate(R.layout.grade_wealth_detail_fragment, container, false)
        arguments?.let {
            avatar = it.getString(AVATAR_KEY) ?: ""
        }
        return rootView
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Loading starts on first visibility rather than on creation, and the result comes back
        // through onGradeLoaded or onError.
        findPresenter(GradeNoticePresenter::class.java).loadGrade()
    }

    override fun onError(throwable: Throwable?) {
        // On failure only the spinner is hidden; the scroll content keeps the visibility the
        // layout gives it.
        loadingProgress.visibility = View.GONE
    }

    override fun onGradeLoaded(gradeEntity: UserGrade?) {
        loadingProgress.visibility = View.GONE
        nestedScrollView.visibility = View.VISIBLE
        // A null grade still reveals the scroll content, but no data is bound and no click
        // handlers are attached.
        gradeEntity?.let { entity ->
            bindGradeInfo(entity)
            bindNoticeClicks()
        }
    }

    private fun bindGradeInfo(gradeEntity: UserGrade) {
        // The header and progress bar are bound only when the grade part is present; privileges
        // and the privilege text are handled separately below.
        gradeEntity.grade?.let { grade ->
            findViewNonNull<AvatarPendantView>(R.id.iv_avatar).setAvatars(
                avatar, grade.avatarPendant
            )

            val ivCurrGrade = findViewNonNull<ImageView>(R.id.iv_curr_grade)
            val ivCurrGrade2 = findViewNonNull<ImageView>(R.id.iv_curr_grade2)
            // Both current-grade icons and the next-grade icon are scaled to fit a 16dp width.
            ImageLoaderProxy.loadFitWidth(ivCurrGrade, grade.curIcon, DensityUtils.dip2px(16f))
            ImageLoaderProxy.loadFitWidth(ivCurrGrade2, grade.curIcon, DensityUtils.dip2px(16f))
            ImageLoaderProxy.loadFitWidth(
                findViewNonNull(R.id.iv_next_grade), grade.nextIcon, DensityUtils.dip2px(16f)
            )
            findViewNonNull<LineProView>(R.id.view_progress).apply {
                // Percentage of the way from the current grade's threshold to the next one. For
                // example, curExp 150, curMinExp 100 and nextMinExp 300 give 50*100/200 = 25.
                val pro = (grade.curExp - grade.curMinExp) * 100 / (grade.nextMinExp - grade.curMinExp)
                // The second argument is true only when the progress is above zero.
                setProgress(pro.toDouble(), pro > 0)
            }
            // Shown as the current experience over the next threshold, for example 150/300.
            findViewNonNull<TextView>(R.id.tv_curr_exp).text = "${grade.curExp}/${grade.nextMinExp}"
        }
        gradeEntity.privileges?.let { privileges ->
            rvPrivilege.apply {
                // Stop binding once the fragment can no longer be used
                if (!isViewAlive) {
                    return
                }
                // Each successful load sets a new adapter and layout manager.
                adapter = GradePrivilegeAdapter(requireContext()).apply {
                    setItems(privileges)
                }
                // Privileges are laid out three per row.
                layoutManager = GridLayoutManager(requireContext(), 3)
            }
        }
        // Kept for the notice popups; each click reads these fields, so a later load changes the
        // tip that is shown.
        gradeEntity.privilege?.let {
            protectedLevel = it.title
            protectedLevelCountdown = it.description
        }
    }

    private fun bindNoticeClicks() {
        // The debounced listeners read protectedLevel and protectedLevelCountdown at click time,
        // not at bind time.
        icGradeKeepNotice.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                showPrivilegeTip(v, protectedLevel)
            }
        })
        icGradeDownNotice.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                showPrivilegeTip(v, protectedLevelCountdown)
            }
        })
    }

    private fun showPrivilegeTip(view: View, tip: String) {
        if (!isViewAlive) {
            return
        }
        requireContext().let { context ->
            findPresenter(GradeNoticePresenter::class.java).createNoticeView(context, tip).let {
                it.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val width = it.measuredWidth
                val popupWindow = DropDownPopupWindow(it, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The x offset centres the popup under the anchor: an anchor 100px wide and a
                // popup 60px wide give 50 - 30 = 20. The popup also sits 2dp lower.
                popupWindow.showAsDropDown(view, view.width / 2 - width / 2, DensityUtils.dip2px(2f))
            }
        }
    }

    companion object {
        private const val AVATAR_KEY = "avatar"

        /**
         * The string is stored under AVATAR_KEY and read back in onCreateView.
         */
        fun newInstance(avator: String): GradeWealthDetailFragment {
            val fragment = GradeWealthDetailFragment()
            Bundle().let {
                it.putString(AVATAR_KEY, avator)
                fragment.arguments = it
            }
            return fragment
        }
    }
}
