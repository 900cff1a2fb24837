/*
 * Shows an update prompt whose text, close-button visibility and download URL all come from the
 * arguments Bundle built by the companion show(). Tapping the update button starts a DownloadUtils
 * download once. A Runnable then polls its progress about every 500 ms and writes either a loading
 * string or a percentage onto the same button. The download flag and the handler are kept per
 * dialog instance, so repeat taps do not start a second download.
 */
package com.albevo.live.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.melvovo.lib.widget.WidgetStyle
import com.albevo.live.R
import com.albevo.live.extension.findView
import com.albevo.live.extension.gone
import com.albevo.live.extension.visible
import com.albevo.player.v2.uicore.mvp.DialogMVPFragment
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import com.albevo.player.v2.utils.MainHandler

class UpdateDialog : DialogMVPFragment() {

    private val closeView by lazy { findView<ImageView>(R.id.close) }
    private val contentView by lazy { findView<TextView>(R.id.tvContent) }
    private val updateView by lazy { findView<TextView>(R.id.update) }

    /**
     * Set on the first tap that has a URL and never cleared here, so later taps are ignored for
     * the life of this dialog.
     */
    private var downloading = false
    private val handler = Handler()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turns off back-press and outside-touch dismissal for every dialog. The local value below
        // only decides whether the close button is shown, so a non-forced update can be closed
        // only with that button.
        isCancelable = false
        val isCancelable = arguments?.getBoolean("isCancelable") ?: false
        val tips = arguments?.getString("tips")
        contentView.text = tips
        if (isCancelable) {
            closeView.visible()
        } else {
            closeView.gone()
        }
        closeView.setOnClickListener {
            dismiss()
        }
        updateView.setOnClickListener {
            if (context == null) {
                return@setOnClickListener
            }
            if (downloading) {
                return@setOnClickListener
            }
            // If there is no URL, the tap does nothing and downloading stays false, so a later tap
            // can try again.
            val url = arguments?.getString("url") ?: return@setOnClickListener
            downloading = true
            val downloadUtils = DownloadUtils(context!!)
            downloadUtils.startDownload(url)
            // Polls the download progress and shows it on the update button
            val task = object : Runnable {
                override fun run() {
                    val progress = downloadUtils.getProgress()
                    // progress[0] is read as the current amount and progress[1] as the total; for
                    // example 512 of 2048 gives 0.25 × 100 = 25, shown as "25%".
                    val percent = (progress.get(0) * 1.0f / progress.get(1) * 100).toInt()
                    if (progress.get(0) == 0) {
                        updateView.text = getString(R.string.apk_down_loading)
                    } else {
                        updateView.text = "${percent}%"
                    }
                    // Polling is rescheduled through MainHandler while the percentage is at most
                    // 100.
                    if (percent <= 100) {
                        handler.removeCallbacksAndMessages(null)
                        MainHandler.postDelayed(this, 500)
                    }
                }
            }
            // Clears any pending posts on this handler before the first poll runs right away.
            handler.removeCallbacksAndMessages(null)
            handler.post(task)
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog's window exists by this point.
        dialog.window?.setBackgroundDrawable(ColorDrawable(WidgetStyle.backgroundColor))
    }

    override fun createPresenters(): Array<out MvpPresenter<*>> {
        return arrayOf()
    }

    companion object {

        fun show(activity: FragmentActivity, tips: String, forceUpdate: Boolean, url: String) {
            UpdateDialog().apply {
                arguments = Bundle().apply {
                    putString("tips", tips)
                    // forceUpdate is inverted, so a forced update hides the close button.
                    putBoolean("isCancelable", !forceUpdate)
                    putString("url", url)
                }
                show(activity.supportFragmentManager, UpdateDialog::class.java.simpleName)
            }
        }
    }
}
