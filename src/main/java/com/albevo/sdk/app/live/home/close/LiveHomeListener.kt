/*
 * Single-method callback interface that lets a caller trigger onRefresh.
 */
package com.albevo.sdk.app.live.home.close

interface LiveHomeListener {
    fun onRefresh()
}
