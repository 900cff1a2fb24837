/*
 * Declares the static native methods that ZegoCopyrightedMusicInternalImpl calls; their bodies
 * live in native code. The Java caller treats 0 from create and destroy as success, and uses the
 * int returned by each request method as the key for that request's callback.
 */
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.entity.ZegoCopyrightedMusicConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicRequestConfig;

public class ZegoCopyrightedMusicJniAPI {
    public native static int createCopyrightedMusicJni();

    /**
     * Takes the index stored in IdxAndHandler at creation.
     */
    public native static int destroyCopyrightedMusicJni(int kCopyrightedMusicIdx);

    public native static int clearCache();

    public native static long getCacheSize();

    public native static long getDuration(String resourceID);

    public native static int initCopyrightedMusic(ZegoCopyrightedMusicConfig config);

    public native static int requestAccompaniment(ZegoCopyrightedMusicRequestConfig config);

    public native static int requestSong(ZegoCopyrightedMusicRequestConfig config);

    public native static int getLrcLyric(String songID);

    public native static int getKrcLyricByToken(String krcToken);

    public native static int download(String resourceID);

    public native static int getMusicByToken(String songToken);

    public native static int sendExtendedRequest(String command, String params);
}
