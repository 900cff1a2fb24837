/*
 * Shows an age-group picker dialog, records tracking events and saves the chosen group through
 * SaveUserMatchInfoPresenter. showDialog packs a mode flag and an init-info model into the
 * arguments bundle, and initView reads them back when the view is created. Selection events on the
 * "liveUserMatchSelectAgeDialog" LiveMirror channel go to onAgeSelected, which logs the group name
 * and asks the presenter to save the index. The presenter's result returns through
 * onSaveMatchInfoSuccess or onSaveMatchInfoError, and only success moves on to the next step and
 * closes the dialog.
 */
package com.albevo.sdk.app.ui.match.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.signature.match.mvp.SaveUserMatchInfoPresenter
import com.albevo.sdk.app.signature.match.mvp.SaveUserMatchInfoView
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.ui.match.adapter.age.UserMatchAgeAdapter
import com.albevo.sdk.app.ui.match.adapter.age.UserMatchAgeFactory
import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.match.model.UserMatchInitInfoModel
import com.albevo.sdk.business.business.match.model.UserMatchSelectModel
import com.lanrenex.base.livemirror.LiveMirror
import app.login.room.RoomEntryHelper

/**
 * @desc  选择年龄弹层
 */
class UserAgeDialogFragment : DialogMVPFragment(), SaveUserMatchInfoView {

    /**
     * showDialog writes these keys and initView reads them, so both sides must use the same
     * strings.
     */
    private val actionTypeKey = "USER_MATCH_DIALOG_ACTION_TYPE"
    private val modelKey = "USER_MATCH_INIT_INFO_MODEL"

    // 0 = 自动弹出 1 = 完善资料
    private var actionType: Int = 0

    private var model: UserMatchInitInfoModel? = null

    private fun initView(view: View) {
        // A missing bundle or key falls back to mode 0, the auto-popup flow.
        actionType = arguments?.getInt(actionTypeKey, 0) ?: 0
        // The cast is non-nullable, so the bundle must hold a model under modelKey.
        model = arguments?.getSerializable(modelKey) as UserMatchInitInfoModel

        // 选择年龄
        LiveMirror.get().observe(this, "liveUserMatchSelectAgeDialog", Int::class.javaPrimitiveType) { data ->
            onAgeSelected(data)
        }

        // 跳过
        val llUserMatchSkip = view.findViewById<LinearLayout>(R.id.llUserMatchSkip)
        // The mode switch below shows the skip button only in mode 0. Skip closes the dialog
        // without saving anything.
        llUserMatchSkip.setClickAction {
            TrackReporter.trackKylElementWithChannel("匹配页", "自动弹出年龄标签的跳过", "点击", "")
            dismiss()
        }
        // 完成
        val llUserMatchAgeComplete = view.findViewById<LinearLayout>(R.id.llUserMatchAgeComplete)
        // Any other actionType leaves both buttons with the visibility the layout gives them.
        when (actionType) {
            0 -> {
                llUserMatchSkip.visible()
                llUserMatchAgeComplete.gone()
            }
            1 -> {
                llUserMatchSkip.gone()
                llUserMatchAgeComplete.visible()
            }
        }
        // Complete only tracks the click and closes the dialog, because each selection is already
        // saved when it is made.
        llUserMatchAgeComplete.setClickAction {
            TrackReporter.trackKylElementWithChannel("匹配页", "完善资料年龄标签的完成", "点击", "")
            dismiss()
        }

        // 年龄列表
        val rvAge = view.findViewById<RecyclerView>(R.id.recyclerView)
        val ageAdapter = UserMatchAgeAdapter(requireContext(), UserMatchAgeFactory())
        // The grid has three columns, so for example six age groups fill two rows.
        rvAge.layoutManager = GridLayoutManager(context, 3)
        rvAge.adapter = ageAdapter
        // onAgeSelected reads ageGroup at the index it receives, so adapter positions have to
        // match ageGroup order.
        ageAdapter.setItems(model?.ageGroup)
        when (actionType) {
            0 -> TrackReporter.trackKylElementWithChannel("匹配页", "自动弹出年龄标签开始曝光", "开始曝光", "")
            1 -> TrackReporter.trackKylElementWithChannel("匹配页", "完善资料年龄标签开始曝光", "开始曝光", "")
        }
    }

    // 选择年龄
    private fun onAgeSelected(index: Int) {
        // For example, index 2 gives the name of the third group. If model or ageGroup is null,
        // the tracked name is an empty string. Each item's data must be a UserMatchSelectModel.
        val name = model?.ageGroup?.get(index)?.let {
            (it.data as UserMatchSelectModel).name
        } ?: ""
        when (actionType) {
            0 -> TrackReporter.trackKylElementWithChannel("匹配页", "自动弹出年龄标签的选择", "点击", "{\"标签\": \"$name\"}")
            1 -> TrackReporter.trackKylElementWithChannel("匹配页", "完善资料年龄标签的选择", "点击", "{\"标签\": \"$name\"}")
        }
        // 保存年龄
        val presenter = findPresenter(SaveUserMatchInfoPresenter::class.java)
        // The index is saved, not the name.
        presenter.saveAgeGroup(index)
    }

    // 保存年龄成功
    override fun onSaveMatchInfoSuccess() {
        when (actionType) {
            0 -> {}
            1 -> {
                // Mode 1 sets the user step to 3 and opens the user-info dialog, passing on the
                // same mode and model.
                RoomEntryHelper.userStep = 3
                RoomEntryHelper.showUserInfoDialog(fragmentManager, actionType, model)
            }
        }
        // 刷新基础信息
        LiveMirror.get().post("liveUserMatchRefreshCache", 0)
        dismiss()
    }

    // 保存年龄失败
    override fun onSaveMatchInfoError(msg: String?) {
        // A null message falls back to the network error string. The dialog stays open, so the
        // user can pick again.
        ToastUtils.show(requireContext(), msg ?: getString(R.string.network_error))
    }

    // presenter

    override fun createPresenters(): Array<MvpPresenter> {
        // This is the only presenter, and onAgeSelected looks it up by its class.
        return arrayOf(SaveUserMatchInfoPresenter(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.MatchDialogStyle)
        // Back presses and outside touches cannot close the dialog, so only skip, complete or a
        // successful save dismiss it.
        this.isCancelable = false
    }

    // 显示
    fun showDialog(fragmentManager: FragmentManager, type: Int, userMatchInitInfoModel: UserMatchInitInfoModel) {
        // A fresh instance is created and shown, and it is tagged with the class's simple name.
        val dialog = UserAgeDialogFragment()
        val bundle = Bundle()
        bundle.putInt(actionTypeKey, type)
        bundle.putSerializable(modelKey, userMatchInitInfoModel)
        dialog.arguments = bundle
        dialog.show(fragmentManager, UserAgeDialogFragment::class.java.simpleName)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_live_match_user_age, container, false)
        // initView runs on every view creation, so arguments are re-read and listeners re-attached
        // each time.
        initView(view)
        return view
    }
}
