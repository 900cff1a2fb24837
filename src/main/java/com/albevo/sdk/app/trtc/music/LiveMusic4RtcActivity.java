/*
 * Shows the live music screen for an RTC room. A MusicPanel is bound to the controller's current
 * song, a ViewPager holds a single LiveMusicListFragment, and an add button opens the local music
 * picker once storage permissions are granted. Playback state reaches the screen only through
 * LiveMirror events that LiveMusicController4Zego posts, and each event handler rereads the
 * controller instead of using the event payload. The observers are registered with this activity
 * as owner.
 */
package com.albevo.sdk.app.trtc.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.permission.PermissionUtils;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.trtc.music.widget.MusicModeTipDialog;
import com.albevo.sdk.app.trtc.music.widget.MusicPanel;
import com.albevo.sdk.app.trtc.music.widget.MusicVolumeView;
import com.albevo.sdk.app.uicore.mvp.MVPActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.app.widget.adapter.fragment.LimitFragmentAdapter;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;
import com.lanrenex.base.livemirror.LiveMirror;

import java.util.ArrayList;
import java.util.List;

public class LiveMusic4RtcActivity extends MVPActivity {


    private List<String> titles;

    /**
     * Holds the pages for the ViewPager adapter. initializeViews adds exactly one page, the music
     * list.
     */
    private List<Fragment> fragments;

    private ViewPager viewPager;

    private MusicPanel musicPanel;

    private MusicModeTipDialog modeTipDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_music_activity);

        // Both lists must exist before initializeViews, because initializeViews adds to fragments.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        initializeViews();

        // "updateTimeLine" carries the playback position in milliseconds as a Long. The other
        // events are posted with an empty string, so their handlers ignore the payload.
        LiveMirror.getInstance().observe(this, "updateTimeLine", Long.class, this::onTimeLineUpdate);
        LiveMirror.getInstance().observe(this, "musicStart", String.class, this::onMusicStart);
        LiveMirror.getInstance().observe(this, "liveMusicUpdate", String.class, this::onLiveMusicUpdate);
        LiveMirror.getInstance().observe(this, "musicPause", String.class, this::onMusicPause);
        LiveMirror.getInstance().observe(this, "musicResume", String.class, this::onMusicResume);
        LiveMirror.getInstance().observe(this, "musicComplete", String.class, this::onMusicComplete);
        LiveMirror.getInstance().observe(this, "musicStop", String.class, this::onMusicStop);
    }


    // region Initialize

    private void initializeViews() {
        modeTipDialog = findViewById(R.id.modeTipDialog);
        musicPanel = findViewById(R.id.musicPanel);
        MusicVolumeView musicVolumeView = findViewById(R.id.musicVolumeView);
        musicPanel.attachVolumeView(musicVolumeView);
        musicPanel.setModeChangeListener(this::onModeChanged);
        // If a song is already loaded when the screen opens, the panel shows it right away.
        // Otherwise the panel stays unbound until a musicStart or liveMusicUpdate event arrives.
        RecyclerItemModel currentMusic = LiveMusicController.getInstance().getCurrentMusic();
        if (currentMusic != null) {
            musicPanel.bindMusic(currentMusic);
        }

        findViewById(R.id.liveMusicBack).setOnClickListener(this::onBackClick);
        viewPager = findViewById(R.id.liveMusicViewPager);
        fragments.add(LiveMusicListFragment.newInstance());

        LimitFragmentAdapter pageAdapter = new LimitFragmentAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);

        findViewById(R.id.liveLocalAdd).setOnClickListener(this::onLocalAddClick);
    }


    // endregion

    // region Callbacks


    private void onModeChanged(int mode) {
        // Shows the tip for whichever mode value the panel's listener passes in.
        modeTipDialog.showMode(mode);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onLocalAddClick(View view) {
        // Both storage permissions are requested together. Tracking and the picker launch happen
        // only in onGranted.
        PermissionUtils.create("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .setGrantCallback(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        TrackReporter.trackElementClickSimple(getString(R.string.track_element_live_voice_room_music_add), getString(R.string.track_page_voice_room_owner), "");
                        final Intent intent = new Intent(LiveMusic4RtcActivity.this, LiveLocalMusicActivity.class);
                        // Passing true makes the picker's isUnlimitedQuantity return true.
                        intent.putExtra(LiveLocalMusicActivity.UNLIMITED_QUANTITY,true);
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied() {
                        // On denial the user only sees a toast, and nothing is launched.
                        ToastUtils.showToast(LiveMusic4RtcActivity.this, R.string.request_permission_deny);
                    }
                }).request();
    }

    private void onTimeLineUpdate(Long timeLine) {
        // The controller posts this only while its playing flag is set, so the progress stays
        // still while playback is paused.
        musicPanel.updateProgress(timeLine);
    }

    private void onMusicStart(String msg) {
        // Rebinds from the controller's current song when playback reports the PLAYING state
        // without error.
        musicPanel.bindMusic(LiveMusicController.getInstance().getCurrentMusic());
    }

    private void onLiveMusicUpdate(String msg) {
        // Posted when a song is loaded with micEnabled off, so the panel shows the song even
        // though it was never started.
        musicPanel.bindMusic(LiveMusicController.getInstance().getCurrentMusic());
    }

    private void onMusicPause(String s) {
        musicPanel.showPaused();
    }

    private void onMusicResume(String s) {
        musicPanel.showPlaying();
    }

    private void onMusicComplete(String s) {
        // After the reset, the controller loads either the same song (single loop) or the next
        // one, and the resulting musicStart rebinds the panel.
        musicPanel.resetPanel();
    }

    private void onMusicStop(String s) {
        // Stop clears the controller's playlist and current song. This handler only hides the
        // panel.
        musicPanel.setVisibility(View.GONE);
    }


    // endregion

    @Override
    protected MvpPresenter[] createPresenters() {
        // Returns an empty array rather than null, so this screen has no presenters.
        return new MvpPresenter[0];
    }

    @Override
    public boolean isWhiteStateTextColor() {
        return true;
    }
}
