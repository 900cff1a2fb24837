/*
 * Base for a page in the room pager that tracks whether the room is started and whether the page
 * is visible. start() sets both flags and calls onActivated. stopRoom clears started and calls
 * onRoomLeave. Each returns early when already in that state, so repeated calls have no effect.
 * onViewCreated triggers onInitData, the room-switching helpers forward to the host RoomsActivity,
 * and on view destruction all child fragments are removed.
 */
package com.albevo.sdk.app.ui.room

import androidx.annotation.StringRes
import app.account.UserSession
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.uicore.mvp.BottomDialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MVPFragment
import com.albevo.sdk.app.uicore.mvp.TrackExposeFragment
import com.albevo.sdk.basic.utils.ToastUtils
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

abstract class RoomsFragment : TrackExposeFragment() {
    /**
     * Guards start and stopRoom so that onActivated and onRoomLeave run once per start/stop cycle;
     * setStarted changes the flag without either callback.
     */
    private var started = false

    private var visible = false

    protected open fun onActivated() {
    }

    /** Called once the page's view is created, before the room starts. */
    protected open fun onInitData() {
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so subclasses that bind services or load data already have a created
        // view.
        onInitData()
    }

    protected fun ensureRoomsActivity() {
        if (!isViewAlive) {
            return
        }
        if (activity !is RoomsActivity) {
            activity!!.finish()
        }
        val activity = activity as? RoomsActivity
    }

    fun stopRoom(forceStop: Boolean) {
        if (!started) {
            return
        }
        started = false
        onRoomLeave(forceStop)
    }

    open fun onSelected(offset: Int) {
    }

    protected open fun onShow() {
    }

    protected open fun onHide() {
    }

    protected fun isStarted(): Boolean {
        return started
    }

    fun markVisible() {
        if (visible) {
            return
        }
        visible = true
    }

    fun markHidden() {
        if (!visible) {
            return
        }
        visible = false
        // onHide runs only on a visible-to-hidden change; markVisible sets the flag without
        // calling onShow.
        onHide()
    }

    protected fun sendTrack(methodName: String, livenum: Int, params: JSONObject) {
        val json = JSONObject()
        val session = UserSession.AppConfig
        if (session.profile == null) {
            return
        }
        try {
            json.put("uid", session.getUid())
            json.put("roomNum", livenum)
        } catch (e: JSONException) {
            // A failed put is only printed, and the event is still reported with whatever fields
            // were added.
            e.printStackTrace()
        }
        TrackReporter.trackLiveDebug("RoomsFragment", json, methodName, params)
    }

    protected fun removeRoom(roomId: Int) {
        if (!isViewAlive) {
            return
        }
        // A host that is not RoomsActivity is finished; the safe cast below then yields null, and
        // the method stops before touching it.
        if (activity !is RoomsActivity) {
            activity!!.finish()
        }
        val activity = activity as? RoomsActivity
        if (activity == null) {
            return
        }
        activity.markRemoveList(roomId)
    }

    open fun switchRoom(roomId: Int, roomType: Int, from: String) {
        if (!isViewAlive) {
            return
        }
        if (activity !is RoomsActivity) {
            activity!!.finish()
        }
        val activity = activity as? RoomsActivity
        if (activity == null) {
            return
        }
        activity.switchRoom(roomId, roomType, from)
    }

    protected open fun onRoomLeave(forceStop: Boolean) {
        // The default leave only closes open bottom-sheet child dialogs.
        dismissChildDialogs(this)
    }

    protected fun setStarted(started: Boolean) {
        this.started = started
    }

    protected fun showToastRes(@StringRes message: Int) {
        // Skipped while isViewAlive is false, so requireContext is only reached for a live view.
        if (!isViewAlive) {
            return
        }
        ToastUtils.showToast(requireContext(), message)
    }

    protected fun showToast2(message: String?) {
        if (!isViewAlive) {
            return
        }
        ToastUtils.showToast(requireContext(), message)
    }

    fun start() {
        if (started) {
            return
        }
        started = true
        markVisible()
        onActivated()
    }

    protected fun showAlertRes(@StringRes message: Int) {
        if (!isViewAlive) {
            return
        }
        ToastUtils.showAlert(requireContext(), message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Child fragments are removed after the base teardown, so none outlive this page's view.
        removeChildFragments(this)
    }

    companion object {
        @JvmStatic
        fun removeChildFragments(fragment: MVPFragment) {
            if (!fragment.isViewAlive) {
                return
            }
            val childFragmentManager = fragment.childFragmentManager
            // All children go into one transaction; commitNowAllowingStateLoss runs it at once and
            // does not throw if state was already saved.
            val transaction = childFragmentManager.beginTransaction()
            val childFragments = childFragmentManager.fragments
            for (childFragment in childFragments) {
                transaction.remove(childFragment)
            }
            transaction.commitNowAllowingStateLoss()
        }

        @JvmStatic
        fun dismissChildDialogs(fragment: MVPFragment) {
            if (!fragment.isViewAlive) {
                return
            }
            val childFragmentManager = fragment.childFragmentManager
            val childFragments = childFragmentManager.fragments
            for (i in childFragments) {
                // Only BottomDialogMVPFragment children are dismissed; other children stay
                // attached.
                if (i is BottomDialogMVPFragment) {
                    i.dismissAllowingStateLoss()
                }
            }
        }
    }
}
