/*
 * Reports whether an authorization step succeeded, plus an optional message.
 */
package com.albevo.live.login.onekey

interface AuthResultListener{
    fun onResult(isSuccess: Boolean, message: String?)
}
