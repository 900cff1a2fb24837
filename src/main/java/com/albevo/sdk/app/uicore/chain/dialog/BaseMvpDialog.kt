/*
 * Base for MVP dialog fragments that can join a DialogChain: intercept keeps the chain so
 * subclasses can later call chain.proceed, and onStart lowers the window dim amount to 0.1.
 */
package com.albevo.sdk.app.uicore.chain.dialog

import com.albevo.sdk.app.uicore.mvp.DialogMVPFragment
import com.albevo.sdk.app.uicore.mvp.MvpPresenter

/**
 * @description 可加入弹窗链的DialogFragment基类
 */
abstract class BaseMvpDialog : DialogMVPFragment(), DialogInterceptor {

    /**
     * Null until intercept runs, and only intercept can set it.
     */
    var chain: DialogChain? = null
        private set

    /**
     * 责任链模式会持有chain的引用
     */
    override fun intercept(chain: DialogChain) {
        this.chain = chain
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The attributes are read, changed and assigned back, because assigning them is what
            // makes the window apply the new dim.
            val lp = attributes
            lp.dimAmount = 0.1f
            attributes = lp
        }
    }

    abstract override fun createPresenters(): Array<MvpPresenter>
}
