/*
 * Bottom dialog with two switches that turn random and friend PK invitations on or off, loading
 * and saving them through PkSettingPresenter. Both switches are disabled while a load or save is
 * running, and each presenter callback, success or error, enables them again. Change listeners are
 * attached only in onSettingsLoaded, after the loaded checked state is applied, so the loaded
 * values do not trigger a save. Each save sends both settings, as 2 for on and 1 for off.
 */
package com.albevo.sdk.app.trtc.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.albevo.sdk.basic.utils.StringUtils
import com.albevo.sdk.app.R
import com.albevo.sdk.app.trtc.room.presenter.PkSettingPresenter
import com.albevo.sdk.app.trtc.room.presenter.PkSettingView
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.findViewNonNull
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.widget.switchview.SwitchButton
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.DetailModel

//设置申请pk模式
class BottomPkSettingFragment : BottomDialogMVPFragment(), PkSettingView {

    private val friendSwitcher: SwitchButton by lazy { findViewNonNull(R.id.friendSwitcher) }
    private val randomSwitcher: SwitchButton by lazy { findViewNonNull(R.id.rondomSwitcher) }
    private val ivBack: ImageView by lazy { findViewNonNull(R.id.ivBack) }

    override fun onLoadData() {
        super.onLoadData()
        // The switches stay locked until the presenter answers, so the user cannot toggle before
        // the real values arrive.
        randomSwitcher.isEnabled = false
        friendSwitcher.isEnabled = false
        findPresenter(PkSettingPresenter::class.java).loadSettings()
    }

    override fun onSaveError(msg: String) {
        randomSwitcher.isEnabled = true
        friendSwitcher.isEnabled = true

        // An empty message falls back to a generic save-failure string.
        if (StringUtils.isEmpty(msg)) {
            ToastUtils.showToastRes(AppContext.get(), R.string.str_pk_invite_set_failure)
        } else {
            ToastUtils.showToast(context, msg)
        }
    }


    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(PkSettingPresenter(this))
    }

    /**
     * A successful save only unlocks the switches; their checked state already matches what was
     * sent.
     */
    override fun onSettingsSaved() {
        randomSwitcher.isEnabled = true
        friendSwitcher.isEnabled = true
    }

    /**
     * After a failed load no change listeners are attached, so toggling the switches saves
     * nothing.
     */
    override fun onLoadError(msg: String) {
        randomSwitcher.isEnabled = true
        friendSwitcher.isEnabled = true
        // An empty message falls back to a generic load-failure string.
        if (StringUtils.isEmpty(msg)) {
            ToastUtils.showToastRes(AppContext.get(), R.string.str_pk_get_invite_set_failure)
        } else {
            ToastUtils.showToast(context, msg)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.live_bottom_pk_setting_fragmet, container, false)
    }


    override fun onStart() {
        super.onStart()
        // 背景轻微变暗
        val window = dialog!!.window!!
        val winParams = window.attributes
        winParams.dimAmount = 0.1f
        window.attributes = winParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back icon only closes this dialog.
        ivBack.setClickAction {
            dismiss()
        }
    }

    override fun onSettingsLoaded(pkSettingModel: DetailModel) {
        randomSwitcher.isEnabled = true
        // A value of 2 means on and 1 means off, for allowRandom on the random switch and
        // allowFriend on the friend switch.
        randomSwitcher.isChecked = pkSettingModel.allowRandom == 2

        friendSwitcher.isEnabled = true
        friendSwitcher.isChecked = pkSettingModel.allowFriend == 2

        // Example: turning random on while friend is off sends saveSettings(2, 1); the other
        // switch's current state is read, so each save carries both values.
        randomSwitcher.setOnCheckedChangeListener { _, checked ->
            randomSwitcher.isEnabled = false
            friendSwitcher.isEnabled = false
            findPresenter(PkSettingPresenter::class.java).saveSettings(
                if (checked) 2 else 1,
                if (!friendSwitcher.isChecked) 1 else 2
            )
        }
        // Example: turning friend off while random is on sends saveSettings(2, 1).
        friendSwitcher.setOnCheckedChangeListener { _, checked ->
            randomSwitcher.isEnabled = false
            friendSwitcher.isEnabled = false
            findPresenter(PkSettingPresenter::class.java).saveSettings(
                if (randomSwitcher.isChecked) 2 else 1,
                if (!checked) 1 else 2
            )
        }
    }

    /**
     * Tapping outside the dialog closes it.
     */
    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }
}
