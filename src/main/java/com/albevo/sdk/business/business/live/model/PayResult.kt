/*
 * Reads a raw string map into three nullable fields and reports success by comparing the status to
 * a fixed code.
 */
package com.albevo.sdk.business.business.live.model

class PayResult(rawResult: Map<String, String>?) {
    var resultStatus: String? = null
    var result: String? = null
    var memo: String? = null

    init {
        if (rawResult != null) {
            // Unrecognised keys are ignored, and missing keys or a null map leave the fields null.
            for (key in rawResult.keys) {
                if (key == "resultStatus") {
                    resultStatus = rawResult[key]
                } else if (key == "result") {
                    result = rawResult[key]
                } else if (key == "memo") {
                    memo = rawResult[key]
                }
            }
        }
    }

    fun isSuccess() = resultStatus == "9000"
}
