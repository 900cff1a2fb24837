/*
 * Hosts LiveLocalAudioFragment in R.id.content and passes it the UNLIMITED_QUANTITY intent extra,
 * which defaults to false when absent. The fragment is committed immediately during onCreate, and
 * the back view finishes the activity.
 */
package com.albevo.sdk.app.trtc.music;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;

public class LiveLocalMusicActivity extends MVPActivity {

    /**
     * The same key names the intent extra here and the fragment argument in
     * LiveLocalAudioFragment.
     */
    public static String UNLIMITED_QUANTITY = "unlimitedQuantity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_local_music_activity);

        // 添加本地音频选择界面
        getSupportFragmentManager().beginTransaction().replace(R.id.content, LiveLocalAudioFragment.newInstance(getIntent().getBooleanExtra(UNLIMITED_QUANTITY, false))).commitNowAllowingStateLoss();

        findViewById(R.id.localBack).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }


    @Override
    protected MvpPresenter[] createPresenters() {
        return null;
    }
}
