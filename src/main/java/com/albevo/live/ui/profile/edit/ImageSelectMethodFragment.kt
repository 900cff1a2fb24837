/*
 * Shows a bottom dialog that offers camera, gallery or cancel, and passes the choice to a
 * caller-supplied ImageSourceListener before the dialog closes. The host creates the fragment with
 * newInstance and registers a listener through setListener. Tapping camera or gallery calls the
 * matching listener method and then dismissDialog, while cancel only dismisses. The fragment
 * declares no presenters.
 */
package com.albevo.live.ui.profile.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.albevo.live.R
import com.albevo.player.v2.uicore.mvp.BottomDialogMVPFragment
import com.albevo.player.v2.uicore.mvp.MvpPresenter

class ImageSelectMethodFragment : BottomDialogMVPFragment() {


    /**
     * Null until setListener is called; with no listener, the camera and gallery taps still close
     * the dialog but report nothing.
     */
    private var listener: ImageSourceListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDialogStyle(2, R.style.DanmuControlDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_image_select_method, container, false)
        bindClicks(root)
        return root
    }

    /**
     * Each listener call runs before dismissDialog, so the choice is reported even though the
     * dialog closes right after.
     */
    private fun bindClicks(root: View) {
        root.findViewById<View>(R.id.tvCamera).setOnClickListener {
            listener?.onCameraSelected()
            dismissDialog()
        }
        root.findViewById<View>(R.id.tvGallery).setOnClickListener {
            listener?.onGallerySelected()
            dismissDialog()
        }
        root.findViewById<View>(R.id.tvCancel).setOnClickListener {
            dismissDialog()
        }
    }

    override fun getPageName(): String {
        return "ImageSelectMethodFragment"
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }

    companion object {
        @JvmStatic
        fun newInstance(): ImageSelectMethodFragment {
            return ImageSelectMethodFragment()
        }
    }

    fun setListener(listener: ImageSourceListener?) {
        this.listener = listener
    }

    interface ImageSourceListener {
        fun onCameraSelected()
        fun onGallerySelected()
    }
}
