/*
 * A BaseConfig subclass that carries the chat's AssistantModel list, which starts empty.
 */
package app.assistant.model

import app.music.base.BaseConfig

class ChatState : BaseConfig() {
  var messages:List<AssistantModel> = arrayListOf()
}
