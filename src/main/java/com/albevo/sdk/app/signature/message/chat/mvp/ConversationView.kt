/*
 * As a DataLoadListener, it also receives the refresh and load-more callbacks, with ChatState as
 * the page type.
 */
package com.albevo.sdk.app.signature.message.chat.mvp

import app.assistant.model.AssistantModel
import app.assistant.model.ChatState
import com.albevo.sdk.app.ui.common.DataLoadListener

/**
 * Screen of the assistant conversation: pages of [ChatState] and the results of an upload and of
 * clearing the unread count.
 */
interface ConversationView : DataLoadListener<ChatState> {

    fun onUploadResult(data: AssistantModel)

    fun onClearUnRead()
}
