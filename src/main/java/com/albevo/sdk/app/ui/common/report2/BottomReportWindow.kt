/*
 * Bottom dialog that lets the user report another user, or add or remove them from the blacklist.
 * newInstance stores the uid and the current block state in the arguments. Clicks go to
 * ReportPresenter, which runs the request and calls back through ReportView. Every callback closes
 * the dialog and shows a success or failure toast. A successful block or unblock is also posted
 * through LiveMirror as "addBlack" with the new state.
 */
package com.albevo.sdk.app.ui.common.report2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.app.util.setClickListenerToGroup
import com.albevo.sdk.app.util.showToast
import com.albevo.sdk.basic.utils.AppContext
import com.lanrenex.base.livemirror.LiveMirror

class BottomReportWindow : BottomDialogMVPFragment(), ReportView {

    companion object {

        @JvmStatic
        fun newInstance(uid: String, isBlack: Boolean): BottomReportWindow =
            BottomReportWindow().apply {
                arguments = Bundle().apply {
                    putString(
                        "uid",
                        uid
                    )
                    putBoolean(
                        "isBlack",
                        isBlack
                    )
                }
            }
    }

    private val userId: String by lazy {
        // Falls back to an empty uid when the arguments are missing, and that empty uid is still
        // passed to the presenter.
        arguments?.getString("uid") ?: ""
    }
    private val isBlack: Boolean by lazy {
        arguments?.getBoolean("isBlack") ?: false
    }

    /**
     * Unsynchronized lazy lookups need the inflated view, so they must first be read after
     * onCreateView, as onActivityCreated does.
     */
    private val blackIcon: ImageView by lazy(LazyThreadSafetyMode.NONE) {
        findViewNonNull<ImageView>(R.id.ivBlack)
    }
    private val blackText: TextView by lazy(LazyThreadSafetyMode.NONE) {
        findViewNonNull<TextView>(R.id.tvBlack)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A blocked user is offered removal from the blacklist instead.
        if (isBlack) {
            blackText.setText(R.string.report_window_remove_black)
        }
        blackIcon.setOnClickListener(this::onBlackClick)
        blackText.setOnClickListener(this::onBlackClick)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.window_botton_report, container, false)
        val reportGroup: Group = view.findViewById(R.id.groupReport)
        // Every view in the group shares the one report handler.
        reportGroup.setClickListenerToGroup(View.OnClickListener(this::onReportClick))
        return view
    }

    override fun onReportFailed() {
        dismiss()
        showToast(R.string.report_fail, R.drawable.ic_toasts_fail)
    }

    override fun onRemoveBlackSuccess() {
        dismiss()
        // Posts false for an unblock, while onBlackSuccess posts true, so subscribers to
        // "addBlack" learn the new state.
        LiveMirror.getInstance().post(
            "addBlack",
            false
        )
        showToast(R.string.del_black_success, R.drawable.ic_toasts_success)
    }

    override fun onRemoveBlackFailed() {
        dismiss()
        showToast(R.string.del_black_fail, R.drawable.ic_toasts_fail)
    }

    override fun onBlackSuccess() {
        dismiss()
        LiveMirror.getInstance().post(
            "addBlack",
            true
        )
        showToast(R.string.black_success, R.drawable.ic_toasts_success)
    }

    override fun onReportSuccess() {
        dismiss()
        showToast(R.string.report_success, R.drawable.ic_toasts_success)
    }

    override fun onBlackFailed() {
        dismiss()
        showToast(R.string.black_fail, R.drawable.ic_toasts_fail)
    }

    // 子类返回自己的Presenter
    override fun createPresenters(): Array<MvpPresenter> = arrayOf(ReportPresenter(this))

    /**
     * Tapping outside closes the dialog without sending any request.
     */
    override fun isCanceledOnTouchOutside(): Boolean = true

    private fun onBlackClick(view: View) {
        // isBlack is fixed when the dialog is created and is not changed after a success, so each
        // dialog sends only one kind of block request.
        if (isBlack) {
            findPresenter(ReportPresenter::class.java).removeBlack(userId)
        } else {
            findPresenter(ReportPresenter::class.java).addBlack(userId)
        }
    }

    private fun onReportClick(view: View) {
        findPresenter(ReportPresenter::class.java).report(userId)
    }

    private fun showToast(@StringRes text: Int, @DrawableRes icon: Int) {
        // Uses the application context, which stays usable after the callbacks have already called
        // dismiss().
        val context = AppContext.getContext()
        val str = context.getString(text)
        showToast(context, str, icon)
    }

}
