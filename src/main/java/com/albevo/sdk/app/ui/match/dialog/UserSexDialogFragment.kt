/*
 * Shows a matching-page dialog that asks the user to pick a sex, then sends the choice to the
 * server. Tapping either image marks it selected and opens a CommonDialog to confirm. Cancelling
 * the confirmation clears both selections. Confirming calls saveGender through the presenter and
 * posts an event on LiveMirror. The presenter's success callback posts a cache-refresh event and
 * closes this dialog, while an error shows a toast. The two images' isSelected flags are the only
 * record of the choice, and the confirmation callbacks read them when tapped.
 */
package com.albevo.sdk.app.ui.match.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.albevo.sdk.app.R
import com.albevo.sdk.app.signature.match.mvp.SaveUserMatchInfoPresenter
import com.albevo.sdk.app.signature.match.mvp.SaveUserMatchInfoView
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.ui.dialog.CommonDialog
import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.basic.utils.ToastUtils
import com.lanrenex.base.livemirror.LiveMirror
import org.json.JSONObject

/**
 * 匹配页-用户性别选择弹窗
 * */
class UserSexDialogFragment : DialogMVPFragment(), SaveUserMatchInfoView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.MatchDialogStyle)
        // With this off, back presses and outside touches can't close the dialog, so a successful
        // save is the only path that dismisses it.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.fragment_live_match_user_sex, container, false)
        initView(inflate)
        return inflate
    }

    private fun initView(rootView: View) {
        val ivUserMan = rootView.findViewById<ImageView>(R.id.ivUserMan)
        val ivUserWoman = rootView.findViewById<ImageView>(R.id.ivUserWoman)

        // Selecting one image clears the other, so exactly one is selected when the confirmation
        // opens.
        ivUserMan.setClickAction {
            TrackReporter.trackKylElementWithChannel(
                "匹配页",
                "自动弹出的性别选择弹窗的男",
                "点击",
                ""
            )

            ivUserMan.isSelected = true
            ivUserWoman.isSelected = false
            userSelectSexConfirm(ivUserMan, ivUserWoman)
        }
        ivUserWoman.setClickAction {
            TrackReporter.trackKylElementWithChannel(
                "匹配页",
                "自动弹出的性别选择弹窗的女",
                "点击",
                ""
            )

            ivUserWoman.isSelected = true
            ivUserMan.isSelected = false
            userSelectSexConfirm(ivUserMan, ivUserWoman)
        }

        // This exposure event is reported each time the view is built, before any tap.
        TrackReporter.trackKylElementWithChannel(
            "匹配页",
            "自动弹出的性别选择弹窗开始曝光",
            "开始曝光",
            ""
        )
    }

    /**
     * The callbacks below read the images' isSelected when they fire, not when they are
     * registered.
     */
    private fun userSelectSexConfirm(
        ivUserMan: ImageView,
        ivUserWoman: ImageView
    ) {
        val commonDialog = CommonDialog()
        commonDialog.setTitleText(getString(R.string.live_match_user_sex_take_care))
        commonDialog.setShowCancel(true)
        commonDialog.setContentText(getString(R.string.live_match_user_sex_take_care_content))
        commonDialog.setContentGravity(Gravity.CENTER)
        commonDialog.setOnCancelClick {
            val data = JSONObject()
            // If neither image is selected, data stays an empty object and the event carries "{}".
            when {
                ivUserMan.isSelected -> {
                    data.put("性别", "男")
                }
                ivUserWoman.isSelected -> {
                    data.put("性别", "女")
                }
            }
            TrackReporter.trackKylElementWithChannel(
                "匹配页",
                "自动弹出性别确认弹窗的取消",
                "点击",
                data.toString()
            )

            // Both are cleared so the user has to tap again to reopen the confirmation.
            ivUserMan.isSelected = false
            ivUserWoman.isSelected = false
            // 取消
            commonDialog.dismiss()
        }
        commonDialog.setOnConfirmClick {
            val data = JSONObject()
            when {
                ivUserMan.isSelected -> {
                    data.put("性别", "男")
                    // Man is sent as 0 and woman as 1. The result comes back through
                    // onSaveMatchInfoSuccess or onSaveMatchInfoError.
                    findPresenter(SaveUserMatchInfoPresenter::class.java).saveGender(0)
                }
                ivUserWoman.isSelected -> {
                    data.put("性别", "女")
                    findPresenter(SaveUserMatchInfoPresenter::class.java).saveGender(1)
                }
            }

            TrackReporter.trackKylElementWithChannel(
                "匹配页",
                "自动弹出性别确认弹窗的确定",
                "点击",
                data.toString()
            )

            // 确认
            LiveMirror.getInstance().post("liveUserMatchAmapLocation", "")

            // Only the confirmation closes here; this fragment stays open until the presenter
            // reports success.
            commonDialog.dismiss()
        }

        commonDialog.setOnVisibleChange {

            // Only the shown state is reported; hiding sends no event.
            if (it) {
                val data = JSONObject()
                when {
                    ivUserMan.isSelected -> {
                        data.put("性别", "男")
                    }
                    ivUserWoman.isSelected -> {
                        data.put("性别", "女")
                    }
                }
                TrackReporter.trackKylElementWithChannel(
                    "匹配页",
                    "自动弹出性别确认弹窗开始曝光",
                    "开始曝光",
                    data.toString()
                )
            }
        }
        // The dialog is shown on the parent manager, so it opens alongside this fragment rather
        // than inside it.
        commonDialog.show(parentFragmentManager, UserSexDialogFragment::class.java.canonicalName)
    }

    override fun showDialog(
        fragmentManager: FragmentManager
    ) {
        // A fresh instance is created and shown; the receiver itself is not displayed.
        val fragment = UserSexDialogFragment()
        fragment.show(fragmentManager, UserSexDialogFragment::class.java.simpleName)
    }

    override fun createPresenters(): Array<MvpPresenter> {
        // findPresenter in the confirm handler looks up this presenter instance.
        return arrayOf(SaveUserMatchInfoPresenter(this))
    }

    override fun onSaveMatchInfoSuccess() {
        // The refresh event is posted before the dialog closes.
        LiveMirror.getInstance().post("liveUserMatchRefreshCache", 0)
        dismiss()
    }

    override fun onSaveMatchInfoError(message: String?) {
        // If message is null, the network_error string is shown instead. The dialog stays open so
        // the user can choose again.
        ToastUtils.showToast(
            requireContext(), message ?: requireContext().getString(R.string.network_error)
        )
    }
}
