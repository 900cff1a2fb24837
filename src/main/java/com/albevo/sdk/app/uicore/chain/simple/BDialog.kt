/*
 * Demo chain dialog that needs both external data and its turn in the chain before it shows:
 * setData and intercept each store their value and call refreshContent, which shows the dialog
 * through the chain's fragment manager only once both are present. After the view exists, both
 * buttons dismiss and a fragment callback calls chain.proceed.
 */
package com.albevo.sdk.app.uicore.chain.simple

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.chain.dialog.BaseMvpDialog
import com.albevo.sdk.app.uicore.chain.dialog.DialogChain
import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.app.util.toDp
import com.albevo.sdk.basic.utils.ColorRes

/**
 * @description 用于演示弹窗拦截链的Demo
 */
class BDialog : BaseMvpDialog() {

    private val titleView by lazy { findViewNonNull<TextView>(R.id.tvTitle) }
    private val messageView by lazy { findViewNonNull<TextView>(R.id.tvMessage) }
    private val negativeView by lazy { findViewNonNull<TextView>(R.id.tvNegative) }
    private val positiveView by lazy { findViewNonNull<TextView>(R.id.tvPositive) }

    /**
     * Set only by setData; while it is null the dialog stays hidden, even after intercept.
     */
    private var data: String? = null

    private fun onNegativeClick(view: View) {
        dismiss()
    }

    private fun onPositiveClick(view: View) {
        dismiss()
    }

    private fun onFragmentReady(fragment: DialogMVPFragment) {
        chain?.proceed()
    }

    /**
     * 数据和弹窗链都已设置时才显示弹窗
     */
    private fun refreshContent() {
        // The order does not matter: if setData("x") comes first, nothing shows until intercept;
        // if intercept comes first, setData shows the dialog. Each later call made with both
        // values set calls showDialog again.
        if (data != null && chain != null) {
            showDialog(chain!!.fragmentManager)
        }
    }

    override fun intercept(chain: DialogChain) {
        // The chain is stored first so that refreshContent sees it.
        super.intercept(chain)
        refreshContent()
    }

    /**
     * 外部设置参数会主动刷新弹窗
     */
    fun setData(data: String) {
        this.data = data
        refreshContent()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // dialog is assumed non-null; the window gets the background colour, a width of 275.toDp()
        // and a wrapped height.
        dialog!!.window?.apply {
            setBackgroundDrawable(ColorDrawable(ColorRes.DIALOG_BACKGROUND))
            setLayout(275.toDp(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_common, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.text = "BDialog"
        negativeView.setOnClickListener(this@BDialog::onNegativeClick)
        positiveView.setOnClickListener(this@BDialog::onPositiveClick)
        // BDialog advances the chain only from here, so the chain waits until data lets this
        // dialog show.
        setFragmentCallback {
            onFragmentReady(it)
        }
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }
}
