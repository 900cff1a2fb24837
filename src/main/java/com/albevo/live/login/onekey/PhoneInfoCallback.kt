/*
 * Reports whether the phone-number pre-fetch succeeded, plus an optional message.
 */
package com.albevo.live.login.onekey

interface PhoneInfoCallback{
    fun onResult(isSuccess: Boolean, message: String?)
}
