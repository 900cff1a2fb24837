/*
 * Demo chain dialog: when its turn comes, intercept stores the chain and shows this dialog through
 * the chain's fragment manager. Once the view exists, it sets the title, makes both buttons
 * dismiss, and registers a fragment callback that calls chain.proceed to hand control to the next
 * interceptor.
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
class ADialog : BaseMvpDialog() {

    /**
     * Looked up on first use, which happens in onViewCreated after dialog_common is inflated.
     */
    private val titleView by lazy { findViewNonNull<TextView>(R.id.tvTitle) }
    private val messageView by lazy { findViewNonNull<TextView>(R.id.tvMessage) }
    private val negativeView by lazy { findViewNonNull<TextView>(R.id.tvNegative) }
    private val positiveView by lazy { findViewNonNull<TextView>(R.id.tvPositive) }

    private fun onNegativeClick(view: View) {
        dismiss()
    }

    private fun onPositiveClick(view: View) {
        dismiss()
    }

    private fun onFragmentReady(fragment: DialogMVPFragment) {
        chain?.proceed()
    }

    override fun intercept(chain: DialogChain) {
        // super.intercept must run first, so chain is set before the dialog shows and its callback
        // can call proceed.
        super.intercept(chain)
        showDialog(chain.fragmentManager)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // dialog is assumed non-null here; the window gets a background colour, a width of
        // 275.toDp() and a wrapped height.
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
        titleView.text = "ADialog"
        negativeView.setOnClickListener(this@ADialog::onNegativeClick)
        positiveView.setOnClickListener(this@ADialog::onPositiveClick)
        // This is the only place in ADialog that advances the chain.
        setFragmentCallback {
            onFragmentReady(it)
        }
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }
}
