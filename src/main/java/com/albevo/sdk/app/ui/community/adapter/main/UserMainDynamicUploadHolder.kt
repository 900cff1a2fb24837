/*
 * Shows the upload placeholder row: an icon and a text that follow the state of a
 * DynamicUploadTask. UploadItem wraps an UploadStateValue in a MultiModel with multi type 1, so
 * the holder factory routes it to this holder.
 */
package com.albevo.sdk.app.ui.community.adapter.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.community.upload.DynamicUploadTask
import com.albevo.sdk.widgets.recycler.item.MultiData
import com.albevo.sdk.widgets.recycler.item.MultiModel
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder

class UserMainDynamicUploadHolder(itemView: View) : MultiViewHolder<UserMainDynamicUploadHolder.UploadStateValue>(itemView) {
    private val ivLiveDynamicStatus: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivLiveDynamicStatus) }
    private val tvLiveDynamicStatus: TextView by lazy { itemView.findViewById<TextView>(R.id.tvLiveDynamicStatus) }

    override fun bind(uploadStateValue: UploadStateValue) {
        when(uploadStateValue.state) {
            // No views are touched here, so after recycling the row keeps whichever icon and text
            // the last failed or in-progress bind set.
            DynamicUploadTask.State.SUCCESS -> {
                // nothing to update once the upload succeeded
            }
            DynamicUploadTask.State.FAILED -> {
                ivLiveDynamicStatus.setBackgroundResource(R.drawable.icon_live_dynamic_publish_failed)
                tvLiveDynamicStatus.setText(R.string.live_dynamic_edit_upload_failed)
            }
            else -> {
                ivLiveDynamicStatus.setBackgroundResource(R.drawable.icon_live_dynamic_publish_ing)
                tvLiveDynamicStatus.setText(R.string.live_dynamic_edit_upload_uploading)
            }
        }
    }

    /**
     * Holds the task id together with the state captured when the item was built; a later state
     * change needs a new UploadItem.
     */
    class UploadStateValue(id: String, state: DynamicUploadTask.State):
        MultiData {
        var taskId: String = id
        val state = state
    }
    /**
     * Setting multi type 1 in init makes every instance render as the upload placeholder.
     */
    class UploadItem(id: String, state: DynamicUploadTask.State): MultiModel() {
        init {
            data = UploadStateValue(id, state)
            setMultiType(1)
        }
    }
}
