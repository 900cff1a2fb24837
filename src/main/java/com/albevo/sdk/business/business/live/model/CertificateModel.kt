package com.albevo.sdk.business.business.live.model

/**
 * @Description: 是否实名
 */
data class CertificateModel(
    val isCertificate: Boolean = false
)
