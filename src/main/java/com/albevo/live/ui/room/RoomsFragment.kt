/*
 * Base fragment for rooms that keeps two separate flags, shown and started, so repeated show,
 * hide, start and stop calls fire their hooks only on a real change of state. show also starts the
 * room, but hide does not stop it, so a hidden room stays started until stop is called. Navigation
 * helpers finish the host activity when it is not a RoomsActivity and otherwise pass the request
 * to it. Toast helpers do nothing while isAvailable is false.
 */
package com.albevo.live.ui.room

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import com.albevo.player.v2.uicore.mvp.MVPFragment
import com.albevo.sdk.basic.utils.ToastUtils

abstract class RoomsFragment : MVPFragment() {

    private var shown = false
    private var started = false

    fun hide() {
        if (!shown) {
            return
        }
        shown = false
        onHide()
    }

    fun show() {
        if (shown) {
            return
        }
        shown = true
        // start runs before onShow, so on the first show subclasses see onRoomStart first.
        start()
        onShow()
    }

    fun start() {
        if (started) {
            return
        }
        started = true
        onRoomStart()
    }

    fun stop() {
        if (!started) {
            return
        }
        started = false
        onRoomStop()
    }

    open fun onShow() {

    }

    open fun onRoomStart() {

    }

    open fun onRoomStop() {

    }

    open fun onHide() {

    }

    fun finishOrNext() {
        if (!isAvailable()) {
            return
        }
        // A host other than RoomsActivity is finished; the as? cast below then yields null, so
        // nothing more runs.
        if (activity !is RoomsActivity) {
            activity!!.finish()
        }
        (activity as? RoomsActivity)?.showNextRoomOrLoadMore()
    }

    fun switchRoom(roomId: Int, roomType: Int) {
        if (!isAvailable()) {
            return
        }
        if (activity !is RoomsActivity) {
            activity!!.finish()
        }
        (activity as? RoomsActivity)?.switchRoom(roomId, roomType)
    }

    fun removeRoom(roomId: Int) {
        if (!isAvailable()) {
            return
        }
        if (activity !is RoomsActivity) {
            activity!!.finish()
        }
        (activity as? RoomsActivity)?.markRemoveList(roomId)
    }

    fun showToast(msg: String?) {
        if (!isAvailable()) {
            return
        }
        ToastUtils.showShort(requireContext(), msg)
    }

    fun showToastRes(@StringRes stringRes: Int) {
        if (!isAvailable()) {
            return
        }
        ToastUtils.showShort(requireContext(), stringRes)
    }

    fun showLongToastRes(@StringRes stringRes: Int) {
        if (!isAvailable()) {
            return
        }
        ToastUtils.showLong(requireContext(), stringRes)
    }

    companion object {

        /**
         * 移除 manager 中的全部 Fragment
         */
        @JvmStatic
        fun removeAllFragments(manager: FragmentManager) {
            val transaction = manager.beginTransaction()
            val fragments = manager.fragments
            for (f in fragments) {
                transaction.remove(f)
            }
            // Applied at once, without throwing if the manager's state is already saved.
            transaction.commitNowAllowingStateLoss()
        }
    }
}
