/*
 * Entity carrying a refresh timestamp as a string and a heartbeat cycle, defaulting to "0" and 0.
 */
package com.albevo.sdk.business.repository.live.data

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity

data class LiveReportTimeEntity(
    /**
     * 当前刷新时间戳
     */
    val timestamp: String = "0",
    /**
     * 心跳周期
     */
    val cycle : Long = 0,
) : Entity
