/*
 * Routes string messages to observers by command name, using one shared dispatcher that the static
 * companion calls reach. Each observer object is stored once in a map, wrapped with its command
 * and, for lifecycle registrations, with its owner. Dispatch collects every wrapper whose command
 * equals the given one and calls its observer with the message and user info. A lifecycle-bound
 * wrapper removes itself when its owner reaches DESTROYED, and removing it also unregisters it
 * from that lifecycle. Map access is synchronized on the dispatcher instance.
 */
package com.albevo.sdk.basic.live.dispatcher

import android.annotation.SuppressLint
import androidx.arch.core.internal.SafeIterableMap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.albevo.sdk.basic.live.model.base.RoomModels.UserInfo

/**
 * 明确的消息分发
 */
class LiveMsgDispatcher : MsgDispatcher {

    companion object {
        const val TAG = "LiveMsgDispatcher"

        @JvmStatic
        private fun instance(): LiveMsgDispatcher {
            return LiveMsgDispatcher.InstanceHolder.instance()
        }

        @JvmStatic
        fun dispatchGlobal(cmd: String?, msg: String?, userInfo: UserInfo) {
            instance().dispatch(cmd, msg, userInfo)
        }

        @JvmStatic
        fun observeGlobal(
            cmd: String?,
            owner: LifecycleOwner?,
            msgObserver: MsgObserver<String>?
        ) {
            instance().observe(cmd, owner, msgObserver)
        }

        @JvmStatic
        fun observeForeverGlobal(cmd: String?, msgObserver: MsgObserver<String>?) {
            instance().observeForever(cmd, msgObserver)
        }

        @JvmStatic
        fun removeOwnerGlobal(owner: LifecycleOwner) {
            instance().removeOwnerObservers(owner)
        }

        @JvmStatic
        fun removeObserverGlobal(msgObserver: MsgObserver<String>?) {
            instance().removeObserver(msgObserver)
        }
    }

    /**
     * The JVM initializes the holder object on first access, so the single dispatcher is created
     * once, lazily and without extra locking.
     */
    private object InstanceHolder {
        private val dispatcher = LiveMsgDispatcher()
        fun instance(): LiveMsgDispatcher {
            return dispatcher;
        }
    }


    /**
     * Pairs an observer with the command it listens to. The base isOwner returns false, so only
     * lifecycle-bound wrappers match in removeOwnerObservers. The base detach does nothing.
     */
    abstract class ObserverWrapper(
        val cmd: String,
        val msgObserver: MsgObserver<String>
    ) {
        open fun isOwner(owner: LifecycleOwner?): Boolean = false


        open fun detach() {
        }
    }


