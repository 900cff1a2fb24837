/*
 * Listener that receives one string message per call.
 */
package com.galravan.appbase.callback

interface StringCallback {
    fun onMessage(log: String)
}
