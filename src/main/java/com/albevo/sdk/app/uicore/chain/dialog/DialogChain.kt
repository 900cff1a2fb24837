/*
 * Runs dialog interceptors one at a time: the Builder collects distinct interceptors and an
 * activity or fragment, and each proceed call hands the chain to the next interceptor, whose
 * dialog calls proceed again when it is ready. After the last interceptor, one more proceed clears
 * the chain, so later calls do nothing.
 */
package com.albevo.sdk.app.uicore.chain.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import kotlin.LazyThreadSafetyMode

/**
 * @description 弹窗拦截责任链
 */
class DialogChain private constructor(
    val activity: FragmentActivity? = null,
    val fragment: Fragment? = null,
    private var interceptors: MutableList<DialogInterceptor>?,
) {

    companion object {

        private var enabled = false

        @JvmStatic
        fun setEnabled(value: Boolean) {
            enabled = value
        }

        @JvmStatic
        fun newBuilder(initialCapacity: Int = 0) = Builder(initialCapacity)
    }

    private var index = 0

    /**
     * Uses a live activity's manager first, then an added fragment's child manager, and otherwise
     * returns null.
     */
    val fragmentManager: FragmentManager?
        get() = when {
            (activity != null) && !activity.isDestroyed -> activity.supportFragmentManager
            (fragment != null) && fragment.isAdded -> fragment.childFragmentManager
            else -> null
        }

    private fun reset() {
        interceptors?.clear()
        interceptors = null
        index = 0
    }

    fun proceed() {
        val interceptors = interceptors ?: return

        when (index) {
            in 0..(interceptors.size - 1) -> {
                val current = interceptors[index]
                // The index is incremented before intercept, so a proceed made from inside
                // intercept moves to the next entry instead of repeating this one.
                index++
                current.intercept(this@DialogChain)
            }
            // With 3 interceptors, the fourth proceed sees index 3 and resets; with none, the
            // first proceed resets at once.
            interceptors.size -> reset()
        }
    }

    open class Builder(private val initialCapacity: Int = 0) {

        private var activity: FragmentActivity? = null
        private var fragment: Fragment? = null
        private val interceptors: ArrayList<DialogInterceptor> by lazy(LazyThreadSafetyMode.NONE) {
            ArrayList(initialCapacity)
        }

        fun addInterceptor(interceptor: DialogInterceptor) = apply {
            if (!interceptors.contains(interceptor)) {
                interceptors.add(interceptor)
            }
        }

        fun setFragment(fragment: Fragment) = apply {
            this.fragment = fragment
        }

        fun setActivity(activity: FragmentActivity) = apply {
            this.activity = activity
        }

        fun build(): DialogChain {
            // The builder's own list is passed, not copied, so reset also empties it.
            return DialogChain(this.activity, this.fragment, this.interceptors)
        }
    }
}
