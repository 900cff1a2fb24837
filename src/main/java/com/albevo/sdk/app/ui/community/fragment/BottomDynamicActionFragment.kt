/*
 * A bottom-sheet dialog offering actions on one dynamic: delete when it belongs to the current
 * user, or "not interested" and report when it belongs to someone else. show() stores the caller's
 * channel name, dynamic id and list position before showing the dialog, because onViewCreated
 * reads selfDynamic to pick which rows appear and the click handlers read the other fields. Delete
 * and not-interested post a UserDynamicOperatorActionModel on the eventFlag channel through
 * LiveMirror, so the caller can apply the change, while report only shows a toast. Every action
 * logs a click track event carrying the dynamic id, then dismisses the dialog.
 */
package com.albevo.sdk.app.ui.community.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.albevo.sdk.app.R
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.invisible
import com.albevo.sdk.app.util.setClickAction
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.dynamic.model.UserDynamicOperatorActionModel
import com.lanrenex.base.livemirror.LiveMirror
import org.json.JSONException
import org.json.JSONObject

class BottomDynamicActionFragment : BottomDialogMVPFragment() {

    /**
     * The channel that delete and not-interested are posted on; it stays empty until show()
     * assigns it.
     */
    private var eventFlag = ""
    private var dynamicId = 0
    private var selfDynamic = false
    /**
     * The dynamic's position in the caller's list, handed back unchanged in the posted model; it
     * defaults to 0.
     */
    private var position = 0

    /**
     * The fields must be assigned before showDialog, because the view is built afterwards and
     * reads them; they live in plain fields rather than fragment arguments.
     */
    fun show(mContext: Context, isSelf: Boolean, eventFlag: String, dynamicId: Int, position: Int = 0) {
        selfDynamic = isSelf
        this.eventFlag = eventFlag
        this.dynamicId = dynamicId
        this.position = position
        super.showDialog(mContext)
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.bottom_live_dynamic_aciton, container, false)
    }

    override fun onStart() {
        super.onStart()
        // A light 0.1 dim keeps the page behind visible; the attributes are assigned back so the
        // window applies the changed value.
        val window = dialog!!.window
        val layoutParams = window?.attributes
        layoutParams?.dimAmount = 0.1f
        window?.attributes = layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val llDeleteView = view.findViewById<View>(R.id.llUserDynamicDelete)
        val llUnlikeView = view.findViewById<View>(R.id.llUserDynamicNoLike)
        val llReportView = view.findViewById<View>(R.id.llUserDynamicReport)
        val llStanceView = view.findViewById<View>(R.id.llStanceView)
        // Own dynamic: only delete is visible, unlike and report are invisible but keep their
        // space, and the stance row is removed. Someone else's dynamic: delete is removed, unlike
        // and report show, and the stance row keeps its space while invisible.
        if (selfDynamic) {
            llDeleteView.visible()
            llUnlikeView.invisible()
            llReportView.invisible()
            llStanceView.gone()
        } else if (!selfDynamic) {
            llDeleteView.gone()
            llUnlikeView.visible()
            llReportView.visible()
            llStanceView.invisible()
        }

        llDeleteView.setClickAction {
            // The dynamic id is sent to tracking as a JSON string; a JSONException is only
            // printed, and the event is still reported.
            val jsonObject = JSONObject()
            try {
                jsonObject.put("动态ID", dynamicId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            TrackReporter.trackClickSimple(
                it.context.getString(R.string.track_live_click_dynamic_list_page_title),
                it.context.getString(R.string.track_live_click_event_dynamic_delete_event), jsonObject.toString()
            )

            // action 1: delete the dynamic
            LiveMirror.getInstance().post(
                eventFlag,
                UserDynamicOperatorActionModel(dynamicId, position, 1)
            )
            // The dialog closes right after posting; applying the delete is left to whoever
            // observes eventFlag.
            dismiss()
        }
        llUnlikeView.setClickAction {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("动态ID", dynamicId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            TrackReporter.trackClickSimple(
                it.context.getString(R.string.track_live_click_dynamic_list_page_title),
                it.context.getString(R.string.track_live_click_event_dynamic_unlike_event), jsonObject.toString()
            )
            // action 2: not interested
            LiveMirror.getInstance().post(
                eventFlag,
                UserDynamicOperatorActionModel(dynamicId, position, 2)
            )
            // Type 2 is not-interested, matching the model posted above; the dialog closes once it
            // is sent.
            dismiss()
        }
        llReportView.setClickAction {
            // Report posts nothing on the channel: it shows a success toast locally and logs the
            // track event.
            ToastUtils.showToast(
                requireContext(),
                getString(R.string.live_dynamic_report_success)
            )
            val jsonObject = JSONObject()
            try {
                jsonObject.put("动态ID", dynamicId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            TrackReporter.trackClickSimple(
                it.context.getString(R.string.track_live_click_dynamic_list_page_title),
                it.context.getString(R.string.track_live_click_event_dynamic_report_event), jsonObject.toString()
            )
            dismiss()
        }
    }

    /**
     * No presenters are created, so the dialog loads no data of its own.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(
        )
    }
}
