/*
 * Checks that a song already present in the song folder is announced without a download. It
 * creates an empty "42.mp3" and "42.lrc", then listens on two bus events. Calling downloadSong
 * must then post the song path and then the lyrics path, in that order, before the call returns.
 */
package com.albevo.sdk.app.song.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.albevo.sdk.basic.utils.AppContext;
import com.lanrenex.base.livemirror.LiveMirrorBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.login.room.CachePaths;

@RunWith(RobolectricTestRunner.class)
public class SongDownloaderTest {

    @Test
    public void cachedSongAndLyricsAreAnnouncedAtOnceFromTheSongFolder() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        File dir = new File(CachePaths.Dirs.SONG_PATH);
        // Nothing is found for "42" before its files exist.
        assertNull(SongDownloader.Companion.findCachedSong("42"));
        assertTrue(dir.isDirectory());
        File song = new File(dir, "42.mp3");
        File lrc = new File(dir, "42.lrc");
        // createNewFile returns false when the file already exists, so this also proves the folder
        // started without them; the && stops at the first false.
        assertTrue(song.createNewFile() && lrc.createNewFile());

        List<String> got = new ArrayList<>();
        // Both observers append to one list in arrival order, so the final string checks both the
        // paths and that the song comes before the lyrics.
        LiveMirrorBus.getInstance().observe("liveSongDownComplete", Pair.class, p -> got.add("song:" + p.first + "=" + p.second));
        LiveMirrorBus.getInstance().observe("liveSongLrcDownComplete", Pair.class, p -> got.add("lrc:" + p.first + "=" + p.second));
        SongDownloader.Companion.downloadSong("42", null, null);

        // The assertion follows the call with no waiting, so both events must have been delivered
        // during downloadSong itself.
        assertEquals("[song:42=" + song.getAbsolutePath() + ", lrc:42=" + lrc.getAbsolutePath() + "]", got.toString());
    }
}
