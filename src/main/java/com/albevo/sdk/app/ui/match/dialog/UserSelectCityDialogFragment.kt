/*
 * Shows a dialog that cannot be cancelled, where the user picks a province and city on a wheel
 * picker and saves the choice through SaveUserMatchInfoPresenter. showDialog puts the action type
 * and init info into a new instance's arguments, and initView reads them back. initView also wires
 * the picker so each selection fills two text views, and it picks which button row to show from
 * the action type. Confirm reads those text views, reports a tracking event and calls
 * saveLocation. The presenter answers through onSaveMatchInfoSuccess or onSaveMatchInfoError, and
 * on success in mode 1 the next profile dialog opens before this one closes.
 */
package com.albevo.sdk.app.ui.match.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.albevo.sdk.app.R
import com.albevo.sdk.app.signature.match.mvp.SaveUserMatchInfoPresenter
import com.albevo.sdk.app.signature.match.mvp.SaveUserMatchInfoView
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.app.widget.citypicker.CityPicker
import com.albevo.sdk.app.widget.citypicker.listener.OnCitySelectListener
import com.albevo.sdk.app.widget.citypicker.bean.CityBean
import com.albevo.sdk.app.widget.citypicker.bean.DistrictBean
import com.albevo.sdk.app.widget.citypicker.bean.ProvinceBean
import com.albevo.sdk.app.widget.citypicker.citywheel.CityConfig
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.match.model.UserMatchInitInfoModel
import com.lanrenex.base.livemirror.LiveMirror
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import app.login.room.RoomEntryHelper
import org.json.JSONArray
import org.json.JSONObject

