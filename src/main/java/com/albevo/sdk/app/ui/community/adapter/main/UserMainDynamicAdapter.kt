/*
 * Runs the main dynamic feed, where an optional upload placeholder (multi type 1) can sit at index
 * 0 above the loaded posts. The upload manager keeps the task state, and updateUploadItem copies
 * that state into the placeholder. It removes the placeholder when the task is gone, replaces it
 * in place when it already exists, and inserts it otherwise. setItems puts the placeholder back
 * after each list replacement. After a successful upload, a delayed callback removes it, shows a
 * toast and posts a dismiss event. The pause, resume and destroy methods pass lifecycle calls on
 * to bound holders that are BaseViewHolders.
 */
package com.albevo.sdk.app.ui.community.adapter.main

import android.content.Context
import android.view.View
import com.albevo.sdk.app.ui.community.upload.DynamicUploadManager
import com.albevo.sdk.app.ui.community.upload.DynamicUploadTask
import com.albevo.sdk.basic.utils.MainHandler
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.dynamic.model.DynamicListItemModel
import com.albevo.sdk.widgets.recycler.item.MultiData
import com.albevo.sdk.widgets.recycler.item.MultiModel
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.livemirror.LiveMirror
import com.albevo.sdk.widgets.recycler.BaseViewHolder
import com.lanrenex.toolkits.java.CollectionUtils

class UserMainDynamicAdapter(
    mContext: Context,
    multiFactory: ViewHolderFactory
) : MultiAdapter(mContext, multiFactory) {

    private val context: Context = mContext

    override fun onItemClick(itemView: View, multiValue: MultiData, position: Int) {
        // Only feed posts open a detail page; the upload placeholder and other data types do
        // nothing on tap.
        if (multiValue is DynamicListItemModel) {
            CompassRequestBuilder(context, "/live/userDynamicDetail")
                .putInt("dynamic_id", multiValue.id)
                .navigate()
        }
    }

    override fun setItems(list: List<MultiModel>) {

        // The placeholder is recognised only at index 0, which is the only place this adapter ever
        // puts it.
        if (CollectionUtils.isNotEmpty(getItems()) && getItems()[0] is UserMainDynamicUploadHolder.UploadItem) {

            val upload = getItems()[0].data as UserMainDynamicUploadHolder.UploadStateValue

            // The task id is read before the list is replaced, so the placeholder can be rebuilt
            // from the manager's current state afterwards.
            val taskId = upload.taskId

            super.setItems(list)

            // keep the upload placeholder on top of the new items
            updateUploadItem(taskId)
        } else {
            super.setItems(list)
        }
    }

    /**
     * Removes the item and notifies only when index 0 is a placeholder; otherwise it does nothing,
     * including on an empty list.
     */
    fun removeUploadItem(){
        if (CollectionUtils.isNotEmpty(getItems()) && getItems()[0] is UserMainDynamicUploadHolder.UploadItem) {
            items.removeAt(0)
            notifyItemRemoved(0)
        }
    }

    override fun getContext(): Context {
        return context
    }

    /**
     * Reaches only holders that the base adapter tracks as recyclable and that are
     * BaseViewHolders; other holder types are skipped.
     */
    fun pauseBoundHolders() {
        for (holder in recyclableHolders.filterIsInstance<BaseViewHolder>()) {
            holder.onPause()
        }
    }

    fun resumeBoundHolders() {
        for (holder in recyclableHolders.filterIsInstance<BaseViewHolder>()) {
            holder.onResume()
        }
    }

    fun destroyBoundHolders() {
        for (holder in recyclableHolders.filterIsInstance<BaseViewHolder>()) {
            holder.onDestroy()
        }
    }

    /**
     * Returns true when a placeholder was newly inserted or a success dismissal was scheduled; an
     * in-place replacement with no success leaves it false.
     */
    fun updateUploadItem(taskId: String): Boolean {
        var modified = false

        // A missing task means it is no longer tracked, so any stale placeholder is removed rather
        // than shown.
        val task = DynamicUploadManager.INSTANCE[taskId]
        if (task == null) {
            if (CollectionUtils.isNotEmpty(getItems()) && getItems()[0] is UserMainDynamicUploadHolder.UploadItem) {
                items.removeAt(0)
                notifyItemRemoved(0)
            }
        } else {
            // A fresh UploadItem is built on every call, so the row always shows the task's
            // current state.
            val uploadItem = UserMainDynamicUploadHolder.UploadItem(taskId, task.state)
            if (CollectionUtils.isNotEmpty(getItems()) && getItems()[0] is UserMainDynamicUploadHolder.UploadItem) {
                items.removeAt(0)
                items.add(0, uploadItem)
                modified = false
                notifyItemChanged(0)
            } else {
                items.add(0, uploadItem)
                modified = true
                notifyItemInserted(0)
            }
            // The placeholder was just put at index 0 with type 1, so this effectively checks for
            // SUCCESS. Each call that sees SUCCESS posts another 3000 ms dismissal.
            if (task.state == DynamicUploadTask.State.SUCCESS && CollectionUtils.size(getItems()) > 0 && getItems()[0].multiType == 1) {
                // drop the placeholder a while after the upload succeeded
                MainHandler.handler.postDelayed({ dismissUploadPlaceholder(this) }, 3000)
                modified = true
            }
        }
        return modified
    }

    companion object {

        /**
         * The check is repeated because the list may have changed during the delay. If index 0 no
         * longer holds a placeholder, nothing is removed, shown or posted.
         */
        private fun dismissUploadPlaceholder(adapter: UserMainDynamicAdapter) {
            if (CollectionUtils.isNotEmpty(adapter.getItems()) && adapter.getItems()[0] is UserMainDynamicUploadHolder.UploadItem) {
                adapter.items.removeAt(0)
                adapter.notifyItemRemoved(0)
                ToastUtils.show(adapter.context, 1000)

                // Posts an event named liveDynamicPublishDialogDismiss on the LiveMirror bus.
                LiveMirror.getInstance().post("liveDynamicPublishDialogDismiss","")
            }
        }
    }
}
