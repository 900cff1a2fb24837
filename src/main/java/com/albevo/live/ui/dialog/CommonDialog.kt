/*
 * Generic two-button dialog that callers configure through setters before it is shown.
 * onViewCreated copies whichever texts are set into the layout and wires both buttons to dismiss
 * the dialog and then forward the click to the caller's listener. onActivityCreated then gives the
 * dialog window its background and a fixed width.
 */
package com.albevo.live.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvovo.lib.widget.WidgetStyle
import com.albevo.live.R
import com.albevo.live.utils.DimenUtil
import com.albevo.sdk.basic.utils.ViewUtils
import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class CommonDialog : DialogMVPFragment() {

    /**
     * Text fields stay null unless a setter is called, and null keeps whatever text the layout
     * defines.
     */
    private var title: String? = null
    private var message: String? = null
    private var negativeText: String? = null
    private var positiveText: String? = null
    /**
     * Listeners are optional; with a null listener the button only dismisses the dialog.
     */
    private var positiveListener: View.OnClickListener? = null
    private var negativeListener: View.OnClickListener? = null

    /**
     * Lazy lookups resolve on first use in onViewCreated, after onCreateView has inflated the
     * layout.
     */
    private val tvTitle by lazy { ViewUtils.findView(this, R.id.tvTitle) as TextView }
    private val tvMessage by lazy { ViewUtils.findView(this, R.id.tvMessage) as TextView }
    private val tvNegative by lazy { ViewUtils.findView(this, R.id.tvNegative) as TextView }
    private val tvPositive by lazy { ViewUtils.findView(this, R.id.tvPositive) as TextView }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_common, container, false)
    }

    /**
     * Setters only store values, which reach the views when onViewCreated runs, so calls made
     * after that have no visible effect.
     */
    fun setTitle(title: String?) {
        this.title = title
    }

    fun getTitle(): String? {
        return title
    }

    fun setMessage(message: String?) {
        this.message = message
    }

    fun getMessage(): String? {
        return message
    }

    fun setNegativeText(negativeText: String?) {
        this.negativeText = negativeText
    }

    fun getNegativeText(): String? {
        return negativeText
    }

    fun setPositiveText(positiveText: String?) {
        this.positiveText = positiveText
    }

    fun getPositiveText(): String? {
        return positiveText
    }

    fun setPositiveListener(positiveListener: View.OnClickListener?) {
        this.positiveListener = positiveListener
    }

    fun getPositiveListener(): View.OnClickListener? {
        return positiveListener
    }

    fun setNegativeListener(negativeListener: View.OnClickListener?) {
        this.negativeListener = negativeListener
    }

    fun getNegativeListener(): View.OnClickListener? {
        return negativeListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvPositive.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Dismiss is requested first, so the caller's listener runs after the dialog has
                // been told to close.
                dismiss()
                positiveListener?.onClick(v)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        tvNegative.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                negativeListener?.onClick(v)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        title?.let { tvTitle.text = it }
        message?.let { tvMessage.text = it }
        negativeText?.let { tvNegative.text = it }
        positiveText?.let { tvPositive.text = it }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // dialog is null when this fragment is not shown as a dialog, and then no window setup
        // happens.
        val window = dialog?.window
        window?.run {
            setBackgroundDrawable(ColorDrawable(WidgetStyle.dialogBackgroundColor))
            // Width is 275 dp converted to pixels, and height wraps the content.
            setLayout(DimenUtil.dpToPx(275), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Plain dialog with no presenters.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }
}
