package com.albevo.sdk.app.uicore.chain.dialog

/**
 * @description 弹窗拦截器
 */
interface DialogInterceptor {

    /**
     * 轮到该拦截器时由弹窗链调用
     */
    fun intercept(chain: DialogChain)
}
