/*
 * Callback through which LocalAudioPresenter hands the loaded media list, or null on failure, back
 * to its view.
 */
package com.albevo.sdk.app.trtc.music.local;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.List;

/**
 * 音频列表页面接口
 *
 */
public interface MediaListView {
    void onMediaLoaded(List<BaseMedia> media);
}
