/*
 * Runs the first repository query for local media off the caller's thread through the presenter's
 * work pool. It reports the result to the MediaListView, which LocalAudioFragment implements.
 */
package com.albevo.sdk.app.trtc.music.local;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

import app.net.task.ErrorHandler;
import app.net.task.ResultCallback;
import app.net.task.Task;
import app.live.base.AppContext;

import java.util.List;

/**
 * 音频加载逻辑控制
 *
 */
public class LocalAudioPresenter extends MvpPresenter {
    MediaListView view;
    public static final int LOAD_MODE_FIRST = 0;
    public static final int LOAD_MODE_MORE = 1;

    public LocalAudioPresenter(MediaListView view) {
        this.view = view;
    }

    /**
     * The load mode is passed unchanged to the repository's listLocalMedia. On success the list
     * goes to onMediaLoaded.
     */
    public void loadPage(int loadMode) {
        getWorkPool().submit(new Task<List<BaseMedia>>() {
            @Override
            public List<BaseMedia> call() {
                return AppContext.getInstance().getSession().getMainRepository().listLocalMedia(loadMode);
            }
        }).onSuccess(new ResultCallback<List<BaseMedia>>() {
            @Override
            public void onResult(List<BaseMedia> result) {
                view.onMediaLoaded(result);
            }
        }).onError(new ErrorHandler() {
            @Override
            public boolean onError(Throwable throwable) {
                // Failures are reported as a null list, so the view must treat null as "nothing
                // loaded" rather than as an error object.
                view.onMediaLoaded(null);
                return false;
            }
        }).apply();
    }
}
