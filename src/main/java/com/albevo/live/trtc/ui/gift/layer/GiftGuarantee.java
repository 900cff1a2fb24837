/*
 * Turns a gift's effect URL into a decoded SVGA animation by trying, in order, a memory cache, a
 * file in the gift cache directory, then a download into that directory. loadGift follows the
 * whole path, while loadCached is for a file already known to be on disk and skips the download.
 * Both end in parseFile, which stores the result under the file name from GiftUrlUtils.toFileName,
 * so later requests for the same URL are answered from memory.
 */
package com.albevo.live.trtc.ui.gift.layer;

import android.content.Context;

import com.albevo.live.business.model.GiftModel;
import com.albevo.live.trtc.ui.gift.GiftUrlUtils;
import com.albevo.live.trtc.ui.gift.gift.DownloadCallback;
import com.albevo.live.trtc.ui.gift.gift.GiftDownloader;
import com.albevo.player.v2.utils.config.Constants;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.utils.log.SVGALogger;
import com.albevo.sdk.basic.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.concurrent.ConcurrentHashMap;

public class GiftGuarantee {
    private final SVGAParser parser;

    /**
     * Static, so it is shared by every instance and keyed by cache file name; nothing in this
     * class removes entries.
     */
    private static final ConcurrentHashMap<String, SVGAVideoEntity> CACHE = new ConcurrentHashMap <>();

    public GiftGuarantee(Context context) {
        parser = new SVGAParser(context);
        parser.init(context);

        // Turns off the SVGA library's logging through its shared logger instance.
        SVGALogger.INSTANCE.setLogEnabled(false);
    }

    //礼物下载 & 缓存
    public void loadGift(GiftModel giftModel, LoadCallback callback) {
        // A gift with no effect URL is reported as success with a null entity, not as a failure.
        if (!StringUtils.isNotEmpty(giftModel.getEffectUrl())) {
            callback.onSuccess(null);
            return;
        }

        File currentCacheFile = new File(Constants.Dir.GIFT_CACHE);
        // Fails when the cache directory is missing and cannot be created.
        if (!currentCacheFile.exists() && !currentCacheFile.mkdirs()) {
            callback.onFailure();
            return;
        }

        String source = giftModel.getEffectUrl();
        String fileName = GiftUrlUtils.toFileName(source);

        SVGAVideoEntity video = CACHE.get(fileName);
        if (video != null) {
            callback.onSuccess(video);
            return;
        }

        File file = new File(currentCacheFile, fileName);

        // The download writes into the same directory under the same name, so on success the file
        // parsed is the one just fetched.
        if (!file.exists()) {
            new GiftDownloader(Constants.Dir.GIFT_CACHE, fileName)
                    .download(source, new DownloadCallback() {
                        @Override
                        public void onSuccess(String data) {
                            parseFile(file, fileName, callback);
                        }

                        @Override
                        public void onFailure() {
                            callback.onFailure();
                        }
                    });
        } else {
            parseFile(file, fileName, callback);
        }
    }

    /**
     * The file must already exist; the memory cache is still checked first, and the wrapped
     * callback only forwards both outcomes.
     */
    void loadCached(File cacheFile, String fileName, LoadCallback callback) {
        SVGAVideoEntity video = CACHE.get(fileName);
        if (video != null) {
            callback.onSuccess(video);
            return;
        }

        parseFile(cacheFile, fileName, new LoadCallback() {
            @Override
            public void onSuccess(SVGAVideoEntity data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    private void parseFile(File file, String fileName, LoadCallback callback) {
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            // The file name doubles as the parser's cache key, and the final true asks the parser
            // to close the stream when it is done.
            parser.decodeFromInputStream(fileInputStream, fileName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // The entity is cached before the callback runs, so any later call for the
                    // same name returns from memory.
                    CACHE.put(fileName, videoItem);
                    callback.onSuccess(videoItem);
                }

                @Override
                public void onError() {
                    callback.onFailure();
                }
            }, true);

        } catch (FileNotFoundException e) {
            callback.onFailure();
        }
    }

    public interface LoadCallback {
        void onSuccess(SVGAVideoEntity data);

        void onFailure();
    }
}
