/*
 * Bottom dialog for sending a PK invitation, with random and friend invite pages in a ViewPager.
 * The integer applyType picks the pages: 0 and 1 show both tabs (1 opens on the friend tab), 2
 * shows only the random page, 3 shows one page titled friend invite, and -1 means not yet known.
 * With -1, onLoadData shows the Lottie view and asks PkCountPresenter for the status, and its
 * callback sets the mode and builds the tabs. On dismiss the mode or current tab is saved, and the
 * result listener gets true for modes 2 and 3 and false for 0 and 1.
 */
package com.albevo.sdk.app.trtc.room

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.trtc.room.presenter.PkCountPresenter
import com.albevo.sdk.app.trtc.room.presenter.PkCountView
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.app.view.RecyclerTabLayout
import com.albevo.sdk.app.widget.adapter.fragment.FragmentAdapter
import com.albevo.sdk.business.db.DBContext

//设置申请pk模式
class BottomPkApplyFragment : BottomDialogMVPFragment(), SeatSelectListener, PkCountView {

    private val lottieView: LottieAnimationView by lazy { findViewNonNull(R.id.lottieView) }
    private val viewPager: ViewPager by lazy { findViewNonNull(R.id.vpViewPager) }
    private val pkSettingView by lazy { findViewNonNull<View>(R.id.iv_pk_setting) }
    /**
     * Set by show; the settings click handler calls getContext() rather than reading this field.
     */
    private var context: Context? = null

    private var roomId = 0

    private var resultListener: ApplyResultListener? = null

    interface ApplyResultListener {
        fun onApplyResult(isApply: Boolean)
    }

    private var dismissTask: Runnable? = null

    override fun onLoadData() {
        super.onLoadData()
        // Only an unknown mode triggers the status request; a mode passed to show is used as
        // given.
        if (applyType == -1) {
            lottieView.visible()
            findPresenter(PkCountPresenter::class.java).loadPkStatus()
        }
    }

    override fun showPkStatus(status: Int) {
        lottieView.gone()
        // Status 1 maps to mode 3 and status 2 to mode 2; anything else falls back to the last saved
        // tab, which is 0 or 1.
        applyType = when (status) {
            1 -> 3
            2 -> 2
            else -> 0
        }
        // Example: status 0 gives 0, which is replaced by the saved tab, so a user who last left
        // on the friend tab reopens in mode 1.
        if (applyType == 0) {
            applyType = DBContext.persistent.getPkApplyType()
        }
        setupTabs()
    }

    override fun showError(msg: String) {
        lottieView.gone()
        // A failed status request falls back to both tabs on the random page and ignores the saved
        // tab.
        applyType = 0
        setupTabs()
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(PkCountPresenter(this))
    }

    fun setResultListener(listener: ApplyResultListener?) {
        this.resultListener = listener
    }

    /**
     * -1 until show, a status callback or onApplyTypeChanged sets it; setupTabs and onDismiss
     * branch on values 0 to 3.
     */
    private var applyType: Int = -1
    /**
     * Rebuilds every page for the new mode.
     */
    override fun onApplyTypeChanged(applyType: Int) {
        this.applyType = applyType
        setupTabs()
    }

    fun show(context: Context?, applyType: Int, roomId: Int) {
        this.context = context
        this.applyType = applyType
        this.roomId = roomId
        showDialog(context)
    }

    private fun setupTabs() {
        val fragmentArray = ArrayList<Fragment>()
        val titleList = ArrayList<String>()
        // Any other value, such as -1, leaves both lists empty, and the pager gets an adapter with
        // no pages.
        when (applyType) {
            0, 1 -> {
                titleList.add(getString(R.string.str_pk_random_invite))
                titleList.add(getString(R.string.str_pk_friend_invite))
                fragmentArray.add(PkRandomUserFragment(0, roomId, this))
                fragmentArray.add(PkFriendListFragment(roomId, this))
                // The settings button is shown only in the two-tab modes.
                pkSettingView.visibility = View.VISIBLE
            }
            2 -> {
                titleList.add(getString(R.string.str_pk_random_invite))
                fragmentArray.add(PkRandomUserFragment(2, roomId, this))
                pkSettingView.visibility = View.GONE
            }
            3 -> {
                titleList.add(getString(R.string.str_pk_friend_invite))
                // Mode 3 also uses the random-user page, passing 3, under the friend-invite title.
                fragmentArray.add(PkRandomUserFragment(3, roomId, this))
                pkSettingView.visibility = View.GONE
            }

        }

        // Each call makes a new adapter with new fragment instances in place of the old ones.
        val adapter = ApplyFragmentAdapter(fragmentArray, childFragmentManager, titleList)
        viewPager.adapter = adapter
        findViewNonNull<RecyclerTabLayout>(R.id.indicator).setUpWithViewPager(viewPager)
        // Mode 1 differs from mode 0 only here, by opening on the friend tab.
        if (applyType == 1) {
            viewPager.currentItem = 1
        }
    }

    class ApplyFragmentAdapter(fragments: List<Fragment>, mgr: FragmentManager, tabs: List<String> = emptyList()) :
        FragmentAdapter(fragments, mgr, tabs) {

        private var fragments: List<Fragment> = fragments
        private var tabTitles: List<String> = tabs
        /**
         * Ids come from each fragment's hash code rather than its position; positions past the
         * list use the base class id.
         */
        override fun getItemId(position: Int): Long {
            return if (position < fragments.size) {
                fragments[position].hashCode().toLong()
            } else super.getItemId(position)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.live_bottom_pk_apply_fragmet, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // 记住本次所在的邀请页
        if (applyType == 0 || applyType == 1) {
            // In the two-tab modes the visible tab, 0 or 1, is saved for the next fallback.
            DBContext.persistent.setPkApplyType(viewPager.currentItem)
            resultListener?.onApplyResult(false)
        } else if (applyType == 2 || applyType == 3) {
            // Single-page modes save 0 for mode 2 and 1 for mode 3, so a later fallback opens the
            // matching tab.
            val fType = if (applyType == 2) 0 else 1
            DBContext.persistent.setPkApplyType(fType)
            resultListener?.onApplyResult(true)
        }
        dismissTask?.run()
    }


    override fun onStart() {
        super.onStart()
        // 背景轻微变暗
        val window = dialog!!.window!!
        val winParams = window.attributes
        winParams.dimAmount = 0.1f
        window.attributes = winParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opens the settings as a second dialog on top of this one.
        pkSettingView.setClickAction {
            BottomPkSettingFragment().showDialog(getContext())
        }
        // A negative mode waits for showPkStatus or showError to build the tabs.
        if (applyType >= 0) {
            setupTabs()
        }
    }

    /**
     * Tapping outside closes the dialog, which still runs onDismiss and its save and listener
     * call.
     */
    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }
}
