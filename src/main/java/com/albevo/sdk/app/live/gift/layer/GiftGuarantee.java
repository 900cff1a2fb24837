/*
 * Turns a gift's effect URL into a playable GiftVideoEntity. loadGift picks MP4 or SVGA from the
 * URL and calls fetchGift. fetchGift makes sure the cache directory exists, then either reuses the
 * cached file or downloads it first. loadAnimation wraps the file as an alpha-video path or
 * decodes it into an SVGA entity. One SVGAParser, built in the constructor, serves every decode,
 * and results arrive only through a LoadCallback.
 */
package com.albevo.sdk.app.live.gift.layer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.live.gift.GiftResourceUtils;
import com.albevo.sdk.app.live.gift.cache.DownloadCallback;
import com.albevo.sdk.app.live.gift.cache.GiftDownloader;
import com.albevo.sdk.app.util.StringUtils;
import com.albevo.sdk.business.business.live.model.LiveGiftPackage;
import com.albevo.sdk.business.business.main.model.GiftVideoEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.utils.log.SVGALogger;

import app.login.room.CachePaths;

import java.io.File;
import java.io.FileInputStream;

public class GiftGuarantee {

    /**
     * Shared by every SVGA decode in this instance; it is initialised once with the constructor's
     * context.
     */
    private final SVGAParser parser;

    public interface LoadCallback {

        void onError();

        void onSuccess(GiftVideoEntity entity);

    }

    /**
     * Also switches off the SVGA library's logger, which is a shared singleton, so the change is
     * not limited to this instance.
     */
    public GiftGuarantee(Context context) {
        parser = new SVGAParser(context);
        parser.init(context);
        SVGALogger.INSTANCE.setLogEnabled(false);
    }

    /**
     * MP4 files are not read here; only their absolute path is stored and success is reported at
     * once. SVGA files are decoded through the parser, and the result arrives later in its
     * completion callback.
     */
    private void loadAnimation(File resFile, String fileName, int type, LoadCallback callback) {
        try {
            GiftVideoEntity videoEntity = new GiftVideoEntity(type);
            // 1: 透明视频(mp4), 0: svga
            if (type == 1) {
                videoEntity.setAlphaVideoPath(resFile.getAbsolutePath());

                callback.onSuccess(videoEntity);
            } else {
                // The file name is passed as the parser's cache key, so the same resource maps to
                // one key whether it came from cache or download.
                parser.decodeFromInputStream(new FileInputStream(resFile), fileName, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity entity) {
                        videoEntity.setSvgaVideoEntity(entity);

                        callback.onSuccess(videoEntity);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }
                }, true, null, null);
            }
        } catch (Exception ignored) {
            // Covers failures to open the file, such as a FileNotFoundException when resFile is
            // absent, and reports them the same way as a decode failure.
            callback.onError();
        }
    }

    /**
     * Stops with onError when the cache directory is missing and cannot be created, so nothing is
     * ever downloaded into a directory that does not exist.
     */
    private void fetchGift(@NonNull LoadCallback callback, @NonNull String url, int type, String parentDir) {
        File dir = new File(parentDir);
        if (!dir.exists() && !dir.mkdirs()) {
            callback.onError();
            return;
        }

        // The name is derived from both URL and type, so this lookup and the downloader below
        // agree on one file path.
        String fileName = GiftResourceUtils.buildResourcePath(url, type);
        File resFile = new File(dir, fileName);
        if (resFile.exists()) {
            loadAnimation(resFile, fileName, type, callback);
        } else {

            GiftDownloader downloader = new GiftDownloader(parentDir, fileName);
            downloader.download(url, new DownloadCallback() {
                @Override
                public void onSuccess(String path) {
                    // The path handed back by the downloader is ignored; resFile is read instead,
                    // which relies on the downloader having written to parentDir/fileName.
                    loadAnimation(resFile, fileName, type, callback);
                }

                @Override
                public void onError() {
                    callback.onError();
                }
            });
        }
    }

    /**
     * Package-private entry point for a file the caller has already found on disk; it only
     * forwards both outcomes to the caller's callback.
     */
    void loadLocal(File file, String fileName, int giftVideoEntityType, @NonNull LoadCallback callback) {
        loadAnimation(file, fileName, giftVideoEntityType, new LoadCallback() {
            @Override
            public void onError() {
                callback.onError();
            }

            @Override
            public void onSuccess(GiftVideoEntity entity) {
                callback.onSuccess(entity);
            }
        });
    }

    /**
     * MP4 is tested before SVGA, so a URL matching both is treated as MP4. A URL matching neither
     * reports success with a null entity, so callers must handle null.
     */
    public void loadGift(LiveGiftPackage gift, @NonNull LoadCallback callback) {

        if (StringUtils.isMp4(gift.getEffectImg())) {
            fetchGift(callback, gift.getEffectImg(), 1, CachePaths.Dirs.GIFT_MP4);
            return;
        }

        if (StringUtils.isSvga(gift.getEffectImg())) {
            fetchGift(callback, gift.getEffectImg(), 0, CachePaths.Dirs.GIFT_SVGA);
            return;
        }

        callback.onSuccess(null);
    }

}
