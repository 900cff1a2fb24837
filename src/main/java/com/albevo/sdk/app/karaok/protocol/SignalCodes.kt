/*
 * Twenty-five string constants, "001" through "025", sit in the interface's companion object, so
 * callers read them as SignalCodes.code001 without an instance. Each is a zero-padded three-digit
 * string, so any comparison is textual: "1" does not match code001.
 */
package com.albevo.sdk.app.karaok.protocol

interface SignalCodes {
    companion object {
        const val code001: String = "001"
        const val code002: String = "002"
        const val code003: String = "003"
        const val code004: String = "004"
        const val code005: String = "005"
        const val code006: String = "006"
        const val code007: String = "007"
        const val code008: String = "008"
        const val code009: String = "009"
        const val code010: String = "010"
        const val code011: String = "011"
        const val code012: String = "012"
        const val code013: String = "013"
        const val code014: String = "014"
        const val code015: String = "015"
        const val code016: String = "016"
        const val code017: String = "017"
        const val code018: String = "018"
        const val code019: String = "019"
        const val code020: String = "020"
        const val code021: String = "021"
        const val code022: String = "022"
        const val code023: String = "023"
        const val code024: String = "024"
        const val code025: String = "025"
    }
}
