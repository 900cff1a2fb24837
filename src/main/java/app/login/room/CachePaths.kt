/*
 * Builds fixed folder paths as strings only; nothing here creates the folders. Each nested object
 * is its own class, so its fields, and the root() lookup behind them, are computed on first access
 * to that object and never again, even if external storage appears later.
 */
package app.login.room

import com.albevo.sdk.basic.utils.AppContext
import java.io.File

/**
 * The app's cache folders, under the app's external files folder (its internal files folder when
 * there is no external storage). Each path is fixed when its group is first read.
 */
object CachePaths {

    private fun root(): String {
        val app = AppContext.get()
        return (app.getExternalFilesDir(null) ?: app.filesDir).absolutePath
    }

    /** Downloaded room resources: songs, gift effects and their archives. */
    object Dirs {
        /**
         * With root "/r", this is "/r/song", and GIFT_SVGA is "/r/gift/svga".
         */
        @JvmField val SONG_PATH = root() + File.separator + "song"
        @JvmField val GIFT_SVGA = root() + File.separator + "gift" + File.separator + "svga"
        @JvmField val GIFT_MP4 = root() + File.separator + "gift" + File.separator + "mp4"
        @JvmField val ZIP_DIR = root() + File.separator + "gift" + File.separator + "zip"

        /** Gift effects are preloaded and read under the same digest names: one folder each. */
        @JvmField val SVGA_DIR = GIFT_SVGA
        @JvmField val MP4_DIR = GIFT_MP4
        /**
         * GIFT_SVGA, SVGA_DIR and SVGA_CACHE name one folder, so deleting files through any of
         * them affects the others.
         */
        @JvmField val SVGA_CACHE = GIFT_SVGA

        /** Downloaded pictures, audio, animated pictures and installer packages. */
        @JvmField val IMAGE_CACHE = root() + File.separator + "image"
        @JvmField val AUDIO_CACHE = root() + File.separator + "audio"
        @JvmField val GIF_CACHE = root() + File.separator + "gif"
        @JvmField val APK_CACHE = root() + File.separator + "apk"
    }

    /** The match page's animation video. */
    object Anim {
        @JvmField val DIR = root() + File.separator + "anim"
    }

    /** The launch screen's downloaded videos. */
    object Launch {
        @JvmField val DIR = root() + File.separator + "launch"
    }
}
