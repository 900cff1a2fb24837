/*
 * Single-method listener signalling that an operation has finished, with no result.
 */
package com.galravan.appbase.callback

interface Callback2 {
    fun onComplete()
}
