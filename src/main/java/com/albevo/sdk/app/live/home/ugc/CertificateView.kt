package com.albevo.sdk.app.live.home.ugc

/**
 * 认证查询结果回调：成功时给出是否已认证，失败时只通知异常。
 */
interface CertificateView {

    /**
     * 检查当前账号是否已认证
     *
     * @param isCertificate 是否已认证
     */
    fun onCertificate(isCertificate: Boolean)

    /**
     * 检查当前账号认证时，出现异常
     */
    fun onGetCertificateError()
}