class UserSelectCityDialogFragment : DialogMVPFragment(), SaveUserMatchInfoView {
    // 0: popped up automatically, 1: shown while completing the profile
    private var actionType = 0
    /**
     * These Bundle keys are written by showDialog and read by initView, so both sides must use the
     * same strings or the values are lost.
     */
    private val actionTypeKey: String = "USER_MATCH_DIALOG_ACTION_TYPE"
    private val initInfoKey: String = "USER_MATCH_INIT_INFO_MODEL"
    /**
     * Kept only so it can be passed on to the next dialog in onSaveMatchInfoSuccess.
     */
    private var initInfo: UserMatchInitInfoModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MatchDialogStyle)
        // Back presses and outside taps do not close the dialog, so it closes only through skip,
        // complete or a successful save.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val mView =
            inflater.inflate(R.layout.fragment_live_match_user_city, container, false)
        initView(mView)
        return mView
    }

    private fun initView(rootView: View) {
        // Falls back to 0, the auto-popup mode, when there are no arguments or the key is absent.
        actionType = arguments?.getInt(actionTypeKey, 0) ?: 0
        initInfo =
            arguments?.getSerializable(initInfoKey) as UserMatchInitInfoModel
        val llCityContent = rootView.findViewById<LinearLayout>(R.id.llCityContent)
        val tvUserProvince = rootView.findViewById<TextView>(R.id.tvUserProvince)
        val tvUserCity = rootView.findViewById<TextView>(R.id.tvUserCity)
        val cityPicker = CityPicker()
        // The picker is set up in a fixed order: init with a context, then setConfig, then
        // setupView, and only after that is getContentView used.
        cityPicker.init(context)

        // This is a two-level province/city wheel with three visible rows. The province and city
        // wheels wrap around, shadows are off, and the divider is transparent with zero height.
        cityPicker.setConfig(
            CityConfig.Builder().setWheelType(CityConfig.WheelType.PRO_CITY)
                .setProvinceCyclic(true).setVisibleItemCount(3)
                .setDefaultProvince("北京市").setCityCyclic(true).setDistrictCyclic(false)
                .setCustomItemLayout(R.layout.item_city_picker_view).setCustomItemTextViewId(R.id.item_city_name_tv)
                .setDrawShadows(false).setLineColor("#00000000")
                .setLineHeight(0).setShowBackground(true).build()
        )
        cityPicker.setupView()
        // Cleared first so the picker's view is the container's only child.
        llCityContent.removeAllViews()
        llCityContent.addView(cityPicker.getContentView())
        cityPicker.setOnCitySelectListener(object : OnCitySelectListener() {
            // The two text views hold the selection; confirm reads their text back rather than
            // keeping the beans. A null province leaves its text null.
            override fun onCitySelected(province: ProvinceBean?, city: CityBean, district: DistrictBean?) {
                tvUserProvince.text = province?.name
                tvUserCity.text = city.name
            }
        })
        val tvUserCityAction = rootView.findViewById<TextView>(R.id.tvUserCityAction)
        val llUserMatchCitySkip = rootView.findViewById<LinearLayout>(R.id.llUserMatchCitySkip)
        val llUserMatchCityComplete = rootView.findViewById<LinearLayout>(R.id.llUserMatchCityComplete)
        // Mode 0 shows skip with the positive label, and mode 1 shows complete with the next
        // label. Any other value keeps the layout's defaults.
        if (actionType == 0) {
            visible(llUserMatchCitySkip)
            gone(llUserMatchCityComplete)
            tvUserCityAction.text = getString(R.string.dialog_positive)
        } else if (actionType == 1) {
            gone(llUserMatchCitySkip)
            visible(llUserMatchCityComplete)
            tvUserCityAction.text = getString(R.string.next)
        }
        // Skip, like complete below, only reports a click and dismisses, without saving anything.
        llUserMatchCitySkip.setClickAction {
            TrackReporter.trackKylElementWithChannel(
                "匹配页", "自动弹出城市选择弹窗的跳过", "点击", ""
            )
            dismiss()
        }
        llUserMatchCityComplete.setClickAction {
            TrackReporter.trackKylElementWithChannel(
                "匹配页", "完善资料城市选择弹窗的完成", "点击", ""
            )
            dismiss()
        }
        val llUserCitySure = rootView.findViewById<LinearLayout>(R.id.llUserCitySure)
        // Gives the confirm button a solid fill with 24dp rounded corners.
        llUserCitySure.background =
            ShapeBuilder(0).cornerRadius(DensityUtils.dp2px(24f)).solidColor(Color.parseColor("#ff30e4e5")).build()
        llUserCitySure.setClickAction {
            // Builds the tracking payload as a JSON object with one key whose value is the array
            // [provinceText, cityText].
            val cityArray = JSONArray().apply {
                put(tvUserProvince.text.toString())
                put(tvUserCity.text.toString())
            }
            val extendData = JSONObject().apply { put("城市", cityArray) }
            if (actionType == 0) {
                TrackReporter.trackKylElementWithChannel(
                    "匹配页", "自动弹出城市选择弹窗的确定", "点击", extendData.toString()
                )
            } else {
                TrackReporter.trackKylElementWithChannel(
                    "匹配页", "完善资料城市选择弹窗的下一步", "点击", extendData.toString()
                )
            }
            // The dialog stays open here; it closes only when the presenter reports success.
            findPresenter(SaveUserMatchInfoPresenter::class.java)
                .saveLocation(tvUserProvince.text.toString(), tvUserCity.text.toString())
        }
        // One exposure event is reported each time the view is created, labelled by mode.
        if (actionType == 0) {
            TrackReporter.trackKylElementWithChannel(
                "匹配页", "自动弹出城市选择弹窗开始曝光", "开始曝光", ""
            )
        } else {
            TrackReporter.trackKylElementWithChannel(
                "匹配页", "完善资料城市选择弹窗开始曝光", "开始曝光", ""
            )
        }
    }

    override fun createPresenters(): Array<MvpPresenter> {
        // Registers the presenter that findPresenter looks up when confirm is tapped.
        return arrayOf(SaveUserMatchInfoPresenter(this))
    }

    override fun onSaveMatchInfoSuccess() {
        // Only profile mode goes on to the next step: it sets userStep to 2 and opens the user
        // info dialog with the same mode and init info.
        if (actionType == 1) {
            RoomEntryHelper.userStep = 2
            RoomEntryHelper.showUserInfoDialog(
                fragmentManager,
                actionType,
                initInfo
            )
        }
        // In both modes, posts liveUserMatchRefreshCache with 0 before closing.
        LiveMirror.getInstance().post("liveUserMatchRefreshCache", 0)
        dismiss()
    }

    override fun onSaveMatchInfoError(msg: String?) {
        // Uses the network error string when msg is null; the dialog stays open so the user can
        // retry.
        ToastUtils.showToast(requireContext(), msg ?: getString(R.string.network_error))
    }

    fun showDialog(
        fragmentManager: FragmentManager,
        actionTpe: Int,
        userMatchInitInfoModel: UserMatchInitInfoModel
    ) {
        // Builds and shows a fresh instance, tagged with the class's simple name, instead of
        // showing the receiver.
        val fragment = UserSelectCityDialogFragment()
        val args = Bundle().apply {
            putInt(actionTypeKey, actionTpe)
            putSerializable(initInfoKey, userMatchInitInfoModel)
        }
        fragment.arguments = args
        fragment.show(fragmentManager, UserSelectCityDialogFragment::class.java.simpleName)
    }
}
