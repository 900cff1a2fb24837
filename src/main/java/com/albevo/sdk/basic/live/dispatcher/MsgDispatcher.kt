/*
 * Declares the registration and removal calls a message dispatcher offers. Commands and observers
 * are nullable, so each implementation decides how to treat null input.
 */
package com.albevo.sdk.basic.live.dispatcher

import androidx.lifecycle.LifecycleOwner

interface MsgDispatcher {

    fun removeOwnerObservers(owner: LifecycleOwner?)

    fun observeForever(
        cmd: String?,
        msgObserver: MsgObserver<String>?
    )

    fun cancelCmd(cmd: String?)

    fun observe(
        cmd: String?,
        owner: LifecycleOwner?,
        msgObserver: MsgObserver<String>?
    )

    fun removeObserver(msgObserver: MsgObserver<String>?)

}
