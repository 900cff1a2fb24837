/*
 * Holds bundles passed to the fragment until it is marked ready, then hands each one to
 * processBundle only while the fragment is resumed. Setting ready to true replays the queue
 * through handleBundle and then clears it. A bundle that arrives while the fragment is not resumed
 * waits for the next resume. Subclasses override processBundle, which does nothing by default.
 */
package com.albevo.player.v2.ui.modules.task.core.fragment.handleparam

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.albevo.sdk.app.uicore.mvp.MVPFragment

abstract class HandleParamMVPFragment : MVPFragment(), BundleHandler {

    /**
     * Setting this to false only stores the flag; bundles already queued stay queued until it is
     * set to true again.
     */
    var ready = false
        set(value) {
            field = value
            if (value) {
                initLayoutHandleBundleList.forEach {
                    handleBundle(it)
                }
                initLayoutHandleBundleList.clear()
            }
        }

    private val initLayoutHandleBundleList: ArrayList<Bundle> by lazy {
        arrayListOf<Bundle>()
    }

    override fun handleBundle(bundle: Bundle) {
        if (!ready) {
            initLayoutHandleBundleList.add(bundle)
            return
        }
        if (isResumed) {
            // 页面是激活态
            processBundle(bundle)
        } else {
            // 页面非激活态的情况下，找个时机处理
            lifecycle.addObserver(object : LifecycleObserver {

                // Each deferred bundle gets its own observer, which removes itself after one
                // delivery. If ON_DESTROY comes first, the observer is dropped and the bundle is
                // never processed.
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    processBundle(bundle)
                    owner.lifecycle.removeObserver(this)
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    owner.lifecycle.removeObserver(this)
                }
            })
        }
    }

    open fun processBundle(bundle: Bundle) {

    }
}
