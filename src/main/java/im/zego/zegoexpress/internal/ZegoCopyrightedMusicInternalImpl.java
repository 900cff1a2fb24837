package im.zego.zegoexpress.internal;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.ZegoCopyrightedMusic;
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
import im.zego.zegoexpress.utils.ZegoDebugLevel;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In the shown code an instance is only made inside createCopyrightedMusic, which keeps handing
 * out that same object until it is destroyed.
 */
public class ZegoCopyrightedMusicInternalImpl extends ZegoCopyrightedMusic {
    // Lazily created single instance
    private static volatile ZegoCopyrightedMusic mCopyrightedMusic = null;

    /**
     * Bound to the main looper, so any Runnable posted through this handler runs on the Android
     * main thread.
     */
    public static Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * Used to find the callback registered for the native layer when calling the jni interface
     */
    static class IdxAndHandler {
        /**
         * Passed to destroyCopyrightedMusicJni; createCopyrightedMusic always sets it to 1, since
         * at most one instance exists at a time.
         */
        int kCopyrightedMusicIdx;
        /**
         * Each map holds the pending callbacks of one request type, keyed by the int the JNI call
         * returned when the request was made; a second request returning the same int replaces the
         * earlier callback.
         */
        ConcurrentHashMap<Integer, IZegoCopyrightedMusicInitCallback> initCallbackHashMap;
        ConcurrentHashMap<Integer, IZegoCopyrightedMusicSendExtendedRequestCallback> sendExtendedRequestCallbackHashMap;
        ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetLrcLyricCallback> getLrcLyricCallbackHashMap;
        ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetKrcLyricByTokenCallback> getKrcLyricByTokenCallbackHashMap;
        ConcurrentHashMap<Integer, IZegoCopyrightedMusicRequestSongCallback> requestSongCallbackHashMap;
        ConcurrentHashMap<Integer, IZegoCopyrightedMusicRequestAccompanimentCallback> requestAccompanimentCallbackHashMap;
        ConcurrentHashMap<Integer, IZegoCopyrightedMusicGetMusicByTokenCallback> getMusicByTokenCallbackHashMap;
        ConcurrentHashMap<Integer, IZegoCopyrightedMusicDownloadCallback> downloadCallbackHashMap;

        /**
         * Null until setEventHandler is called, and set back to null on destroy.
         */
        IZegoCopyrightedMusicEventHandler eventHandler;
        IdxAndHandler(int index) {
            kCopyrightedMusicIdx = index;
        }
    }

    // Maps each instance to its native index and registered callbacks.
    public static ConcurrentHashMap<ZegoCopyrightedMusic, IdxAndHandler> copyrightedMusicToIdxAndEventhandler = new ConcurrentHashMap<>();

