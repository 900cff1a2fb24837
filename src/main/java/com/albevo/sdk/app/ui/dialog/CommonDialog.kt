/*
 * A confirm dialog whose setters only store values. onViewCreated reads them once to fill the
 * layout and wire the two buttons, and onStart/onStop report visibility to the optional callback.
 * Configure it before it is shown, because later setter calls do not reach views already built.
 * The values live only in fields, not in arguments or saved state, so a dialog the framework
 * recreates comes back with the defaults and no listeners.
 */
package com.albevo.sdk.app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter

/**
 * Confirm dialog: an optional title, a content text and confirm / cancel buttons. Either button
 * closes the dialog and then runs its listener.
 */
class CommonDialog : DialogMVPFragment() {

    private var title: String? = null
    private var content: CharSequence? = null
    private var contentGravity: Int? = null
    private var showCancel = true
    private var confirmText: String? = null
    private var cancelText: String? = null
    private var confirmListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null
    private var visibleChange: ((Boolean) -> Unit)? = null

    fun setTitleText(title: String?) {
        this.title = title
    }

    fun setContentText(content: CharSequence?) {
        this.content = content
    }

    fun setContentGravity(gravity: Int) {
        this.contentGravity = gravity
    }

    fun setShowCancel(showCancel: Boolean) {
        this.showCancel = showCancel
    }

    fun setConfirmText(text: String?) {
        this.confirmText = text
    }

    fun setCancelText(text: String?) {
        this.cancelText = text
    }

    fun setOnConfirmClick(listener: View.OnClickListener?) {
        this.confirmListener = listener
    }

    fun setOnCancelClick(listener: View.OnClickListener?) {
        this.cancelListener = listener
    }

    /**
     * Told true when the dialog comes on screen and false when it leaves.
     */
    fun setOnVisibleChange(listener: (Boolean) -> Unit) {
        this.visibleChange = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_common, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        val tvNegative = view.findViewById<TextView>(R.id.tvNegative)
        val tvPositive = view.findViewById<TextView>(R.id.tvPositive)
        // A null or empty title hides the title row instead of leaving a blank line.
        tvTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvTitle.text = title
        tvMessage.text = content
        // Null keeps the gravity set in the layout. Null button texts below likewise keep the
        // layout's labels.
        contentGravity?.let { tvMessage.gravity = it }
        confirmText?.let { tvPositive.text = it }
        cancelText?.let { tvNegative.text = it }
        tvNegative.visibility = if (showCancel) View.VISIBLE else View.GONE
        // dismiss is called before the listener, and the clicked view is handed on to it. A null
        // listener makes the button only close the dialog.
        tvPositive.setOnClickListener {
            dismiss()
            confirmListener?.onClick(it)
        }
        tvNegative.setOnClickListener {
            dismiss()
            cancelListener?.onClick(it)
        }
    }

    override fun onStart() {
        super.onStart()
        visibleChange?.invoke(true)
    }

    override fun onStop() {
        // false is sent before super.onStop, mirroring onStart, which sends true only after
        // super.onStart.
        visibleChange?.invoke(false)
        super.onStop()
    }

    /**
     * No presenters: the dialog talks only to its own listeners.
     */
    override fun createPresenters(): Array<MvpPresenter> = emptyArray()
}
