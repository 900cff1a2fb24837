/*
 * Lists live rooms of one category and lets the user start a room of that category. The launching
 * intent supplies a numeric type as a string and a title. The type chooses the list fragment, the
 * tracking page name and how room creation is handled; type 3 is handled as video and any other
 * type as voice. A create-room tap either shows a tip, starts the live through
 * LiveSynthesizeStartPresenter, or sends the user to login first and starts the live when login
 * returns.
 */
package com.albevo.sdk.app.live.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.dialog.LiveTipDialog;
import com.albevo.sdk.app.live.home.synthesize.LiveSynthesizeCallback;
import com.albevo.sdk.app.live.home.synthesize.LiveSynthesizeStartPresenter;
import com.albevo.sdk.app.third.track.TrackReporter;
import com.albevo.sdk.app.ui.main.TrackExposeActivity;
import com.albevo.sdk.app.uicore.mvp.MvpPresenter;
import com.albevo.sdk.business.business.live.model.RoomConfigModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.lanrenex.base.compass.Compass;
import com.lanrenex.base.compass.annotation.Angle;
import com.lanrenex.base.compass.CompassRequestBuilder;

import app.account.UserSession;
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder;
import com.albevo.sdk.basic.utils.StringUtils;

/**
 * Reached through the "/live/roomClassifyList" route.
 */
@Angle(locations = "/live/roomClassifyList")
public class KyLiveClassifyActivity extends TrackExposeActivity implements LiveSynthesizeCallback {
    private static final String TYPE_KEY = "type";
    private static final String TITLE_KEY = "title";
    private ConstraintLayout rootView;

    private void onBackClick(View v) {
        finish();
    }

    private void onSearchClick(View v) {
        Compass.navigate(this, "/live/search");
    }

    /**
     * Type 3 (video) cannot be started while the user is already in a room: a tip is shown and
     * nothing else happens. Otherwise a logged-in user goes straight to startLive. A logged-out
     * user is sent to login, and the title and type are captured in the result callback.
     */
    private void onCreateRoomClick(int type, String title, View v) {
        String voiceTip = getString(R.string.live_track_voice_tip);
        TrackReporter.trackKylClickRemarks(type == 3 ? getString(R.string.live_track_video_tip) : voiceTip, getString(R.string.live_track_live_start_button), "");
        if (VoiceRoomModelSingle.IT.get().isInRoom() && type == 3) {
            new LiveTipDialog.Builder(this)
                    .setMessageRes(R.string.live_video_need_create_room_tip)
                    .setConfirmButton(R.string.confirm, v1 -> {
                    })
                    .build();

            return;
        }

        if (UserSession.INSTANCE.isLoggedIn()) {
            findPresenter(LiveSynthesizeStartPresenter.class).startLive(this, title, type);
        } else {
            new CompassRequestBuilder(this, "/login")
                    .withRequestCode(100)
                    .setResultCallback((requestCode, resultCode, data) -> onLoginResult(title, type, requestCode, resultCode, data))
                    .start();
        }

    }

    /**
     * Starts the live only for an OK result under request code 100. A cancelled or failed login
     * does nothing.
     */
    private void onLoginResult(String title, int type, int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            findPresenter(LiveSynthesizeStartPresenter.class).startLive(this, title, type);
        }
    }

    /**
     * Does not call super, so the activity saves no state of its own.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    protected MvpPresenter[] createPresenters() {
        return new MvpPresenter[]{
                new LiveSynthesizeStartPresenter(this)
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The saved fragment state is dropped before super.onCreate restores it. A recreated
        // activity would otherwise get the old list fragment back next to the new one added below.
        if (savedInstanceState != null) {
            // 不恢复已保存的 Fragment 状态
            savedInstanceState.remove("android:support:fragments");
        }

        super.onCreate(savedInstanceState);
        // A missing or non-numeric type extra is parsed as 0, which takes the voice branches
        // below.
        int type = StringUtils.parseInt(getIntent().getStringExtra(TYPE_KEY), 0);
        String title = getIntent().getStringExtra(TITLE_KEY);
        setContentView(R.layout.activity_ky_live_classify);
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        rootView = findViewById(R.id.clRootView);
        TextView title_top = findViewById(R.id.tvTitle);
        title_top.setText(getIntent().getStringExtra(TITLE_KEY));
        findViewById(R.id.navSearch).setOnClickListener(this::onSearchClick);
        View createView = findViewById(R.id.navCreateHome);
        createView.setVisibility(View.VISIBLE);
        // type and title are captured once, so every create tap uses the values this activity was
        // started with.
        createView.setOnClickListener(view -> onCreateRoomClick(type, title, view));
        // 背景
        ImageView ivBackground = findViewById(R.id.ivBackground);
        // Vertical gradient, from fully transparent white to the solid teal, drawn behind the
        // page.
        Drawable background = new ShapeBuilder(0)
                .angle(90)
                .gradientColors(new int[]{Color.parseColor("#00FFFFFF"), Color.parseColor("#30E4E5")})
                .build();
        ivBackground.setBackground(background);
        KyLiveFragment hot = KyLiveFragment.newInstance(false, type);
        // commitAllowingStateLoss lets the fragment be added even if state has already been saved,
        // without throwing.
        getSupportFragmentManager().beginTransaction().add(R.id.roomListContainer, hot).commitAllowingStateLoss();
        // The page is tracked under the voice list name unless the type is 3.
        String name = getString(R.string.track_channel_live_list_voice);
        if (type == 3) {
            name = getString(R.string.track_channel_live_list_video);
        }
        setPageTrackInfo(name, name);
    }

    @Override
    public void configLoaded(RoomConfigModel model, boolean refresh) {

    }

    @Override
    public void configLoadedError(String message, Throwable throwable) {

    }
}