    /**
     * The whole body holds the class lock, so two threads racing here cannot both call the native
     * create.
     */
    public static ZegoCopyrightedMusic createCopyrightedMusic() {
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            // A repeat call logs with result 0 and returns the existing instance without touching
            // native state.
            if (mCopyrightedMusic != null) {
                ZegoExpressEngineInternalImpl.printDebugInfo(ZegoDebugLevel.INFO, 17,
                        "createCopyrightedMusic", 0);
                return mCopyrightedMusic;
            }
            int ret = ZegoCopyrightedMusicJniAPI.createCopyrightedMusicJni();
            ZegoExpressEngineInternalImpl.printDebugInfo(ret == 0 ? ZegoDebugLevel.INFO : ZegoDebugLevel.ERROR, 17,
                    "createCopyrightedMusic", ret);
            // On a nonzero native result nothing is registered and null is returned, so a later
            // call simply tries the native create again.
            if (0 != ret) {
                return null;
            }
            mCopyrightedMusic = new ZegoCopyrightedMusicInternalImpl();

            // Every map is created before the entry is published on the next lines, so methods
            // that find the entry see non-null maps until destroy clears them.
            IdxAndHandler idxAndHandler = new IdxAndHandler(1);
            idxAndHandler.initCallbackHashMap = new ConcurrentHashMap<>();
            idxAndHandler.sendExtendedRequestCallbackHashMap = new ConcurrentHashMap<>();
            idxAndHandler.getLrcLyricCallbackHashMap = new ConcurrentHashMap<>();
            idxAndHandler.getKrcLyricByTokenCallbackHashMap = new ConcurrentHashMap<>();
            idxAndHandler.requestSongCallbackHashMap = new ConcurrentHashMap<>();
            idxAndHandler.requestAccompanimentCallbackHashMap = new ConcurrentHashMap<>();
            idxAndHandler.getMusicByTokenCallbackHashMap = new ConcurrentHashMap<>();
            idxAndHandler.downloadCallbackHashMap = new ConcurrentHashMap<>();
            copyrightedMusicToIdxAndEventhandler.put(mCopyrightedMusic, idxAndHandler);

            return mCopyrightedMusic;
        }
    }

    /**
     * Acts only when given the current instance; null, or an instance that has already been
     * destroyed, is ignored.
     */
    public static void destroyCopyrightedMusic(ZegoCopyrightedMusic copyrightedMusic) {
        synchronized (ZegoCopyrightedMusicInternalImpl.class) {
            if (copyrightedMusic != null && copyrightedMusic == mCopyrightedMusic) {

                // An explicit iterator is used so the matching entry can be removed while
                // iterating, then the loop stops at the first match.
                Iterator<Map.Entry<ZegoCopyrightedMusic, IdxAndHandler>> iterator = copyrightedMusicToIdxAndEventhandler.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<ZegoCopyrightedMusic, IdxAndHandler> entry = iterator.next();
                    if (entry.getKey() == copyrightedMusic) {
                        // References to the caller's handler and callbacks are dropped before the
                        // native destroy call.
                        entry.getValue().eventHandler = null;
                        entry.getValue().initCallbackHashMap = null;
                        entry.getValue().sendExtendedRequestCallbackHashMap = null;
                        entry.getValue().getLrcLyricCallbackHashMap = null;
                        entry.getValue().getKrcLyricByTokenCallbackHashMap = null;
                        entry.getValue().requestSongCallbackHashMap = null;
                        entry.getValue().requestAccompanimentCallbackHashMap = null;
                        entry.getValue().getMusicByTokenCallbackHashMap = null;
                        entry.getValue().downloadCallbackHashMap = null;

                        // The native destroy receives the index stored at creation, here 1.
                        int ret = ZegoCopyrightedMusicJniAPI.destroyCopyrightedMusicJni(entry.getValue().kCopyrightedMusicIdx);
                        iterator.remove();
                        ZegoExpressEngineInternalImpl
                                .printDebugInfo(ret == 0 ? ZegoDebugLevel.INFO : ZegoDebugLevel.ERROR, 17,
                                        "copyrighted music destroyCopyrightedMusic", ret);
                        break;
                    }
                }
                // Cleared even if the native destroy returned an error, so the next
                // createCopyrightedMusic builds a fresh native object.
                mCopyrightedMusic = null;
            }
        }
    }

    @Override
    public void clearCache() {
        // A missing entry means this instance was destroyed, so the call is skipped without
        // logging.
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // The native call takes no index; the entry check only decides whether to make it.
            int ret = ZegoCopyrightedMusicJniAPI.clearCache();
            ZegoExpressEngineInternalImpl
                    .printDebugInfo(ret == 0 ? ZegoDebugLevel.INFO : ZegoDebugLevel.ERROR, 17,
                            "copyrighted music clearCache", ret);
        }
    }

    @Override
    public void download(String resourceID, IZegoCopyrightedMusicDownloadCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // The returned int becomes the key for this download's callback.
            int ret = ZegoCopyrightedMusicJniAPI.download(resourceID);
            // Holds the same class lock as create and destroy, so the map is not nulled out by
            // destroy during the put.
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                idxAndHandler.downloadCallbackHashMap.put(ret, callback);
            }
        }
    }

    @Override
    public long getCacheSize() {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // Returns 0 when the instance has been destroyed, which a caller cannot tell apart
            // from an empty cache.
            return ZegoCopyrightedMusicJniAPI.getCacheSize();
        }
        return 0;
    }

    @Override
    public long getDuration(String resourceID) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // Like getCacheSize, a destroyed instance yields 0 rather than an error.
            return ZegoCopyrightedMusicJniAPI.getDuration(resourceID);
        }
        return 0;
    }

    @Override
    public void getKrcLyricByToken(String krcToken, IZegoCopyrightedMusicGetKrcLyricByTokenCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // The KRC lyric callback is filed under the returned int, as with the other requests.
            int ret = ZegoCopyrightedMusicJniAPI.getKrcLyricByToken(krcToken);
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                idxAndHandler.getKrcLyricByTokenCallbackHashMap.put(ret, callback);
            }
        }
    }

    @Override
    public void getLrcLyric(String songID, IZegoCopyrightedMusicGetLrcLyricCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            int ret = ZegoCopyrightedMusicJniAPI.getLrcLyric(songID);
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                idxAndHandler.getLrcLyricCallbackHashMap.put(ret, callback);
            }
        }
    }

    @Override
    public void getMusicByToken(String songToken, IZegoCopyrightedMusicGetMusicByTokenCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // The native request is made before the callback is stored, under the key it returns.
            int ret = ZegoCopyrightedMusicJniAPI.getMusicByToken(songToken);
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                idxAndHandler.getMusicByTokenCallbackHashMap.put(ret, callback);
            }
        }
    }

    @Override
    public void initCopyrightedMusic(ZegoCopyrightedMusicConfig config, IZegoCopyrightedMusicInitCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // The config goes straight to native code; the init result is later matched to this
            // callback by the returned int.
            int ret = ZegoCopyrightedMusicJniAPI.initCopyrightedMusic(config);
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                idxAndHandler.initCallbackHashMap.put(ret, callback);
            }
        }
    }

    @Override
    public void requestAccompaniment(ZegoCopyrightedMusicRequestConfig config, IZegoCopyrightedMusicRequestAccompanimentCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // Accompaniment and song requests share the config type but keep separate callback
            // maps.
            int ret = ZegoCopyrightedMusicJniAPI.requestAccompaniment(config);
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                idxAndHandler.requestAccompanimentCallbackHashMap.put(ret, callback);
            }
        }
    }

    @Override
    public void requestSong(ZegoCopyrightedMusicRequestConfig config, IZegoCopyrightedMusicRequestSongCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            int ret = ZegoCopyrightedMusicJniAPI.requestSong(config);
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                idxAndHandler.requestSongCallbackHashMap.put(ret, callback);
            }
        }
    }

    @Override
    public void sendExtendedRequest(String command, String params, IZegoCopyrightedMusicSendExtendedRequestCallback callback) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // Command and params are both forwarded unchanged to native code.
            int ret = ZegoCopyrightedMusicJniAPI.sendExtendedRequest(command, params);
            synchronized (ZegoCopyrightedMusicInternalImpl.class) {
                idxAndHandler.sendExtendedRequestCallbackHashMap.put(ret, callback);
            }
        }
    }

    @Override
    public void setEventHandler(IZegoCopyrightedMusicEventHandler handler) {
        IdxAndHandler idxAndHandler = copyrightedMusicToIdxAndEventhandler.get(this);
        if (idxAndHandler != null) {
            // Replaces any earlier handler; passing null removes it.
            idxAndHandler.eventHandler = handler;
        }
    }

}
