/*
 * Shows a dialog that cannot be cancelled, where the user picks hobbies from a three-column grid
 * and saves them through SaveUserMatchInfoPresenter. The actionType and UserMatchInitInfoModel
 * travel in the arguments bundle written by showHobbyDialog and are read in initView during
 * onCreateView. actionType chooses the visible buttons, the confirm label and which tracking
 * events fire. A LiveMirror event makes the dialog re-check the selection and recolor the confirm
 * button. The presenter's callbacks either move on to the user info dialog and post a cache
 * refresh, or show a toast.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.signature.match.mvp.SaveUserMatchInfoPresenter
import com.albevo.sdk.app.signature.match.mvp.SaveUserMatchInfoView
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.ui.match.adapter.hobby.UserMatchHobbyAdapter
import com.albevo.sdk.app.ui.match.adapter.hobby.UserMatchHobbyFactory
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
import com.lanrenex.toolkits.android.DensityUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import com.albevo.sdk.basic.utils.StringUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * 用户匹配的兴趣爱好弹窗
 */
class UserHobbyDialogFragment : DialogMVPFragment(), SaveUserMatchInfoView {

    /**
     * 匹配弹窗的显示类型，0代表从匹配页跳转过来，1代表从完善个人信息跳转过来
     */
    private var actionType = 0

    /**
     * Bundle key shared by showHobbyDialog, which writes it, and initView, which reads it.
     */
    private val actionTypeKey = "USER_MATCH_DIALOG_ACTION_TYPE"

    /**
     * Filled from the arguments in initView, then read by the selection observer and handed onward
     * in onSaveMatchInfoSuccess.
     */
    private var matchInitInfo: UserMatchInitInfoModel? = null

