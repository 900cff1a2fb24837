/*
 * Holds one process-wide OneKeyLoginDelegate, so every getInstance caller shares the same
 * installed implementation.
 */
package com.albevo.live.login.onekey

class OneKeyLoginProvider {
    companion object {
        private var oneKeyLogin: OneKeyLogin = OneKeyLoginDelegate()

        @JvmStatic
        fun getInstance(): OneKeyLogin {
            return oneKeyLogin
        }
    }
}
