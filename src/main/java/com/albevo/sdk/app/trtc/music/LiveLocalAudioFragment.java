/*
 * Lets the user pick local audio files and hands the chosen songs to the live music screen. The
 * unlimited-quantity flag comes from the arguments set in newInstance and is read before the base
 * class builds its view. When the next button is clicked, the selected media are looked up through
 * the live room data source on the work pool. A non-empty result is posted as "addLocalMusic"
 * through LiveMirror, and then the host activity closes.
 */
package com.albevo.sdk.app.trtc.music;

import android.os.Bundle;
import android.view.View;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.trtc.music.local.LocalAudioFragment;
import com.albevo.sdk.app.ui.common.glide.FixedIntervalClickListener;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.lanrenex.base.livemirror.LiveMirror;

import app.live.base.AppContext;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveLocalAudioFragment extends LocalAudioFragment {


    // 是否不限制添加音乐的数量
    private boolean unlimitedQuantity;

    // 新建对象
    public static LiveLocalAudioFragment newInstance(boolean unlimitedQuantity) {
        Bundle args = new Bundle();
        // The key is the same constant that LiveLocalMusicActivity uses for its intent extra, so
        // the flag passes straight from the intent to the fragment.
        args.putBoolean(LiveLocalMusicActivity.UNLIMITED_QUANTITY, unlimitedQuantity);
        LiveLocalAudioFragment fragment = new LiveLocalAudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onContentViewReady(View contentView) {
        // The flag must be read before super.onContentViewReady, which queries isUnlimitedQuantity
        // while building the list.
        Bundle bundle = getArguments();
        // A fragment created without newInstance has no arguments, so the flag keeps its default
        // of false.
        if (bundle != null) {
            unlimitedQuantity = bundle.getBoolean(LiveLocalMusicActivity.UNLIMITED_QUANTITY);
        }
        super.onContentViewReady(contentView);
        // The handler goes on the inherited nextButton only after super.onContentViewReady has
        // run.
        nextButton.setOnClickListener(new FixedIntervalClickListener() {
            @Override
            protected void onIntervalClick() {
                ArrayList audioMedia = getSelectedMedia();
                // A null or empty selection only shows a toast, and no query is submitted.
                if (CollectionUtils.isEmpty(audioMedia)) {
                    ToastUtils.showToastText(getContext(), getString(R.string.choose_audio_is_not_null));
                    return;
                }
                // The lookup runs on the work pool, and its result reaches addSelectedMusic
                // through onSuccess. No failure handler is attached here.
                getWorkPool().submit(() -> AppContext.getInstance().getSession().getLiveRoomDataSource().queryAudioMedia(audioMedia))
                        .onSuccess(list -> addSelectedMusic(list))
                        .apply();
            }

            private void addSelectedMusic(List list) {
                // An empty lookup result shows the live_music_all_added toast and keeps the picker
                // open.
                if (CollectionUtils.isEmpty(list)) {
                    ToastUtils.showToast(getContext(), R.string.live_music_all_added);
                    return;
                }
                LiveMirror.getInstance().post("addLocalMusic", list);
                // The result arrives asynchronously, so the fragment may already be detached and
                // getActivity may return null.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

        });
    }

    @Override
    public boolean isUnlimitedQuantity() {
        // Returns false until onContentViewReady has read the arguments.
        return unlimitedQuantity;
    }

}