    private val initInfoKey = "USER_MATCH_INIT_INFO_MODEL"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MatchDialogStyle)
        // Back presses and outside touches do not close the dialog, so it closes only through
        // skip, complete or a successful save.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_live_match_user_hobby, container, false)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        // If the argument is missing, this falls back to 0, the matching-page mode.
        actionType = arguments?.getInt(actionTypeKey, 0) ?: 0
        matchInitInfo = arguments?.getSerializable(initInfoKey) as UserMatchInitInfoModel

        val llUserMatchHobbySkip = view.findViewById<LinearLayout>(R.id.llUserMatchHobbySkip)
        llUserMatchHobbySkip.setClickAction {
            TrackReporter.trackKylElementWithChannel("匹配页", "自动弹出兴趣爱好弹窗的跳过", "点击", "")
            dismiss()
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = UserMatchHobbyAdapter(requireContext(), UserMatchHobbyFactory())
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.adapter = adapter
        adapter.setItems(matchInitInfo?.hobby)

        val llUserHobbySure = view.findViewById<LinearLayout>(R.id.llUserHobbySure)
        // Starts in the inactive color, and the LiveMirror observer below swaps it once a hobby is
        // selected.
        llUserHobbySure.background =
            ShapeBuilder(0).cornerRadius(DensityUtils.dp2px(24f)).solidColor(Color.parseColor("#ffaaaaaa")).build()
        llUserHobbySure.setClickAction {
            // Joins the positions of the selected items, each followed by a comma, so selecting
            // positions 2 and 5 gives "2,5,", which is sent as is.
            val selectIdList = StringBuffer()
            adapter.items.forEach {
                val data = it.data as UserMatchSelectModel
                if (data.selected) {
                    selectIdList.append(data.position).append(",")
                }
            }
            val id = selectIdList.toString()
            // With nothing selected the string is empty, so the click neither saves nor tracks.
            if (StringUtils.isEmpty(id)) {
                return@setClickAction
            }
            findPresenter(SaveUserMatchInfoPresenter::class.java).saveHobby(id)
            // Sends a tracking payload of the form {"标签": [names]}, with the selected names
            // gathered in a second pass in adapter order.
            JSONObject().let { track ->
                val names = JSONArray()
                adapter.items.forEach {
                    val data = it.data as UserMatchSelectModel
                    if (data.selected) {
                        names.put(data.name)
                    }
                }
                track.put("标签", names)

                // For an actionType other than 0 or 1, the hobbies are still saved but no click
                // event is sent.
                if (actionType == 0) {
                    TrackReporter.trackKylElementWithChannel("匹配页", "自动弹出兴趣爱好弹窗的确定", "点击", track.toString())
                } else if (actionType == 1) {
                    TrackReporter.trackKylElementWithChannel("匹配页", "完善资料兴趣爱好弹窗的下一步", "点击", track.toString())
                }
            }
        }

        val llUserMatchHobbyComplete = view.findViewById<LinearLayout>(R.id.llUserMatchHobbyComplete)
        // This button is visible only in mode 1, and it records the current selection and closes
        // the dialog without saving it.
        llUserMatchHobbyComplete.setClickAction {
            JSONObject().let { track ->
                val names = JSONArray()
                adapter.items.forEach {
                    val data = it.data as UserMatchSelectModel
                    if (data.selected) {
                        names.put(data.name)
                    }
                }
                track.put("标签", names)
                TrackReporter.trackKylElementWithChannel("匹配页", "完善资料兴趣爱好弹窗的完成", "点击", track.toString())
            }
            dismiss()
        }

        val tvUserHobbyAction = view.findViewById<TextView>(R.id.tvUserHobbyAction)
        // Any other value leaves the layout's default visibility and label untouched.
        when (actionType) {
            // 从匹配页跳转过来
            0 -> {
                llUserMatchHobbySkip.visible()
                llUserMatchHobbyComplete.gone()
                tvUserHobbyAction.text = getString(R.string.dialog_positive)
            }
            // 从完善个人信息跳转过来
            1 -> {
                llUserMatchHobbySkip.gone()
                llUserMatchHobbyComplete.visible()
                tvUserHobbyAction.text = getString(R.string.next)
            }
        }

        when (actionType) {
            0 -> TrackReporter.trackKylElementWithChannel("匹配页", "自动弹出兴趣爱好弹窗开始曝光", "开始曝光", "")
            1 -> TrackReporter.trackKylElementWithChannel("匹配页", "完善资料兴趣爱好弹窗开始曝光", "开始曝光", "")
        }

        // 有选中项时确定按钮高亮
        LiveMirror.getInstance().observe(this, "liveUserMatchSelectHobbyDialog", Int::class.java) {
            // Copied to a local so the null check can smart-cast the mutable property.
            val model = matchInitInfo
            if (model == null) {
                return@observe
            }
            // The Int payload of the event is ignored, and only whether any hobby in the model is
            // selected decides the color.
            if (model.hobby.any { (it.data as UserMatchSelectModel).selected }) {
                llUserHobbySure.background =
                    ShapeBuilder(0).cornerRadius(DensityUtils.dp2px(24f)).solidColor(Color.parseColor("#ff30e4e5")).build()
            } else {
                llUserHobbySure.background =
                    ShapeBuilder(0).cornerRadius(DensityUtils.dp2px(24f)).solidColor(Color.parseColor("#ffaaaaaa")).build()
            }
        }
    }

    /**
     * The presenter registered here is the one findPresenter returns on confirm, and its results
     * come back through onSaveMatchInfoSuccess and onSaveMatchInfoError.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(SaveUserMatchInfoPresenter(this))
    }

    /**
     * Creates a fresh instance carrying the arguments bundle and shows it under the class's simple
     * name as the tag, leaving the receiver unused.
     */
    fun showHobbyDialog(fragmentManager: FragmentManager, actionType: Int, userMatchInitInfoModel: UserMatchInitInfoModel) {
        val hobbyDialog = UserHobbyDialogFragment()
        val bundle = Bundle()
        bundle.putInt(actionTypeKey, actionType)
        bundle.putSerializable(initInfoKey, userMatchInitInfoModel)
        hobbyDialog.arguments = bundle
        hobbyDialog.show(fragmentManager, UserHobbyDialogFragment::class.java.simpleName)
    }

    override fun onSaveMatchInfoSuccess() {
        when (actionType) {
            0 -> {

            }
            1 -> {
                // In mode 1 the flow continues to the user info dialog with the same actionType
                // and model.
                RoomEntryHelper.userStep = 4
                RoomEntryHelper.showUserInfoDialog(fragmentManager, actionType, matchInitInfo)
            }
        }
        // Asks other observers to refresh their cache in both modes, before the dialog closes.
        LiveMirror.getInstance().post("liveUserMatchRefreshCache", 0)
        dismiss()
    }

    override fun onSaveMatchInfoError(message: String?) {
        // A null message falls back to the network error text, and the dialog stays open so the
        // user can try again.
        ToastUtils.show(requireContext(), message ?: getString(R.string.network_error))
    }

}
