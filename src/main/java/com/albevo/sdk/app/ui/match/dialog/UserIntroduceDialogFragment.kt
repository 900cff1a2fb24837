/*
 * Shows a non-cancelable dialog where the user types a self-introduction, and an integer action
 * type passed in the arguments picks the visible buttons and the tracking labels. showDialog
 * creates a new instance, stores the type in its arguments and shows it. onCreateView inflates the
 * layout, and initView reads the type back, wires the buttons and reports an exposure event. The
 * confirm button sends non-empty text to SaveUserMatchInfoPresenter, which answers through
 * onSaveMatchInfoSuccess or onSaveMatchInfoError. ContentTextWatcher recolours the confirm button
 * as the text changes.
 */
package com.albevo.sdk.app.ui.match.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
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
import com.albevo.sdk.basic.utils.ToastUtils
import com.lanrenex.base.livemirror.LiveMirror
import com.albevo.sdk.basic.utils.StringUtils
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import com.lanrenex.toolkits.android.DensityUtils
import org.json.JSONObject

class UserIntroduceDialogFragment : DialogMVPFragment(), SaveUserMatchInfoView {

    /**
     * showDialog writes the action type under this key and initView reads it back, so both must
     * use the same string.
     */
    private val actionTypeKey = "USER_MATCH_DIALOG_ACTION_TYPE"

    // 0 = shown automatically on the match page, 1 = shown while completing the profile
    private var actionType = 0

    /**
     * The confirm click looks this presenter up by class through findPresenter, so it has to be
     * registered here.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(
            SaveUserMatchInfoPresenter(this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MatchDialogStyle)
        // Back presses and outside touches do not close the dialog, so only skip, complete or a
        // successful save dismisses it.
        this.isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_live_match_user_introduce, container, false)
        initView(view)
        return view
    }


    private fun initView(view: View) {
        // If the arguments or the key are missing, the type is 0. A value other than 0 or 1 leaves
        // both button rows in the layout's default visibility and sends no exposure event.
        actionType = arguments?.getInt(actionTypeKey, 0) ?: 0
        val llUserMatchIntroduceSkip = view.findViewById<LinearLayout>(R.id.llUserMatchIntroduceSkip)
        llUserMatchIntroduceSkip.setClickAction {
            TrackReporter.trackKylElementWithChannel(
                "匹配页",
                "自动弹出自我介绍弹窗的跳过",
                "点击",
                ""
            )
            dismiss()
        }
        val llUserMatchIntroduceComplete = view.findViewById<LinearLayout>(R.id.llUserMatchIntroduceComplete)
        val llUserIntroduceSure = view.findViewById<LinearLayout>(R.id.llUserIntroduceSure)
        // This is the same colour ContentTextWatcher uses for empty text, so the button has that
        // look until the first edit.
        llUserIntroduceSure.background =
            ShapeBuilder(0).cornerRadius(DensityUtils.dpToPx(24f))
                .solidColor(Color.parseColor("#ffaaaaaa")).build()
        if (actionType == 0) {
            visible(llUserMatchIntroduceSkip)
            gone(llUserMatchIntroduceComplete)
        } else if (actionType == 1) {
            gone(llUserMatchIntroduceSkip)
            visible(llUserMatchIntroduceComplete)
        }
        val etInputContent = view.findViewById<EditText>(R.id.etInputContent)
        etInputContent.addTextChangedListener(ContentTextWatcher(llUserIntroduceSure))
        llUserIntroduceSure.setClickAction {
            inputContent = etInputContent.text.toString()
            // If the text is empty, the click does nothing: no tracking and no save.
            if (StringUtils.isEmpty(inputContent)) {
                return@setClickAction
            }
            val jsonObject = JSONObject()
            jsonObject.put("文本", inputContent)
            if (actionType == 0) {
                TrackReporter.trackKylElementWithChannel(
                    "匹配页",
                    "自动弹出性别确认弹窗的确定",
                    "点击",
                    jsonObject.toString()
                )
            } else if (actionType == 1) {
                TrackReporter.trackKylElementWithChannel(
                    "匹配页",
                    "完善资料性别确认弹窗的确定",
                    "点击",
                    jsonObject.toString()
                )
            }
            // The dialog stays open here. It closes only when the presenter calls
            // onSaveMatchInfoSuccess, and an error only shows a toast.
            findPresenter(SaveUserMatchInfoPresenter::class.java).saveSignature(inputContent)
        }
        // The complete button tracks the current text and dismisses without saving it.
        llUserMatchIntroduceComplete.setClickAction {
            inputContent = etInputContent.text.toString()
            val jsonObject = JSONObject()
            jsonObject.put("文本", inputContent)
            TrackReporter.trackKylElementWithChannel(
                "匹配页",
                "完善资料自我介绍弹窗的完成",
                "点击",
                jsonObject.toString()
            )
            dismiss()
        }

        // This exposure event fires each time the view is created.
        if (actionType == 0) {
            TrackReporter.trackKylElementWithChannel(
                "匹配页",
                "自动弹出自我介绍弹窗开始曝光",
                "开始曝光",
                ""
            )
        } else if (actionType == 1) {
            TrackReporter.trackKylElementWithChannel(
                "匹配页",
                "完善资料自我介绍弹窗开始曝光",
                "开始曝光",
                ""
            )
        }
    }

    /**
     * The watcher holds the confirm button and builds a new rounded background on every text
     * change.
     */
    private class ContentTextWatcher(private val layout: LinearLayout) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Empty text gets the colour used in initView, and any other text gets the second
            // colour.
            if (StringUtils.isEmpty(s)) {
                layout.background =
                    ShapeBuilder(0).cornerRadius(DensityUtils.dpToPx(24f))
                        .solidColor(Color.parseColor("#ffaaaaaa")).build()
            } else {
                layout.background =
                    ShapeBuilder(0).cornerRadius(DensityUtils.dpToPx(24f))
                        .solidColor(Color.parseColor("#ff30e4e5")).build()
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }

    }

    /**
     * The dialog shown is a fresh instance that carries the given type. The instance this is
     * called on is not shown.
     */
    fun showDialog(fragmentManager: FragmentManager, actionType: Int) {
        val userIntroduceDialogFragment = UserIntroduceDialogFragment()

        val bundle = Bundle()
        bundle.putInt(actionTypeKey, actionType)
        userIntroduceDialogFragment.arguments = bundle

        userIntroduceDialogFragment.show(
            fragmentManager,
            UserIntroduceDialogFragment::class.java.simpleName
        )
    }

    /**
     * This holds the text read at the last confirm or complete click.
     */
    var inputContent: String = ""

    override fun onSaveMatchInfoSuccess() {
        LiveMirror.getInstance().post("liveUserPrefectUserInfoGone", "")
        LiveMirror.getInstance().post("liveUserMatchRefreshCache", 0)
        // The two LiveMirror posts go out before the dialog closes.
        dismiss()
    }

    override fun onSaveMatchInfoError(message: String?) {
        // A null error message falls back to the network_error string.
        val toast = message ?: getString(R.string.network_error)
        ToastUtils.showToast(requireContext(), toast)
    }
}
