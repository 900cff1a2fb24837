/*
 * Response envelope carrying a code, message, optional data and a send instruction; a code of 0
 * counts as success.
 */
package com.albevo.sdk.basic.http.servers.config.karaok

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

class KaraokResponse<T> : Entity {
    val code: Int = 0
    val message: String? = null
    val data: T? = null

    // 需要执行的指令
    val send: String? = null

    val isSuccessful: Boolean
        get() = code == 0
}
