/*
 * Resolves the sticker cache folder and calls mkdirs on every access; mkdirs does nothing when the
 * folder already exists.
 */
package com.galravan.appbase.storage

import com.albevo.sdk.basic.utils.AppContext
import java.io.File

/**
 * Folders of downloaded resources; stickers live in the cache folder StickerCache reads them from.
 */
object FileDirs {
    val stickerDir: File
        get() = File(AppContext.getContext().cacheDir, "sticker").apply { mkdirs() }
}
