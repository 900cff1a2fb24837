/*
 * Receives the raw result code and message from the one-key login step.
 */
package com.albevo.live.login.onekey

interface OneKeyResultListener{
    fun onResult(code: Int, message: String?)
}
