/*
 * Makes a tap on a comment row open its reply thread. onItemClick casts the tapped item to
 * DynamicCommentItemModel and navigates to /live/userDynamicReply with the actionId given at
 * construction plus the comment's id.
 */
package com.albevo.sdk.app.ui.community.adapter.comment

import android.content.Context
import android.view.View
import com.albevo.sdk.app.ui.community.activity.UserDynamicReplyActivity
import com.albevo.sdk.business.business.dynamic.model.DynamicCommentItemModel
import com.albevo.sdk.widgets.recycler.item.MultiData
import com.lanrenex.widgets.recycler.multi.adapter.MultiAdapter
import com.lanrenex.widgets.recycler.multi.adapter.ViewHolderFactory
import com.lanrenex.base.compass.CompassRequestBuilder

/**
 * actionId is fixed for each adapter, so every comment it shows is sent with the same dynamic id.
 */
class UserDynamicCommentAdapter(val mContext: Context, private val actionId: Int, multiFactory: ViewHolderFactory) : MultiAdapter(mContext, multiFactory){
    override fun onItemClick(view: View?, multiValue: MultiData, position: Int) {
        val item = multiValue as DynamicCommentItemModel
        CompassRequestBuilder(mContext, "/live/userDynamicReply")
            .putInt(UserDynamicReplyActivity.DYNAMIC_ACTION_ID, actionId)
            .putInt(UserDynamicReplyActivity.DYNAMIC_COMMENT_ID, item.id)
            .navigate();
    }
}
