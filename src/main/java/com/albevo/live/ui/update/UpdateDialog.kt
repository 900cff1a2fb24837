/*
 * Shows an update dialog whose button downloads an APK through DownloadUtils, shows the progress
 * and then turns into an install button. show packs tips, isCancelable and url into the arguments
 * that onViewCreated reads. A click starts the download and posts a runnable that polls
 * getDownloadProgress every 500 ms to update the button text. downloadResultCallback also sets the
 * text when the download finishes. While the button reads the install string, later clicks open
 * the installer instead of downloading again. Dismissing the dialog posts an UPDATE_DISMISS event.
 */
package com.albevo.live.ui.update

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.albevo.live.R
import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.utils.ColorRes
import com.albevo.sdk.basic.utils.Logger
import com.albevo.sdk.basic.utils.MainHandler
import com.lanrenex.base.livemirror.LiveMirror

class UpdateDialog : DialogMVPFragment() {

    /**
     * Blocks a second download while one runs; it is cleared by the result callback or when
     * polling reaches 100%.
     */
    private var downloading = false

    private val closeView by lazy<ImageView> {
        findViewNonNull(R.id.close)
    }
    private val contentView by lazy<TextView> {
        findViewNonNull(R.id.tvContent)
    }
    private val updateView by lazy<TextView> {
        findViewNonNull(R.id.update)
    }
    private val handler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.dialog_update,container,false)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LiveMirror.getInstance().post("UPDATE_DISMISS",true)
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(ColorRes.dialogBackground))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment itself is never cancelable, so back presses and outside taps do not close
        // it. The local val below shadows this property and only decides whether the close button
        // is shown.
        isCancelable = false
        val isCancelable = arguments?.getBoolean("isCancelable")?:false
        val tips = arguments?.getString("tips")
        contentView.text = tips
        if(isCancelable){
            closeView.visible()
        }else{
            closeView.gone()
        }
        closeView.setOnClickListener {
            dismiss()
        }
        val installStr = getString(R.string.apk_install)
        // One instance serves every click, so installApk sees the apkFile that startDownload set.
        val utils = DownloadUtils(context!!)
        updateView.setOnClickListener {
            if(context==null){
                return@setOnClickListener
            }
            if(downloading){
                return@setOnClickListener
            }
            val url = arguments?.getString("url")
            url ?:return@setOnClickListener
            // The button text doubles as state: once it equals the install string, the APK is
            // ready to install.
            if(updateView.text == installStr){
                utils.installApk()
                return@setOnClickListener
            }
            // Assigned before startDownload so that the completion broadcast reaches this
            // callback.
            utils.downloadResultCallback = { success ->
                if (success) {
                    updateView.text = installStr
                }
                downloading = false
            }
            downloading = true
            utils.startDownload(url)
            val run = object :Runnable {
                override fun run() {
                    // Stops polling once the fragment is detached or downloading has been cleared.
                    if (context == null || !isAdded || !downloading) {
                        return
                    }
                    val info = utils.getDownloadProgress()
                    // For example, 5242880 of 10485760 bytes gives 0.5 × 100 = 50, which is shown
                    // as "50%".
                    val progress = (info[0] * 1.0f / info[1] * 100).toInt()
                    // Zero bytes means nothing has arrived yet, so a label is shown instead of
                    // "0%".
                    if(info[0]==0){
                        updateView.text = getString(R.string.apk_down_loading)
                    }else{
                        updateView.text = "$progress%"
                    }
                    if (progress > 100) {
                        return
                    }
                    Logger.log("UpdateDialog", progress.toString())
                    handler.removeCallbacksAndMessages(null)
                    // Below 100 the runnable reposts itself after 500 ms. At exactly 100 the loop
                    // ends and the button switches to install.
                    if (progress != 100) {
                        MainHandler.instance.postDelayed(this,500L)
                    } else {
                        downloading = false
                        updateView.text = installStr
                    }
                }
            }
            handler.removeCallbacksAndMessages(null)
            handler.post(run)
        }
    }

    companion object {
        fun show(activity: FragmentActivity,tips:String,notCancelable:Boolean,url:String) {
            val dialog = UpdateDialog()
            dialog.arguments = Bundle().apply {
                putString("tips", tips)
                // The caller passes notCancelable, and it is inverted here into the isCancelable
                // argument that onViewCreated reads.
                putBoolean("isCancelable", !notCancelable)
                putString("url", url)
            }
            dialog.show( activity.supportFragmentManager , UpdateDialog::class.java.simpleName)
        }
    }

    /**
     * Returns an empty array, so no presenters are attached to this dialog.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf<MvpPresenter>()
    }
}
