/*
 * Mutable record of one search keyword and its last search time.
 */
package com.albevo.sdk.app.karaok.protocol

import androidx.annotation.Keep

@Keep
class SongSearchHistoryModel {
    var key: String? = null
    var lastTime: Long = 0 //上次搜索时间
}
