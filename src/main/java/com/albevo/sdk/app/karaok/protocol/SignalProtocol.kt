/*
 * Implements Entity with a sequence number and the action_list entries, which default to an empty
 * list.
 */
package com.albevo.sdk.app.karaok.protocol

import com.google.gson.annotations.SerializedName
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

class SignalProtocol() : Entity {
    /**
     * The private setter limits writes to this class or to reflection, such as Gson.
     */
    var seq: Long = 0
        private set

    @SerializedName("action_list")
    val list: List<Action> = emptyList()
}
