package com.albevo.sdk.app.trtc.room

import android.view.View

/**
 * Click callback for list items; view may be null.
 */
interface ItemClickListener {
    /**
     * 条目点击事件
     * @param view 条目视图
     * @param uid 条目用户的 uid
     */
    fun onItemClick(view: View?, uid: Int)
}
