/*
 * Stand-in for the Boxing media picker (com.bilibili:boxing), which no registry here serves:
 * loads the device's audio files from MediaStore, a page of PAGE_SIZE at a time.
 */
package com.bilibili.boxing.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.bilibili.boxing.model.callback.IMediaTaskCallback;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.AudioMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BoxingManager {

    public static final int PAGE_SIZE = 1000;

    private static final BoxingManager INSTANCE = new BoxingManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static BoxingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Queries page {@code page} (from 0) in the background and posts it, less the paths the
     * callback filters out, on the main thread with the number of rows the page held.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void loadMedia(ContentResolver resolver, int page, String albumId, IMediaTaskCallback callback) {
        // The albumId argument is ignored in this stub, which always lists every audio file on
        // external storage, newest first; Boxing's manager instead loads images or videos, as its
        // config sets, limited to the album whose id is given.
        executor.execute(() -> {
            List<BaseMedia> medias = new ArrayList<>();
            int count = 0;
            String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION};
            try (Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC")) {
                if (cursor != null && cursor.moveToPosition(page * PAGE_SIZE)) {
                    do {
                        count++;
                        String path = cursor.getString(0);
                        if (!callback.needFilter(path)) {
                            medias.add(new AudioMedia(path, cursor.getString(1), cursor.getString(2),
                                    cursor.getString(3)));
                        }
                    } while (count < PAGE_SIZE && cursor.moveToNext());
                }
            } catch (RuntimeException e) {
                medias.clear();
                count = 0;
            }
            final int total = count;
            mainHandler.post(() -> callback.postMedia(medias, total));
        });
    }
}
