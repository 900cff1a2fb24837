/*
 * Clears the unread conversation count through ConversationHelper and records the click for
 * analytics.
 */
package com.albevo.live.ui.chat

import android.view.View
import com.albevo.sdk.app.ui.im.conversation.ConversationHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

internal class ClearClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ConversationHelper.clearUnreadCount()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    companion object {
        /**
         * One stateless instance is shared by every view that uses it.
         */
        val instance = ClearClickListener()
    }
}
