/*
 * Receives results from BoxingManager's paged media load and hands them to LocalAudioFragment. It
 * holds the fragment weakly and drops results once the fragment is gone. It also tells the
 * fragment whether another page may be requested.
 */
package com.albevo.sdk.app.trtc.music.local;

import com.bilibili.boxing.model.callback.IMediaTaskCallback;
import com.bilibili.boxing.model.entity.BaseMedia;

import com.albevo.sdk.basic.utils.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 音频加载回调
 *
 */
public class LocalAudioCallback implements IMediaTaskCallback<BaseMedia> {

    private WeakReference<LocalAudioFragment> fragmentRef;

    LocalAudioCallback(LocalAudioFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    private LocalAudioFragment getFragment() {
        return fragmentRef.get();
    }

    @Override
    public boolean needFilter(String path) {
        // Excludes entries whose path is empty or whose file no longer exists on disk.
        return StringUtils.isEmpty(path) || !new File(path).exists();
    }

    @Override
    public void postMedia(List<BaseMedia> medias, int totalCount) {
        LocalAudioFragment fragment = getFragment();
        if (fragment == null) return;
        fragment.showMedia(medias, totalCount);
        // Paging continues only when the reported total is exactly 1000; any other count stops
        // further loads. It always clears the loading flag that loadNextPage set.
        fragment.setLoadState(totalCount == 1000, false);
    }
}
