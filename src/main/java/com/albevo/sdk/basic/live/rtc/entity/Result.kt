/*
 * Open base class carrying a mutable integer code and message, which SongDetail inherits.
 */
package com.albevo.sdk.basic.live.rtc.entity

import androidx.annotation.Keep

@Keep
open class Result(var code:Int = 0,var message:String = "")
