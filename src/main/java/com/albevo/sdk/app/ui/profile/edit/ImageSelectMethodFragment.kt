/*
 * Shows a frameless bottom dialog for choosing how to pick an image: camera, gallery or cancel.
 * The choice is reported through an optional listener. The caller creates the dialog with
 * newInstance, registers a listener with setListener and then shows it. Each button's listener
 * callback runs before the dialog dismisses itself.
 */
package com.albevo.sdk.app.ui.profile.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter

class ImageSelectMethodFragment : BottomDialogMVPFragment() {
    /**
     * Stays null until setListener is called; with no listener, the camera and gallery buttons
     * only close the dialog.
     */
    private var listener: OnMethodSelectListener? = null

    interface OnMethodSelectListener {
        fun onGallerySelected()
        fun onCameraSelected()
    }

    fun setListener(listener: OnMethodSelectListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the no-frame style and the dialog theme are in place before the view
        // is inflated.
        setStyle(STYLE_NO_FRAME, R.style.DanmuControlDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_image_select_method, container, false).apply {
            bindClickListeners(this)
        }
    }

    private fun bindClickListeners(view: View) {
        view.findViewById<View>(R.id.tvCamera).setOnClickListener {
            listener?.onCameraSelected()
            dismiss()
        }
        view.findViewById<View>(R.id.tvGallery).setOnClickListener {
            listener?.onGallerySelected()
            dismiss()
        }
        view.findViewById<View>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Has no presenter; the dialog only forwards taps to the listener.
     */
    override fun createPresenters(): Array<MvpPresenter> = emptyArray()
    override fun getPageName(): String = "ImageSelectMethodFragment"

    companion object {

        @JvmStatic
        fun newInstance(): ImageSelectMethodFragment {
            return ImageSelectMethodFragment()
        }
    }
}
