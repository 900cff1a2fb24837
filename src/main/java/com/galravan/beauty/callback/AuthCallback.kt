/*
 * Receives the outcome of an authentication attempt as one AuthResult.
 */
package com.galravan.beauty.callback

import com.galravan.beauty.model.AuthResult

interface AuthCallback {
    fun onAuthResult(result: AuthResult)
}
