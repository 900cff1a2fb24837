/*
 * Stand-in for the ZEGO Express SDK (im.zego:express-video), which no registry here serves. ZEGO is an
 * RTC/audio engine with native code that is not rebuilt. This is the copyrighted-music module's type, which
 * the in-tree im.zego.zegoexpress.internal.ZegoCopyrightedMusicInternalImpl implements.
 */
package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoCopyrightedMusicDownloadCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicEventHandler;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetKrcLyricByTokenCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetLrcLyricCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicGetMusicByTokenCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicInitCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicRequestAccompanimentCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicRequestSongCallback;
import im.zego.zegoexpress.callback.IZegoCopyrightedMusicSendExtendedRequestCallback;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicConfig;
import im.zego.zegoexpress.entity.ZegoCopyrightedMusicRequestConfig;

public abstract class ZegoCopyrightedMusic {
    public abstract void setEventHandler(IZegoCopyrightedMusicEventHandler handler);

    public abstract void initCopyrightedMusic(ZegoCopyrightedMusicConfig config, IZegoCopyrightedMusicInitCallback callback);

    public abstract long getCacheSize();

    public abstract void clearCache();

    public abstract void sendExtendedRequest(String command, String params, IZegoCopyrightedMusicSendExtendedRequestCallback callback);

    public abstract void getLrcLyric(String songID, IZegoCopyrightedMusicGetLrcLyricCallback callback);

    public abstract void getKrcLyricByToken(String krcToken, IZegoCopyrightedMusicGetKrcLyricByTokenCallback callback);

    public abstract void requestSong(ZegoCopyrightedMusicRequestConfig config, IZegoCopyrightedMusicRequestSongCallback callback);

    public abstract void requestAccompaniment(ZegoCopyrightedMusicRequestConfig config, IZegoCopyrightedMusicRequestAccompanimentCallback callback);

    public abstract void getMusicByToken(String songToken, IZegoCopyrightedMusicGetMusicByTokenCallback callback);

    public abstract void download(String resourceID, IZegoCopyrightedMusicDownloadCallback callback);

    public abstract long getDuration(String resourceID);
}
