/*
 * Bottom dialog that reports a user. Clicking the report group sends the uid from the fragment
 * arguments to ReportPresenter, which answers through the ReportView callbacks below. Every
 * callback first dismisses the dialog and then shows a success or failure toast. Block and unblock
 * results also post the new state on LiveMirrorBus under "addBlack".
 */
package com.albevo.live.ui.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.albevo.live.R
import com.albevo.live.util.DimenUtil
import com.albevo.sdk.basic.utils.ViewUtils
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.AppContextHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lanrenex.base.livemirror.LiveMirrorBus
import kotlin.LazyThreadSafetyMode

/**
 * 描述：用户举报底部弹窗
 */
class BottomReportWindow : BottomDialogMVPFragment(), ReportView {

    /**
     * Read once from the "uid" argument set by newInstance; an empty string is used when the
     * arguments or the key are missing.
     */
    private val userId by lazy { arguments?.getString("uid") ?: "" }

    private val isBlack by lazy { arguments?.getBoolean("isBlack") ?: false }

    /**
     * NONE skips locking, so this cached lookup relies on being read from one thread only.
     */
    private val ivBlack by lazy(LazyThreadSafetyMode.NONE) { ViewUtils.findView(this, R.id.ivBlack) as ImageView }

    private val tvBlack by lazy(LazyThreadSafetyMode.NONE) { ViewUtils.findView(this, R.id.tvBlack) as TextView }

    override fun isCustomStyle(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val vRoot = inflater.inflate(R.layout.window_botton_report, container, false)
        val groupReport = vRoot.findViewById<Group>(R.id.groupReport)
        // Clicks on the report group go to the ReportPresenter created in createPresenters, and
        // its result returns through onReportSuccess or onReportFail.
        DimenUtil.setGroupClickListener(groupReport, View.OnClickListener { view ->
            findPresenter(ReportPresenter::class.java).report(userId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })
        return vRoot
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onReportSuccess() {
        dismiss()
        showToast(R.string.report_success, R.drawable.ic_toasts_success)
    }

    override fun onReportFail() {
        dismiss()
        showToast(R.string.report_fail, R.drawable.ic_toasts_fail)
    }

    override fun onBlockSuccess() {
        dismiss()
        // true tells bus listeners the user is now blocked; onUnblockSuccess posts false for the
        // reverse.
        LiveMirrorBus.get().post<Boolean>("addBlack", true)
        showToast(R.string.black_success, R.drawable.ic_toasts_success)
    }

    override fun onBlockFail() {
        dismiss()
        showToast(R.string.black_fail, R.drawable.ic_toasts_fail)
    }

    override fun onUnblockSuccess() {
        dismiss()
        LiveMirrorBus.get().post<Boolean>("addBlack", false)
        showToast(R.string.del_black_success, R.drawable.ic_toasts_success)
    }

    override fun onUnblockFail() {
        dismiss()
        showToast(R.string.del_black_fail, R.drawable.ic_toasts_fail)
    }

    override fun createPresenters(): Array<MvpPresenter<*>?> {
        return arrayOf(ReportPresenter(this))
    }

    /**
     * Uses the application context, so the toast does not depend on this dialog, which every
     * caller has just dismissed.
     */
    private fun showToast(txtRes: Int, imgRes: Int) {
        val context = AppContextHolder.getApplication()
        DimenUtil.showToast(context, context.getString(txtRes), imgRes)
    }

    companion object {
        @JvmStatic
        fun newInstance(uid: String, isBlack: Boolean): BottomReportWindow {
            val fragment = BottomReportWindow()
            val args = Bundle()
            args.putString("uid", uid)
            args.putBoolean("isBlack", isBlack)
            fragment.arguments = args
            return fragment
        }
    }
}
