/*
 * Makes the audio (.mp3) and lyric (.lrc) files for a song code available in the song cache
 * directory and announces each one through LiveMirror events. downloadSong looks up both files
 * independently. A cached file triggers its completion event at once, and a missing one starts a
 * download whose callback posts the same event. Results travel only through "liveSongDownComplete"
 * and "liveSongLrcDownComplete", each carrying a Pair of song code and path, never through return
 * values.
 */
package com.albevo.sdk.app.song.download

import android.util.Pair
import com.albevo.sdk.app.live.gift.cache.DownloadCallback
import com.albevo.sdk.app.live.gift.cache.GiftDownloader
import com.lanrenex.base.livemirror.LiveMirror
import app.login.room.CachePaths
import com.albevo.sdk.basic.utils.StringUtils
import java.io.File

/**
 * 歌曲预下载管理方案
 */
class SongDownloader {

    companion object {

        /**
         * Audio and lyrics are handled separately, so one may come from cache while the other
         * downloads. Example: for code 42, if 42.mp3 exists but 42.lrc does not, the song event
         * fires immediately and the lyric event only after its download ends.
         */
        fun downloadSong(songCode: String, audioUrl: String?, lrcUrl: String?) {
            val absolutePath = findCachedSong(songCode)
            val lrcPath = findCachedLrc(songCode)
            if (StringUtils.isEmpty(absolutePath)) {
                downloadSongFile(songCode, audioUrl)
            } else {
                LiveMirror.get().post("liveSongDownComplete", Pair(songCode, absolutePath))
            }

            if (StringUtils.isEmpty(lrcPath)) {
                downloadLrcFile(songCode, lrcUrl)
            } else {
                LiveMirror.get().post("liveSongLrcDownComplete", Pair(songCode, lrcPath))
            }
        }

        /**
         * Creates the song directory when it is absent and returns null, since a new directory
         * holds no files. Otherwise returns the absolute path of <songCode>.mp3, only if that file
         * exists.
         */
        fun findCachedSong(songCode: String): String? {
            val songCacheDir = CachePaths.Dirs.SONG_PATH
            val songCache = File(songCacheDir)
            return if (!songCache.exists()) {
                songCache.mkdirs()
                null
            } else {
                val file = File(songCacheDir, "$songCode.mp3")
                if (file.exists()) {
                    file.absolutePath
                } else {
                    null
                }
            }
        }

        /**
         * Same lookup for <songCode>.lrc, but an empty code returns null before the directory is
         * touched.
         */
        fun findCachedLrc(songCode: String): String? {
            if (StringUtils.isEmpty(songCode)) {
                return null
            }
            val songCacheDir = CachePaths.Dirs.SONG_PATH
            val songCache = File(songCacheDir)
            return if (!songCache.exists()) {
                songCache.mkdirs()
                null
            } else {
                val file = File(songCacheDir, "$songCode.lrc")
                if (file.exists()) {
                    file.absolutePath
                } else {
                    null
                }
            }

        }

        /**
         * An empty url or code returns without posting any event. The downloader is given the same
         * directory and file name that findCachedSong checks.
         */
        fun downloadSongFile(songCode: String?, url: String?) {
            if (StringUtils.isEmpty(url) || StringUtils.isEmpty(songCode)) {
                return
            }

            val downloader = GiftDownloader(CachePaths.Dirs.SONG_PATH, "$songCode.mp3")
            downloader.download(url, object : DownloadCallback {
                // Failure posts the same event with an empty path, so listeners must check the
                // path rather than rely on the event name to detect success.
                override fun onError() {
                    LiveMirror.get().post("liveSongDownComplete", Pair(songCode, ""))
                }

                override fun onSuccess(filePath: String?) {
                    LiveMirror.get().post("liveSongDownComplete", Pair(songCode, filePath))
                }

            })
        }

        fun downloadLrcFile(songCode: String?, url: String?) {
            if (StringUtils.isEmpty(url) || StringUtils.isEmpty(songCode)) {
                return
            }
            val downloader = GiftDownloader(CachePaths.Dirs.SONG_PATH, "$songCode.lrc")
            downloader.download(url, object : DownloadCallback {
                override fun onError() {
                    LiveMirror.get().post("liveSongLrcDownComplete", Pair(songCode, ""))
                }

                override fun onSuccess(filePath: String?) {
                    LiveMirror.get().post("liveSongLrcDownComplete", Pair(songCode, filePath))
                }

            })
        }

    }
}
