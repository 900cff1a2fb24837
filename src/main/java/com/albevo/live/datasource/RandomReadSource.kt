/*
 * Contract for a byte source that a MediaExtractor can read from. It has separate calls for
 * opening and closing random-access reads and for seeking within the data.
 */
package com.albevo.live.datasource

import android.media.MediaExtractor
import java.io.FileNotFoundException
import java.io.IOException

interface RandomReadSource {
    @Throws(IOException::class)
    fun setDataSource(extractor: MediaExtractor)

    @Throws(IOException::class)
    fun read(b: ByteArray, off: Int, len: Int): Int

    @Throws(IOException::class)
    fun skip(pos: Long)

    @Throws(FileNotFoundException::class)
    fun startRandomRead()

    fun close()

    @Throws(IOException::class)
    fun closeRandomRead()
}
