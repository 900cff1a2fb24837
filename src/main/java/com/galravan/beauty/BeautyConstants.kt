/*
 * Groups SDK constants as companion values on nested interfaces: rotation angles in degrees,
 * negative error codes and the licence request path. BeautySdk reports ERROR_NO_NETWORK when
 * offline, and reports failed authentication as either ERROR_CODE_1003 or ERROR_CODE_1002.
 */
package com.galravan.beauty

class BeautyConstants {
    interface Rotation {
        companion object {
            const val ROTATION_0 = 0
            const val ROTATION_90 = 90
            const val ROTATION_180 = 180
            const val ROTATION_270 = 270
        }
    }

    interface ErrorCodes {
        companion object {
            const val ERROR_CODE_1001 = -1001
            const val ERROR_CODE_1002 = -1002
            const val ERROR_CODE_1003 = -1003
            const val ERROR_CODE_1004 = -1004
            const val ERROR_CODE_1005 = -1005
            const val ERROR_NO_NETWORK = -1006
            const val ERROR_CODE_1007 = -1007
            const val ERROR_CODE_1008 = -1008
            const val ERROR_CODE_1009 = -1009
        }
    }

    interface LicenceApi {
        companion object {
            const val LICENCE_PATH = "/app/licence/get"
        }
    }
}
