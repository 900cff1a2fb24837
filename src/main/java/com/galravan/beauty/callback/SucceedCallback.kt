/*
 * Reports a single yes-or-no outcome through one method, onSucceed.
 */
package com.galravan.beauty.callback

interface SucceedCallback {
    fun onSucceed(isSucceed: Boolean)
}