    inner class LifecycleBoundObserver(
        mOwner: LifecycleOwner,
        cmd: String,
        msgObserver: MsgObserver<String>
    ) : ObserverWrapper(cmd, msgObserver), LifecycleEventObserver {

        var owner: LifecycleOwner = mOwner

        override fun detach() {
            super.detach()
            owner.lifecycle.removeObserver(this)
        }

        override fun isOwner(owner: LifecycleOwner?): Boolean {
            return this.owner === owner
        }

        /**
         * Runs on every lifecycle event of the owner but acts only once the state is DESTROYED. It
         * then removes this observer through the shared dispatcher, which calls detach and so
         * unregisters this wrapper from the lifecycle.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                "onStateChanged: DESTROYED ${this}  cmd: ${cmd}   msgObserver: $msgObserver"
                LiveMsgDispatcher.removeObserverGlobal(msgObserver)
            }
        }

    }

    inner class AlwaysObserver(
        cmd: String,
        msgObserver: MsgObserver<String>
    ) :
        ObserverWrapper(cmd, msgObserver)

    /**
     * Keyed by the observer object itself, so an observer has at most one registration, and so one
     * command, at a time.
     */
    @SuppressLint("RestrictedApi")
    private var observers = SafeIterableMap<MsgObserver<String>, ObserverWrapper>()

    private fun considerNotify(observerWrapper: ObserverWrapper, msg: String, userInfo: UserInfo) {
        "considerNotify: cmd:${observerWrapper.cmd}  msg:$msg userInfo:$userInfo "
        observerWrapper.msgObserver.onMessage(msg, userInfo)
    }

    /**
     * Matching wrappers are copied out first, so the set of observers to call is fixed before any
     * callback runs. Callbacks run on the caller's thread while the lock is held. The lock is
     * reentrant, so a callback that removes an observer on the same thread does not block.
     * Example: with obsA on "gift" and obsB on "like", dispatching "gift" calls only obsA.
     */
    private fun dispatchMsg(cmd: String, msg: String, userInfo: UserInfo) {
        synchronized(this) {
            val callList = arrayListOf<ObserverWrapper>()
            observers.forEach {
                if (it.value.cmd == cmd) {
                    callList.add(it.value)
                }
            }
            callList.forEach {
                considerNotify(it, msg, userInfo)
            }
        }
        "dispatchMsg: $cmd   end"
    }

    /**
     * putIfAbsent keeps the first wrapper. Registering an observer that is already present, even
     * under another command, leaves its old command in place.
     */
    @SuppressLint("RestrictedApi")
    private fun putObserver(msgObserver: MsgObserver<String>, wrapper: ObserverWrapper) {
        synchronized(this) {
            "observe: $msgObserver  $wrapper"
            observers.putIfAbsent(msgObserver, wrapper)
        }
    }

    /**
     * Removes each wrapper whose owner is this exact instance. SafeIterableMap allows entries to
     * be removed while it is being iterated, and the nested removal re-enters the shared
     * dispatcher's lock.
     */
    override fun removeOwnerObservers(owner: LifecycleOwner?) {
        if (owner == null) {
            return
        }
        synchronized(this) {
            "removeObserver: $owner"
            val it = observers.iterator()
            while (it.hasNext()) {
                val entry = it.next()
                if (entry.value.isOwner(owner)) {
                    removeObserverGlobal(entry.key)
                }
            }
        }
    }


    /**
     * A null or empty command, or a null message, is dropped silently. An empty message string is
     * still delivered.
     */
    fun dispatch(cmd: String?, msg: String?, userInfo: UserInfo) {

        if (cmd == null || cmd.isEmpty()) {
            return
        }
        if (msg == null) {
            return
        }
        "dispatchMsg: $cmd   start"

        dispatchMsg(cmd, msg, userInfo)
    }

    override fun observeForever(cmd: String?, msgObserver: MsgObserver<String>?) {
        if (cmd == null || cmd.isEmpty()) {
            return
        }
        if (msgObserver == null) {
            return
        }
        val wrapper: ObserverWrapper = AlwaysObserver(cmd, msgObserver)
        putObserver(msgObserver, wrapper)
    }

    override fun cancelCmd(cmd: String?) {
        if (cmd == null || cmd.isEmpty()) {
            return
        }
    }

    /**
     * A null owner falls back to a permanent registration that only removeObserver ends.
     */
    override fun observe(cmd: String?, owner: LifecycleOwner?, msgObserver: MsgObserver<String>?) {
        if (cmd == null || cmd.isEmpty()) {
            return
        }
        if (msgObserver == null) {
            return
        }
        if (owner == null) {
            observeForeverGlobal(cmd, msgObserver)
            return
        }
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        val wrapper = LifecycleBoundObserver(owner, cmd, msgObserver)
        putObserver(msgObserver, wrapper)
        // The wrapper is put in the map before it is added to the lifecycle. An owner that is
        // already DESTROYED is ignored above, since it would never deliver a destroy event.
        owner.lifecycle.addObserver(wrapper)
    }


    /**
     * Removal uses the observer object as the map key. An observer that is not registered makes
     * remove return null, so nothing is detached.
     */
    @SuppressLint("RestrictedApi")
    override fun removeObserver(msgObserver: MsgObserver<String>?) {
        if (msgObserver == null) {
            return
        }
        synchronized(this) {
            "removeObserver: $msgObserver"
            val removed = observers.remove(msgObserver)
            "removeObserver: removed wrapper is $removed"
            removed?.detach()
        }
    }

}
